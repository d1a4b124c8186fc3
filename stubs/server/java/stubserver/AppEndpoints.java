package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The endpoints of the start and of signing in. */
class AppEndpoints {
    /** The prefix the app puts before a login password before hashing it. */
    private static final String PWD_PREFIX = "ylzpayment";

    static void register(StubServer s) {
        s.route("/app/version", c -> c.state.version);
        s.route("/ad/getAdList.html", AppEndpoints::ads);
        s.route("/app/phonemsg", c -> {
            c.state.phoneInfos.add(c.params);
            return null;
        });
        s.route("/app/login", AppEndpoints::login);
        s.route("/app/loginout", c -> {
            State.OnlineUser u = c.user();
            // signed out: the device signs in by itself no more (the start, the silent re-login)
            u.tn = null;
            u.deviceToken = null;
            return null;
        });
        s.route("/app/send", AppEndpoints::send);
        s.route("/app/sendOnlinePhoneRegisteSms", c -> {
            String phone = c.need("phone", "手机号不能为空");
            if (c.state.userByPhone(phone) != null) {
                throw new Reply("15", "该手机号已经注册");
            }
            c.state.sendSms(phone, 4); // the sign-in screen's code view holds 4 digits
            c.message = "短信发送成功";
            return null;
        });
        s.route("/app/online_registe", AppEndpoints::register);
        s.route("/app/getFunctionList", c -> c.state.functions);
        s.route("/normal/specialnotice.html", c -> {
            for (Map<String, Object> n : c.state.notices) {
                if (c.str("noticeType").equals(n.get("noticeType"))) {
                    return n;
                }
            }
            throw new Reply("97", "暂无公告");
        });
        s.route("/app/getMenuList", c -> c.state.homeMenus);
        s.route("/app/balance", c -> {
            State.Account a = c.account();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", money(a.balance));
            m.put("availableBalance", money(a.balance));
            return m;
        });
        s.route("/app/userlevel", c -> one("level", c.account().certLevel));
        // a visitor has set no pay password (the home and the security settings ask before anyone signs in)
        s.route("/app/setedPwd", c -> one("seted", c.visitor() || c.account().payPassword == null ? "N" : "Y"));
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static Object ads(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> ad : c.state.ads) {
            if (c.str("type").isEmpty() || c.str("type").equals(ad.get("type"))) {
                list.add(ad);
            }
        }
        return list;
    }

    /**
     * An SMS code by type: "002" (forgotten login password) tells whether the phone has a user and accounts and
     * sends only when it has; "005" (the older registration) only to a phone not yet registered.
     */
    private static Object send(Call c) throws Reply {
        String phone = c.need("phone", "手机号不能为空");
        State.OnlineUser u = c.state.userByPhone(phone);
        if ("002".equals(c.str("type"))) {
            Map<String, Object> m = one("hasOnlineUser", u == null ? "0" : "1");
            List<State.Account> accounts = u == null ? new ArrayList<State.Account>() : c.state.accountsOf(u);
            m.put("hasOnlineUserLink", accounts.isEmpty() ? "0" : "1");
            if (!accounts.isEmpty()) {
                String cardNo = accounts.get(0).cardNo;
                m.put("cardNo", cardNo.substring(0, 2) + "******" + cardNo.substring(cardNo.length() - 1));
                m.put("cardType", accounts.get(0).cardType);
            }
            if (u == null) {
                c.message = "未找到该手机账号";
            } else {
                sms(c, phone);
            }
            return m;
        }
        if ("005".equals(c.str("type")) && u != null) {
            throw new Reply("15", "该手机号已经注册");
        }
        return sms(c, phone);
    }

    private static Object sms(Call c, String phone) {
        c.state.sendSms(phone);
        c.message = "短信发送成功";
        return null;
    }

    /** The form of a login password that the app sends when it sets one: MD5(prefix + password). */
    static String prefixHash(String password) {
        return md5(PWD_PREFIX + password);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in with the phone and the login password, or (the start and the silent re-login) with the phone
     * and the device token that an earlier sign-in handed out, AES-encrypted after a 14-digit time stamp.
     */
    private static Object login(Call c) throws Exception {
        String phone = c.str("onlinePhone");
        State.OnlineUser u = c.state.userByPhone(phone);
        if (u == null) {
            throw new Reply("05", "该手机号尚未注册");
        }
        String pwd = c.str("onlinePwd");
        if (!pwd.isEmpty()) {
            if (!pwd.equals(md5(u.passwordHash() + phone))) {
                throw new Reply("01", "用户名或密码错误");
            }
            String uid = c.str("deviceUid").isEmpty() ? c.str("uuid") : c.str("deviceUid");
            u.deviceUid = uid;
            u.tn = c.state.newToken();
            u.deviceToken = c.state.newToken();
        } else {
            String token = u.deviceUid == null || u.deviceUid.length() <= 8 ? null
                    : aesDecrypt(u.deviceUid.substring(8), c.str("deviceToken"));
            if (token == null || token.length() < 14 || u.deviceToken == null || !u.deviceToken.equals(token.substring(14))) {
                throw new Reply("17", "请重新登录");
            }
            // the silent re-login keeps no new device token, and requests under way carry the live session's token
            if (u.tn == null) {
                u.tn = c.state.newToken();
            }
        }
        Map<String, Object> entity = loginEntity(c.state, u);
        if (pwd.isEmpty() && entity.get("onlineUserLinkDto") instanceof List) {
            // the start and the silent re-login read onlineUserLinkDto as one account; the sign-in screen lists them
            entity.remove("onlineUserLinkDto");
        }
        return entity;
    }

    static Map<String, Object> loginEntity(State state, State.OnlineUser u) {
        Map<String, Object> online = new LinkedHashMap<>();
        online.put("userId", u.userId);
        online.put("onlinePhone", u.onlinePhone);
        online.put("userPortrait", u.portrait);
        online.put("tn", u.tn);
        online.put("tnCreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        online.put("deviceUid", u.deviceUid);
        online.put("deviceToken", u.deviceUid == null || u.deviceUid.length() <= 8 ? u.deviceToken
                : aesEncrypt(u.deviceUid.substring(8), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + u.deviceToken));
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("onlineUser", online);
        List<State.Account> accounts = state.accountsOf(u);
        State.Account def = state.defaultAccount(u);
        if (accounts.isEmpty()) {
            entity.put("linkInfo", "00");
        } else if (accounts.size() == 1 || u.defaultLink != null) {
            entity.put("linkInfo", "01");
            entity.put("onlineUserLinkDto", linkDto(u, def));
        } else {
            entity.put("linkInfo", "02");
            List<Map<String, Object>> links = new ArrayList<>();
            for (State.Account a : accounts) {
                links.add(linkDto(u, a));
            }
            entity.put("onlineUserLinkDto", links);
        }
        return entity;
    }

    /** An account as the app's OnlineUserLinkDTO reads it. */
    static Map<String, Object> linkDto(State.OnlineUser u, State.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", a.userId);
        m.put("userName", a.userName);
        m.put("idNo", a.idNo);
        m.put("cardNo", a.cardNo);
        m.put("cardType", a.cardType);
        m.put("mobilePhone", a.mobilePhone);
        m.put("onlinePhone", u.onlinePhone);
        m.put("linkId", a.linkId);
        m.put("linkCertLevel", a.certLevel);
        m.put("applyCertId", a.applyCertId);
        m.put("linkDefultAccount", a.linkId.equals(u.defaultLink) ? "1" : "0");
        m.put("userSex", a.userSex);
        m.put("userBirthday", a.userBirthday);
        m.put("balance", money(a.balance));
        m.put("availableBalance", money(a.balance));
        return m;
    }

    /** Registration: the first call checks the SMS code, the second (with the password) creates the user. */
    private static Object register(Call c) throws Exception {
        String phone = c.need("onlinePhone", "手机号不能为空");
        String code = c.need("verCode", "验证码不能为空");
        if (c.state.userByPhone(phone) != null) {
            throw new Reply("15", "该手机号已经注册");
        }
        String sent = c.state.smsCode(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Reply("03", sent == null ? "请先获取验证码" : "验证码错误");
        }
        String pwd = c.str("onlinePwd");
        if (pwd.isEmpty()) {
            return null;
        }
        c.state.checkSms(phone, code);
        State.OnlineUser u = new State.OnlineUser();
        u.userId = c.state.newId("U");
        u.onlinePhone = phone;
        u.passwordHash = pwd;
        c.state.onlineUsers.add(u);
        u.tn = c.state.newToken();
        // accounts opened at a counter with this phone and linked to no one are linked to the new user
        List<Map<String, Object>> links = new ArrayList<>();
        for (State.Account a : c.state.accounts) {
            if (phone.equals(a.mobilePhone) && c.state.linkedUser(a.linkId) == null) {
                u.links.add(a.linkId);
                links.add(linkDto(u, a));
            }
        }
        c.message = "注册成功";
        // this answer's entity is read field by field as JSON text (OpenAccountPro)
        Map<String, Object> entity = loginEntity(c.state, u);
        entity.put("onlineUser", StubServer.GSON.toJson(entity.get("onlineUser")));
        entity.put("onlineUserLinkDto", links.isEmpty() ? null : StubServer.GSON.toJson(links));
        return entity;
    }

    static String aesEncrypt(String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec("0102030405060708".getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesDecrypt(String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec("0102030405060708".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec aesKey(String skey) {
        byte[] raw = skey.getBytes(StandardCharsets.UTF_8);
        byte[] key = new byte[16];
        System.arraycopy(raw, 0, key, 0, Math.min(raw.length, 16));
        return new SecretKeySpec(key, "AES");
    }
}

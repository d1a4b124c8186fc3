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
            c.user().tn = null;
            return null;
        });
        s.route("/app/send", c -> sms(c, c.need("phone", "手机号不能为空")));
        s.route("/app/sendOnlinePhoneRegisteSms", c -> {
            String phone = c.need("phone", "手机号不能为空");
            if (c.state.userByPhone(phone) != null) {
                throw new Reply("15", "该手机号已经注册");
            }
            return sms(c, phone);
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
        s.route("/app/setedPwd", c -> one("seted", c.account().payPassword == null ? "N" : "Y"));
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
        } else {
            String token = u.deviceUid == null || u.deviceUid.length() <= 8 ? null
                    : aesDecrypt(u.deviceUid.substring(8), c.str("deviceToken"));
            if (token == null || token.length() < 14 || u.deviceToken == null || !u.deviceToken.equals(token.substring(14))) {
                throw new Reply("17", "请重新登录");
            }
        }
        u.tn = c.state.newToken();
        u.deviceToken = c.state.newToken();
        return loginEntity(c.state, u);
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
        c.message = "注册成功";
        return loginEntity(c.state, u);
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

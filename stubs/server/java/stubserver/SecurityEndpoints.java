package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the security settings: the pay password (set, change, reset by SMS), the loss report and its
 * lifting, the change of the phone, the ID number and the social-security card, and the real-name certification.
 */
class SecurityEndpoints {
    static void register(StubServer s) {
        s.route("/app/preposetn", c -> {
            State.Account a = target(c);
            String tn = c.state.newToken();
            c.state.payTns.put(a.linkId, tn);
            return AppEndpoints.one("tn", tn);
        });
        s.route("/app/changeTPwd", SecurityEndpoints::changePayPassword);
        s.route("/app/preposesms", c -> {
            State.Account a = target(c);
            if (!a.idNo.equalsIgnoreCase(c.need("idNo", "身份证号不能为空"))) {
                throw new Reply("01", "身份证号与账户不符");
            }
            c.state.sendSms(c.user().onlinePhone);
            c.message = "短信发送成功";
            return null;
        });
        s.route("/app/resetranpwd", c -> {
            State.Account a = target(c);
            if (!a.idNo.equalsIgnoreCase(c.need("pIdNo", "身份证号不能为空"))) {
                throw new Reply("01", "身份证号与账户不符");
            }
            c.state.checkSms(c.user().onlinePhone, c.need("pAuthcode", "验证码不能为空"));
            a.payPassword = payPassword(c, a, c.str("pNewPassword"));
            c.message = "支付密码重置成功";
            return null;
        });
        s.route("/app/changeUserState", SecurityEndpoints::changeUserState);
        s.route("/app/changeIdNo", c -> {
            State.Account a = c.account();
            a.idNo = c.need("pIdno", "身份证不能为空").toUpperCase();
            c.message = "身份证号修改成功";
            return null;
        });
        s.route("/app/changeCardNo", c -> {
            State.Account a = c.account();
            String cardNo = c.need("pToCardNo", "社保卡号不能为空");
            for (State.Account other : c.state.accounts) {
                if (other != a && cardNo.equalsIgnoreCase(other.cardNo)) {
                    throw new Reply("15", "该社保卡号已被使用");
                }
            }
            a.cardNo = cardNo;
            c.message = "社保卡号修改成功";
            return null;
        });
        s.route("/app/phoneHasRegistered", c -> AppEndpoints.one("has",
                c.state.userByPhone(c.need("phone", "手机号不能为空")) == null ? "0" : "1"));
        s.route("/app/onlineUserDataMigration", SecurityEndpoints::changePhone);
        s.route("/app/getCredentialsCertifyReq", c -> c.state.certifyReq);
        s.route("/app/getCertifyRequirement", c -> {
            c.account();
            c.message = "请上传本人手持身份证及社保卡的照片,共" + c.state.certifyReq.get("picCount") + "张";
            return c.state.certifyReq;
        });
        s.route("/app/uploadImage", c -> {
            c.user();
            c.need("file", "请选择需要上传的图片");
            if (Long.parseLong(c.str("file.size")) > Long.parseLong(String.valueOf(c.state.certifyReq.get("maxPicSize")))) {
                throw new Reply("12", "图片过大");
            }
            String url = "/upload/" + c.state.newId("IMG") + ".jpg";
            c.state.uploads.add(url);
            return AppEndpoints.one("fileUrl", url);
        });
        s.route("/app/userCertifyByPic", SecurityEndpoints::certifyByPhoto);
        s.route("/app/userCert", c -> {
            State.Account a = c.account();
            if (!c.need("certId", "参数缺失").equals(a.applyCertId)) {
                throw new Reply("97", "未找到认证申请");
            }
            return certOf(a);
        });
    }

    /** An application for the senior level with uploaded photos; it waits for review (certState "04"). */
    private static Object certifyByPhoto(Call c) throws Reply {
        State.Account a = c.account();
        if (!a.idNo.equalsIgnoreCase(c.need("idNo", "证件号不能为空")) || !a.userName.equals(c.str("certName"))) {
            throw new Reply("01", "姓名或证件号与账户不符");
        }
        String pics = c.need("auditPicUrl", "请选择需要上传的图片");
        for (String url : pics.split(",")) {
            if (!c.state.uploads.contains(url)) {
                throw new Reply("01", "图片未上传");
            }
        }
        a.applyCertId = c.state.newId("C");
        a.certState = "04";
        c.message = "提交成功,请等待审核";
        return AppEndpoints.one("userCert", certOf(a));
    }

    private static Map<String, Object> certOf(State.Account a) {
        Map<String, Object> m = AppEndpoints.one("certId", a.applyCertId);
        m.put("certState", a.certState);
        m.put("certLevel", a.certLevel);
        m.put("certName", a.userName);
        m.put("idNo", a.idNo);
        m.put("userCardNo", a.cardNo);
        return m;
    }

    /**
     * Real-name certification by a bank card: the social-security card number must be the account's, the card
     * number a bank card's; the code goes to the phone given (the one the bank holds).
     */
    /** The account a pay-password call is about: the family member's (familyId) or the user's default one. */
    private static State.Account target(Call c) throws Reply {
        String familyId = c.str("familyId");
        if (familyId.isEmpty()) {
            return c.account();
        }
        State.OnlineUser u = c.user();
        for (State.Account a : c.state.accountsOf(u)) {
            if (familyId.equals(a.linkId)) {
                return a;
            }
        }
        throw new Reply("01", "未找到该亲情账户");
    }

    /** Decrypts a pay password sent with the one-time tn of /app/preposetn (spent here); six digits only. */
    private static String payPassword(Call c, State.Account a, String sent) throws Reply {
        String tn = c.state.payTns.get(a.linkId);
        String pwd = tn == null ? null : AppEndpoints.aesDecrypt(AppEndpoints.md5(tn + a.userId).substring(0, 16), sent);
        if (pwd == null) {
            throw new Reply("01", "参数缺失,请重新打开该页面试试");
        }
        if (!pwd.matches("\\d{6}")) {
            throw new Reply("01", "支付密码只能6位纯数字");
        }
        return pwd;
    }

    private static Object changePayPassword(Call c) throws Reply {
        State.Account a = target(c);
        if ("00".equals(a.certLevel)) {
            throw new Reply("06", "认证等级不足");
        }
        String tn = c.state.payTns.get(a.linkId);
        if (a.payPassword != null) {
            String old = tn == null ? null : AppEndpoints.aesDecrypt(AppEndpoints.md5(tn + a.userId).substring(0, 16), c.str("oPwd"));
            if (!a.payPassword.equals(old)) {
                throw new Reply("09", "原支付密码错误");
            }
        }
        a.payPassword = payPassword(c, a, c.str("nPwd"));
        c.state.payTns.remove(a.linkId);
        return AppEndpoints.one("state", "Y");
    }

    /**
     * pAccountState "99" asks the state; "02" reports the account lost; "01" lifts the loss once the card number
     * and the ID number given match the account.
     */
    private static Object changeUserState(Call c) throws Reply {
        State.Account a = c.account();
        String to = c.need("pAccountState", "参数缺失");
        if ("99".equals(to)) {
            return AppEndpoints.one("state", a.state);
        }
        if ("02".equals(to)) {
            if ("02".equals(a.state)) {
                throw new Reply("01", "该账户已挂失");
            }
            a.state = "02";
            c.message = "挂失成功";
            return null;
        }
        if ("01".equals(to)) {
            if (!"02".equals(a.state)) {
                throw new Reply("01", "该账户未挂失");
            }
            if (!a.cardNo.equalsIgnoreCase(c.need("cardNo", "卡号不能为空"))
                    || !a.idNo.equalsIgnoreCase(c.need("idNo", "证件号不能为空"))) {
                throw new Reply("01", "卡号或证件号不正确");
            }
            a.state = "01";
            c.message = "解除挂失成功";
            return null;
        }
        throw new Reply("01", "不支持的账户状态");
    }

    /**
     * Moves the sign-in to a new phone. Both passwords come as MD5(MD5(prefix + password) + old phone): the old one
     * must be the user's; when the new phone already has a sign-in, the new one must be its password and the
     * accounts join it, else the sign-in simply takes the new phone.
     */
    private static Object changePhone(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String phone = c.need("phone", "手机号码不能为空");
        // the older migration screen (ChangePhoneActivity) sends no code field: its passwords are the check
        String code = c.params.containsKey("verCode") ? c.need("verCode", "验证码不能为空") : null;
        if (!c.str("pwdFrom").equals(AppEndpoints.md5(u.passwordHash() + u.onlinePhone))) {
            throw new Reply("09", "登录密码错误");
        }
        State.OnlineUser to = c.state.userByPhone(phone);
        if (to == u) {
            throw new Reply("01", "手机号不能与登录手机号一样");
        }
        if (to != null && !c.str("pwdTo").equals(AppEndpoints.md5(to.passwordHash() + u.onlinePhone))) {
            throw new Reply("09", "新手机号的登录密码错误");
        }
        if (code != null) {
            c.state.checkSms(phone, code);
        }
        if (to == null) {
            u.onlinePhone = phone;
        } else {
            List<String> links = new ArrayList<>(u.links);
            links.removeAll(to.links);
            to.links.addAll(links);
            c.state.onlineUsers.remove(u);
        }
        u.tn = null;
        c.message = "手机号修改成功,请重新登录";
        return null;
    }
}

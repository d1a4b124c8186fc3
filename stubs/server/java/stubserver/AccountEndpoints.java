package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the sign-in account: opening a social-security account, linked accounts and the default one,
 * the forgotten and changed login password, the phone check of recovering an account, the avatar.
 */
class AccountEndpoints {
    /** The largest avatar upload taken (bytes); a bigger one answers "12". */
    private static final int MAX_PORTRAIT = 2 * 1024 * 1024;

    static void register(StubServer s) {
        s.route("/app/querySiCard", AccountEndpoints::querySiCard);
        s.route("/app/openAccount", AccountEndpoints::openAccount);
        s.route("/app/bindAccount", AccountEndpoints::bindAccount);
        s.route("/app/setDefaultAccount", AccountEndpoints::setDefaultAccount);
        s.route("/app/getBindList", c -> AppEndpoints.one("userInfo", linkDtos(c.user(), c.state)));
        s.route("/app/getDefaultList", c -> AppEndpoints.one("onlineUserLinkDto", linkDtos(c.user(), c.state)));
        s.route("/app/removeUserBind", AccountEndpoints::removeUserBind);
        s.route("/app/forgetPwd", AccountEndpoints::forgetPwd);
        s.route("/app/validPhone", c -> {
            String phone = c.need("phone", "手机号不能为空");
            c.state.checkSms(phone, c.need("verCode", "验证码不能为空"));
            String tn = c.state.newToken();
            c.state.phoneTokens.put(tn, phone);
            return AppEndpoints.one("validPhoneTn", tn);
        });
        s.route("/app/resetCode", AccountEndpoints::resetCode);
        s.route("/app/changeCode", c -> {
            State.OnlineUser u = c.user();
            if (!c.need("oPwd", "原密码不能为空").equals(u.passwordHash())) {
                throw new Reply("09", "原密码错误");
            }
            u.passwordHash = c.need("nPwd", "新密码不能为空");
            u.tn = null;
            c.message = "密码修改成功";
            return null;
        });
        s.route("/app/onlineUserPortraitUpload", c -> {
            State.OnlineUser u = c.user();
            double size = c.str("file.size").isEmpty() ? 0 : Double.parseDouble(c.str("file.size"));
            if (size <= 0) {
                throw new Reply("01", "请选择需要上传的图片");
            }
            if (size > MAX_PORTRAIT) {
                throw new Reply("12", "图片过大");
            }
            u.portrait = "/portrait/" + c.state.newId(u.userId + "-") + ".jpg";
            c.message = "修改头像成功";
            return null;
        });
        s.route("/app/getUserPortraitUrl", c -> AppEndpoints.one("url", c.user().portrait));
        s.route("/app/register", AccountEndpoints::oldRegister);
    }

    private static List<Map<String, Object>> linkDtos(State.OnlineUser u, State state) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Account a : state.accountsOf(u)) {
            list.add(AppEndpoints.linkDto(u, a));
        }
        return list;
    }

    /** The cards that the card office holds for a name and an ID number. */
    private static Object querySiCard(Call c) throws Reply {
        String name = c.need("name", "姓名不能为空");
        String idNo = c.need("idNo", "身份证号不能为空");
        List<State.SiCard> cards = new ArrayList<>();
        for (State.SiCard card : c.state.siCards) {
            if (card.name.equals(name) && card.idNo.equalsIgnoreCase(idNo)) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** Opens the account of a card the office holds for the signed-in user, and makes it the default (as JSON text). */
    private static Object openAccount(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String name = c.need("pName", "姓名不能为空");
        String idNo = c.need("pIdno", "身份证号不能为空");
        String cardNo = c.need("pCardno", "社保卡号不能为空");
        for (State.Account a : c.state.accounts) {
            if (a.idNo.equalsIgnoreCase(idNo)) {
                throw new Reply("15", "该身份证已开通账户");
            }
        }
        State.SiCard card = null;
        for (State.SiCard k : c.state.siCards) {
            if (k.name.equals(name) && k.idNo.equalsIgnoreCase(idNo) && k.cardNo.equalsIgnoreCase(cardNo)) {
                card = k;
            }
        }
        if (card == null) {
            throw new Reply("18", "社保卡信息不符");
        }
        State.Account a = new State.Account();
        a.linkId = c.state.newId("L");
        a.userId = c.state.newId("A");
        a.userName = name;
        a.idNo = idNo;
        a.cardNo = card.cardNo;
        a.cardType = card.cardType;
        a.mobilePhone = c.str("pMobilePhone").isEmpty() ? u.onlinePhone : c.str("pMobilePhone");
        a.userSex = c.str("pSex");
        a.userBirthday = c.str("pBirthday");
        a.certLevel = "01";
        c.state.accounts.add(a);
        u.links.add(a.linkId);
        u.defaultLink = a.linkId;
        c.message = "开户成功";
        return AppEndpoints.one("onlineUserLinkDto", StubServer.GSON.toJson(AppEndpoints.linkDto(u, a)));
    }

    /**
     * Binds one of the user's accounts as the default: "01" in onlineUserLinkDto when it isn't theirs, else the
     * account as JSON text (the field holds either).
     */
    private static Object bindAccount(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String linkId = c.str("linkId");
        if (!u.links.contains(linkId)) {
            return AppEndpoints.one("onlineUserLinkDto", "01");
        }
        u.defaultLink = linkId;
        return AppEndpoints.one("onlineUserLinkDto", StubServer.GSON.toJson(AppEndpoints.linkDto(u, c.state.account(linkId))));
    }

    private static Object setDefaultAccount(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String linkId = c.need("linkId", "未找到账户信息");
        if (!u.links.contains(linkId)) {
            throw new Reply("01", "未找到账户信息", AppEndpoints.one("linkInfo", "02"));
        }
        u.defaultLink = linkId;
        Map<String, Object> m = AppEndpoints.one("linkInfo", "01");
        m.put("onlineUserLinkDto", AppEndpoints.linkDto(u, c.state.account(linkId)));
        c.message = "设置成功";
        return m;
    }

    private static Object removeUserBind(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String linkId = c.need("linkId", "未找到账户信息");
        if (!u.links.remove(linkId)) {
            throw new Reply("01", "未找到账户信息");
        }
        if (linkId.equals(u.defaultLink)) {
            u.defaultLink = u.links.isEmpty() ? null : u.links.get(0);
        }
        c.message = "解除绑定成功";
        return null;
    }

    /** Step 1 of a forgotten password: the SMS code, and the card number when the phone has accounts. */
    private static Object forgetPwd(Call c) throws Reply {
        String phone = c.need("phone", "手机号不能为空");
        State.OnlineUser u = c.state.userByPhone(phone);
        if (u == null) {
            throw new Reply("05", "未找到该手机账号");
        }
        String code = c.need("verCode", "验证码不能为空");
        String sent = c.state.smsCode(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Reply("03", sent == null ? "请先获取验证码" : "验证码错误");
        }
        List<State.Account> accounts = c.state.accountsOf(u);
        boolean cardFound = accounts.isEmpty();
        for (State.Account a : accounts) {
            cardFound |= a.cardNo.equalsIgnoreCase(c.str("cardNo"));
        }
        if (!cardFound) {
            throw new Reply("01", "健康通账号不正确");
        }
        c.state.checkSms(phone, code);
        String tn = c.state.newToken();
        c.state.phoneTokens.put(tn, phone);
        return AppEndpoints.one("tn", tn);
    }

    /** Sets the login password of the phone that a token of forgetPwd or validPhone was given for. */
    private static Object resetCode(Call c) throws Reply {
        String tn = c.need("tn", "参数缺失");
        String phone = c.state.phoneTokens.get(tn);
        if (phone == null || (!c.str("phone").isEmpty() && !c.str("phone").equals(phone))) {
            throw new Reply("01", "验证已失效,请重新验证");
        }
        String pwd = c.need("code", "密码不能为空");
        State.OnlineUser u = c.state.userByPhone(phone);
        if (u == null) {
            u = new State.OnlineUser();
            u.userId = c.state.newId("U");
            u.onlinePhone = phone;
            c.state.onlineUsers.add(u);
        }
        c.state.phoneTokens.remove(tn);
        u.passwordHash = pwd;
        u.tn = null;
        c.message = "密码设置成功";
        return null;
    }

    /** The older registration: phone, SMS code, name, ID and card number in one form. */
    private static Object oldRegister(Call c) throws Reply {
        String phone = c.need("pMobilePhone", "手机号不能为空");
        if (c.state.userByPhone(phone) != null) {
            throw new Reply("15", "该手机号已经注册");
        }
        String pwd = c.need("pUserPwd", "密码不能为空");
        c.state.checkSms(phone, c.need("verCode", "验证码不能为空"));
        State.OnlineUser u = new State.OnlineUser();
        u.userId = c.state.newId("U");
        u.onlinePhone = phone;
        u.passwordHash = pwd;
        c.state.onlineUsers.add(u);
        u.tn = c.state.newToken();
        c.params.put("pMobilePhone", phone);
        try {
            openAccount(new Call(c.server, c.path, c.params, u.tn));
        } catch (Reply r) {
            if (!"15".equals(r.code)) {
                c.state.onlineUsers.remove(u);
                throw r;
            }
        }
        u.tn = null;
        c.message = "注册成功";
        return null;
    }
}

package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the family accounts: the members with their relations, adding one, a member's money and its
 * flow, and taking over a member's account by bank card and SMS code.
 */
class FamilyEndpoints {
    static void register(StubServer s) {
        s.route("/app/getBindAndFamilyList", FamilyEndpoints::list);
        s.route("/app/familyRelation", FamilyEndpoints::relations);
        s.route("/app/queryUsers", FamilyEndpoints::queryUsers);
        s.route("/app/addFamilyMember", FamilyEndpoints::add);
        s.route("/app/updateFamilyMember", FamilyEndpoints::update);
        s.route("/app/deleteLinkAndFamily", FamilyEndpoints::delete);
        s.route("/app/familyTranAmount", c -> AppEndpoints.one("familyAmount", AppEndpoints.money(family(c).familyAmount)));
        s.route("/app/familyTransRecord", FamilyEndpoints::records);
        s.route("/app/familyBalance", c -> AppEndpoints.one("balance", AppEndpoints.money(member(c).balance)));
        s.route("/app/familyMemberTran", FamilyEndpoints::trades);
        s.route("/normal/familyHelp.html", c -> new StubServer.Page("<html><body><h3>亲情账户</h3><p>添加亲人后,可为其充值、转账,"
                + "查看其余额与交易记录;亲人账户可凭本人银行卡与短信验证码接管。</p></body></html>"));
        // a member's take-over (familyId) is answered here; any other bank check goes to the endpoint routed before
        final StubServer.Endpoint authSms = s.routed("/app/bankAuthSms");
        s.route("/app/bankAuthSms", c -> !c.str("familyId").isEmpty() || authSms == null ? takeoverSms(c) : authSms.handle(c));
        final StubServer.Endpoint auth = s.routed("/app/bankAuth");
        s.route("/app/bankAuth", c -> c.str("validPhoneTn").isEmpty() && c.state.takeovers.containsKey(c.user().userId) || auth == null ? takeover(c) : auth.handle(c));
        if (s.routed("/app/setDefaultAccount") == null) {
            s.route("/app/setDefaultAccount", FamilyEndpoints::setDefault);
        }
    }

    static State.Account accountOf(State state, String userId) {
        for (State.Account a : state.accounts) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> relation(State state, String relationId) {
        for (Map<String, Object> r : state.relations) {
            if (r.get("relationId").equals(relationId)) {
                return r;
            }
        }
        return null;
    }

    /** The signed-in user's member of the familyId given, or "97". */
    static State.FamilyLink family(Call c) throws Reply {
        State.FamilyLink f = link(c, c.need("familyId", "参数缺失"));
        if (f == null) {
            throw new Reply("97", "未找到该亲情账户");
        }
        return f;
    }

    /** The signed-in user's member of a familyId, or null. */
    private static State.FamilyLink link(Call c, String familyId) throws Reply {
        for (State.FamilyLink f : c.state.families) {
            if (f.familyId.equals(familyId) && f.userId.equals(c.user().userId) && !"04".equals(f.linkState)) {
                return f;
            }
        }
        return null;
    }

    /** Money the user put into an account: when it is the user's member of familyId, its total and records follow. */
    static void putIn(Call c, String familyId, State.Account to, double amount) throws Reply {
        State.FamilyLink f = link(c, familyId);
        if (f != null && f.familyUserId.equals(to.userId)) {
            f.familyAmount = MoneyEndpoints.round(f.familyAmount + amount);
            Map<String, Object> r = AppEndpoints.one("crtDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            r.put("amount", amount);
            f.records.add(r);
        }
    }

    /** An account of the familyUserId given that is the user's own or one of the user's members, or "97". */
    private static State.Account member(Call c) throws Reply {
        String id = c.need("familyUserId", "参数缺失");
        State.OnlineUser u = c.user();
        State.Account a = accountOf(c.state, id);
        if (a != null && (u.links.contains(a.linkId) || memberLink(c.state, u, id) != null)) {
            return a;
        }
        throw new Reply("97", "未找到该亲情账户");
    }

    private static State.FamilyLink memberLink(State state, State.OnlineUser u, String familyUserId) {
        for (State.FamilyLink f : state.families) {
            if (f.userId.equals(u.userId) && f.familyUserId.equals(familyUserId) && !"04".equals(f.linkState)) {
                return f;
            }
        }
        return null;
    }

    /** A member as the family screens read it. */
    static Map<String, Object> familyMap(State state, State.FamilyLink f) {
        State.Account a = accountOf(state, f.familyUserId);
        Map<String, Object> r = relation(state, f.relationId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("familyId", f.familyId);
        m.put("familyUserId", f.familyUserId);
        m.put("familyUserName", a.userName);
        m.put("familyUserNickName", a.userName);
        m.put("familyHonorific", r == null ? "亲人" : r.get("toHonorific"));
        m.put("relationId", f.relationId);
        m.put("familyUserSex", a.userSex);
        m.put("familyUserCardNo", a.cardNo);
        m.put("familyUserCardType", a.cardType);
        m.put("familyUserIdNo", a.idNo);
        m.put("familyUserIdType", "01");
        m.put("familyAmount", AppEndpoints.money(f.familyAmount));
        m.put("linkState", f.linkState);
        m.put("crtDate", f.crtDate);
        Map<String, Object> rights = new LinkedHashMap<>();
        rights.put("queryAccountBalance", "Y");
        rights.put("queryAccountRecord", "Y");
        m.put("familyJurisdiction", rights);
        return m;
    }

    /** The user's own accounts (onlineUserLink) and members (userFamily). */
    private static Object list(Call c) throws Reply {
        State.OnlineUser u = c.user();
        List<Map<String, Object>> links = new ArrayList<>();
        for (State.Account a : c.state.accountsOf(u)) {
            Map<String, Object> m = AppEndpoints.linkDto(u, a);
            m.put("userPortrait", u.portrait);
            links.add(m);
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (State.FamilyLink f : c.state.families) {
            if (f.userId.equals(u.userId) && !"04".equals(f.linkState)) {
                members.add(familyMap(c.state, f));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("onlineUserLink", links);
        m.put("userFamily", members);
        return m;
    }

    /** The relations, each with the count of the user's members in it. */
    private static Object relations(Call c) throws Reply {
        State.OnlineUser u = c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : c.state.relations) {
            int count = 0;
            for (State.FamilyLink f : c.state.families) {
                if (f.userId.equals(u.userId) && !"04".equals(f.linkState) && f.relationId.equals(r.get("relationId"))) {
                    count++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.put("familyCount", String.valueOf(count));
            list.add(m);
        }
        return list;
    }

    /** The accounts of an ID number, or of a signed-in phone; "97" when there is none. */
    private static Object queryUsers(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String idNo = c.str("idNo");
        String phone = c.str("onlinePhone");
        List<State.Account> found = new ArrayList<>();
        if (!idNo.isEmpty()) {
            for (State.Account a : c.state.accounts) {
                if (a.idNo.equalsIgnoreCase(idNo)) {
                    found.add(a);
                }
            }
        } else if (c.state.userByPhone(phone) != null) {
            found.addAll(c.state.accountsOf(c.state.userByPhone(phone)));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Account a : found) {
            if (!u.links.contains(a.linkId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", a.userId);
                m.put("userName", a.userName);
                m.put("cardNo", a.cardNo);
                m.put("idNo", a.idNo);
                list.add(m);
            }
        }
        if (list.isEmpty()) {
            throw new Reply("97", "未找到该账户");
        }
        return list;
    }

    /**
     * Adds a member: an account found before (toUserId), or a new account opened on the social-security card of
     * the ID number given ("15" when it has an account, "18" when no card is found).
     */
    private static Object add(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String relationId = c.need("relationId", "请选择亲人关系");
        if (relation(c.state, relationId) == null) {
            throw new Reply("01", "亲人关系有误");
        }
        State.Account a;
        String toUserId = c.str("toUserId");
        if (!toUserId.isEmpty()) {
            a = accountOf(c.state, toUserId);
            if (a == null) {
                throw new Reply("05", "未找到该账户");
            }
        } else {
            String name = c.need("pName", "姓名不能为空");
            String idNo = c.need("pIdno", "身份证号不能为空");
            for (State.Account x : c.state.accounts) {
                if (x.idNo.equalsIgnoreCase(idNo)) {
                    throw new Reply("15", "该身份证号已开通账户");
                }
            }
            State.SiCard card = null;
            for (State.SiCard s : c.state.siCards) {
                if (s.idNo.equalsIgnoreCase(idNo) && s.name.equals(name)
                        && (c.str("pCardno").isEmpty() || s.cardNo.equalsIgnoreCase(c.str("pCardno")))) {
                    card = s;
                }
            }
            if (card == null) {
                throw new Reply("18", "未找到有效社保卡");
            }
            a = new State.Account();
            a.linkId = c.state.newId("L");
            a.userId = c.state.newId("A");
            a.userName = name;
            a.idNo = card.idNo;
            a.cardNo = card.cardNo;
            a.cardType = card.cardType;
            a.mobilePhone = c.str("pMobilePhone");
            a.userSex = c.str("pSex");
            a.userBirthday = c.str("pBirthday");
            a.certLevel = "00";
            c.state.accounts.add(a);
        }
        if (u.links.contains(a.linkId)) {
            throw new Reply("01", "不能添加本人账户");
        }
        if (memberLink(c.state, u, a.userId) != null) {
            throw new Reply("01", "该亲人已添加");
        }
        State.FamilyLink f = new State.FamilyLink();
        f.familyId = c.state.newId("F");
        f.userId = u.userId;
        f.familyUserId = a.userId;
        f.relationId = relationId;
        f.crtDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        c.state.families.add(f);
        c.message = "添加成功";
        return familyMap(c.state, f);
    }

    /** Changes a member's relation, or ends the member (linkState "04"). */
    private static Object update(Call c) throws Reply {
        State.FamilyLink f = family(c);
        if ("04".equals(c.str("linkState"))) {
            f.linkState = "04";
            c.message = "解除关联成功";
            return null;
        }
        String relationId = c.need("relationId", "请选择亲人关系");
        if (relation(c.state, relationId) == null) {
            throw new Reply("01", "亲人关系有误");
        }
        f.relationId = relationId;
        c.message = "修改成功";
        return null;
    }

    /** Ends a linked member: type "2" also unlinks the account from the user, "1" ends the member only. */
    private static Object delete(Call c) throws Reply {
        State.OnlineUser u = c.user();
        State.Account a = member(c);
        State.FamilyLink f = memberLink(c.state, u, a.userId);
        if ("2".equals(c.str("type"))) {
            u.links.remove(a.linkId);
        }
        if (f != null) {
            f.linkState = "04";
        }
        c.message = "解除关联成功";
        return null;
    }

    private static <T> List<T> page(List<T> all, int start, int count) {
        return all.subList(Math.min(Math.max(start, 0), all.size()), Math.min(Math.max(start, 0) + Math.max(count, 0), all.size()));
    }

    private static int num(Call c, String key, int dflt) {
        try {
            return Integer.parseInt(c.str(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The money put into a member's account, newest first, by page (page from 1, size). */
    private static Object records(Call c) throws Reply {
        List<Map<String, Object>> all = new ArrayList<>(family(c).records);
        Collections.reverse(all);
        int size = num(c, "size", 10);
        return new ArrayList<>(page(all, (num(c, "page", 1) - 1) * size, size));
    }

    /** A member's money flow, newest first, from pStart, pCount of them (pMode "01"/"02" picks in or out). */
    private static Object trades(Call c) throws Reply {
        String mode = c.str("pMode");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> t : member(c).trades) {
            if (mode.isEmpty() || "00".equals(mode) || mode.equals(t.get("mode"))) {
                all.add(t);
            }
        }
        Collections.reverse(all);
        return new ArrayList<>(page(all, num(c, "pStart", 0), num(c, "pCount", 10)));
    }

    /**
     * Take-over step 1: the account (the member's familyId, else the ID number) must be the name, ID and card
     * given, and the bank card the holder's, with the phone given to the bank; the code goes to that phone.
     */
    private static Object takeoverSms(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String cardNo = c.need("cardNo", "银行卡号不能为空");
        String phone = c.need("phoneNo", "手机号不能为空");
        State.Account a = null;
        if (!c.str("familyId").isEmpty()) {
            a = accountOf(c.state, family(c).familyUserId);
        } else {
            for (State.Account x : c.state.accounts) {
                if (x.idNo.equalsIgnoreCase(c.str("idno"))) {
                    a = x;
                }
            }
        }
        if (a == null) {
            throw new Reply("05", "未找到该账户");
        }
        if (!a.userName.equals(c.str("name")) || !a.idNo.equalsIgnoreCase(c.str("idno"))
                || !a.cardNo.equalsIgnoreCase(c.str("userCardNo").replace(" ", ""))) {
            throw new Reply("01", "身份信息与账户不符");
        }
        State.IssuedCard card = null;
        for (State.IssuedCard b : c.state.issuedCards) {
            if (b.cardNo.equals(cardNo.replace(" ", ""))) {
                card = b;
            }
        }
        if (card == null || !card.idNo.equalsIgnoreCase(a.idNo) || !card.name.equals(a.userName)) {
            throw new Reply("01", "银行卡信息与账户不符");
        }
        if (!card.phone.equals(phone)) {
            throw new Reply("01", "手机号与银行预留手机号不符");
        }
        c.state.takeovers.put(u.userId, new String[] {a.linkId, phone});
        c.state.sendSms(phone);
        c.message = "验证码已发送";
        return AppEndpoints.one("authType", "01");
    }

    /** Take-over step 2: the SMS code moves the account from its former phone to the signed-in user. */
    private static Object takeover(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String[] pending = c.state.takeovers.get(u.userId);
        if (pending == null) {
            throw new Reply("01", "请先获取验证码");
        }
        c.state.checkSms(pending[1], c.need("validCode", "验证码不能为空"));
        c.state.takeovers.remove(u.userId);
        State.Account a = c.state.account(pending[0]);
        for (State.OnlineUser other : c.state.onlineUsers) {
            if (other != u && other.links.remove(a.linkId) && a.linkId.equals(other.defaultLink)) {
                other.defaultLink = other.links.isEmpty() ? null : other.links.get(0);
            }
        }
        if (!u.links.contains(a.linkId)) {
            u.links.add(a.linkId);
        }
        c.message = "接管成功";
        return AppEndpoints.one("onlineUserLinkDto", AppEndpoints.linkDto(u, a));
    }

    /** Makes one of the user's accounts the default. */
    private static Object setDefault(Call c) throws Reply {
        State.OnlineUser u = c.user();
        String linkId = c.need("linkId", "未找到账户信息");
        if (!u.links.contains(linkId)) {
            throw new Reply("01", "未找到账户信息");
        }
        u.defaultLink = linkId;
        Map<String, Object> m = AppEndpoints.one("linkInfo", "01");
        m.put("onlineUserLinkDto", AppEndpoints.linkDto(u, c.state.account(linkId)));
        c.message = "设置成功";
        return m;
    }
}

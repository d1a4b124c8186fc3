package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * The payment SDK's gateway (setting ylz.sdk.gateway): one path, the service named in the request. The request is
 * {"param": the fields, "key": RSA(func_key)}: the stand-in makes its own RSA key pair and hands the app its public
 * key through the setting ylz.sdk.publicKey, so it reads the key and the RSA-encrypted passwords. The param comes
 * as a plain object (the app's Config.ENCRYPT_ENABLED off: the AES of the SDK can't be read here). Answers
 * {"errorcode":"00000" or the SDK's codes, "message", "entity"}.
 */
class SdkEndpoints {
    static final String OK = "00000";
    /** The prefix of the SDK's social-security card numbers, which its screens drop before they show one. */
    static final String CARD_PREFIX = "3500.";

    private static PrivateKey privateKey;
    private static java.security.PublicKey publicKey;

    /** The SDK's state: merchants, bank cards, known banks; orders and sessions (signTn) made at run time. */
    static class Sdk {
        List<Merchant> merchants = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Map<String, String>> banks = new ArrayList<>();
        transient Map<String, Order> orders = new HashMap<>();
        transient Map<String, Session> sessions = new HashMap<>();
        /** The bills of the SDK's payments, by account (linkId). */
        transient Map<String, List<Map<String, String>>> bills = new HashMap<>();
        /** Pay codes handed out (code to signTn) and the orders placed by scanning them (code to ol). */
        transient Map<String, String> payCodes = new HashMap<>();
        transient Map<String, String> scans = new HashMap<>();
    }

    static class Merchant {
        String mId;
        String name;
        double balance;
        List<Map<String, String>> bills = new ArrayList<>();
    }

    /** A bank card bound to an account, as the SDK's screens read it. */
    static class Card {
        String bankCardId;
        String linkId;
        String bankName;
        String bankType;
        String bankCardType;
        String accountNo;
        String accountName;
        String accountIdno;
        String accountPhone;
    }

    static class Order {
        String ol;
        String mId;
        String linkId;
        String subject;
        BigDecimal amount;
        String orderFormNo;
        String state = "0";
    }

    /** One signTn: whose it is, its order, the last pay token (tn), the card payment and the new card waiting for their SMS codes. */
    static class Session {
        String signTn;
        String phone;
        String linkId;
        String ol;
        String tn;
        String quickFormNo;
        Card quickCard;
        Card newCard;
    }

    /** Makes the key pair and hands the public key to the app (before its Config class loads). */
    static void makeKeys() throws Exception {
        // one key pair a JVM: a sandbox that loaded the SDK's Config earlier keeps reading the same public key
        Object kept = System.getProperties().get("stubserver.keys");
        KeyPair pair;
        if (kept instanceof KeyPair) {
            pair = (KeyPair) kept;
        } else {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            pair = gen.generateKeyPair();
            System.getProperties().put("stubserver.keys", pair);
        }
        privateKey = pair.getPrivate();
        publicKey = pair.getPublic();
        System.setProperty("ylz.sdk.publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }

    static void register(StubServer s) {
        s.route("/YiKaTongIF/publicRequest", SdkEndpoints::gateway);
        s.route("/app/getRSASign", SdkEndpoints::rsaSign);
    }

    /** The app's backend signs the signed-in user's request to the SDK (its pay code), with the stand-in's key. */
    private static Object rsaSign(Call c) throws Exception {
        State.Account a = c.account();
        Map<String, String> m = new TreeMap<>();
        for (String k : c.params.keySet()) {
            m.put(k, c.str(k));
        }
        m.put("userId", a.userId);
        m.put("sign", rsaSign(signContent(m)));
        return m;
    }

    private static Object gateway(Call c) throws Exception {
        // the key carries the AES key of an encrypted param; a plain param may come without one
        if (c.params.containsKey("key") && rsaDecrypt(c.str("key")) == null) {
            throw new Reply("00012", "密钥错误");
        }
        Object param = c.params.get("param");
        if (!(param instanceof Map)) {
            throw new Reply("00012", "无法解密请求");
        }
        @SuppressWarnings("unchecked")
        Call p = new Call(c.server, c.path, (Map<String, Object>) param, null);
        Sdk sdk = c.state.sdk;
        Object entity;
        switch (p.str("service")) {
            case "createOrder":
                entity = createOrder(p, sdk);
                break;
            case "payTn":
                entity = payTn(p, session(p, sdk));
                break;
            case "pay":
                entity = pay(p, sdk, session(p, sdk));
                break;
            case "queryBankCard":
                entity = queryBankCard(p, sdk, session(p, sdk));
                break;
            case "quickPayTradeSMS":
                entity = quickPaySms(p, sdk, session(p, sdk));
                break;
            case "quickPayTradeRecharge":
                entity = quickPay(p, sdk, session(p, sdk));
                break;
            case "userLogin":
                entity = login(p, sdk, session(p, sdk));
                break;
            case "userOpenId":
                entity = p.str("cardNo").isEmpty() ? appOpenId(p, sdk) : openId(p, sdk);
                break;
            case "userOpenIdBySbCard":
                p.params.put("", p.str("idNo")); // the SS cards of the person named by userName and idNo
                entity = openId(p, sdk);
                break;
            case "userAuthorize":
                entity = authorize(p, sdk);
                break;
            case "getOpenId":
                entity = register(p, sdk);
                break;
            case "sendSMS":
                p.state.sendSms(p.need("mobilePhone", "手机号不能为空"));
                p.message = "验证码已发送";
                entity = AppEndpoints.one("lockSecond", 60);
                break;
            case "hasUcOrPd":
                entity = ready(p);
                break;
            case "sscard":
                List<String> cardNos = new ArrayList<>();
                for (State.SiCard card : siCards(p, p.str(""))) {
                    cardNos.add(card.cardNo);
                }
                entity = AppEndpoints.one("sscardNoList", cardNos);
                break;
            case "userPayCode":
                entity = payCode(p, sdk);
                break;
            case "queryUserOrder":
                entity = AppEndpoints.one("tradeBill", tradeBill(p, sdk));
                break;
            case "payTnByOpenId":
                entity = AppEndpoints.one("tn", newTn(p, account(p, session(p, sdk)), sdk.sessions.get(p.str("signTn"))));
                break;
            case "upUcOrPd":
                entity = setPayPassword(p, session(p, sdk));
                break;
            case "queryBankList":
                entity = AppEndpoints.one("bank", banks(sdk));
                break;
            case "queryBankCardType":
                entity = AppEndpoints.one("bankCardType", bankOf(sdk, p.need("bankCardNo", "银行卡号不能为空")));
                break;
            case "addBankCardSms":
                entity = addCardSms(p, sdk, session(p, sdk));
                break;
            case "addBankCard":
                entity = addCard(p, sdk, session(p, sdk));
                break;
            default:
                throw new Reply("00404", "不支持的服务: " + p.str("service"));
        }
        return new StubServer.Raw(StubServer.envelope(OK, p.message, entity));
    }

    /** The signed session: the sign must be the MD5 of the sorted fields with a signTn that this server made. */
    private static Session session(Call p, Sdk sdk) throws Reply {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String k : p.params.keySet()) {
            sorted.put(k, p.str(k));
        }
        if (p.str("signTn").isEmpty()) {
            // the pay dialog signs with its signTn and leaves it out: the sign names the session
            for (Session s : sdk.sessions.values()) {
                sorted.put("signTn", s.signTn);
                if (AppEndpoints.md5(signContent(sorted)).equals(p.str("sign"))) {
                    return s;
                }
            }
            throw new Reply("6005", "签名错误");
        }
        if (!AppEndpoints.md5(signContent(sorted)).equals(p.str("sign"))) {
            throw new Reply("6005", "签名错误");
        }
        Session s = sdk.sessions.get(p.str("signTn"));
        if (s == null) {
            throw new Reply("00013", "签名凭证无效");
        }
        return s;
    }

    /** The signed text: the fields by name, without empty ones and the sign, as k1=v1&k2=v2. */
    static String signContent(Map<String, String> fields) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (e.getKey().isEmpty() || e.getValue() == null || e.getValue().isEmpty() || "sign".equals(e.getKey())) {
                continue;
            }
            content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return content.toString();
    }

    /** The app's own user opens a session for its pay code, with the request that its backend signed. */
    private static Object appOpenId(Call p, Sdk sdk) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        for (String k : p.params.keySet()) {
            fields.put(k, p.str(k));
        }
        if (!rsaVerify(signContent(fields), p.str("sign"))) {
            throw new Reply("6005", "签名错误");
        }
        State.Account a = accountOf(p.state, p.str("userId"));
        if (a == null) {
            throw new Reply("00011", "未开通");
        }
        Session s = new Session();
        s.signTn = p.state.newToken();
        s.linkId = a.linkId;
        sdk.sessions.put(s.signTn, s);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("signTn", s.signTn);
        e.put("openId", "OPEN" + a.linkId);
        return e;
    }

    /** A new pay code for the session's account, which a merchant scans to place its order. */
    private static Object payCode(Call p, Sdk sdk) throws Reply {
        Session s = sdk.sessions.get(p.str("signTn"));
        if (s == null || s.linkId == null || !("OPEN" + s.linkId).equals(p.str("openId"))) {
            throw new Reply("00013", "签名凭证无效");
        }
        String code = String.format("28%016d", java.util.concurrent.ThreadLocalRandom.current().nextLong(10000000000000000L));
        sdk.payCodes.put(code, s.signTn);
        return AppEndpoints.one("payCode", code);
    }

    /** A merchant scans a pay code: the order for the code's account (the merchant side, run by a test). */
    static String scan(State state, String payCode, String mId, String totalFee, String subject) throws Reply {
        Sdk sdk = state.sdk;
        Session s = sdk.sessions.get(sdk.payCodes.remove(payCode));
        if (s == null) {
            throw new Reply("00001", "付款码无效");
        }
        Order o = new Order();
        o.ol = state.newId("OL");
        o.mId = merchant(sdk, mId).mId;
        o.linkId = s.linkId;
        o.subject = subject;
        o.amount = new BigDecimal(totalFee);
        o.orderFormNo = state.newId("F");
        sdk.orders.put(o.ol, o);
        sdk.scans.put(payCode, o.ol);
        s.ol = o.ol;
        return o.ol;
    }

    /** The order that a merchant placed for a pay code, as the pay screen reads it. */
    private static Object tradeBill(Call p, Sdk sdk) throws Reply {
        Order o = sdk.orders.get(sdk.scans.get(p.need("authCode", "付款码不能为空")));
        if (o == null) {
            throw new Reply("00001", "暂无订单");
        }
        State.Account a = p.state.account(o.linkId);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("mId", o.mId);
        b.put("operId", o.mId);
        b.put("ol", o.ol);
        b.put("outTradeNo", o.ol);
        b.put("subject", o.subject);
        b.put("money", o.amount.toPlainString());
        b.put("cardNo", CARD_PREFIX + a.cardNo);
        b.put("balance", AppEndpoints.money(a.balance));
        b.put("balanceState", BigDecimal.valueOf(a.balance).compareTo(o.amount) >= 0 ? "1" : "0");
        return b;
    }

    /** Places the merchant's order for the user that the order names. */
    private static Object createOrder(Call p, Sdk sdk) throws Reply {
        Merchant m = merchant(sdk, p.need("mId", "商户号不能为空"));
        String ol = p.need("ol", "订单号不能为空");
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.need("totalFee", "金额不能为空"));
        } catch (NumberFormatException e) {
            throw new Reply("00001", "金额格式不对");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            throw new Reply("00001", "金额格式不对");
        }
        Order old = sdk.orders.get(ol);
        if (old != null && "1".equals(old.state)) {
            throw new Reply("00001", "订单已支付");
        }
        Session s = p.str("signTn").isEmpty() ? null : session(p, sdk);
        State.Account a = accountOf(p.state, p.str("userId"));
        if (a == null && s != null && s.linkId != null) {
            a = p.state.account(s.linkId);
        }
        if (s == null) {
            s = new Session();
            s.signTn = p.state.newToken();
            sdk.sessions.put(s.signTn, s);
        }
        for (State.OnlineUser u : p.state.onlineUsers) {
            if (a == null && u.userId.equals(p.str("userId"))) {
                // a sign-in without an account: no openId yet, the SDK opens one (userOpenIdBySbCard)
                s.phone = u.onlinePhone;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("signTn", s.signTn);
                e.put("mobilePhone", u.onlinePhone);
                e.put("userId", u.userId);
                throw new Reply("00011", "未开通", e);
            }
        }
        if (a == null) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("signTn", s.signTn);
            if (!p.str("userId").isEmpty()) {
                e.put("userId", p.str("userId"));
            }
            throw new Reply("00200", "请先登录", e);
        }
        Order o = new Order();
        o.ol = ol;
        o.mId = m.mId;
        o.linkId = a.linkId;
        o.subject = p.str("subject");
        o.amount = amount;
        o.orderFormNo = p.state.newId("F");
        sdk.orders.put(ol, o);
        s.linkId = a.linkId;
        s.ol = ol;
        if ("01".equals(a.certLevel)) {
            throw new Reply("04015", "尚未实名认证", AppEndpoints.one("signTn", s.signTn));
        }
        if (a.payPassword == null) {
            throw new Reply("04016", "尚未设置支付密码", AppEndpoints.one("signTn", s.signTn));
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("signTn", s.signTn);
        e.put("cardNo", CARD_PREFIX + a.cardNo);
        e.put("balance", AppEndpoints.money(a.balance));
        e.put("balanceState", BigDecimal.valueOf(a.balance).compareTo(amount) >= 0 ? "1" : "0");
        e.put("money", amount.toPlainString());
        e.put("orderFormNo", o.orderFormNo);
        e.put("outTradeNo", ol);
        e.put("mobilePhone", a.mobilePhone);
        e.put("userId", a.userId);
        return e;
    }

    /** Signs in to the SDK with the phone and the login password (RSA); the session then pays for its account. */
    private static Object login(Call p, Sdk sdk, Session s) throws Reply {
        State.OnlineUser u = p.state.userByPhone(p.need("mobilePhone", "手机号不能为空"));
        String pwd = rsaDecrypt(p.str("userPwd"));
        if (u == null || pwd == null || !AppEndpoints.prefixHash(pwd).equals(u.passwordHash())) {
            throw new Reply("00001", "用户名或密码错误");
        }
        return signedIn(p, u, s);
    }

    /** The session's phone signs in: its one (or default) account's openId, or its accounts to pick from. */
    private static Map<String, Object> signedIn(Call p, State.OnlineUser u, Session s) {
        s.phone = u.onlinePhone;
        List<State.Account> accounts = p.state.accountsOf(u);
        State.Account def = p.state.defaultAccount(u);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("signTn", s.signTn);
        e.put("loginTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        if (accounts.isEmpty()) {
            e.put("linkInfo", "00");
        } else if (accounts.size() == 1 || u.defaultLink != null) {
            e.put("linkInfo", "01");
            s.linkId = def.linkId;
            e.put("openId", "OPEN" + def.linkId);
        } else {
            e.put("linkInfo", "02");
            List<Map<String, String>> links = new ArrayList<>();
            for (State.Account a : accounts) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("userName", a.userName);
                m.put("cardNo", CARD_PREFIX + a.cardNo);
                m.put("mobilePhone", a.mobilePhone);
                m.put("idNo", a.idNo);
                links.add(m);
            }
            e.put("onlineUserLinkDto", links);
        }
        return e;
    }

    /** Whether the openId's account may pay: real name (level 02 up) and a pay password; 04003 names what it lacks. */
    private static Object ready(Call p) throws Reply {
        String openId = p.str("openId");
        State.Account a = openId.startsWith("OPEN") ? p.state.account(openId.substring(4)) : null;
        if (a == null) {
            throw new Reply("00200", "请先登录");
        }
        String lacks = a.certLevel.compareTo("02") < 0 ? "01" : a.payPassword == null ? "02" : null;
        if (lacks != null) {
            throw new Reply("04003", "需要提升支付权限", AppEndpoints.one("type", lacks));
        }
        return null;
    }

    /** Opens the SDK's service for one of the signed-in phone's accounts (the one named by its card and ID). */
    private static Object openId(Call p, Sdk sdk) throws Reply {
        Session s = session(p, sdk);
        State.OnlineUser u = s.phone == null ? null : p.state.userByPhone(s.phone);
        if (u == null) {
            throw new Reply("00200", "请先登录");
        }
        for (State.Account a : p.state.accountsOf(u)) {
            if (a.cardNo.equals(p.str("cardNo")) && a.idNo.equalsIgnoreCase(p.str("idNo"))) {
                s.linkId = a.linkId;
                if ("Y".equals(p.str("isDefault"))) {
                    u.defaultLink = a.linkId;
                }
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("openId", "OPEN" + a.linkId);
                e.put("signTn", s.signTn);
                return e;
            }
        }
        for (State.SiCard c : siCards(p, p.str(""))) {
            if (c.cardNo.equals(p.str("cardNo"))) {
                State.Account a = new State.Account();
                a.linkId = p.state.newId("L");
                a.userId = p.state.newId("A");
                a.userName = c.name;
                a.idNo = c.idNo;
                a.cardNo = c.cardNo;
                a.cardType = c.cardType;
                a.mobilePhone = u.onlinePhone;
                a.certLevel = "01";
                p.state.accounts.add(a);
                u.links.add(a.linkId);
                s.linkId = a.linkId;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("openId", "OPEN" + a.linkId);
                e.put("signTn", s.signTn);
                return e;
            }
        }
        throw new Reply("00011", "未找到该账户");
    }

    /** The card office's social-security cards of a person (name and ID number) that no account holds yet. */
    private static List<State.SiCard> siCards(Call p, String idNo) {
        List<State.SiCard> list = new ArrayList<>();
        for (State.SiCard c : p.state.siCards) {
            if (c.idNo.equalsIgnoreCase(idNo) && c.name.equals(p.str("userName"))) {
                boolean held = false;
                for (State.Account a : p.state.accounts) {
                    held |= a.cardNo.equals(c.cardNo);
                }
                if (!held) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    /** Registering with (or authorizing) the SDK: an SMS code to the phone, and what the phone already has. */
    private static Object authorize(Call p, Sdk sdk) throws Reply {
        String phone = p.need("mobilePhone", "手机号不能为空");
        State.OnlineUser u = p.state.userByPhone(phone);
        Session s = new Session();
        s.signTn = p.state.newToken();
        s.phone = phone;
        sdk.sessions.put(s.signTn, s);
        p.state.sendSms(phone);
        p.message = "验证码已发送";
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("signTn", s.signTn);
        e.put("mobilePhone", phone);
        // the phone's state: an account carries the phone, it is registered, its account has a pay password
        State.Account a = u == null ? null : p.state.defaultAccount(u);
        e.put("userState", (p.state.accounts.stream().anyMatch(x -> phone.equals(x.mobilePhone)) ? "1" : "0") + (u != null ? "1" : "0")
                + (a != null && a.payPassword != null ? "1" : "0"));
        e.put("lockSecond", 60);
        return e;
    }

    /**
     * Registers the phone with the SMS code and the login password (RSA); its new sign-in has no account yet. A
     * registered phone signs in with the code, as with its password.
     */
    private static Object register(Call p, Sdk sdk) throws Reply {
        String phone = p.need("mobilePhone", "手机号不能为空");
        p.state.checkSms(phone, p.str("verCode"));
        State.OnlineUser known = p.state.userByPhone(phone);
        if (known != null) {
            Session s = new Session();
            s.signTn = p.state.newToken();
            sdk.sessions.put(s.signTn, s);
            return signedIn(p, known, s);
        }
        String pwd = rsaDecrypt(p.str("userPwd"));
        if (pwd == null || pwd.length() < 6) {
            throw new Reply("00001", "密码长度不能短于6位");
        }
        State.OnlineUser u = new State.OnlineUser();
        u.userId = p.state.newId("U");
        u.onlinePhone = phone;
        u.password = pwd;
        p.state.onlineUsers.add(u);
        return AppEndpoints.one("linkInfo", "00");
    }

    /** The account of a user id: a social-security account's id, or a sign-in's default account. */
    private static State.Account accountOf(State state, String userId) {
        for (State.Account a : state.accounts) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        for (State.OnlineUser u : state.onlineUsers) {
            if (u.userId.equals(userId)) {
                return state.defaultAccount(u);
            }
        }
        return null;
    }

    private static Merchant merchant(Sdk sdk, String mId) throws Reply {
        for (Merchant m : sdk.merchants) {
            if (m.mId.equals(mId)) {
                return m;
            }
        }
        throw new Reply("00001", "商户不存在");
    }

    private static State.Account account(Call p, Session s) throws Reply {
        State.Account a = s.linkId == null ? null : p.state.account(s.linkId);
        if (a == null) {
            throw new Reply("00200", "请先登录");
        }
        return a;
    }

    private static Order order(Sdk sdk, Session s) throws Reply {
        Order o = s.ol == null ? null : sdk.orders.get(s.ol);
        if (o == null) {
            throw new Reply("00001", "订单不存在");
        }
        if ("1".equals(o.state)) {
            throw new Reply("00001", "订单已支付");
        }
        return o;
    }

    /** A pay token, to which the next pay password is bound. */
    private static Object payTn(Call p, Session s) throws Reply {
        State.Account a = account(p, s);
        if ("01".equals(a.certLevel)) {
            throw new Reply("04015", "尚未实名认证");
        }
        if (a.payPassword == null) {
            throw new Reply("04016", "尚未设置支付密码");
        }
        return AppEndpoints.one("tn", newTn(p, a, s));
    }

    private static String newTn(Call p, State.Account a, Session s) {
        s.tn = p.state.newToken();
        return s.tn;
    }

    /** Sets the pay password, sent as RSA(tn + password) with the tn of payTnByOpenId. */
    private static Object setPayPassword(Call p, Session s) throws Reply {
        State.Account a = account(p, s);
        String plain = rsaDecrypt(p.str("nPwd"));
        String tn = s.tn;
        s.tn = null;
        if (plain == null || tn == null || !plain.startsWith(tn)) {
            throw new Reply("04002", "设置失败，凭证无效");
        }
        String pwd = plain.substring(tn.length());
        if (!pwd.matches("\\d{6}")) {
            throw new Reply("00001", "支付密码须为6位数字");
        }
        a.payPassword = pwd;
        return null;
    }

    /** The banks whose cards can be bound. */
    private static List<Map<String, String>> banks(Sdk sdk) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> b : sdk.banks) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("bankName", b.get("bankName"));
            m.put("bankCode", b.get("bankCode"));
            m.put("bankImageUrl", "");
            list.add(m);
        }
        return list;
    }

    /** The bank of a card number, by its prefix. */
    private static Map<String, String> bankOf(Sdk sdk, String cardNo) throws Reply {
        for (Map<String, String> b : sdk.banks) {
            if (cardNo.startsWith(b.get("prefix"))) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("bankName", b.get("bankName"));
                m.put("bankCode", b.get("bankCode"));
                return m;
            }
        }
        throw new Reply("02007", "暂不支持该银行卡");
    }

    /** Binding the payer's own card: an SMS code goes to the card's phone. */
    private static Object addCardSms(Call p, Sdk sdk, Session s) throws Reply {
        State.Account a = account(p, s);
        String phone = p.need("bankPhoneNo", "手机号不能为空");
        String cardNo = p.need("bankCardNo", "银行卡号不能为空");
        if (!phone.matches("1\\d{10}")) {
            throw new Reply("00001", "请输入正确的手机号");
        }
        for (Card c : sdk.cards) {
            if (c.accountNo.equals(cardNo) && c.linkId.equals(a.linkId)) {
                throw new Reply("02007", "该银行卡已绑定");
            }
        }
        p.params.put("bankHolderName", a.userName);
        p.params.put("bankHolderIdNo", a.idNo);
        s.newCard = newCard(p, sdk, a);
        p.state.sendSms(phone);
        return null;
    }

    /** Binds the card with its SMS code; a payer verified by the own card reaches real-name level 02. */
    private static Object addCard(Call p, Sdk sdk, Session s) throws Reply {
        State.Account a = account(p, s);
        Card c = s.newCard;
        if (c == null || !c.accountNo.equals(p.str("bankCardNo"))) {
            throw new Reply("00001", "请先获取验证码");
        }
        p.state.checkSms(c.accountPhone, p.str("validCode"));
        s.newCard = null;
        sdk.cards.add(c);
        if ("01".equals(a.certLevel)) {
            a.certLevel = "02";
        }
        return cardMap(c);
    }

    /** Checks RSA(tn + pay password) against the session's tn and the account's pay password; the tn is spent. */
    private static void checkPayPassword(Call p, Session s, State.Account a) throws Exception {
        String plain = rsaDecrypt(p.str("accountPwd"));
        String tn = s.tn;
        s.tn = null;
        if (plain == null || tn == null || !plain.startsWith(tn)) {
            throw new Reply("04002", "支付凭证无效,请重新支付");
        }
        if (!plain.substring(tn.length()).equals(a.payPassword)) {
            throw new Reply("04001", "支付密码错误");
        }
    }

    /** Pays the order from the balance: the money moves to the merchant, with a bill on each side. */
    private static Object pay(Call p, Sdk sdk, Session s) throws Exception {
        State.Account a = account(p, s);
        Order o = order(sdk, s);
        checkPayPassword(p, s, a);
        if (BigDecimal.valueOf(a.balance).compareTo(o.amount) < 0) {
            throw new Reply("04009", "余额不足");
        }
        a.balance = BigDecimal.valueOf(a.balance).subtract(o.amount).doubleValue();
        paid(p, sdk, o, "余额支付");
        return AppEndpoints.one("orderFormNo", o.orderFormNo);
    }

    private static void paid(Call p, Sdk sdk, Order o, String how) throws Reply {
        Merchant m = merchant(sdk, o.mId);
        m.balance = BigDecimal.valueOf(m.balance).add(o.amount).doubleValue();
        o.state = "1";
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        m.bills.add(bill(o, "收款", time, o.linkId));
        sdk.bills.computeIfAbsent(o.linkId, k -> new ArrayList<>()).add(bill(o, how, time, m.mId));
    }

    private static Map<String, String> bill(Order o, String type, String time, String other) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("orderFormNo", o.orderFormNo);
        b.put("ol", o.ol);
        b.put("type", type);
        b.put("money", o.amount.toPlainString());
        b.put("subject", o.subject);
        b.put("other", other);
        b.put("time", time);
        return b;
    }

    private static List<Map<String, String>> cardsOf(Sdk sdk, String linkId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Card c : sdk.cards) {
            if (c.linkId.equals(linkId)) {
                list.add(cardMap(c));
            }
        }
        return list;
    }

    static Map<String, String> cardMap(Card c) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("bankCardId", c.bankCardId);
        m.put("bankName", c.bankName);
        m.put("bankType", c.bankType);
        m.put("bankCardType", c.bankCardType);
        m.put("accountNo", c.accountNo);
        m.put("accountName", c.accountName);
        m.put("accountIdno", c.accountIdno);
        m.put("accountPhone", c.accountPhone);
        m.put("bankImageUrl", "");
        return m;
    }

    private static Object queryBankCard(Call p, Sdk sdk, Session s) throws Reply {
        return AppEndpoints.one("bankcard", cardsOf(sdk, account(p, s).linkId));
    }

    private static Card card(Sdk sdk, String bankCardId, String linkId) throws Reply {
        for (Card c : sdk.cards) {
            if (c.bankCardId.equals(bankCardId) && c.linkId.equals(linkId)) {
                return c;
            }
        }
        throw new Reply("00001", "银行卡不存在");
    }

    /** A card payment: the pay password is checked and an SMS code is sent to the card's phone. */
    private static Object quickPaySms(Call p, Sdk sdk, Session s) throws Exception {
        State.Account a = account(p, s);
        Order o = order(sdk, s);
        Card c = p.str("bankCardId").isEmpty() ? newCard(p, sdk, a) : card(sdk, p.str("bankCardId"), a.linkId);
        checkPayPassword(p, s, a);
        s.quickCard = c;
        s.quickFormNo = p.state.newId("Q");
        p.state.sendSms(c.accountPhone);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("orderFormNo", s.quickFormNo);
        e.put("ol", o.ol);
        return e;
    }

    /** A card not bound yet, from the fields of the payment: it must be the payer's own; it is bound when it has paid. */
    private static Card newCard(Call p, Sdk sdk, State.Account a) throws Reply {
        String cardNo = p.need("bankCardNo", "银行卡号不能为空");
        if (!a.userName.equals(p.str("bankHolderName")) || !a.idNo.equalsIgnoreCase(p.str("bankHolderIdNo"))) {
            throw new Reply("00001", "持卡人须为本人");
        }
        Map<String, String> bank = bankOf(sdk, cardNo);
        Card c = new Card();
        c.bankCardId = p.state.newId("C");
        c.linkId = a.linkId;
        c.bankName = bank.get("bankName");
        c.bankType = bank.get("bankCode");
        c.bankCardType = "0";
        c.accountNo = cardNo;
        c.accountName = a.userName;
        c.accountIdno = a.idNo;
        c.accountPhone = p.need("bankPhoneNo", "手机号不能为空");
        return c;
    }

    /** Completes the card payment with the SMS code; the card pays the merchant. */
    private static Object quickPay(Call p, Sdk sdk, Session s) throws Exception {
        State.Account a = account(p, s);
        Order o = order(sdk, s);
        if (s.quickFormNo == null || !s.quickFormNo.equals(p.str("orderFormNo"))) {
            throw new Reply("00001", "请先获取验证码");
        }
        checkPayPassword(p, s, a);
        p.state.checkSms(s.quickCard.accountPhone, p.str("validCode"));
        s.quickFormNo = null;
        if (!sdk.cards.contains(s.quickCard)) {
            sdk.cards.add(s.quickCard);
        }
        paid(p, sdk, o, "银行卡支付(" + s.quickCard.bankName + ")");
        return AppEndpoints.one("orderFormNo", o.orderFormNo);
    }

    static String rsaSign(String content) throws Exception {
        java.security.Signature sig = java.security.Signature.getInstance("SHA256withRSA");
        sig.initSign(privateKey);
        sig.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sig.sign());
    }

    static boolean rsaVerify(String content, String sign) {
        try {
            java.security.Signature sig = java.security.Signature.getInstance("SHA256withRSA");
            sig.initVerify(publicKey);
            sig.update(content.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    static String rsaDecrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] in = Base64.getMimeDecoder().decode(data);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += 128) {
                out.write(cipher.doFinal(in, off, Math.min(128, in.length - off)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

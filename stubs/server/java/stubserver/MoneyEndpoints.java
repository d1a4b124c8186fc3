package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The endpoints of the money and card jobs: recharge, transfers, take-out, bills, bank cards, pay code, prepayment. */
class MoneyEndpoints {

    static void register(StubServer s) {
        s.route("/app/getCommonlyMoney.html", c -> AppEndpoints.one("commonlyMoney", c.state.commonlyMoney));
        s.route("/app/bankcardlist", MoneyEndpoints::cardList);
        s.route("/app/getBankCardType", c -> {
            State.Bank b = bankOf(c.state, c.need("bankCardNo", "银行卡号不能为空"), null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bankName", b.bankName);
            m.put("bankType", b.bankType);
            m.put("bankCardType", "01");
            m.put("authType", b.authType);
            return m;
        });
        s.route("/app/getBankList", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Bank b : c.state.banks) {
                if ("Y".equals(b.supported)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("bankType", b.bankType);
                    m.put("bankName", b.bankName);
                    m.put("iconUrl", b.bankIcon);
                    list.add(m);
                }
            }
            return list;
        });
        s.route("/app/topup/tn", MoneyEndpoints::topupOrder);
        s.route("/app/topup/recharge", MoneyEndpoints::topupRecharge);
        s.route("/app/topup/state", c -> {
            Map<String, Object> o = order(c);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderckstate", "PAID".equals(o.get("state")) ? "Y" : "N");
            m.put("state", "PAID".equals(o.get("state")) ? "SYNC" : "WAIT");
            c.message = "PAID".equals(o.get("state")) ? "支付成功" : "订单未支付";
            return m;
        });
        s.route("/normal/topupWap.html", c -> {
            Map<String, Object> o = c.state.orders.get(c.str("orderFormNo"));
            return new StubServer.Page("<html><body><h3>订单 " + (o == null ? "不存在" : o.get("orderFormNo") + " 金额 "
                    + o.get("amount") + " 元") + "</h3><p>本机不连接外部支付,订单未支付。</p></body></html>");
        });
        s.route("/app/userstate", c -> {
            State.Account a = c.account();
            if (a.certLevel == null || a.certLevel.compareTo("02") < 0) {
                throw new Reply("06", "认证等级不足,请先实名认证", AppEndpoints.one("url", "page2"));
            }
            if (a.payPassword == null) {
                throw new Reply("08", "支付密码未设置", AppEndpoints.one("url", "page1"));
            }
            return null;
        });
        s.route("/app/getUserInfoByPhone", c -> {
            String phone = c.need("phone", "手机号不能为空");
            List<Map<String, Object>> list = new ArrayList<>();
            State.OnlineUser u = c.state.userByPhone(phone);
            for (State.Account a : c.state.accounts) {
                if (phone.equals(a.mobilePhone) || u != null && u.links.contains(a.linkId)) {
                    list.add(userInfo(c.state, a));
                }
            }
            return list;
        });
        s.route("/app/getUserInfoById", c -> {
            String userId = c.need("userId", "用户编号不能为空");
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Account a : c.state.accounts) {
                if (userId.equals(a.userId)) {
                    list.add(userInfo(c.state, a));
                }
            }
            return list;
        });
        s.route("/app/tfmst", MoneyEndpoints::transfer);
        s.route("/app/tfulist", c -> {
            String owner = c.account().linkId;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : c.state.transferUsers) {
                State.Account to = c.state.account((String) r.get("toLinkId"));
                if (owner.equals(r.get("linkId")) && to != null) {
                    Map<String, Object> m = userInfo(c.state, to);
                    m.put("recordId", r.get("recordId"));
                    list.add(m);
                }
            }
            return list;
        });
        s.route("/app/removeTransferUser", c -> {
            String owner = c.account().linkId;
            String id = c.need("recordId", "记录编号不能为空");
            for (Iterator<Map<String, Object>> it = c.state.transferUsers.iterator(); it.hasNext(); ) {
                Map<String, Object> r = it.next();
                if (id.equals(r.get("recordId")) && owner.equals(r.get("linkId"))) {
                    it.remove();
                    c.message = "删除成功";
                    return null;
                }
            }
            throw new Reply("97", "记录不存在");
        });
        s.route("/app/wdtbc", MoneyEndpoints::toBankCard);
        s.route("/app/tran", MoneyEndpoints::bills);
        s.route("/app/tranMonthly", MoneyEndpoints::monthly);
        s.route("/app/trandetail", MoneyEndpoints::billDetail);
        // the home menu's records page: its link runs the app's records by kind
        s.route("/normal/records.html", c -> ContentEndpoints.html("交易记录", "<p><a href='sources:{\"functions\":\"run\",\"androidClass\":\"com.fenbetor.ylzpayment.app.ui.RecordActivity\"}'>按类型查看</a></p>"));
        s.route("/app/addBankCardSms", MoneyEndpoints::addCardSms);
        s.route("/app/addBankCard", c -> {
            State.Account a = c.account();
            State.BankCard card = confirmCard(c, a, c.need("validCode", "验证码不能为空"));
            if (!card.accountNo.equals(c.str("bankCardNo"))) {
                throw new Reply("01", "银行卡号与获取验证码时不一致");
            }
            bind(c.state, card);
            c.message = "添加成功";
            return levelEntity(a);
        });
        s.route("/app/removeBankCard", c -> {
            State.BankCard card = ownCard(c, c.account(), c.need("bankCardId", "银行卡编号不能为空"));
            c.state.bankCards.remove(card);
            c.message = "删除成功";
            return null;
        });
        s.route("/app/bankAuthSms", MoneyEndpoints::bankAuthSms);
        s.route("/app/bankAuth", c -> {
            if (!c.str("validPhoneTn").isEmpty()) {
                // recovering an account: the code confirms the holder, the phone's token then sets its password
                for (State.Account r : c.state.accountsOf(recovering(c))) {
                    if (c.state.pendingCards.containsKey(r.linkId)) {
                        confirmCard(c, r, c.need("validCode", "验证码不能为空"));
                        c.message = "验证成功";
                        return null;
                    }
                }
                throw new Reply("03", "请先获取验证码");
            }
            State.Account a = c.account();
            State.BankCard card = confirmCard(c, a, c.need("validCode", "验证码不能为空"));
            bind(c.state, card);
            // the bank card's check is the senior real-name certification
            a.certLevel = "03";
            Map<String, Object> m = levelEntity(a);
            m.put("onlineUserLinkDto", AppEndpoints.linkDto(c.user(), a));
            c.message = "认证成功";
            return m;
        });
        s.route("/app/paymentCode", c -> {
            State.Account a = c.account();
            String code = "28" + String.format("%016d", Math.abs(new java.security.SecureRandom().nextLong()) % 10000000000000000L);
            for (Iterator<Map<String, Object>> it = c.state.payCodes.iterator(); it.hasNext(); ) {
                if (a.linkId.equals(it.next().get("linkId"))) {
                    it.remove();
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("linkId", a.linkId);
            m.put("userId", a.userId);
            c.state.payCodes.add(m);
            return AppEndpoints.one("code", code);
        });
        s.route("/app/getHospitalList", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> h : c.state.hospitals) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", h.get("hospId"));
                m.put("name", h.get("merchName"));
                list.add(m);
            }
            return list;
        });
        s.route("/app/getPrepaymentState", c -> {
            State.Prepayment p = prepayment(c, c.account());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", AppEndpoints.money(p == null ? 0 : p.balance));
            m.put("availableBalance", AppEndpoints.money(p == null ? 0 : p.balance));
            return m;
        });
        s.route("/app/prepaymentToMst", MoneyEndpoints::prepaymentToAccount);
    }

    // ---- helpers ----

    /** An amount of at most two decimals above zero, else refused. */
    static double amount(Call c, String key) throws Reply {
        try {
            BigDecimal d = new BigDecimal(c.need(key, "金额不能为空"));
            if (d.signum() > 0 && d.scale() <= 2) {
                return d.doubleValue();
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Reply("01", "金额格式不正确");
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * Checks a pay password the app sent as PasswordTool.encryptPassword(tn, userId, pwd): AES with the first 16 hex
     * characters of MD5(tn + account userId) as key, tn the last one /app/preposetn handed out (used once).
     */
    static void checkPayPassword(Call c, State.Account a, String encrypted) throws Reply {
        if (a.payPassword == null) {
            throw new Reply("08", "支付密码未设置");
        }
        String tn = c.state.payTns.remove(a.linkId);
        if (tn == null) {
            throw new Reply("01", "交易已失效,请重试");
        }
        String pwd = AppEndpoints.aesDecrypt(AppEndpoints.md5(tn + a.userId).substring(0, 16), encrypted);
        if (!a.payPassword.equals(pwd)) {
            throw new Reply("09", "支付密码错误");
        }
    }

    /** The bank of a type, or of the card number's bin; an unknown or unsupported bank answers "14". */
    static State.Bank bankOf(State s, String cardNo, String bankType) throws Reply {
        for (State.Bank b : s.banks) {
            boolean match = bankType != null && !bankType.isEmpty() && bankType.equals(b.bankType);
            if (bankType == null || bankType.isEmpty()) {
                for (String bin : b.bins) {
                    match |= cardNo.startsWith(bin);
                }
            }
            if (match) {
                if (!"Y".equals(b.supported)) {
                    throw new Reply("14", "暂不支持" + b.bankName + "的银行卡");
                }
                return b;
            }
        }
        throw new Reply("14", "暂不支持该银行卡,请选择银行");
    }

    static State.Bank bank(State s, String bankType) {
        for (State.Bank b : s.banks) {
            if (b.bankType.equals(bankType)) {
                return b;
            }
        }
        return new State.Bank();
    }

    static State.BankCard ownCard(Call c, State.Account a, String bankCardId) throws Reply {
        for (State.BankCard card : c.state.bankCards) {
            if (card.bankCardId.equals(bankCardId) && card.linkId.equals(a.linkId)) {
                return card;
            }
        }
        throw new Reply("97", "银行卡不存在");
    }

    /** A bank card as the app's BankCard reads it. */
    static Map<String, Object> cardMap(State s, State.BankCard card) {
        State.Bank b = bank(s, card.bankType);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bankCardId", card.bankCardId);
        m.put("bankCode", b.bankCode);
        m.put("bankName", b.bankName);
        m.put("bankType", card.bankType);
        m.put("bankCardType", "01");
        m.put("bankIcon", b.bankIcon);
        m.put("bankIntro", b.bankIntro);
        m.put("bankPhone", b.bankPhone);
        m.put("bankCardColor", b.bankCardColor);
        m.put("circleLogo", b.circleLogo);
        m.put("watermark", b.watermark);
        m.put("accountNo", card.accountNo);
        m.put("accountName", card.accountName);
        m.put("accountIdno", card.accountIdno);
        m.put("accountPhone", card.accountPhone);
        return m;
    }

    /** The account's cards; with pay3 "Y" also the outside pay channels (entries with only a bankCode). */
    private static Object cardList(Call c) throws Reply {
        State.Account a = c.account();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.BankCard card : c.state.bankCards) {
            if (card.linkId.equals(a.linkId)) {
                list.add(cardMap(c.state, card));
            }
        }
        if ("Y".equals(c.str("pay3"))) {
            for (String channel : c.state.payChannels) {
                list.add(AppEndpoints.one("bankCode", channel));
            }
        }
        return list;
    }

    /** Binds a card unless the account already has that card number. */
    static void bind(State s, State.BankCard card) {
        for (State.BankCard other : s.bankCards) {
            if (other.linkId.equals(card.linkId) && other.accountNo.equals(card.accountNo)) {
                return;
            }
        }
        card.bankCardId = s.newId("C");
        s.bankCards.add(card);
    }

    /** A user as the app's UserInfo (an OnlineUserLinkDTO) reads it, for choosing a payee. */
    static Map<String, Object> userInfo(State s, State.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", a.userId);
        m.put("userName", a.userName);
        m.put("cardNo", a.cardNo);
        m.put("cardType", a.cardType);
        m.put("userSex", a.userSex);
        m.put("mobilePhone", a.mobilePhone);
        m.put("linkId", a.linkId);
        m.put("linkState", "01");
        for (State.OnlineUser u : s.onlineUsers) {
            if (u.links.contains(a.linkId)) {
                m.put("userPortrait", u.portrait);
            }
        }
        return m;
    }

    static State.Account accountByUserId(State s, String userId) {
        for (State.Account a : s.accounts) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    /** Writes a bill line for a change already made to the account's balance. */
    static State.Bill bill(State s, State.Account a, double amount, String mode, String changeType, String tradeTypeName,
                           String traceno) {
        Date now = new Date();
        State.Bill b = new State.Bill();
        b.linkSn = s.newId("S");
        b.linkId = a.linkId;
        b.amount = amount;
        b.aftAmount = a.balance;
        b.mode = mode;
        b.changeType = changeType;
        b.state = "02";
        b.stateName = "交易成功";
        b.tradeTypeName = tradeTypeName;
        b.tradeChannelName = "04";
        b.channelTraceno = traceno;
        b.crtDate = new SimpleDateFormat("yyyyMMdd").format(now);
        b.crtTime = new SimpleDateFormat("HHmmss").format(now);
        s.bills.add(b);
        return b;
    }

    static String maskPhone(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static Map<String, Object> levelEntity(State.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("level", a.certLevel);
        m.put("needJumpPwd", a.payPassword == null ? "Y" : "N");
        return m;
    }

    static String sign(Map<String, Object> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return AppEndpoints.md5(sb.toString());
    }

    // ---- recharge ----

    /** Places a recharge order: a bank card one sends an SMS code, an Alipay/WeChat one answers the order to pay. */
    private static Object topupOrder(Call c) throws Reply {
        State.Account a = c.account();
        double amount = amount(c, "totalAmt");
        String type = c.need("rechargeType", "充值类型不能为空");
        Map<String, Object> o = new LinkedHashMap<>();
        String no = c.state.newId("R");
        o.put("orderFormNo", no);
        o.put("linkId", a.linkId);
        o.put("amount", AppEndpoints.money(amount));
        o.put("type", type);
        o.put("state", "WAIT");
        if (!c.str("familyId").isEmpty()) {
            // a recharge for a member: the money goes into the member's account
            o.put("familyId", c.str("familyId"));
            o.put("to", FamilyEndpoints.accountOf(c.state, FamilyEndpoints.family(c).familyUserId));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderFormNo", no);
        m.put("amount", AppEndpoints.money(amount));
        m.put("userName", a.userName);
        if ("01".equals(type)) {
            if (amount < 1) {
                throw new Reply("01", "金额必须大于或等于1元");
            }
            State.BankCard card;
            if (!c.str("bankCardId").isEmpty()) {
                card = ownCard(c, a, c.str("bankCardId"));
            } else {
                card = new State.BankCard();
                card.linkId = a.linkId;
                card.accountNo = c.need("cardNo", "银行卡号不能为空");
                card.bankType = bankOf(c.state, card.accountNo, c.str("rechargeBankType")).bankType;
                card.accountName = c.need("cardHolderName", "姓名不能为空");
                card.accountIdno = c.need("cardHolderId", "身份证不能为空");
            }
            String phone = c.str("phoneNO").isEmpty() ? card.accountPhone : c.str("phoneNO");
            if (phone == null || phone.isEmpty()) {
                throw new Reply("01", "手机号不能为空");
            }
            if (card.bankCardId == null) {
                card.accountPhone = phone;
            }
            o.put("card", card);
            o.put("phone", phone);
            c.state.sendSms(phone);
            c.state.orders.put(no, o);
            m.put("success", "Y");
            m.put("totalAmt", AppEndpoints.money(amount));
            m.put("target", maskPhone(phone));
            c.message = "短信验证码已发送至" + maskPhone(phone);
            return m;
        }
        if (!"ALI_WAP".equals(type) && !"WX_APP".equals(type) && !"ALI_APP".equals(type) || !c.state.payChannels.contains(type)) {
            throw new Reply("01", "不支持的充值方式");
        }
        c.state.orders.put(no, o);
        m.put("cardNo", type);
        if ("WX_APP".equals(type)) {
            // The credential's appid and partnerid are fixed values here, unlike a real WeChat Pay
            // APP credential, which carries the merchant's registered app ID and merchant number.
            Map<String, Object> cred = new TreeMap<>();
            cred.put("appid", "wx-stub");
            cred.put("partnerid", "stub");
            cred.put("prepayid", no);
            cred.put("package", "Sign=WXPay");
            cred.put("noncestr", c.state.newToken());
            cred.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Signed here by an MD5 of the sorted pairs alone, each followed by '&', with no
            // merchant key; WeChat Pay signs the sorted pairs with the merchant's API key
            // appended.
            cred.put("sign", sign(cred));
            m.put("credential", StubServer.GSON.toJson(cred));
        } else {
            // This credential holds only the order number and amount, unlike the Alipay SDK's
            // order string, which also carries the app ID, method, biz_content and a signature.
            m.put("credential", "out_trade_no=" + no + "&total_amount=" + AppEndpoints.money(amount));
            m.put("directUrl", "https://pay.example:" + StubServer.HTTPS_PORT + "/normal/topupWap.html?orderFormNo=" + no);
        }
        return m;
    }

    static Map<String, Object> order(Call c) throws Reply {
        Map<String, Object> o = c.state.orders.get(c.need("orderFormNo", "订单号不能为空"));
        if (o == null || !c.account().linkId.equals(o.get("linkId"))) {
            throw new Reply("97", "订单不存在");
        }
        return o;
    }

    /** Confirms a bank card order with its SMS code: the money comes in, a new card is bound. */
    private static Object topupRecharge(Call c) throws Reply {
        State.Account a = c.account();
        Map<String, Object> o = order(c);
        if (!"01".equals(o.get("type")) || !"WAIT".equals(o.get("state"))) {
            throw new Reply("01", "订单状态不正确");
        }
        c.state.checkSms((String) o.get("phone"), c.need("validCode", "验证码不能为空"));
        State.BankCard card = (State.BankCard) o.get("card");
        double amount = Double.parseDouble((String) o.get("amount"));
        State.Account to = o.containsKey("to") ? (State.Account) o.get("to") : a;
        to.balance = round(to.balance + amount);
        o.put("state", "PAID");
        State.Bill b = bill(c.state, to, amount, "01", "01", "银行卡充值", (String) o.get("orderFormNo"));
        FamilyEndpoints.putIn(c, (String) o.get("familyId"), to, amount);
        b.merchName = bank(c.state, card.bankType).bankName;
        String sync = "1";
        if (card.bankCardId == null) {
            bind(c.state, card);
            sync = "0";
        }
        Map<String, Object> m = levelEntity(a);
        m.remove("level");
        m.put("amount", o.get("amount"));
        m.put("cardNo", card.accountNo);
        m.put("bankState", "0");
        m.put("userName", a.userName);
        m.put("syncState", sync);
        m.put("orderFormNo", o.get("orderFormNo"));
        c.message = "充值成功";
        return m;
    }

    // ---- transfers and take-out ----

    /** Pays another user from the account, with the pay password; a bill on each side. */
    private static Object transfer(Call c) throws Reply {
        State.Account a = c.account();
        State.Account to = accountByUserId(c.state, c.need("toUserId", "收款人不能为空"));
        if (to == null) {
            throw new Reply("05", "没有找到该用户");
        }
        if (to == a) {
            throw new Reply("01", "不能转账给自己");
        }
        double amount = amount(c, "pAmount");
        checkPayPassword(c, a, c.str("pAccountPwd"));
        if (amount > a.balance) {
            throw new Reply("01", "余额不足");
        }
        String no = c.state.newId("T");
        a.balance = round(a.balance - amount);
        State.Bill out = bill(c.state, a, amount, "02", "02", "转账", no);
        out.toUserName = to.userName;
        out.leaveMessage = c.str("pTradeContent");
        to.balance = round(to.balance + amount);
        State.Bill in = bill(c.state, to, amount, "01", "04", "转账", no);
        in.toUserName = a.userName;
        in.leaveMessage = c.str("pTradeContent");
        FamilyEndpoints.putIn(c, c.str("familyId"), to, amount);
        boolean known = false;
        for (Map<String, Object> r : c.state.transferUsers) {
            known |= a.linkId.equals(r.get("linkId")) && to.linkId.equals(r.get("toLinkId"));
        }
        if (!known) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("recordId", c.state.newId("F"));
            r.put("linkId", a.linkId);
            r.put("toLinkId", to.linkId);
            c.state.transferUsers.add(0, r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", AppEndpoints.money(amount));
        m.put("orderFormNo", no);
        m.put("userName", a.userName);
        m.put("toPhone", to.mobilePhone);
        c.message = "转账成功";
        return m;
    }

    /** Takes money out of the account to a bank card (a bound one, or one typed in), with the pay password. */
    private static Object toBankCard(Call c) throws Reply {
        State.Account a = c.account();
        double amount = amount(c, "totalAmt");
        State.BankCard card;
        if (!c.str("bankCardId").isEmpty()) {
            card = ownCard(c, a, c.str("bankCardId"));
        } else {
            card = new State.BankCard();
            card.accountNo = c.need("cardNo", "银行卡号不能为空");
            card.bankType = bankOf(c.state, card.accountNo, c.str("rechargeBankType")).bankType;
            card.accountName = c.need("cardHolderName", "姓名不能为空");
        }
        checkPayPassword(c, a, c.str("pwd"));
        if (amount > a.balance) {
            throw new Reply("01", "金额不能大于余额");
        }
        String no = c.state.newId("W");
        a.balance = round(a.balance - amount);
        State.Bill b = bill(c.state, a, amount, "02", "03", "余额转出", no);
        b.merchName = bank(c.state, card.bankType).bankName;
        b.toUserName = card.accountName;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cardNo", card.accountNo);
        m.put("amount", AppEndpoints.money(amount));
        m.put("userName", card.accountName);
        m.put("orderFormNo", no);
        m.put("transferTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.message = "转出成功,预计2-3个工作日到账";
        return m;
    }

    // ---- bills ----

    /** The account's bill lines, newest first, by mode ("01" in, "02" out, else all) and date range, one page. */
    private static Object bills(Call c) throws Reply {
        State.Account a = c.account();
        String mode = c.str("pMode");
        String begin = c.str("pBeginDate");
        String end = c.str("pEndDate");
        List<State.Bill> found = new ArrayList<>();
        for (int i = c.state.bills.size() - 1; i >= 0; i--) {
            State.Bill b = c.state.bills.get(i);
            if (b.linkId.equals(a.linkId) && (!"01".equals(mode) && !"02".equals(mode) || mode.equals(b.mode))
                    && (begin.isEmpty() || b.crtDate.compareTo(begin) >= 0) && (end.isEmpty() || b.crtDate.compareTo(end) <= 0)) {
                found.add(b);
            }
        }
        Collections.sort(found, (x, y) -> (y.crtDate + y.crtTime).compareTo(x.crtDate + x.crtTime));
        int start = c.str("pStart").isEmpty() ? 0 : Integer.parseInt(c.str("pStart"));
        int count = c.str("pCount").isEmpty() ? found.size() : Integer.parseInt(c.str("pCount"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = start; i < found.size() && i < start + count; i++) {
            State.Bill b = found.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("linkSn", b.linkSn);
            m.put("tradeTypeName", b.tradeTypeName);
            m.put("createDate", b.crtDate);
            m.put("createTime", b.crtTime);
            m.put("state", b.state);
            m.put("stateName", b.stateName);
            m.put("mode", b.mode);
            m.put("amount", AppEndpoints.money(b.amount));
            m.put("aftAmount", AppEndpoints.money(b.aftAmount));
            list.add(m);
        }
        return list;
    }

    /** Money in and out of the account per month (yyyyMM), newest month first. */
    private static Object monthly(Call c) throws Reply {
        State.Account a = c.account();
        TreeMap<String, double[]> months = new TreeMap<>(Collections.reverseOrder());
        for (State.Bill b : c.state.bills) {
            if (b.linkId.equals(a.linkId)) {
                double[] sums = months.get(b.crtDate.substring(0, 6));
                if (sums == null) {
                    sums = new double[2];
                    months.put(b.crtDate.substring(0, 6), sums);
                }
                sums["01".equals(b.mode) ? 0 : 1] += b.amount;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : months.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("MONTH", e.getKey());
            m.put("ACCOUNT_IN", AppEndpoints.money(e.getValue()[0]));
            m.put("ACCOUNT_OUT", AppEndpoints.money(e.getValue()[1]));
            list.add(m);
        }
        return list;
    }

    private static Object billDetail(Call c) throws Reply {
        State.Account a = c.account();
        String sn = c.need("linkSn", "流水号不能为空");
        for (State.Bill b : c.state.bills) {
            if (b.linkSn.equals(sn) && b.linkId.equals(a.linkId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("amount", AppEndpoints.money(b.amount));
                m.put("aftAmount", AppEndpoints.money(b.aftAmount));
                m.put("changeType", b.changeType);
                m.put("state", b.state);
                m.put("stateName", b.stateName);
                m.put("tradeTypeName", b.tradeTypeName);
                m.put("tradeChannelName", b.tradeChannelName);
                m.put("merchName", b.merchName);
                m.put("toUserName", b.toUserName);
                m.put("channelTraceno", b.channelTraceno);
                m.put("leaveMessage", b.leaveMessage);
                m.put("note", b.leaveMessage);
                m.put("crtDate", b.crtDate);
                m.put("crtTime", b.crtTime);
                return m;
            }
        }
        throw new Reply("97", "没有该笔交易");
    }

    // ---- bank cards and bank verification ----

    /** A card the account holder names: the holder must be the account's; an SMS goes to the bank phone. */
    private static State.BankCard pendingCard(Call c, State.Account a, String cardNo, String idno, String name, String phone)
            throws Reply {
        State.BankCard card = new State.BankCard();
        card.linkId = a.linkId;
        card.accountNo = cardNo;
        card.bankType = bankOf(c.state, cardNo, c.str("rechargeBankType")).bankType;
        card.accountName = name.isEmpty() ? a.userName : name;
        card.accountIdno = idno.isEmpty() ? a.idNo : idno;
        card.accountPhone = phone.isEmpty() ? a.mobilePhone : phone;
        if (!card.accountName.equals(a.userName) || !card.accountIdno.equalsIgnoreCase(a.idNo)) {
            throw new Reply("01", "持卡人信息与账户不一致");
        }
        c.state.pendingCards.put(a.linkId, Collections.<String, Object>singletonMap("card", card));
        c.state.sendSms(card.accountPhone);
        c.message = "短信验证码已发送至" + maskPhone(card.accountPhone);
        return card;
    }

    /** The card waiting for its SMS code, confirmed with the code. */
    private static State.BankCard confirmCard(Call c, State.Account a, String code) throws Reply {
        Map<String, Object> p = c.state.pendingCards.get(a.linkId);
        if (p == null) {
            throw new Reply("03", "请先获取验证码");
        }
        State.BankCard card = (State.BankCard) p.get("card");
        c.state.checkSms(card.accountPhone, code);
        c.state.pendingCards.remove(a.linkId);
        return card;
    }

    private static Object addCardSms(Call c) throws Reply {
        State.Account a = c.account();
        String cardNo = c.need("bankCardNo", "银行卡号不能为空");
        for (State.BankCard card : c.state.bankCards) {
            if (card.linkId.equals(a.linkId) && card.accountNo.equals(cardNo)) {
                throw new Reply("15", "该银行卡已添加");
            }
        }
        pendingCard(c, a, cardNo, c.str("idno"), c.str("name"), c.str("phoneNo"));
        return null;
    }

    /** Real-name verification by bank card: checks the holder (validUser "y": name, ID and SI card number) and sends the SMS. */
    private static Object bankAuthSms(Call c) throws Reply {
        State.Account a = c.str("validPhoneTn").isEmpty() ? c.account() : recoveredAccount(c);
        String cardNo = c.need("cardNo", "银行卡号不能为空");
        String phone = c.need("phoneNo", "手机号不能为空");
        if ("y".equalsIgnoreCase(c.str("validUser")) && !c.str("userCardNo").isEmpty() && !c.str("userCardNo").equals(a.cardNo)) {
            throw new Reply("01", "社保卡号与账户不一致");
        }
        State.BankCard card = pendingCard(c, a, cardNo, c.str("idno"), c.str("name"), phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authType", "01");
        m.put("bankType", card.bankType);
        return m;
    }

    /** The user whose phone a token of /app/validPhone names (recovering an account), or "01". */
    private static State.OnlineUser recovering(Call c) throws Reply {
        String phone = c.state.phoneTokens.get(c.str("validPhoneTn"));
        State.OnlineUser u = phone == null ? null : c.state.userByPhone(phone);
        if (u == null) {
            throw new Reply("01", "验证已失效,请重新验证");
        }
        return u;
    }

    /** The account of the recovered phone that the name, ID number and social-security card typed in name, or "01". */
    private static State.Account recoveredAccount(Call c) throws Reply {
        for (State.Account a : c.state.accountsOf(recovering(c))) {
            if (a.userName.equals(c.str("name")) && a.idNo.equalsIgnoreCase(c.str("idno"))
                    && a.cardNo.equalsIgnoreCase(c.str("userCardNo"))) {
                return a;
            }
        }
        throw new Reply("01", "身份信息与该手机号的账户不一致");
    }

    // ---- hospital prepayment ----

    private static State.Prepayment prepayment(Call c, State.Account a) throws Reply {
        String hospitalId = c.need("hospitalId", "请选择医院");
        for (State.Prepayment p : c.state.prepayments) {
            if (p.linkId.equals(a.linkId) && p.hospitalId.equals(hospitalId)) {
                return p;
            }
        }
        return null;
    }

    /** Moves money paid in advance at a hospital back into the account. */
    private static Object prepaymentToAccount(Call c) throws Reply {
        State.Account a = c.account();
        State.Prepayment p = prepayment(c, a);
        double amount = amount(c, "amount");
        if (p == null || amount > p.balance) {
            throw new Reply("01", "可转出预交金不足");
        }
        checkPayPassword(c, a, c.str("pwd"));
        String hospitalName = "";
        for (Map<String, Object> h : c.state.hospitals) {
            if (p.hospitalId.equals(h.get("hospId"))) {
                hospitalName = String.valueOf(h.get("merchName"));
            }
        }
        String no = c.state.newId("P");
        p.balance = round(p.balance - amount);
        a.balance = round(a.balance + amount);
        State.Bill b = bill(c.state, a, amount, "01", "05", "预交金转入", no);
        b.merchName = hospitalName;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", AppEndpoints.money(amount));
        m.put("userName", a.userName);
        m.put("orderFormNo", no);
        m.put("hospitalName", hospitalName);
        c.message = "转入成功";
        return m;
    }
}

package stubserver;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's in-memory state, seeded from stubs/server/data.json (setting stub.data). */
public class State {
    /** A sign-in of the app (phone and login password), linked to one or more social-security accounts. */
    static class OnlineUser {
        String userId;
        String onlinePhone;
        String password;
        /** The prefixed hash of the login password that the app sends when it sets one. */
        String passwordHash;
        String portrait;
        List<String> links = new ArrayList<>();
        String defaultLink;
        // set by the sessions
        transient String tn;
        transient String deviceUid;
        transient String deviceToken;

        String passwordHash() {
            return passwordHash != null ? passwordHash : AppEndpoints.prefixHash(password);
        }
    }

    /** A social-security account with its money. */
    static class Account {
        String linkId;
        String userId;
        String userName;
        String idNo;
        String cardNo;
        String cardType;
        String mobilePhone;
        String userSex;
        String userBirthday;
        String certLevel;
        String payPassword;
        double balance;
        /** The account's money flow: mode "01" in / "02" out, amount, createDate, state "02" done, tradeTypeName. */
        List<Map<String, Object>> trades = new ArrayList<>();
        /** "01" in use, "02" reported lost. */
        String state = "01";
        /** The pending application for a higher level by photos, and its state ("04" in review). */
        String applyCertId;
        String certState;
    }

    /** A social-security card known to the card office (opening an account looks it up). */
    static class SiCard {
        String name;
        String idNo;
        String cardNo;
        String cardType;
        String state;
    }

    /** A bank the stand-in knows: its cards' numbers start with one of its bins; "supported" "N" refuses them. */
    static class Bank {
        String bankType;
        String bankCode;
        String bankName;
        String bankIcon;
        String bankIntro;
        String bankPhone;
        String bankCardColor;
        String circleLogo;
        String watermark;
        String authType;
        String supported;
        List<String> bins = new ArrayList<>();
    }

    /** A bank card bound to an account. */
    static class BankCard {
        String bankCardId;
        String linkId;
        String bankType;
        String accountNo;
        String accountName;
        String accountIdno;
        String accountPhone;
    }

    /** One line of an account's bill; mode "01" money in, "02" money out; dates yyyyMMdd, times HHmmss. */
    static class Bill {
        String linkSn;
        String linkId;
        double amount;
        double aftAmount;
        String mode;
        String changeType;
        String state;
        String stateName;
        String tradeTypeName;
        String tradeChannelName;
        String merchName;
        String toUserName;
        String channelTraceno;
        String leaveMessage;
        String crtDate;
        String crtTime;
    }

    /** Money an account has paid in advance at a hospital. */
    static class Prepayment {
        String linkId;
        String hospitalId;
        double balance;
    }

    /** A family member that a signed-in user looks after: the member's account, the relation, the money put in. */
    static class FamilyLink {
        String familyId;
        /** The signed-in user who added the member. */
        String userId;
        /** The member's account (Account.userId). */
        String familyUserId;
        String relationId;
        /** "01" in force, "04" ended. */
        String linkState = "01";
        String crtDate;
        /** The money put into the member's account so far, with its records (crtDate, amount). */
        double familyAmount;
        List<Map<String, Object>> records = new ArrayList<>();
    }

    /** A bank card as its bank knows it: the holder and the phone given to the bank. */
    static class IssuedCard {
        String cardNo;
        String bankType;
        String name;
        String idNo;
        String phone;
    }

    List<OnlineUser> onlineUsers = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<SiCard> siCards = new ArrayList<>();
    Map<String, Object> version = new HashMap<>();
    List<Map<String, Object>> ads = new ArrayList<>();
    List<Map<String, Object>> notices = new ArrayList<>();
    List<Map<String, Object>> homeMenus = new ArrayList<>();
    Map<String, Object> functions = new HashMap<>();
    List<Map<String, Object>> hospitals = new ArrayList<>();
    Map<String, Object> health = new HashMap<>();
    List<Bank> banks = new ArrayList<>();
    List<BankCard> bankCards = new ArrayList<>();
    List<Bill> bills = new ArrayList<>();
    List<Prepayment> prepayments = new ArrayList<>();
    List<String> commonlyMoney = new ArrayList<>();
    /** The outside pay channels the recharge page offers (bank codes WX_APP, ALI_WAP, ALI_APP). */
    List<String> payChannels = new ArrayList<>();
    /** The ages between which real-name verification by bank card is allowed (maxAge, minAge). */
    Map<String, Object> certifyReq = new HashMap<>();

    // set by the money endpoints: recharge orders by number, pending card binds by linkId,
    // pay-password tns by linkId, recent transfer payees, payment codes
    transient Map<String, Map<String, Object>> orders = new HashMap<>();
    transient Map<String, Map<String, Object>> pendingCards = new HashMap<>();
    transient Map<String, String> payTns = new HashMap<>();
    transient List<Map<String, Object>> transferUsers = new ArrayList<>();
    transient List<Map<String, Object>> payCodes = new ArrayList<>();
    List<FamilyLink> families = new ArrayList<>();
    /** The relations a family member can have (relationId, toHonorific). */
    List<Map<String, Object>> relations = new ArrayList<>();
    List<IssuedCard> issuedCards = new ArrayList<>();
    List<Map<String, Object>> cities = new ArrayList<>();
    List<Map<String, Object>> jokes = new ArrayList<>();
    /** Medical-insurance accounts by ID number: type, balance, date of the last change. */
    List<Map<String, Object>> insurance = new ArrayList<>();

    List<Map<String, Object>> noticeList = new ArrayList<>();
    List<Map<String, Object>> helpList = new ArrayList<>();
    Map<String, Object> customerService = new HashMap<>();
    List<Map<String, Object>> prizeRecords = new ArrayList<>();
    SdkEndpoints.Sdk sdk = new SdkEndpoints.Sdk();

    transient Map<String, String> smsCodes = new HashMap<>();
    /** Tokens of a checked phone (forgotten password, recovered account) that let its password be set. */
    transient Map<String, String> phoneTokens = new HashMap<>();
    transient List<Map<String, Object>> feedbacks = new ArrayList<>();
    transient List<String> errorReports = new ArrayList<>();
    transient List<String> uploads = new ArrayList<>();
    transient List<Map<String, Object>> phoneInfos = new ArrayList<>();
    /** Account take-overs waiting for their SMS code, by user id: the account's linkId and the phone. */
    transient Map<String, String[]> takeovers = new HashMap<>();
    private transient SecureRandom random = new SecureRandom();
    private transient int nextId = 9000;

    static State load() throws Exception {
        String path = System.getProperty("stub.data", "stubs/server/data.json");
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            State s = StubServer.GSON.fromJson(r, State.class);
            s.smsCodes = new HashMap<>();
            s.phoneTokens = new HashMap<>();
            s.feedbacks = new ArrayList<>();
            s.errorReports = new ArrayList<>();
            s.uploads = new ArrayList<>();
            s.phoneInfos = new ArrayList<>();
            s.takeovers = new HashMap<>();
            s.random = new SecureRandom();
            s.nextId = 9000;
            return s;
        }
    }

    OnlineUser userByPhone(String phone) {
        for (OnlineUser u : onlineUsers) {
            if (u.onlinePhone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    OnlineUser userByToken(String tn) {
        if (tn == null || tn.isEmpty()) {
            return null;
        }
        for (OnlineUser u : onlineUsers) {
            if (tn.equals(u.tn)) {
                return u;
            }
        }
        return null;
    }

    Account account(String linkId) {
        for (Account a : accounts) {
            if (a.linkId.equals(linkId)) {
                return a;
            }
        }
        return null;
    }

    Account defaultAccount(OnlineUser u) {
        if (u.defaultLink != null) {
            return account(u.defaultLink);
        }
        return u.links.isEmpty() ? null : account(u.links.get(0));
    }

    List<Account> accountsOf(OnlineUser u) {
        List<Account> list = new ArrayList<>();
        for (String id : u.links) {
            Account a = account(id);
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Sends an SMS code to a phone (kept here, where a test or the start command can read it). */
    String sendSms(String phone) {
        return sendSms(phone, 6);
    }

    /** Sends an SMS code of the given number of digits. */
    String sendSms(String phone, int digits) {
        int low = (int) Math.pow(10, digits - 1);
        String code = String.valueOf(low + random.nextInt(9 * low));
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks and spends an SMS code: "请先获取验证码" when none was sent, "验证码错误" when it differs. */
    void checkSms(String phone, String code) throws Reply {
        String sent = smsCodes.get(phone);
        if (sent == null) {
            throw new Reply("03", "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new Reply("03", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    /** The numbers of the bank cards bound to an account. */
    public List<String> cardNumbers(String linkId) {
        List<String> list = new ArrayList<>();
        for (BankCard card : bankCards) {
            if (card.linkId.equals(linkId)) {
                list.add(card.accountNo);
            }
        }
        return list;
    }

    /** The user an account is linked to, or null. */
    OnlineUser linkedUser(String linkId) {
        for (OnlineUser u : onlineUsers) {
            if (u.links.contains(linkId)) {
                return u;
            }
        }
        return null;
    }

    /** Lets a phone's session token lapse, as time does (the device token stays good for a silent re-login). */
    public void expireSession(String phone) {
        userByPhone(phone).tn = null;
    }

    /** Whether a phone's user holds a session. */
    public boolean signedIn(String phone) {
        OnlineUser u = userByPhone(phone);
        return u != null && u.tn != null;
    }

    /** The default linked account of a phone's user (null when none). */
    public String defaultLinkOf(String phone) {
        OnlineUser u = userByPhone(phone);
        return u == null ? null : u.defaultLink;
    }

    /** The last code sent to a phone. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }
}

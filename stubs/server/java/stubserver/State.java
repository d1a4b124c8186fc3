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
class State {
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
    }

    /** A social-security card known to the card office (opening an account looks it up). */
    static class SiCard {
        String name;
        String idNo;
        String cardNo;
        String cardType;
        String state;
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
    SdkEndpoints.Sdk sdk = new SdkEndpoints.Sdk();

    transient Map<String, String> smsCodes = new HashMap<>();
    transient List<Map<String, Object>> phoneInfos = new ArrayList<>();
    private transient SecureRandom random = new SecureRandom();
    private transient int nextId = 9000;

    static State load() throws Exception {
        String path = System.getProperty("stub.data", "stubs/server/data.json");
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            State s = StubServer.GSON.fromJson(r, State.class);
            s.smsCodes = new HashMap<>();
            s.phoneInfos = new ArrayList<>();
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
        String code = String.valueOf(100000 + random.nextInt(900000));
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

    /** The last code sent to a phone. */
    String smsCode(String phone) {
        return smsCodes.get(phone);
    }
}

package stubserver;

import java.util.Map;

/** One request: its path, its parameters and the session token it carries. */
class Call {
    final StubServer server;
    final State state;
    final String path;
    final Map<String, Object> params;
    final String tn;
    /** The request body as it came. */
    String body = "";
    String message = "成功";

    Call(StubServer server, String path, Map<String, Object> params, String tn) {
        this.server = server;
        this.state = server.state;
        this.path = path;
        this.params = params;
        this.tn = tn;
    }

    String str(String key) {
        Object v = params.get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v).trim();
    }

    /** A parameter that must be there, else the call is refused with the given message. */
    String need(String key, String messageIfMissing) throws Reply {
        String v = str(key);
        if (v.isEmpty()) {
            throw new Reply("01", messageIfMissing);
        }
        return v;
    }

    /** The signed-in user of this call's token; a stale or visitor token answers "99" (the app signs in again). */
    State.OnlineUser user() throws Reply {
        State.OnlineUser u = state.userByToken(tn);
        if (u == null) {
            throw new Reply("99", "登录已过期,请重新登录");
        }
        return u;
    }

    /** Whether the call comes before anyone signs in: the app then sends its visitor token ("visitor-..."). */
    boolean visitor() {
        return tn == null || tn.startsWith("visitor-");
    }

    /** The user's default linked account; a user without one answers "18". */
    State.Account account() throws Reply {
        State.Account a = state.defaultAccount(user());
        if (a == null) {
            throw new Reply("18", "未找到社保卡账户");
        }
        return a;
    }
}

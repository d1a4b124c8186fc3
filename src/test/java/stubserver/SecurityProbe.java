package stubserver;

/** Lets the tests of the security and mine screens read and set the stand-in's state. */
public final class SecurityProbe {
    private SecurityProbe() {
    }

    private static State state() {
        return StubServer.get().state;
    }

    /** A field of an account: payPassword, state, idNo or cardNo. */
    public static String account(String linkId, String field) throws Exception {
        return (String) State.Account.class.getDeclaredField(field).get(state().account(linkId));
    }

    public static String phoneOf(String userId) {
        for (State.OnlineUser u : state().onlineUsers) {
            if (u.userId.equals(userId)) {
                return u.onlinePhone;
            }
        }
        return null;
    }

    public static void offerVersion(int versionCode) {
        state().version.put("versionCode", String.valueOf(versionCode));
    }

    public static java.util.List<String> errorReports() {
        return state().errorReports;
    }

    public static String lastFeedback() {
        java.util.List<java.util.Map<String, Object>> f = state().feedbacks;
        return f.isEmpty() ? null : String.valueOf(f.get(f.size() - 1).get("content"));
    }

    public static int uploads() {
        return state().uploads.size();
    }
}

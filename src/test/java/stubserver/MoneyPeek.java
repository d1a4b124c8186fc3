package stubserver;

/** Reads the stand-in's money state for the tests of the money jobs. */
public final class MoneyPeek {
    private MoneyPeek() {
    }

    public static double balance(String linkId) {
        return StubServer.get().state.account(linkId).balance;
    }

    public static int bills(String linkId) {
        int n = 0;
        for (State.Bill b : StubServer.get().state.bills) {
            n += b.linkId.equals(linkId) ? 1 : 0;
        }
        return n;
    }

    /** Sets which account a sign-in uses by default (null: the sign-in asks); returns the one it had. */
    public static String defaultLink(String phone, String linkId) {
        State.OnlineUser u = StubServer.get().state.userByPhone(phone);
        String had = u.defaultLink;
        u.defaultLink = linkId;
        return had;
    }
}

package stubserver;

import java.util.List;

/** Lets the tests of the family screens read the stand-in's state. */
public final class FamilyProbe {
    private FamilyProbe() {
    }

    private static State state() {
        return StubServer.get().state;
    }

    /** The relation of a user's member (the member's account userId), "04" when it has ended, or null. */
    public static String relation(String userId, String familyUserId) {
        for (State.FamilyLink f : state().families) {
            if (f.userId.equals(userId) && f.familyUserId.equals(familyUserId)) {
                return "04".equals(f.linkState) ? "04" : f.relationId;
            }
        }
        return null;
    }

    public static List<String> links(String phone) {
        return state().userByPhone(phone).links;
    }
}

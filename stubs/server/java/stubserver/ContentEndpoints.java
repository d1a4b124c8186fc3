package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The endpoints of the guide and health tabs: hospitals and health content. */
class ContentEndpoints {
    static void register(StubServer s) {
        s.route("/normal/treguidelist.html", ContentEndpoints::hospitals);
        s.route("/app/getHealthService", c -> c.state.health);
    }

    /** The hospitals of a city (all when none is given) whose name holds the search text. */
    private static Object hospitals(Call c) {
        String city = c.str("cityCode");
        String text = c.str("searchText");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> h : c.state.hospitals) {
            if ((city.isEmpty() || city.equals(h.get("cityCode"))) && String.valueOf(h.get("merchName")).contains(text)) {
                list.add(h);
            }
        }
        return list;
    }
}

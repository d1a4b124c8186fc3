package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the mine tab: notices, help, customer service, feedback, coupons, crash reports and the download
 * of the app's update package.
 */
class MineEndpoints {
    static void register(StubServer s) {
        s.route("/app/noticelist", MineEndpoints::notices);
        s.route("/app/helpList", c -> c.state.helpList);
        s.route("/app/getCustomerServiceInfo", c -> c.state.customerService);
        s.route("/app/feedBackSave", c -> {
            c.need("content", "请输入反馈内容");
            Map<String, Object> f = c.params;
            State.OnlineUser u = c.state.userByToken(c.tn);
            f.put("userId", u == null ? "" : u.userId);
            c.state.feedbacks.add(f);
            c.message = "提交成功";
            return null;
        });
        s.route("/app/senderrormsg", c -> {
            c.state.errorReports.add(c.body);
            return null;
        });
        s.route("/activity/getPrizeRecord.html", c -> {
            State.OnlineUser u = c.state.userByToken(c.tn);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : c.state.prizeRecords) {
                if (u != null && u.userId.equals(p.get("userId"))) {
                    list.add(p);
                }
            }
            return list;
        });
        s.route("/download/app.apk", c -> new StubServer.Raw(apk(c.state)));
    }

    /** The public notices (noticeMold "0") and, for a signed-in user, the notices addressed to the user. */
    private static Object notices(Call c) {
        State.OnlineUser u = c.state.userByToken(c.tn);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : c.state.noticeList) {
            Object to = n.get("userId");
            if (to == null || "".equals(to) || (u != null && u.userId.equals(to))) {
                list.add(n);
            }
        }
        return list;
    }

    /** The update package of the version that /app/version offers (its size as announced, when given). */
    private static String apk(State state) {
        StringBuilder sb = new StringBuilder("PK update " + state.version.get("versionName") + "\n");
        int size = 4096;
        try {
            size = Integer.parseInt(String.valueOf(state.version.get("size")));
        } catch (NumberFormatException e) {
            // no size announced
        }
        // the padding is one byte a character: the bytes are counted once
        for (int n = sb.toString().getBytes(StandardCharsets.UTF_8).length; n < size; n++) {
            sb.append('.');
        }
        return sb.toString();
    }
}

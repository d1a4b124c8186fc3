package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The endpoints of the guide and health tabs: hospitals, cities, health content, medical insurance; and the web
 * pages that the app's web views open (health articles, self-tests, hospital guides, the web module's pages).
 */
class ContentEndpoints {
    static void register(StubServer s) {
        s.route("/normal/treguidelist.html", ContentEndpoints::hospitals);
        s.route("/app/getHealthService", c -> c.state.health);
        s.route("/area/getCityList.html", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> city : c.state.cities) {
                if (c.need("provinceid", "省份不能为空").equals(city.get("provinceid"))) {
                    list.add(city);
                }
            }
            return list;
        });
        s.route("/healthInfo/getInfoList.html", c -> page(c, list(c.state.health, "informations"), "pageSize"));
        s.route("/normal/getJokeList.html", c -> page(c, c.state.jokes, "count"));
        s.route("/healthBaiKe/getEncyList.html", c -> list(c.state.health, "encycloped"));
        s.route("/normal/getHealthTestList.html", c -> list(c.state.health, "test"));
        s.route("/app/merchantlist", ContentEndpoints::merchants);
        s.route("/normal/queryHealthInsAccount.html", ContentEndpoints::insurance);
        s.route("/app/getYfHydToken", c -> {
            c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token", c.state.newToken());
            m.put("expireDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 7200000L)));
            return m;
        });
        // 网页
        s.route("/normal/healthAd.html", ContentEndpoints::adPage);
        s.route("/healthInfo/enterInfoContent.html", ContentEndpoints::infoPage);
        s.route("/normal/enterEncyList.html", c -> {
            Map<String, Object> e = find(list(c.state.health, "encycloped"), "id", c.str("type"));
            if (e.isEmpty()) {
                return html("百科不存在", "<p>未找到该分类</p>");
            }
            return html(e.get("title") + "", "<p>" + e.get("title") + "的病因、症状与预防。</p>");
        });
        s.route("/normal/healthTest.html", c -> html("健康自测",
                "<p>第" + c.need("id", "id不能为空") + "套自测题</p>"
                        + link("{\"functions\":\"run\",\"androidClass\":\"com.fenbetor.ylzpayment.heaService.activity.HealthTestActivity\"}", "更多自测")));
        s.route("/normal/medicalGuide.html", ContentEndpoints::guidePage);
        s.route("/normal/hospital.html", c -> html("医院主页", "<p>门诊时间：8:00-17:30</p>"));
        s.route("/offer", c -> modulePage("优惠", "openNewPage", "{\"url\":\"http://h5.portal.example/orders\",\"title\":\"我的订单\"}"));
        s.route("/orders", c -> modulePage("我的订单", "imagePreview", "{\"url\":\"http://h5.portal.example/img/order.png\"}"));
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

    /** Partner hospitals (also the outlets of the card office): name, address, home page. */
    private static Object merchants(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> h : c.state.hospitals) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fullName", h.get("merchName"));
            m.put("address", h.get("address"));
            m.put("homepage", h.get("homepage"));
            list.add(m);
        }
        return list;
    }

    /** The medical-insurance account of the signed-in user's card. */
    private static Object insurance(Call c) throws Reply {
        State.Account a = c.account();
        Map<String, Object> ins = find(c.state.insurance, "idNo", a.idNo);
        if (ins.isEmpty()) {
            throw new Reply("97", "未查询到医保账户");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aac003", a.userName);
        m.put("aaz500", a.cardNo);
        m.put("aaz502", ins.get("type"));
        m.put("aae240", AppEndpoints.money(((Number) ins.get("balance")).doubleValue()));
        m.put("aae037", ins.get("date"));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> from, String key) {
        Object v = from.get(key);
        return v == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) v;
    }

    /** Page "page" (from 1) of the list, "sizeKey" items a page. */
    private static Object page(Call c, List<Map<String, Object>> all, String sizeKey) throws Reply {
        int page;
        int size;
        try {
            page = Integer.parseInt(c.need("page", "页码不能为空"));
            size = Integer.parseInt(c.need(sizeKey, "每页条数不能为空"));
        } catch (NumberFormatException e) {
            throw new Reply("01", "分页参数错误");
        }
        if (page < 1 || size < 1) {
            throw new Reply("01", "分页参数错误");
        }
        int from = Math.min((page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (value.equals(String.valueOf(m.get(key)))) {
                return m;
            }
        }
        return new LinkedHashMap<>();
    }

    /** The health tab's ad: a health check package to share or to pay for through the app. */
    private static Object adPage(Call c) throws Exception {
        Map<String, String> order = new TreeMap<>();
        order.put("mId", "S1");
        order.put("ol", c.state.newId("HC"));
        order.put("totalFee", "199.00");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : order.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        String sign = AppEndpoints.md5(plain.toString());
        String pay = "{\"functions\":\"jkt-pay\",\"paramMap\":{\"mId\":\"" + order.get("mId") + "\",\"ol\":\"" + order.get("ol")
                + "\",\"totalFee\":\"" + order.get("totalFee") + "\",\"sign\":\"" + sign + "\"}}";
        String share = "{\"functions\":\"shareItem_share\",\"title\":\"冬季体检套餐\",\"des\":\"全身体检199元\",\"url\":\"https://www.payment-service.example:10005/normal/healthAd.html\"}";
        return html("冬季体检套餐", "<p>全身体检，199元</p>" + link(pay, "立即购买") + link(share, "分享"));
    }

    private static Object infoPage(Call c) {
        Map<String, Object> info = find(list(c.state.health, "informations"), "infoId", c.str("id"));
        if (info.isEmpty() || !String.valueOf(info.get("infoType")).equals(c.str("type"))) {
            return html("资讯不存在", "<p>该资讯不存在或已下线</p>");
        }
        return html(info.get("infoTitle") + "", "<p>" + info.get("crtDate") + "</p><img src=\"" + info.get("infoImage")
                + "\"/><img src=\"/img/info-chart.png\"/>");
    }

    /** A hospital's guide: departments, and the ways on to partner hospitals and the insurance account. */
    private static Object guidePage(Call c) throws Reply {
        Map<String, Object> h = find(c.state.hospitals, "id", c.need("medicalId", "医院不能为空"));
        if (h.isEmpty() || !String.valueOf(h.get("hospId")).equals(c.str("id"))) {
            return html("医院不存在", "<p>未找到该医院</p>");
        }
        return html(h.get("merchName") + "", "<p>" + h.get("address") + "</p>"
                + link("{\"androidClass\":\"com.fenbetor.ylzpayment.app.ui.OpenNodeActivity\"}", "合作医院")
                + link("{\"androidClass\":\"com.fenbetor.ylzpayment.app.ui.MedicalInsuranActivity\"}", "医保信息"));
    }

    /** A page of the web module that calls the app through the bridge when its button is tapped. */
    private static Object modulePage(String title, String action, String data) {
        return html(title, "<button onclick='Bridge.postMessage({action:\"" + action + "\",data:" + data + "})'>" + title + "</button>");
    }

    /** A link into the app (the web views read "sources:" links as commands). */
    private static String link(String json, String text) {
        return "<p><a href='sources:" + json + "'>" + text + "</a></p>";
    }

    static StubServer.Page html(String title, String body) {
        return new StubServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>");
    }
}

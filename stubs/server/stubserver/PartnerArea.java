/*
 * The news and ad partners the app calls: the Toutiao open API (open.snssdk.com: signed token requests, the news
 * stream paged by behot_time, click reports), the Hippo news list (api.viaweb.cn), the XPand, Borun and Puma ad
 * servers, and the tracker host their ads' report URLs point at (track.ad.example). News come from
 * stubdata/news.json, ad creatives from stubdata/ads.json.
 */
package stubserver;

import static stubserver.AppArea.GSON;
import static stubserver.AppArea.ADS;
import static stubserver.AppArea.obj;
import static stubserver.AppArea.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

final class PartnerArea {

    private static final String TRACK = "http://track.ad.example/";
    private static final int PAGE = 6;

    private final Set<String> toutiaoTokens = new HashSet<>();
    private final Map<String, Integer> counters = new HashMap<>();

    static void register(StubServer s) {
        PartnerArea p = new PartnerArea();
        s.route("open.snssdk.com", p::toutiao);
        s.route("api.viaweb.cn", p::hippo);
        s.route("api.adxpand.com", p::xpand);
        s.route("ssp.qknode.com", p::borun);
        s.route("a.vlion.cn", p::puma);
        s.route(TRACK.substring(7, TRACK.length() - 1), r -> {
            p.count("track:" + r.path + "?" + r.params);
            return Response.json("{}");
        });
    }

    private synchronized int count(String key) {
        return counters.merge(key, 1, Integer::sum);
    }

    private static Response toutiaoReply(int ret, String msg, JsonElement data, boolean hasMore) {
        return Response.json(obj("ret", ret, "msg", msg, "message", msg, "has_more", hasMore, "data", data).toString());
    }

    synchronized Response toutiao(Request r) throws Exception {
        // signature = md5 of secret (empty), timestamp and nonce sorted and joined
        String[] parts = {"", r.param("timestamp") == null ? "" : r.param("timestamp"), r.param("nonce") == null ? "" : r.param("nonce")};
        Arrays.sort(parts);
        if (!AppArea.md5(parts[0] + parts[1] + parts[2]).equals(r.param("signature"))) {
            return toutiaoReply(1, "signature invalid", null, false);
        }
        if (r.path.startsWith("/access_token/register/")) {
            // Tokens are random, held only in memory and never expire here, although the reply
            // announces expires_in 7200.
            String token = "tt" + Long.toHexString(Double.doubleToLongBits(Math.random()));
            toutiaoTokens.add(token);
            return toutiaoReply(0, "success", obj("access_token", token, "expires_in", 7200), false);
        }
        if (!toutiaoTokens.contains(r.param("access_token"))) {
            return toutiaoReply(2, "access_token invalid", null, false);
        }
        if (r.path.equals("/log/app/v1/")) {
            return toutiaoReply(0, "success", obj("group_id", r.param("group_id"), "clicks", count("tt-click:" + r.param("group_id"))), false);
        }
        if (!r.path.equals("/data/stream/v3/")) {
            return null;
        }
        String category = r.param("category") == null ? "" : r.param("category");
        JsonArray all = AppArea.articles(category.equals("__all__") ? "recommend" : category.replace("news_", ""));
        JsonArray page = new JsonArray();
        int start = 0;
        if (r.param("max_behot_time") != null) {
            // load more: what is older than the last item shown
            long max = Long.parseLong(r.param("max_behot_time"));
            while (start < all.size() && AppArea.newsBean(all.get(start).getAsJsonObject(), start).get("behot_time").getAsLong() >= max) {
                start++;
            }
        }
        for (int i = start; i < Math.min(all.size(), start + PAGE); i++) {
            page.add(AppArea.newsBean(all.get(i).getAsJsonObject(), i));
        }
        return toutiaoReply(0, "success", page, start + PAGE < all.size());
    }

    synchronized Response hippo(Request r) {
        if (!r.path.equals("/bd/news/list") || r.param("media") == null) {
            return r.path.equals("/bd/news/list") ? Response.json("[]") : null;
        }
        JsonObject channel = AppArea.channelByName("hippo", r.param("category") == null ? "" : r.param("category"));
        JsonArray all = channel == null ? new JsonArray() : AppArea.articles(str(channel, "channelId")), list = new JsonArray();
        int page;
        try {
            page = Integer.parseInt(r.param("page"));
        } catch (NumberFormatException e) {
            page = -1;
        }
        // "-n" (the n-th refresh) is the newest page; "n" (the n-th load more) the n-th page below it
        int from = Math.max(0, page) * PAGE;
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            JsonObject bean = AppArea.newsBean(all.get(i).getAsJsonObject(), i);
            String id = str(bean, "group_id");
            list.add(obj("id", id, "title", str(bean, "title"), "source", str(bean, "source"), "url", str(bean, "url"),
                    "images", bean.get("image_list"), "imp_tracking", Arrays.asList(TRACK + "imp?src=hippo&id=" + id)));
        }
        return Response.json(list.toString());
    }

    /** The ad template of one partner with {id} filled in. */
    private JsonObject ad(String partner) {
        // Creatives are not chosen per request: the partner's one template is copied and only {id}
        // changes, numbered by a per-partner counter from 1, e.g. xpand1, xpand2.
        String id = partner + count("ad:" + partner);
        return JsonParser.parseString(GSON.toJson(ADS.get(partner)).replace("{id}", id)).getAsJsonObject();
    }

    synchronized Response xpand(Request r) {
        // the splash position takes its creatives in turn (a page, a download, a deep link, a mini program)
        JsonObject ad;
        if ("splash".equals(str(AppArea.body(r), "adPos"))) {
            JsonArray splash = ADS.getAsJsonArray("xpandSplash");
            int n = count("ad:splash");
            // Splash creatives simply rotate: the counter starts at 1, so the first request gets
            // element 0, and with four creatives the fifth request wraps back to it.
            ad = JsonParser.parseString(GSON.toJson(splash.get((n - 1) % splash.size())).replace("{id}", "splash" + n)).getAsJsonObject();
        } else {
            ad = ad("xpand");
        }
        String id = str(ad.getAsJsonArray("tcs").get(0).getAsJsonObject(), "t");
        ad.add("extck", GSON.toJsonTree(Arrays.asList(TRACK + "imp?src=xpand&ad=" + id.hashCode())));
        ad.add("ctck", GSON.toJsonTree(Arrays.asList(TRACK + "clk?src=xpand&ad=" + id.hashCode())));
        return Response.json(ad.toString());
    }

    synchronized Response borun(Request r) {
        JsonObject body = AppArea.body(r), ad = ad("borun");
        String id = str(ad, "clickUrl").substring(str(ad, "clickUrl").lastIndexOf('/') + 1);
        ad.addProperty("adId", id);
        ad.addProperty("adPos", str(body, "adPos"));
        ad.add("impression_trackers", GSON.toJsonTree(Arrays.asList(TRACK + "imp?src=borun&ad=" + id)));
        ad.add("click_tracker", GSON.toJsonTree(Arrays.asList(TRACK + "clk?src=borun&ad=" + id)));
        // nextts is fixed at now plus 30 seconds and not enforced, so a request before it still
        // gets an ad.
        long now = System.currentTimeMillis() / 1000;
        JsonArray data = new JsonArray();
        data.add(ad);
        return Response.json(obj("code", 0, "msg", "ok", "ts", now, "nextts", now + 30, "data", data).toString());
    }

    synchronized Response puma(Request r) {
        JsonObject ad = ad("puma");
        String ldp = str(ad.getAsJsonObject("nativead"), "ldp"), id = ldp.substring(ldp.lastIndexOf('/') + 1);
        ad.add("imp_tracking", GSON.toJsonTree(Arrays.asList(TRACK + "imp?src=puma&ad=" + id)));
        ad.add("clk_tracking", GSON.toJsonTree(Arrays.asList(TRACK + "clk?src=puma&ad=" + id
                + "&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__")));
        JsonArray conv = new JsonArray();
        for (int type : new int[] {5, 6, 7, 8, 9}) {
            conv.add(obj("track_type", type, "url", Arrays.asList(TRACK + "conv?src=puma&ad=" + id + "&type=" + type)));
        }
        ad.add("conv_tracking", conv);
        return Response.json(ad.toString());
    }
}

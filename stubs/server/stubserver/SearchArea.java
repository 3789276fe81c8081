package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The search SDK's API (host api.search.example, form POSTs, replies {"code":int,"data":...}, code 0 = success):
 * /v3/init/ and /v3/base/ give the settings of the app id "pid" for the user "userid" ("0" = logged out),
 * /v3/hotwords/ the hot words of a "type", /v3/list/ the results matching "keyword" (page, size),
 * /v3/report/ records reported key words. Apps, words and results come from stubdata/search.json; a logged-in
 * user's remaining rewards are the app's rewardTimes less the searches that user reported.
 */
public class SearchArea {
    /** Every reported key word: pid, userid, text, attribute, amount and the optional searchPid, asid, platform. */
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();
    private static final Gson GSON = new Gson();
    private static JsonObject data;

    static void register(StubServer server) {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stubdata/search.json"),
                StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("stubdata/search.json", e);
        }
        server.route("api.search.example", SearchArea::handle);
    }

    static StubServer.Response handle(StubServer.Request r) {
        String pid = r.param("pid");
        JsonObject app = pid == null ? null : data.getAsJsonObject("apps").getAsJsonObject(pid);
        if (app == null) {
            return reply(1001, null);
        }
        String user = r.param("userid") == null ? "0" : r.param("userid");
        switch (r.path) {
            case "/v3/init/":
                return reply(0, init(app, pid, user));
            case "/v3/base/":
                return reply(0, appBlock(app, pid, user));
            case "/v3/hotwords/":
                JsonArray words = data.getAsJsonObject("hotWords").getAsJsonArray(String.valueOf(r.param("type")));
                if (words == null) {
                    return reply(1002, null);
                }
                JsonObject hot = new JsonObject();
                hot.add("version", app.get("appHotWordsVersion"));
                hot.add("words", words);
                return reply(0, hot);
            case "/v3/list/":
                return reply(0, list(r.param("keyword"), num(r.param("page"), 1), num(r.param("size"), 20)));
            case "/v3/report/":
                for (JsonElement w : GSON.fromJson(r.param("words"), JsonArray.class)) {
                    Map<String, String> report = new LinkedHashMap<>();
                    report.put("pid", pid);
                    report.put("userid", user);
                    report.put("text", w.getAsJsonObject().get("text").getAsString());
                    report.put("attribute", w.getAsJsonObject().get("attribute").getAsString());
                    report.put("amount", r.param("amount"));
                    for (String extra : new String[]{"searchPid", "asid", "platform"}) {
                        if (r.param(extra) != null) {
                            report.put(extra, r.param(extra));
                        }
                    }
                    REPORTS.add(report);
                }
                JsonObject left = new JsonObject();
                left.addProperty("remainderTimes", remainder(app, pid, user));
                return reply(0, left);
            default:
                return null;
        }
    }

    private static JsonObject init(JsonObject app, String pid, String user) {
        JsonObject base = new JsonObject();
        base.addProperty("rewardTimes", num(app, "rewardTimes"));
        base.addProperty("remainderTimes", remainder(app, pid, user));
        base.addProperty("countdownTime", num(app, "countdownTime"));
        base.add("readInterval", app.get("readInterval"));
        base.add("rewardInterval", app.get("rewardInterval"));
        JsonObject bar = new JsonObject();
        bar.add("words", app.get("barWords"));
        bar.add("icon", app.get("icon"));
        bar.add("icon2", app.get("icon2"));
        JsonObject d = new JsonObject();
        d.add("base", base);
        if (app.has("pid")) { // an app without its settings gets no app block
            d.add("app", appBlock(app, pid, user));
        }
        d.add("sdkSearchBarWords", bar);
        d.add("platform", app.get("platform"));
        d.add("rewardSetting", new JsonObject());
        d.add("rewardTips", app.get("rewardTips"));
        d.add("dailyGetRewardTime", app.get("dailyGetRewardTime"));
        return d;
    }

    /** The app block: the app's settings, with the reward switch and count of this user. */
    private static JsonObject appBlock(JsonObject app, String pid, String user) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"isShowLogo", "appHotWordsVersion", "showAppHotWords", "isOpenAd",
                "isShowHotPageAd", "isShowResultPageAd", "pid", "asid", "countdownTime", "dailyLimitIntro"}) {
            a.add(k, app.get(k));
        }
        a.addProperty("appHotWordsCount", data.getAsJsonObject("hotWords").getAsJsonArray("app").size());
        a.addProperty("isReward", loggedIn(user) ? num(app, "isReward") : 0);
        a.addProperty("remainderTimes", remainder(app, pid, user));
        return a;
    }

    private static boolean loggedIn(String user) {
        return !user.isEmpty() && !"0".equals(user);
    }

    private static int remainder(JsonObject app, String pid, String user) {
        if (!loggedIn(user) || num(app, "isReward") != 1) {
            return 0;
        }
        int used = 0;
        for (Map<String, String> report : REPORTS) {
            if (pid.equals(report.get("pid")) && user.equals(report.get("userid"))) {
                used += num(report.get("amount"), 1);
            }
        }
        return Math.max(0, num(app, "rewardTimes") - used);
    }

    private static JsonArray list(String keyword, int page, int size) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("results")) {
            JsonObject item = e.getAsJsonObject();
            String text = item.get("title").getAsString() + "," + item.get("tags").getAsString();
            if (keyword == null || text.contains(keyword)) {
                JsonObject copy = item.deepCopy();
                copy.remove("tags");
                found.add(copy);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            pageItems.add(found.get(i));
        }
        return pageItems;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static int num(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static StubServer.Response reply(int code, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (d != null) {
            o.add("data", d);
        }
        return StubServer.Response.json(GSON.toJson(o));
    }
}

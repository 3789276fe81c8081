package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reader-reward SDK's servers: its API (users by device, setup config, task status, reading, awards, ad-check
 * reports, native ads), a download host with Range support and an ad-tracking host that records each hit.
 * Answers are {"code":int,"msg":str,"data":..,"params":[..]}; users and coins are kept in memory.
 */
public final class ReaderArea {
    /** The salt the SDK mixes into award tokens (DeviceUtils2.getSalt()). */
    static final String SALT = "ym_reward_salt";
    /** An award needs at least this many ad pages opened; a user gets this many awards a day. */
    static final int MIN_AD_CLICKS = 2, DAILY_AWARDS = 5;

    static final class User {
        final long id;
        final String imei;
        int coins, awardsToday, chaptersRead;

        User(long id, String imei) {
            this.id = id;
            this.imei = imei;
        }
    }

    static final Map<String, User> usersByImei = new ConcurrentHashMap<>();
    static final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Project id of each partner (app id), given in the order partners first ask. */
    static final Map<String, Integer> projects = new ConcurrentHashMap<>();
    /** Ad-check reports received: "asId=state". */
    public static final List<String> adChecks = Collections.synchronizedList(new ArrayList<>());
    /** Tracking hits received: path?query. */
    public static final List<String> trackHits = Collections.synchronizedList(new ArrayList<>());
    /** Range headers the download host was asked with. */
    public static final List<String> ranges = Collections.synchronizedList(new ArrayList<>());

    private ReaderArea() {
    }

    static void register(StubServer s) {
        s.route("api.reader.example", ReaderArea::api);
        s.route("download.reader.example", ReaderArea::download);
        s.route("track.reader.example", r -> {
            trackHits.add(r.path + (r.params.isEmpty() ? "" : "?" + query(r.params)));
            return StubServer.Response.text(200, "text/plain", "ok");
        });
    }

    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        params.forEach((k, v) -> sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(v));
        return sb.toString();
    }

    static String hex(String algorithm, String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static StubServer.Response answer(int code, String msg, String data, String params) {
        return StubServer.Response.json("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data
                + (params == null ? "" : ",\"params\":" + params) + "}");
    }

    private static int project(String appId) {
        // Project ids are handed out 1, 2, … in order of first request and restart with the
        // process, so a projectId saved from an earlier run gets -7.
        return projects.computeIfAbsent(String.valueOf(appId), k -> projects.size() + 1);
    }

    private static int sum(String csv) {
        int n = 0;
        for (String p : String.valueOf(csv).split(",")) {
            try {
                n += Integer.parseInt(p.trim());
            } catch (NumberFormatException e) {
                // 空项不计
            }
        }
        return n;
    }

    private static StubServer.Response api(StubServer.Request r) throws Exception {
        String imei = r.param("imei");
        if (r.path.equals("/api/user/imei")) {
            if (imei == null || imei.isEmpty()) {
                return answer(-2, "no device id", "null", null);
            }
            User u = usersByImei.computeIfAbsent(imei, k -> {
                User n = new User(10000 + users.size() + 1, k);
                users.put(n.id, n);
                return n;
            });
            return answer(0, "", "{\"userId\":" + u.id + "}", null);
        }
        if (r.path.equals("/api/ad/noadcheck/report")) {
            String cc = hex("SHA-1", r.param("adChannalCode") + r.param("asId") + r.param("state") + r.param("t"));
            if (!cc.equals(r.param("cc"))) {
                return answer(-3, "bad check code", "null", null);
            }
            adChecks.add(r.param("asId") + "=" + r.param("state"));
            return answer(0, "", "null", null);
        }
        if (r.path.equals("/api/ad/native")) {
            String pos = r.param("pos");
            return answer(0, "", "{\"adId\":\"ad-" + pos + "\",\"asId\":\"" + pos + "\",\"title\":\"广告 " + pos
                    + "\",\"landing\":\"http://landing.reader.example/" + pos + "\",\"show_urls\":[\"http://track.reader.example/show?ad="
                    + pos + "\"],\"click_urls\":[\"http://track.reader.example/click?ad=" + pos + "\"]}", null);
        }
        User u = users.get(parseLong(r.param("uid")));
        if (r.path.equals("/api/config/setup")) {
            int status = u == null ? 0 : u.awardsToday >= DAILY_AWARDS ? 2 : 0;
            return answer(0, "", "{\"putinurl\":\"http://bookstore.example/\",\"hascoin\":" + project(r.param("appid"))
                    + ",\"coinmode\":0,\"monitormode\":0,\"extra_reward_count\":0,\"project_valid\":true,\"show_ad_prompt_count\":3,"
                    + "\"task_status\":" + status + ",\"continue_read\":1}", null);
        }
        if (u == null) {
            return answer(-2, "unknown user", "null", null);
        }
        switch (r.path) {
            case "/api/user/info":
                return answer(0, "", String.valueOf(u.coins), null);
            case "/api/task/status":
                return answer(0, "", "{\"task_status\":" + (u.awardsToday >= DAILY_AWARDS ? 2 : 0) + ",\"continue_read\":1}", null);
            case "/api/read/begin":
                u.chaptersRead++;
                return answer(0, "", "null", null);
            default:
                break;
        }
        // 奖励：token = md5(uid + 合作方 + 设备号 + salt + stime)
        String token = hex("MD5", u.id + r.param("appid") + u.imei + SALT + r.param("stime"));
        if (!token.equals(r.param("token"))) {
            return answer(-3, "token error", "null", null);
        }
        if (r.path.equals("/api/award/task")) {
            u.coins += 10;
            return answer(0, "", "\"10\"", null);
        }
        if (!r.path.equals("/api/award/begin") && !r.path.equals("/api/award/extra")) {
            return null;
        }
        if (parseLong(r.param("projectId")) != project(r.param("appid"))) {
            return answer(-7, "project changed", "null", null);
        }
        int clicks = sum(r.param("adClickCounts"));
        if (clicks < MIN_AD_CLICKS) {
            return answer(-1, "not enough ads", "null", null);
        }
        // awardsToday is never reset, so once a user reaches DAILY_AWARDS the cap holds until the
        // server restarts, not just for the day.
        if (u.awardsToday >= DAILY_AWARDS) {
            return answer(-4, "no awards left today", "null", null);
        }
        int coins = clicks * 10 + sum(r.param("adDurations"));
        u.coins += coins;
        u.awardsToday++;
        int rewardDef = u.awardsToday >= DAILY_AWARDS ? 2 : 1;
        return answer(0, "", String.valueOf(coins), "[\"" + coins + "\"," + rewardDef + ",\"+" + coins + "\",1,[],\"" + coins + "\"]");
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** GET /<name>?size=N: N bytes (default 65536) made from the name; "Range: bytes=K-" gives 206 from K, or 416. */
    private static StubServer.Response download(StubServer.Request r) {
        int size = r.param("size") == null ? 65536 : Integer.parseInt(r.param("size"));
        byte[] all = new byte[size];
        for (int i = 0; i < size; i++) {
            // The bytes are a pattern from the index and the path's hash, not a real package,
            // although the type says APK.
            all[i] = (byte) (i * 31 + r.path.hashCode());
        }
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return StubServer.Response.bytes(200, "application/vnd.android.package-archive", all);
        }
        ranges.add(range);
        // Only the start of the range is read: "bytes=100-199" still gets everything from 100 to
        // the end, unlike HTTP, where the end bound limits the part.
        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (from >= size) {
            return StubServer.Response.bytes(416, "text/plain", new byte[0]);
        }
        StubServer.Response res = StubServer.Response.bytes(206, "application/vnd.android.package-archive",
                java.util.Arrays.copyOfRange(all, from, size));
        res.headers.put("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        return res;
    }
}

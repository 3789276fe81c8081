/*
 * The app's own API (news.service.example/api/), its WeChat callback and captcha image (api.example), the captcha
 * host and the metrics host. Users, verification codes, tokens, coins, box countdowns and ad clicks are kept in
 * memory; news, app config, banners and ad settings come from stubdata/news.json, app.json and ads.json.
 * Answers use the app's envelope {"status","message","content"}; status 0 is success.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

public final class AppArea {

    /** What an SMS or a captcha image would show the user, by phone number or captcha id (also printed). */
    public static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    /** Ad clicks reported by the app, by "adsPlantId gid" (what the ad platform's report would show). */
    public static final Map<String, Integer> AD_CLICKS = new ConcurrentHashMap<>();
    /** The metrics reports received, in order. */
    public static final List<JsonObject> METRICS = new CopyOnWriteArrayList<>();

    static final Gson GSON = new Gson();
    static final JsonObject NEWS = data("news.json"), APP = data("app.json"), ADS = data("ads.json");
    private static final long TOKEN_TTL = 7L * 24 * 3600 * 1000;

    private final Random random = new Random();
    private final Map<String, User> byGid = new HashMap<>(), byToken = new HashMap<>(), byMobile = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, codeToken, issued millis}
    private final Map<String, Long> lastSent = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    static final class User {
        String gid, id, mobile, token, nick, inviteCode, wechat;
        long expireAt, boxNext;
        int coins;
        boolean invited;
        final Set<String> claimed = new HashSet<>();
        final Map<String, Integer> daily = new HashMap<>();
    }

    static void register(StubServer s) {
        AppArea a = new AppArea();
        s.route("news.service.example", a::api);
        s.route("api.example", a::apiExample);
        s.route("captcha.service.example", a::captcha);
        s.route("sea.service.example", r -> r.path.equals("/sea/v1/metrics") && METRICS.add(body(r)) ? ok(obj("received", METRICS.size())) : null);
        PartnerArea.register(s);
    }

    // ---- helpers shared with PartnerArea ----

    static JsonObject data(String file) {
        return JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/stubdata/" + file),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The JSON body (if any) merged with query and form parameters. */
    static JsonObject body(Request r) {
        String text = r.bodyText().trim();
        JsonObject o = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        r.params.forEach((k, v) -> {
            if (!o.has(k)) {
                o.addProperty(k, v);
            }
        });
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int fallback) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static Response ok(JsonElement content) {
        return Response.json(obj("status", 0, "message", "success", "content", content).toString());
    }

    static Response fail(int status, String message) {
        return Response.json(obj("status", status, "message", message).toString());
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A small PNG: a colour taken from the name, with the text drawn on it when given. */
    static Response png(String name, String text) throws Exception {
        BufferedImage img = new BufferedImage(text == null ? 96 : 120, text == null ? 64 : 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(text == null ? new Color(name.hashCode() & 0x7f7f7f | 0x404040) : Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (text != null) {
            g.setColor(Color.DARK_GRAY);
            g.drawString(text, 30, 26);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Response.bytes(200, "image/png", out.toByteArray());
    }

    static JsonObject channelByName(String source, String name) {
        for (JsonElement c : NEWS.getAsJsonObject("channels").getAsJsonArray(source)) {
            if (str(c.getAsJsonObject(), "channelName").equals(name)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The articles of one channel, newest first. */
    static JsonArray articles(String channelId) {
        JsonArray list = new JsonArray();
        for (JsonElement a : NEWS.getAsJsonArray("articles")) {
            if (str(a.getAsJsonObject(), "channel").equals(channelId)) {
                list.add(a);
            }
        }
        return list;
    }

    static String imageUrl(String id, int n) {
        return "https://news.service.example/img/" + id + "_" + n + ".png";
    }

    /** An article as the app's NewsBean; behot_time falls 10 minutes per rank below a fixed base. */
    static JsonObject newsBean(JsonObject a, int rank) {
        String id = str(a, "id");
        JsonArray images = new JsonArray();
        for (int i = 1; i <= num(a, "images", 1); i++) {
            images.add(obj("url", imageUrl(id, i)));
        }
        return obj("title", str(a, "title"), "source", str(a, "source"), "group_id", id, "behot_time",
                1765900000L - rank * 600L, "url", "https://news.service.example/article/" + id + ".html",
                "middle_image", images.get(0), "image_list", images);
    }

    // ---- news.service.example ----

    synchronized Response api(Request r) throws Exception {
        if (r.path.startsWith("/article/")) {
            String id = r.path.substring(9).replace(".html", "");
            for (JsonElement a : NEWS.getAsJsonArray("articles")) {
                if (str(a.getAsJsonObject(), "id").equals(id)) {
                    return Response.text(200, "text/html; charset=utf-8", "<html><body><h1>" + str(a.getAsJsonObject(), "title")
                            + "</h1><p>" + str(a.getAsJsonObject(), "content") + "</p></body></html>");
                }
            }
            return Response.text(404, "text/html", "<html><body>文章不存在</body></html>");
        }
        if (r.path.startsWith("/img/")) {
            return png(r.path, null);
        }
        if (r.path.startsWith("/download/")) {
            // the app's installation package (64 KB spelling out its name)
            byte[] name = r.path.getBytes(StandardCharsets.UTF_8), apk = new byte[65536];
            // The bytes are not a zip archive, so Android's package installer rejects them as an
            // APK; only the size and the content type match a real download.
            for (int i = 0; i < apk.length; i++) {
                apk[i] = name[i % name.length];
            }
            return Response.bytes(200, "application/vnd.android.package-archive", apk);
        }
        String p = r.path.startsWith("/api/") ? r.path.substring(5) : r.path.substring(1);
        JsonObject b = body(r);
        if (p.startsWith("event/submit/") && !p.equals("event/submit/dsp/click")) {
            return coin(r, p.substring(13), b);
        }
        switch (p) {
            case "user/register/verifycode": return verifyCode(b);
            case "user/login": return login(b);
            case "user/auto/login": return withUser(r, b, u -> ok(loginBean(issueToken(u), 1)));
            case "user/info": return withUser(r, b, u -> ok(obj("nickName", u.nick, "portraitUrl", imageUrl("avatar_" + u.id, 1),
                    "inviteCode", u.inviteCode, "invite", u.invited, "todayVirtualAmount", daily(u, "coins"),
                    "totalVirtualAmount", u.coins)));
            case "user/account/balance": return withUser(r, b, u -> ok(obj("balance", u.coins)));
            case "user/invite": return withUser(r, b, u -> invite(u, str(b, "inviteCode")));
            case "task/box/lite": {
                User u = byGid.get(str(b, "userGid"));
                long now = System.currentTimeMillis() / 1000;
                return ok(obj("serverTime", now, "nextTime", u == null ? now : Math.max(now, u.boxNext)));
            }
            case "news/router": {
                // a gray release: a user whose phone ends in a number listed under "gray" reads from that source
                User u = byGid.get(str(b, "userGid"));
                JsonObject router = NEWS.getAsJsonObject("router").deepCopy(), gray = (JsonObject) router.remove("gray");
                for (String ending : gray.keySet()) {
                    if (u != null && u.mobile.endsWith(ending)) {
                        router.addProperty("contentSource", str(gray, ending));
                    }
                }
                return ok(router);
            }
            case "news/read/rule": return ok(NEWS.get("readRule"));
            case "news/channel/list": {
                String source = str(b, "contentSource").isEmpty() ? "self" : str(b, "contentSource");
                JsonArray list = NEWS.getAsJsonObject("channels").getAsJsonArray(source);
                return list == null ? fail(3101, "未知的新闻源：" + source) : ok(list);
            }
            case "news/article/list": {
                // 推荐 (recommend) lists every channel's articles
                JsonArray all = str(b, "channelId").equals("recommend") ? NEWS.getAsJsonArray("articles") : articles(str(b, "channelId")), page = new JsonArray();
                int size = num(b, "pageSize", 10), from = (Math.max(1, num(b, "page", 1)) - 1) * size;
                for (int i = from; i < Math.min(all.size(), from + size); i++) {
                    page.add(newsBean(all.get(i).getAsJsonObject(), i));
                }
                return ok(obj("list", page));
            }
            case "app/config": return ok(APP.get("config"));
            case "app/publish": return ok(APP.get("publish"));
            case "app/version": {
                JsonObject v = APP.getAsJsonObject("version");
                String cv = r.header("cv") == null ? "" : r.header("cv");
                return ok(obj("maxVersion", str(v, "maxVersion"), "description", str(v, "description"), "downloadUrl",
                        str(v, "downloadUrl"), "forceUpdate", older(cv, str(v, "minVersion"))));
            }
            case "gray/query": {
                String gid = str(b, "userGid");
                return ok(obj("result", obj("0", !gid.isEmpty() && (gid.hashCode() & 1) == 0 ? "1" : "0")));
            }
            case "collect/client/android": return ok(obj("received", b.size()));
            case "banner/list": return ok(APP.get("banners"));
            case "banner/list/v2": {
                // a banner that asks for login is not shown to a logged-in user
                boolean loggedIn = byGid.containsKey(str(b, "userGid"));
                JsonArray pages = APP.getAsJsonArray("bannersV2").deepCopy();
                for (JsonElement page : pages) {
                    JsonArray banners = page.getAsJsonObject().getAsJsonArray("banners");
                    for (int i = banners.size() - 1; i >= 0; i--) {
                        if (loggedIn && banners.get(i).getAsJsonObject().get("needLogin").getAsBoolean()) {
                            banners.remove(i);
                        }
                    }
                }
                return ok(pages);
            }
            case "welfare/show/config": return ok(APP.get("welfare"));
            case "ads/config/v2": return ok(ADS.get("config"));
            case "ads/inject": return ok(ADS.get("inject"));
            case "ads/dsp": {
                String type = str(b, "adsType");
                JsonArray plats = ADS.getAsJsonObject("dsp").getAsJsonArray(type);
                if (plats == null) {
                    return fail(4101, "广告位不存在：" + type);
                }
                int n = counters.merge("dsp:" + type, 1, Integer::sum);
                JsonObject plat = plats.get((n - 1) % plats.size()).getAsJsonObject().deepCopy();
                plat.addProperty("gid", "ad_" + type + "_" + n);
                return ok(plat);
            }
            case "ads/redpack": {
                // red bags this user has already opened this hour are not offered again
                User u = byGid.get(str(b, "userGid"));
                JsonArray bags = new JsonArray();
                for (JsonElement bag : ADS.getAsJsonArray("redpack")) {
                    if (u == null || !u.claimed.contains(redBagKey(str(bag.getAsJsonObject(), "gid")))) {
                        bags.add(bag);
                    }
                }
                return ok(bags);
            }
            case "event/submit/dsp/click": {
                String gid = str(b, "gid");
                return ok(obj("gid", gid, "adsPlantId", str(b, "adsPlantId"), "clicks", AD_CLICKS.merge(str(b, "adsPlantId") + " " + gid, 1, Integer::sum)));
            }
            default: return null;
        }
    }

    private interface UserRoute {
        Response handle(User u) throws Exception;
    }

    /** Runs the route for the user whose token the request carries; 1001 without one, 10006 when unknown or expired. */
    private Response withUser(Request r, JsonObject b, UserRoute route) throws Exception {
        String token = r.header("t");
        String sign = r.header("X-WeshareAuth-Token");
        if (sign != null && sign.indexOf('.') > 0) {
            token = sign.substring(0, sign.indexOf('.'));
        }
        if (token == null || token.isEmpty()) {
            return fail(1001, "请先登录");
        }
        User u = token == null ? null : byToken.get(token);
        String gid = str(b, "userGid");
        if (u == null || u.expireAt < System.currentTimeMillis() || (!gid.isEmpty() && !gid.equals(u.gid))) {
            return fail(10006, "登录已失效，请重新登录");
        }
        return route.handle(u);
    }

    private Response verifyCode(JsonObject b) {
        String mobile = str(b, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail(2001, "手机号格式不正确");
        }
        Long last = lastSent.get(mobile);
        if ("true".equals(str(b, "pictureStatus"))) {
            String want = captchas.remove(str(b, "pictureId"));
            if (want == null || !want.equalsIgnoreCase(str(b, "verifyPicCode"))) {
                return fail(2400, "图形验证码错误，请重新输入");
            }
        } else if (last != null && System.currentTimeMillis() - last < 60_000) {
            return fail(2400, "获取验证码过于频繁，请输入图形验证码");
        }
        String[] code = {String.format("%06d", random.nextInt(1_000_000)), UUID.randomUUID().toString(),
                String.valueOf(System.currentTimeMillis())};
        codes.put(mobile, code);
        lastSent.put(mobile, System.currentTimeMillis());
        // In this stub the code is only kept in OUTBOX and printed, and no SMS is sent to the
        // phone number.
        deliver(mobile, code[0], "SMS to " + mobile + ": 验证码 " + code[0]);
        return ok(obj("codeToken", code[1]));
    }

    private Response login(JsonObject b) {
        String mobile = str(b, "mobile");
        String[] code = codes.get(mobile);
        if (code == null || !code[1].equals(str(b, "codeToken"))) {
            return fail(2003, "请先获取验证码");
        }
        if (System.currentTimeMillis() - Long.parseLong(code[2]) > 5 * 60_000) {
            codes.remove(mobile);
            return fail(2004, "验证码已过期，请重新获取");
        }
        if (!code[0].equals(str(b, "verifyCode"))) {
            return fail(2002, "验证码错误");
        }
        codes.remove(mobile);
        User u = byMobile.get(mobile);
        int bizStatus = u == null ? 0 : 1;
        if (u == null) {
            u = new User();
            u.id = String.valueOf(100001 + byMobile.size());
            u.gid = "ug" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            u.mobile = mobile;
            u.nick = "用户" + mobile.substring(7);
            u.inviteCode = Long.toString(Long.parseLong(u.id) * 7919, 36).toUpperCase();
            byMobile.put(mobile, u);
            byGid.put(u.gid, u);
        }
        return ok(loginBean(issueToken(u), bizStatus));
    }

    private User issueToken(User u) {
        byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.expireAt = System.currentTimeMillis() + TOKEN_TTL;
        byToken.put(u.token, u);
        return u;
    }

    private static JsonObject loginBean(User u, int bizStatus) {
        return obj("bizStatus", bizStatus, "userGid", u.gid, "userId", u.id, "userToken", u.token, "tokenExpireTime", TOKEN_TTL);
    }

    private Response invite(User u, String code) {
        if (u.invited) {
            return fail(3002, "已经填写过邀请码");
        }
        for (User inviter : byGid.values()) {
            if (inviter != u && inviter.inviteCode.equalsIgnoreCase(code)) {
                u.invited = true;
                inviter.coins += APP.getAsJsonObject("rewards").get("invite").getAsInt();
                return ok(obj("inviter", inviter.nick));
            }
        }
        return fail(3001, "邀请码无效");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static int daily(User u, String kind) {
        return u.daily.getOrDefault(today() + ":" + kind, 0);
    }

    private static String redBagKey(String gid) {
        return "redpack:" + gid + ":" + System.currentTimeMillis() / 3_600_000;
    }

    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** event/submit/...: grants coins once per event, or says why not. */
    private Response coin(Request r, String kind, JsonObject b) throws Exception {
        return withUser(r, b, u -> {
            JsonObject att = b.has("attachment") && b.get("attachment").isJsonObject() ? b.getAsJsonObject("attachment") : new JsonObject();
            String event = str(att, "EVENT_ID"), gid = str(b, "eventGid");
            JsonObject rewards = APP.getAsJsonObject("rewards"), rule = NEWS.getAsJsonObject("readRule");
            switch (kind) {
                case "read/article":
                    if (!gid.equals(str(rule, "readRuleGid"))) {
                        return fail(4000, "阅读奖励规则已更新，请刷新后再试");
                    }
                    if (daily(u, "read/article") >= num(rule, "dailyLimit", 20)) {
                        return fail(4000, "今日阅读奖励已达上限，明天再来吧");
                    }
                    return grant(u, kind, "article:" + event, "这篇文章已经领过金币了", num(rule, "income", 0));
                case "read/video":
                    return grant(u, kind, "video:" + event, "这个视频已经领过金币了", num(rewards, "video", 0));
                case "touch/push_news":
                    return grant(u, kind, "push:" + event, "这条推送已经领过金币了", num(rewards, "push", 0));
                case "news/redpack":
                    for (JsonElement bag : ADS.getAsJsonArray("redpack")) {
                        if (str(bag.getAsJsonObject(), "gid").equals(gid)) {
                            return grant(u, kind, redBagKey(gid), "这个红包本小时已经领过了", num(bag.getAsJsonObject(), "coin", 0));
                        }
                    }
                    return fail(4000, "红包不存在或已过期");
                case "lite/box": {
                    long now = System.currentTimeMillis() / 1000;
                    if (!"0016".equals(gid)) {
                        return fail(4000, "宝箱不存在");
                    }
                    if (now < u.boxNext) {
                        return ok(obj("add", false, "coin", 0, "reason", "宝箱还没到开启时间，" + (u.boxNext - now) + " 秒后再来"));
                    }
                    u.boxNext = now + num(rewards, "boxInterval", 3600);
                    return grant(u, kind, "box:" + now, null, num(rewards, "box", 0));
                }
                case "encourage/video":
                    if (!"0017".equals(gid)) {
                        return fail(4000, "任务不存在");
                    }
                    if (daily(u, kind) >= num(rewards, "encourageDaily", 10)) {
                        return fail(4000, "今日激励视频奖励次数已用完");
                    }
                    return grant(u, kind, "encourage:" + UUID.randomUUID(), null, num(rewards, "encourage", 0));
                default:
                    return null;
            }
        });
    }

    private static Response grant(User u, String kind, String key, String refusal, int coin) {
        if (!u.claimed.add(key)) {
            return ok(obj("add", false, "coin", 0, "reason", refusal));
        }
        u.coins += coin;
        u.daily.merge(today() + ":coins", coin, Integer::sum);
        u.daily.merge(today() + ":" + kind, 1, Integer::sum);
        return ok(obj("add", true, "coin", coin));
    }

    private static void deliver(String to, String text, String log) {
        OUTBOX.put(to, text);
        System.out.println("[stub-server] " + log);
    }

    // ---- api.example: WeChat callback and the captcha image; captcha.service.example ----

    synchronized Response apiExample(Request r) throws Exception {
        if (r.path.startsWith("/moon/captcha/v1/get")) {
            return captcha(r);
        }
        if (!r.path.equals("/app/wechat/auth/callback")) {
            return null;
        }
        JsonObject b = body(r);
        User u = byGid.get(str(b, "userGid"));
        String code = str(b, "code");
        if (code.isEmpty() || u == null) {
            return ok(obj("authResult", false, "message", code.isEmpty() ? "微信授权失败" : "请先登录", "userGid", str(b, "userGid")));
        }
        // In this stub, any non-empty code is accepted and turned into an id by hashing it,
        // without a call to WeChat; the same code always yields the same id. WeChat redeems a real
        // auth code once, on its own servers, for the user's openid, so a reused or made-up code
        // would fail there.
        u.wechat = "wx_" + md5(code).substring(0, 10);
        return ok(obj("authResult", true, "message", "微信绑定成功", "userGid", u.gid, "nickName", "微信用户" + u.wechat.substring(3, 7)));
    }

    synchronized Response captcha(Request r) throws Exception {
        if (r.path.endsWith("/moon/captcha/v1/generate")) {
            if (r.param("type") == null || r.param("type").isEmpty()) {
                return Response.json(obj("success", false, "message", "缺少验证码类型").toString());
            }
            String id = UUID.randomUUID().toString(), text = "";
            for (int i = 0; i < 4; i++) {
                text += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
            }
            captchas.put(id, text);
            deliver(id, text, "captcha " + id + ": " + text);
            return Response.json(obj("success", true, "message", "ok", "captchaId", id).toString());
        }
        if (r.path.endsWith("/moon/captcha/v1/get")) {
            String text = captchas.get(r.param("captchaId"));
            return text == null ? Response.text(404, "text/plain", "no captcha") : png(text, text);
        }
        return null;
    }
}

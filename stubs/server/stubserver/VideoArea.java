package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Video SDK host app.video.baidu.com: /thapi/channel, /thapi/feed (body hex-encoded, the stand-in native
 * library's encoding; play URLs too), /thapi/ad (feed ads at positions in [beg, end]), /thapi/feedconfig (stats
 * switches by app id), /thapi/stat and /thapi/click (counted), /thapi/img/*.png and /thapi/landing/* pages.
 * Channels, videos and ad texts come from stubdata/video.json.
 */
final class VideoArea {
    static final String HOST = "app.video.baidu.com";
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    private VideoArea() {
    }

    static void register(StubServer s) {
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubdata/video.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        s.route(HOST, r -> handle(data, r));
    }

    static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static StubServer.Response handle(JsonObject data, StubServer.Request r) throws Exception {
        String p = r.path;
        if (p.equals("/thapi/channel")) {
            if (empty(r.param("ak")) || empty(r.param("appid"))) {
                return StubServer.Response.text(403, "application/json", "{\"status\":403,\"msg\":\"ak and appid required\"}");
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("msg", "ok");
            o.add("channels", data.get("channels"));
            return StubServer.Response.json(o.toString());
        } else if (p.equals("/thapi/feed")) {
            return StubServer.Response.text(200, "text/plain", hex(feed(data, r).toString()));
        } else if (p.equals("/thapi/ad")) {
            return StubServer.Response.json(ads(data, r).toString());
        } else if (p.equals("/thapi/feedconfig")) {
            boolean on = false;
            for (JsonElement id : data.getAsJsonArray("statsApps")) {
                on |= id.getAsString().equals(r.param("appid"));
            }
            return StubServer.Response.json("{\"a\":" + on + ",\"b\":" + on + ",\"c\":" + on + ",\"d\":300}");
        } else if (p.equals("/thapi/stat") || p.equals("/thapi/click")) {
            String what = p + "?" + first(r.param("tpl"), r.param("click_type"), r.param("page_show"));
            return StubServer.Response.json("{\"errno\":0,\"count\":" + counts.merge(what, 1, Integer::sum) + "}");
        } else if (p.startsWith("/thapi/img/")) {
            BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((p.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 9; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return StubServer.Response.bytes(200, "image/png", out.toByteArray());
        } else if (p.startsWith("/thapi/landing/")) {
            return StubServer.Response.text(200, "text/html; charset=utf-8",
                    "<html><body><h1>" + p.substring(p.lastIndexOf('/') + 1) + "</h1></body></html>");
        }
        return null;
    }

    /** One page of a channel: after the video named by vid when given, else page pn (from 1). */
    private static JsonObject feed(JsonObject data, StubServer.Request r) {
        JsonObject o = new JsonObject();
        JsonArray all = data.getAsJsonObject("videos").getAsJsonArray(String.valueOf(r.param("channelId")));
        int size = data.get("pageSize").getAsInt();
        int pn = Math.max(1, parseInt(r.param("pn"), 1));
        int start = (pn - 1) * size;
        for (int i = 0; all != null && !empty(r.param("vid")) && i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("id").getAsString().equals(r.param("vid"))) {
                start = i + 1;
            }
        }
        JsonArray videos = new JsonArray();
        int end = all == null ? 0 : Math.min(all.size(), start + size);
        for (int i = start; i < end; i++) {
            JsonObject v = all.get(i).getAsJsonObject();
            String id = v.get("id").getAsString();
            JsonObject out = new JsonObject();
            out.add("title", v.get("title"));
            out.addProperty("url", "http://" + HOST + "/watch/" + id);
            out.addProperty("imgh_url", "http://" + HOST + "/thapi/img/" + id + ".png");
            out.add("pubtime", v.get("pubtime"));
            out.add("duration", v.get("duration"));
            out.addProperty("nsclick_v", "vid=" + id);
            out.addProperty("video_stream", hex("http://" + HOST + "/thapi/stream/" + id + ".mp4"));
            out.add("hot", v.get("hot"));
            out.add("show", v.get("hot"));
            videos.add(out);
        }
        o.addProperty("status", all == null ? 1 : 0);
        o.addProperty("msg", all == null ? "no such channel" : "ok");
        o.addProperty("nsclick_p", "channel=" + r.param("channelId") + "&pn=" + pn);
        JsonObject page = new JsonObject();
        page.addProperty("hasNext", all != null && end < all.size() ? "1" : "0");
        page.addProperty("vid", end > start ? all.get(end - 1).getAsJsonObject().get("id").getAsString() : "");
        o.add("pageinfo", page);
        o.add("videos", videos);
        return o;
    }

    /** Feed ads at every list position p in [beg, end] with p % adEvery == 3; rank is the position. */
    private static JsonObject ads(JsonObject data, StubServer.Request r) {
        JsonObject o = new JsonObject();
        String key = r.param("position");
        if (empty(key)) {
            o.addProperty("errno", 1);
            return o;
        }
        JsonArray texts = data.getAsJsonArray("ads");
        int every = data.get("adEvery").getAsInt();
        JsonArray items = new JsonArray();
        for (int p = parseInt(r.param("beg"), 0); p <= parseInt(r.param("end"), -1); p++) {
            if (p % every == 3) {
                int k = p / every % texts.size();
                JsonObject ad = new JsonObject();
                ad.addProperty("rank", p);
                ad.addProperty("position", p);
                ad.addProperty("release_pos", p);
                ad.addProperty("source", "vs");
                ad.add("title", texts.get(k).getAsJsonObject().get("title"));
                ad.addProperty("img_url", "http://" + HOST + "/thapi/img/ad" + k + ".png");
                ad.addProperty("landing_url", "http://" + HOST + "/thapi/landing/ad" + k + "?block=" + r.param("block_sign"));
                items.add(ad);
            }
        }
        JsonObject node = new JsonObject();
        node.addProperty("type", "feed");
        node.addProperty("category", "vs");
        node.add("data", items);
        JsonArray nodes = new JsonArray();
        nodes.add(node);
        JsonObject d = new JsonObject();
        d.add(key, nodes);
        o.addProperty("errno", 0);
        o.add("data", d);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static String first(String... values) {
        for (String v : values) {
            if (!empty(v)) {
                return v;
            }
        }
        return "";
    }
}

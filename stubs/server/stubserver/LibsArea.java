package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

/**
 * The library packages' hosts: ad and news images (img.libs.example/<any>.png[?w=&h=], a PNG of that size whose
 * colour follows the path) and downloads (dl.libs.example/<any>[?size=n], n bytes spelling out the path).
 */
final class LibsArea {

    private LibsArea() {
    }

    static void register(StubServer s) {
        s.route("img.libs.example", r -> {
            int w = r.param("w") == null ? 64 : Integer.parseInt(r.param("w"));
            int h = r.param("h") == null ? 64 : Integer.parseInt(r.param("h"));
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            // The image is one flat colour taken from the path's hash, with each channel kept in
            // 0x40–0x7f, so it is not a real picture.
            int rgb = (r.path.hashCode() & 0x7f7f7f) | 0x404040;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return StubServer.Response.bytes(200, "image/png", out.toByteArray());
        });
        s.route("dl.libs.example", r -> {
            int size = r.param("size") == null ? 4096 : Integer.parseInt(r.param("size"));
            byte[] unit = r.path.getBytes(StandardCharsets.UTF_8);
            byte[] body = new byte[size];
            for (int i = 0; i < size; i++) {
                body[i] = unit[i % unit.length];
            }
            StubServer.Response res = StubServer.Response.bytes(200, "application/vnd.android.package-archive", body);
            res.headers.put("Content-Disposition", "attachment; filename=" + r.path.substring(r.path.lastIndexOf('/') + 1));
            return res;
        });
    }
}

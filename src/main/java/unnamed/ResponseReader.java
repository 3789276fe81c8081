/*
 * Reads an Apache HttpResponse body as UTF-8 text. When Content-Encoding mentions gzip, the body
 * is decompressed first; otherwise EntityUtils reads it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 读出应答正文（UTF-8），gzip 压缩的先解压
 */
public class ResponseReader {
    public static String read(HttpResponse response) throws IOException {
        Header encoding = response.getFirstHeader("Content-Encoding");
        // contains rather than equals, so values such as "x-gzip" or a list that includes gzip
        // also decompress.
        if (encoding != null && encoding.getValue().contains("gzip")) {
            try (InputStream in = new GZIPInputStream(response.getEntity().getContent())) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // Decoding happens once, after all bytes are collected, so a multi-byte UTF-8
                // character split across two reads still comes out whole.
                return out.toString("UTF-8");
            }
        }
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}

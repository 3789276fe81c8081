/*
 * Runs one request through a shared, lazily built Apache HttpClient and reports to a LoadResult:
 * onStart, then onSuccess for a 2xx status or onException otherwise. Before sending, execute
 * rewrites the URL through mapUrl so the stub.server property can redirect traffic. https
 * connections use the platform's TLS sockets with httpclient's hostname check. The response entity
 * is consumed after the callbacks return.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 一次 HTTP 请求（Apache HttpClient），结果交给 LoadResult；非 2xx 的应答算作网络错误
 */
public class HttpTask extends RequestTask {
    /**
     * Created on first use under the class lock and shared by every task.
     */
    private static CloseableHttpClient client;

    protected HttpUriRequest request;
    protected LoadResult result;
    private long requestId;

    public HttpTask(HttpUriRequest request, LoadResult result) {
        this.request = request;
        this.result = result;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    protected HttpUriRequest getRequest() {
        return request;
    }

    public static String buildUrl(ServerConfig.UrlType type, List<NameValuePair> params) {
        return composeUrl(ServerConfig.getUrl(type), params);
    }

    public static String composeUrl(String url, List<NameValuePair> params) {
        // E.g. "u" with a=1 and b="x y" gives "u?a=1&b=x+y". A URL that already has "?" gets "&"
        // instead, and an empty list leaves a trailing separator.
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * 设置了 stub.server 时把 scheme://host[:port]/path?query 改写为 stub.server/host/path?query，否则原样返回
     */
    public static String mapUrl(String url) {
        String stub = System.getProperty("stub.server");
        int scheme = url.indexOf("://");
        if (stub == null || scheme < 0) {
            return url;
        }
        String rest = url.substring(scheme + 3);
        int slash = rest.indexOf('/');
        String host = (slash < 0 ? rest : rest.substring(0, slash)).split(":")[0];
        return stub + "/" + host + (slash < 0 ? "/" : rest.substring(slash));
    }

    private static synchronized CloseableHttpClient client() {
        if (client == null) {
            // SDK 的接口走 https://；http:// 留给设置指向的本机替身服务器
            PoolingHttpClientConnectionManager pool = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", new TlsSocketFactory()).build());
            // At most 8 pooled connections per host route.
            pool.setDefaultMaxPerRoute(8);
            client = HttpClients.custom().setConnectionManager(pool).build();
        }
        return client;
    }

    @Override
    public void execute() {
        HttpResponse resp = null;
        try {
            HttpUriRequest req = getRequest();
            ((HttpRequestBase) req).setURI(URI.create(mapUrl(req.getURI().toString())));
            // onStart fires only after the request is obtained and its URL mapped, so a failure
            // there skips onStart and goes straight to onException.
            result.onStart(this);
            resp = client().execute(req);
            int code = resp.getStatusLine().getStatusCode();
            if (code / 100 == 2) {
                result.onSuccess(this, resp);
            } else {
                // Non-2xx statuses pass a null exception.
                result.onException(this, LoadResult.ErrorType.NET_EXCEPTION, null);
            }
        } catch (Exception e) {
            // Exceptions thrown from the callbacks inside the try, including onSuccess, also land
            // here and are reported as NET_EXCEPTION.
            Logger.d("HttpTask", "request failed: " + e);
            try {
                // A throwing onException is swallowed, so execute itself does not throw.
                result.onException(this, LoadResult.ErrorType.NET_EXCEPTION, e);
            } catch (Exception ignored) {
            }
        } finally {
            if (resp != null) {
                // Releases the pooled connection; onSuccess must finish reading the body before it
                // returns, since the body is consumed here.
                EntityUtils.consumeQuietly(resp.getEntity());
            }
        }
    }

    /**
     * TLS through the platform's socket factory and httpclient's host check: its own SSL factory does
     * not load beside Android's legacy Apache classes.
     */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                                    InetSocketAddress local, HttpContext context) throws IOException {
            if (local != null) {
                socket.bind(local);
            }
            socket.connect(remote, timeout);
            // TLS is layered on the already connected socket, using the caller's host name for
            // verification.
            return createLayeredSocket(socket, host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            // The handshake runs first so that the session holds the peer certificates the
            // hostname check reads.
            ssl.startHandshake();
            if (!new DefaultHostnameVerifier().verify(target, ssl.getSession())) {
                ssl.close();
                // On a mismatch the socket is closed before throwing, so no unverified connection
                // is returned.
                throw new SSLPeerUnverifiedException("host " + target + " not verified");
            }
            return ssl;
        }
    }
}

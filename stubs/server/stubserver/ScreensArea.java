/*
 * The screens' own host: the IP echo the home screen asks for its outside address (ip.service.example/json).
 */
package stubserver;

final class ScreensArea {

    static void register(StubServer s) {
        s.route("ip.service.example", r -> {
            if (!r.path.equals("/json")) {
                return null;
            }
            // the caller's address as this server sees it (loopback unless a proxy names another)
            String ip = r.header("X-Forwarded-For");
            return StubServer.Response.json("{\"ip\":\"" + (ip == null ? "127.0.0.1" : ip.split(",")[0].trim()) + "\"}");
        });
    }
}

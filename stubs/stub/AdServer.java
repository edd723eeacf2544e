package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * stand-in for the sdk's config and ad server: a jdk http server on the loopback address that
 * serves the config json at /config and the ad page at /webview.html
 */
public class AdServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    // placement -> ad data, "" for no fill; the config names its keys as placements
    public static final Map<String, String> ADS = new ConcurrentHashMap<String, String>();
    // the page served at /webview.html; a check may change it
    public static volatile String page = "<html><body><script>/* oneway ad page */</script></body></html>";

    /**
     * Starts the server on a free port and returns the config url.
     */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/config", new HttpHandler() {

            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject config = new JSONObject();
                    config.put("webViewUrl", base + "/webview.html");
                    config.put("webViewHash", sha256(page));
                    config.put("placements", new JSONArray(ADS.keySet()));
                    send(exchange, config.toString());
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        server.createContext("/webview.html", new HttpHandler() {

            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, page);
            }
        });
        server.start();
        return base + "/config";
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8))) {
            hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }
}

/*
 * Local replacement of the outside weather servers (stubs/): one HTTP server on this machine that
 * answers every endpoint the app calls (OpenWeatherMap, AccuWeather v3 and its XML widget feed,
 * the geolocation API, the vendor content hosts, the RSS feed) from its own small data set of
 * cities (Cities), computing each answer from the request and the time (Forecast). The app sends
 * its requests here when the system property "weather.server" holds this server's URL; the path
 * and query stay as the app wrote them. Any API key is accepted.
 *
 * Start it alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *     -Dexec.mainClass=weatherserver.LocalWeatherServer [-Dexec.args=PORT]
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalWeatherServer {

    /** The system property that points the app's HTTP clients here. */
    public static final String PROPERTY = "weather.server";

    private static final List<Endpoints> ENDPOINTS = Arrays.asList(
            new OpenWeatherMapEndpoints(),
            new AccuWeatherEndpoints(),
            new AccuWeatherXmlEndpoints(),
            new GeoLocationEndpoints(),
            new VendorEndpoints(),
            new ChannelEndpoints());

    private final HttpServer server;
    /** Requests answered, for tests that check a call went out. */
    public final AtomicInteger requests = new AtomicInteger();
    /** When set, every request fails with this status (tests of error paths). */
    public volatile int failWith;
    /** Seconds this server's clock runs ahead of the machine's (tests that need a given weather). */
    public volatile long clockOffset;

    private LocalWeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-weather-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a server on the port (0 = any free one) and points the app at it. */
    public static LocalWeatherServer start(int port) throws IOException {
        LocalWeatherServer s = new LocalWeatherServer(port);
        System.setProperty(PROPERTY, s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(PROPERTY);
        server.stop(0);
    }

    /** The answer to one request, without HTTP (also used by the handler). */
    public static Response answer(Request request) {
        for (Endpoints endpoints : ENDPOINTS) {
            Response r = endpoints.answer(request);
            if (r != null) {
                return r;
            }
        }
        return Response.notFound("no endpoint for " + request.path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Response r;
        try {
            if (failWith != 0) {
                r = new Response(failWith, "text/plain", "failing on purpose");
            } else {
                String body = read(exchange.getRequestBody());
                r = answer(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                        exchange.getRequestURI().getRawQuery(), body, System.currentTimeMillis() / 1000 + clockOffset));
            }
        } catch (RuntimeException e) {
            r = new Response(500, "text/plain", String.valueOf(e));
        }
        byte[] bytes = r.bytes;
        exchange.getResponseHeaders().set("Content-Type", r.contentType);
        exchange.sendResponseHeaders(r.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        LocalWeatherServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Local weather server at " + s.url());
        Thread.currentThread().join();
    }
}

/*
 * Serves canned ad responses on the loopback interface. The constructor loads the seed array from
 * the classpath, registers the handlers and starts the server at once, so getUrl is usable right
 * after construction, and stop ends both the server and its thread pool. /ad keeps seed entries
 * whose posId matches and then whose format matches, and replaces "{host}" with this server's URL.
 * Media paths return generated bytes keyed only by the last path segment. /track appends the query
 * fields to a thread-safe list.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the ad server of the com.garlaren.dsp ad network, on 127.0.0.1. /ad answers the
 * seed ads (dsp_ads.json) of a position id and format; /img, /video, /app and /page serve the
 * files those ads name ("{host}" in the seed is this server); /track records events.
 */
public class DspAdServer {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonArray seed;
    private final List<String> events = new CopyOnWriteArrayList<>();

    public DspAdServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(DspAdServer.class.getResourceAsStream("/dsp_ads.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonArray();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad", this::ad);
        server.createContext("/track", this::track);
        server.createContext("/img/", exchange -> send(exchange, "image/png", png(name(exchange))));
        server.createContext("/video/", exchange -> send(exchange, "video/mp4", bytes(4096)));
        server.createContext("/app/", exchange -> send(exchange, "application/vnd.android.package-archive", bytes(100 * 1024)));
        server.createContext("/page/", exchange -> send(exchange, "text/html; charset=utf-8",
                ("<html><head><title>" + name(exchange) + "</title></head><body><h1>" + name(exchange)
                        + "</h1><button onclick=\"ActivityHelper.exit()\">OK</button></body></html>").getBytes(StandardCharsets.UTF_8)));
        server.setExecutor(executor);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new DspAdServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Recorded events, each "adId event" or "adId event detail".
     */
    public List<String> getEvents() {
        return events;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void ad(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JsonArray ads = new JsonArray();
        boolean positionKnown = false;
        for (JsonElement element : seed) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("posId").getAsString().equals(query.get("posId"))) {
                positionKnown = true;
                if (entry.get("format").getAsString().equals(query.get("format"))) {
                    ads.add(JsonParser.parseString(entry.get("ad").toString().replace("{host}", getUrl())));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", ads.size() > 0 ? 0 : positionKnown ? 40002 : 40001);
        answer.addProperty("msg", ads.size() > 0 ? "ok" : positionKnown ? "position serves another format" : "no ad for position");
        answer.add("ads", ads);
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void track(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String detail = query.get("detail");
        events.add(query.get("adId") + " " + query.get("event") + (detail != null ? " " + detail : ""));
        send(exchange, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String name(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A small image of one colour, picked by the file name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xFFFFFF).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

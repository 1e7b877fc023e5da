package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's content server (every http://*.example/... URL the app calls): a small
 * HTTP server of its own on the JDK's com.sun.net.httpserver. start() runs it once on a free
 * loopback port and points the JVM's http.proxyHost/http.proxyPort at it, so the app keeps its
 * URLs; requests arrive in absolute form (GET http://feed.example/api/list.php?page=0) and are
 * answered by their path (whatever the host) and parameters (query and form fields).
 *
 * Data layout (stubs/data, or the folder in the system property stubs.data; UTF-8):
 *   NAME.json       a JSON array of items, with the field names that the app's beans read.
 *                   ROUTES maps each list path to its file, its answer's form, the parameter that
 *                   selects items (an item stays when its field of that name equals the
 *                   parameter: type, pid) and its paging:
 *                     form   data    {"isRequest":true,"J_return":true,"data":[items]}
 *                            J_data  {"isRequest":true,"J_return":true,"J_data":"[items]"}
 *                            array   [items]
 *                     paging a number: the page size; page=N (from 0) gives items N*size on,
 *                            a size parameter replaces the page size
 *                            empty: the whole list
 *   svga/NAME.svga  SVGA template files in the SVGA stand-in's JSON format, for any .../NAME.svga;
 *                   their layer keys are the imgName.arr names of the templates that use them.
 *   web/NAME.html   web pages, for any .../NAME.html.
 * Pictures (.png .jpg .jpeg .gif, any path) are made here: one solid colour chosen by the path,
 * W x H from a Qiniu-style query "imageView2/1/w/W/h/H", else 480 x 480.
 * .../adduserCount.php counts per ResId (count(id)); .../feedback.php appends its form fields
 * (content, user) to feedback(). Any other URL: 404.
 */
public final class ContentServer {
    /** path, data file, form, selecting parameter, paging (see above). */
    private static final String[][] ROUTES = {
            {"/api/list.php", "albums.json", "data", "", "20"},
            {"/qupingtu/getDynamicResList.php", "albums.json", "data", "", "20"},
            {"/api/getResList.php", "reslist.json", "data", "", ""},
            {"/qupingtu/v4_getStaticReslist.php", "statics.json", "data", "", "20"},
            {"/qupingtu/getStaticResList.php", "statics.json", "data", "", "20"},
            {"/cts/getMuenBgList.php", "banners.json", "data", "", ""},
            {"/cts/getShadeImageList.php", "shades.json", "data", "", ""},
            {"/cts/getSixImageBgList.php", "six.json", "data", "", ""},
            {"/cts/getSevenImageBgList.php", "seven.json", "data", "", ""},
            {"/cts/getTextBgList.php", "texts.json", "data", "", ""},
            {"/cts/getTxtPngList.php", "txtpng.json", "data", "", ""},
            {"/riddle_control/getType.php", "categories.json", "array", "", ""},
            {"/riddle_control/getTypelistinfo.php", "covers.json", "array", "type", "20"},
            {"/riddle_control/getInfos.php", "emojis.json", "array", "pid", ""},
            {"/love_letter/getType.php", "letter_types.json", "array", "", ""},
            {"/love_letter/getqpts.php", "letters.json", "J_data", "type", "5"},
            {"/bizhiUrl/getTypeList.php", "wallpaper_types.json", "J_data", "", ""},
            {"/bizhiUrl/getBJinfo.php", "wallpapers.json", "J_data", "pid", ""},
            {"/api/getinfo.php", "wallpapers.json", "J_data", "pid", ""},
    };
    private static final int[] COLOURS = {0xFF8A80, 0xFFD180, 0xA5D6A7, 0x80D8FF, 0xB39DDB, 0xF48FB1, 0x90CAF9, 0xFFAB91};
    private static final Pattern SIZE = Pattern.compile("w/(\\d+)/h/(\\d+)");
    private static final File DATA = new File(System.getProperty("stubs.data", "stubs/data"));
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /** Starts the server (once) and routes the JVM's http:// traffic through it; returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", ContentServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "content-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        return port;
    }

    /** How many times adduserCount.php has counted this ResId. */
    public static int count(String resId) {
        return counts.getOrDefault(resId, 0);
    }

    /** The feedback posts received, oldest first: each one's form fields. */
    public static List<Map<String, String>> feedback() {
        return Collections.unmodifiableList(feedback);
    }

    public static void main(String[] args) {
        System.out.println("content server on 127.0.0.1:" + start());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> params = parse(uri.getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String name = path.substring(path.lastIndexOf('/') + 1);
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if (ext.matches("png|jpe?g|gif")) {
                String format = ext.startsWith("jp") ? "jpeg" : ext;
                answer(exchange, 200, "image/" + format, picture(path, uri.getRawQuery(), format));
            } else if (ext.equals("svga") || ext.equals("html")) {
                File file = new File(DATA, (ext.equals("svga") ? "svga/" : "web/") + name);
                if (!file.isFile()) {
                    answer(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    answer(exchange, 200, ext.equals("svga") ? "application/octet-stream" : "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
                }
            } else if (name.equals("adduserCount.php")) {
                int count = counts.merge(String.valueOf(params.get("ResId")), 1, Integer::sum);
                json(exchange, "{\"isRequest\":true,\"J_return\":true,\"count\":" + count + "}");
            } else if (name.equals("feedback.php")) {
                feedback.add(params);
                json(exchange, "{\"isRequest\":true,\"J_return\":true}");
            } else {
                for (String[] route : ROUTES) {
                    if (route[0].equals(path)) {
                        json(exchange, list(route, params));
                        return;
                    }
                }
                answer(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String list(String[] route, Map<String, String> params) throws IOException {
        JSONArray items = JSON.parseArray(new String(Files.readAllBytes(new File(DATA, route[1]).toPath()), StandardCharsets.UTF_8));
        String key = route[3];
        if (!key.isEmpty()) {
            items.removeIf(item -> !String.valueOf(((JSONObject) item).get(key)).equals(params.get(key)));
        }
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        int from = 0, to = items.size();
        if (!route[4].isEmpty()) {
            int size = Integer.parseInt(params.getOrDefault("size", route[4]));
            from = page * size;
            to = from + size;
        }
        int end = Math.min(to, items.size());
        items = new JSONArray(new ArrayList<>(items.subList(Math.min(from, end), end)));
        if (route[2].equals("array")) return items.toJSONString();
        JSONObject answer = new JSONObject(true);
        answer.put("isRequest", true);
        answer.put("J_return", true);
        answer.put(route[2], route[2].equals("data") ? items : items.toJSONString());
        return answer.toJSONString();
    }

    private static byte[] picture(String path, String query, String format) throws IOException {
        int width = 480, height = 480;
        Matcher size = SIZE.matcher(query == null ? "" : query);
        if (size.find()) {
            width = Math.min(1080, Integer.parseInt(size.group(1)));
            height = Math.min(1920, Integer.parseInt(size.group(2)));
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) return params;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        answer(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

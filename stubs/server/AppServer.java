// Stand-in for the app's server: ad settings, backgrounds, poster categories, poster layouts and files,
// all read from data/ (relative to the working directory); paths and keys come from data/settings.properties.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class AppServer {
    public static final Path DATA = Paths.get("stubs/server/data");
    private static final Pattern VAR = Pattern.compile("\\$\\{(\\w+)}");

    private final HttpServer http;

    private AppServer(HttpServer http) {
        this.http = http;
    }

    public static AppServer start() {
        return start(0);
    }

    public static AppServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            AppServer server = new AppServer(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The "MyPref" values the app reads, pointing at baseUrl. */
    public static Map<String, String> settings(String baseUrl) {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(DATA.resolve("settings.properties"))) {
            props.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> map = new TreeMap<>();
        for (String key : props.stringPropertyNames()) {
            map.put(key, props.getProperty(key).replace("${base}", baseUrl));
        }
        return map;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> s = settings("");
        Map<String, String> p = params(ex);
        String api = s.get("field_1") + s.get("field_34");
        String reply;
        if (path.equals(s.get("url") + s.get("url2") + s.get("a4"))) {
            reply = list("ad_units", "ad_units", p.getOrDefault(s.get("p2"), ""));
        } else if (path.equals(s.get("url") + s.get("url2") + s.get("a1"))) {
            reply = read(DATA.resolve("ad_status.json"));
        } else if (path.equals(api + s.get("field_38"))) {
            reply = base64(base64(read(DATA.resolve("backgrounds.json"))));
        } else if (path.equals(api + s.get("field_35"))) {
            String id = p.getOrDefault(s.get("field_46"), "0");
            reply = list(s.get("field_40"), "poster_categories", id.equals("0") ? null : id);
        } else if (path.equals(api + s.get("field_36"))) {
            reply = list(s.get("field_41"), "posters", p.getOrDefault(s.get("field_46"), ""));
        } else {
            String name = path.substring(1);
            Path file = DATA.resolve("files").resolve(name);
            if (!name.matches("\\w[\\w.-]*") || !Files.isRegularFile(file)) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, HttpURLConnection.HTTP_OK, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            return;
        }
        send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** {"key":[...]} of the files of data/dir named id.json, or of all of them when id is null. */
    private String list(String key, String dir, String id) throws IOException {
        List<String> items = new ArrayList<>();
        try (Stream<Path> files = Files.list(DATA.resolve(dir)).sorted()) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (id == null || f.getFileName().toString().equals(id + ".json")) {
                    items.add(read(f).trim());
                }
            }
        }
        return "{\"" + key + "\":[" + String.join(",", items) + "]}";
    }

    /** The file's text with every ${pref key} (and ${base}) replaced by its value. */
    private String read(Path file) throws IOException {
        Map<String, String> s = settings(baseUrl());
        s.put("base", baseUrl());
        Matcher m = VAR.matcher(Files.readString(file));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(s.get(m.group(1))));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    public static void main(String[] args) throws InterruptedException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}

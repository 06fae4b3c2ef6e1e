/*
 * Replacement for Google's and QQ's geocoders and the weather service, which can't be had here.
 * start() points the JVM's http and https proxies at it (https through CONNECT and a key the JVM
 * trusts). Answers come from the request: the nearest city of a table within 100 km, and today's
 * weather of a city from its latitude and the date.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class ReplacementServer implements Runnable {
    private static final String[][] CITIES = {{"Shenzhen", "China", "22.543", "114.058"},
            {"Guangzhou", "China", "23.129", "113.264"}, {"Beijing", "China", "39.904", "116.407"},
            {"Shanghai", "China", "31.230", "121.474"}, {"London", "United Kingdom", "51.507", "-0.128"},
            {"Sydney", "Australia", "-33.869", "151.209"}};
    private static final String PASSWORD = "replacement";

    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final SSLSocketFactory tls;
    private final boolean withGoogle;
    /** Targets asked over plain http. */
    public volatile String plain = "";

    private ReplacementServer(boolean withGoogle) throws Exception {
        this.withGoogle = withGoogle;
        // One key a JVM: its default trust store is read once.
        String trusted = System.getProperty("javax.net.ssl.trustStore", "");
        File keyStore = new File(trusted);
        if (!trusted.contains(PASSWORD)) {
            keyStore = File.createTempFile(PASSWORD, ".p12");
            keyStore.delete();
            keyStore.deleteOnExit();
            if (new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                    keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", PASSWORD, "-keyalg",
                    "RSA", "-dname", "CN=replacement", "-ext", "san=dns:apis.map.qq.com,dns:maps.google.com")
                    .start().waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    /** Starts the server and points the JVM's proxies at it; withGoogle false leaves Google's geocoder out. */
    public static ReplacementServer start(boolean withGoogle) throws Exception {
        ReplacementServer replacement = new ReplacementServer(withGoogle);
        Thread thread = new Thread(replacement, PASSWORD);
        thread.setDaemon(true);
        thread.start();
        return replacement;
    }

    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(socket);
            } catch (Exception e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) throws Exception {
        String target = readRequest(socket);
        if (target.endsWith(":443")) {
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            socket = tls.createSocket(socket, null, socket.getPort(), true);
            ((SSLSocket) socket).setUseClientMode(false);
            target = readRequest(socket);
        }
        URI uri = URI.create(target);
        if (uri.getScheme() != null) plain += target;
        String body = answer(uri.getPath(), uri.getRawQuery() == null ? "" : "&" + uri.getRawQuery());
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        socket.getOutputStream().write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        socket.getOutputStream().write(bytes);
        socket.close();
    }

    /** Reads the request line and headers; returns the request's target. */
    private static String readRequest(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String target = in.readLine().split(" ")[1];
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // headers are not needed
        }
        return target;
    }

    private static String param(String query, String name) throws IOException {
        int start = query.indexOf("&" + name + "=");
        if (start < 0) return "";
        int end = query.indexOf('&', start + 1);
        return URLDecoder.decode(query.substring(start + name.length() + 2, end < 0 ? query.length() : end), "UTF-8");
    }

    private String answer(String path, String query) throws Exception {
        // Google's geocode path answers only with withGoogle set; otherwise it gets a 404 as any
        // unknown path does, whereas Google's service always answers.
        if (path.equals("/maps/api/geocode/json") && withGoogle) return google(param(query, "latlng"));
        if (path.equals("/ws/geocoder/v1/")) return qq(param(query, "location"));
        if (path.equals("/weather/today")) return weather(param(query, "city"));
        return null;
    }

    private static String[] nearest(String latLng) {
        String[] parts = latLng.split(",");
        if (parts.length != 2) return null;
        double lat = Math.toRadians(Double.parseDouble(parts[0])), lng = Math.toRadians(Double.parseDouble(parts[1]));
        String[] best = null;
        // Only points within 100 km of one of the six table cities get a city. Anywhere else gets
        // no result, unlike the real geocoders, which resolve points worldwide.
        double bestKm = 100;
        for (String[] city : CITIES) {
            double cityLat = Math.toRadians(Double.parseDouble(city[2]));
            double km = 6371 * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((cityLat - lat) / 2), 2) + Math.cos(lat)
                    * Math.cos(cityLat) * Math.pow(Math.sin((Math.toRadians(Double.parseDouble(city[3])) - lng) / 2), 2)));
            if (km <= bestKm) {
                best = city;
                bestKm = km;
            }
        }
        return best;
    }

    private static JSONObject result(String name) throws JSONException {
        return new JSONObject().put("address_components", new JSONArray().put(new JSONObject().put("long_name", name)));
    }

    /** Google's shape: the point, its area, the city (third) and the country. */
    private static String google(String latLng) throws JSONException {
        String[] city = nearest(latLng);
        if (city == null) return new JSONObject().put("status", "ZERO_RESULTS").put("results", new JSONArray()).toString();
        // Each result carries only a long_name component and none of the types, formatted_address
        // or geometry that Google's geocoder sends, so the city can be found only by its place as
        // the third result.
        return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result(latLng))
                .put(result(city[0] + " area")).put(result(city[0])).put(result(city[1]))).toString();
    }

    /** QQ's shape: status 0 and result.ad_info.city. */
    private static String qq(String location) throws JSONException {
        String[] city = nearest(location);
        if (city == null) return new JSONObject().put("status", 347).put("message", "no result").toString();
        // ad_info holds only nation and city, fewer fields than the real QQ geocoder sends.
        return new JSONObject().put("status", 0).put("result", new JSONObject()
                .put("ad_info", new JSONObject().put("nation", city[1]).put("city", city[0]))).toString();
    }

    /** Today's weather: milder towards the equator, warmest in each hemisphere's summer. */
    private static String weather(String name) throws JSONException {
        for (String[] city : CITIES) {
            if (!city[0].equals(name)) continue;
            double lat = Double.parseDouble(city[2]);
            Calendar today = Calendar.getInstance();
            double season = Math.cos(2 * Math.PI * (today.get(Calendar.DAY_OF_YEAR) - 200) / 365.25) * Math.signum(lat);
            long now = Math.round(28 - 0.4 * Math.abs(lat) + 0.3 * Math.abs(lat) * season);
            return new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()))
                    .put("now", now + "°C").put("low", (now - 4) + "°C").put("high", (now + 5) + "°C").toString();
        }
        return null;
    }
}

/*
 * Stub of the app's web service (the real one can't be had): a small working replacement that
 * serves /letsdoit_vod/web_services/<name> over HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443,
 * and the images of its data under /letsdoit_vod/uploads/. Its state lives in memory, seeded
 * from stubs/data.json, and every answer is computed from that state and the request.
 */
package com.pelneno.letsdoit.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubWebService implements HttpHandler {

    private final Path dataDir;
    private final JSONObject data;
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, Integer> views = new HashMap<>();
    /** What the service has been told and has kept: favourites, device keys, sign-up keys, claims. */
    public final List<String> favourites = new ArrayList<>();
    public final Map<String, String> deviceKeys = new HashMap<>();
    public final Map<String, String> registrationKeys = new HashMap<>();
    public final List<String> claims = new ArrayList<>();
    /** Each service call as it came in, "http:name" or "https:name". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private HttpsServer https;

    public StubWebService() throws IOException, JSONException {
        dataDir = Paths.get(System.getProperty("stub.data", "stubs/data.json")).getParent();
        data = new JSONObject(new String(Files.readAllBytes(dataDir.resolve("data.json")), StandardCharsets.UTF_8));
        JSONArray seeded = data.getJSONArray("users");
        for (int i = 0; i < seeded.length(); i++) {
            users.add(seeded.getJSONObject(i));
        }
    }

    public StubWebService start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/letsdoit_vod/", this);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            if (path.startsWith("/letsdoit_vod/uploads/")) {
                body = Files.readAllBytes(dataDir.resolve("images").resolve(name));
                type = "image/png";
            } else {
                calls.add((exchange instanceof HttpsExchange ? "https:" : "http:") + name);
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                Object answer = answer(name, params);
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject().put("error", "no such service: " + name);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 404;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object answer(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "userRegistration":
                if (user("email_id", p.get("user_email")) != null) {
                    return result("0", "User already exists");
                }
                JSONObject user = new JSONObject().put("user_id", String.valueOf(users.size() + 1))
                        .put("first_name", p.get("fullname")).put("email_id", p.get("user_email"))
                        .put("password", p.get("user_password")).put("user_birth_date", p.get("birthdate"))
                        .put("mobile_number", p.get("mobile_no")).put("user_points", "0").put("user_type", "1");
                users.add(user);
                registrationKeys.put(p.get("user_email"), p.get("key"));
                return result("1", "success").put("user_details", user);
            case "userLogin":
                JSONObject found = user("email_id", p.get("email_id"));
                if (found == null || !found.getString("password").equals(p.get("password"))) {
                    return result("0", "Invalid e-mail or password");
                }
                return result("1", "success").put("user_details", found);
            case "getCountries":
                JSONArray countries = new JSONArray();
                JSONArray names = data.getJSONArray("countries");
                for (int i = 0; i < names.length(); i++) {
                    countries.put(new JSONObject().put("country_lang_id", String.valueOf(i + 1))
                            .put("country_id_fk", String.valueOf(i + 1)).put("country_name", names.getString(i))
                            .put("lang_id", "1").put("status", "1"));
                }
                return result("1", "success").put("countries", countries);
            case "get_all_videos":
                return new JSONObject().put("videos", videos(null, null));
            case "get_all_videos_categories":
                JSONArray videolist = new JSONArray();
                JSONArray categories = data.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    videolist.put(new JSONObject().put("category_name", category.getString("name"))
                            .put("shape", category.getString("shape")).put("videos", videos("category_id", category.getString("id"))));
                }
                return new JSONObject().put("videolist", videolist);
            case "VideoDetailsById":
                JSONArray matches = videos("video_id", p.get("videoid"));
                if (matches.length() == 0) {
                    return new JSONObject().put("videodetails", new JSONArray());
                }
                JSONObject video = matches.getJSONObject(0);
                video.put("shape", category(video.getString("category_id")).getString("shape"));
                JSONArray recommended = videos("category_id", video.getString("category_id"));
                JSONArray others = new JSONArray();
                JSONArray all = videos(null, null);
                for (int i = 0; i < all.length(); i++) {
                    if (!all.getJSONObject(i).getString("category_id").equals(video.getString("category_id"))) {
                        others.put(all.getJSONObject(i));
                    }
                }
                return new JSONObject().put("videodetails", new JSONArray().put(video))
                        .put("director", new JSONArray().put(new JSONObject().put("name", video.getString("director"))))
                        .put("images", video.getJSONArray("images")).put("recommended", recommended)
                        .put("unzipedrecommended", others);
            case "search":
                JSONArray videoNames = new JSONArray();
                JSONArray directors = new JSONArray();
                List<String> seen = new ArrayList<>();
                JSONArray source = data.getJSONArray("videos");
                for (int i = 0; i < source.length(); i++) {
                    videoNames.put(new JSONObject().put("source", source.getJSONObject(i).getString("video_name")));
                    String director = source.getJSONObject(i).getString("director");
                    if (!seen.contains(director)) {
                        seen.add(director);
                        directors.put(new JSONObject().put("source", director));
                    }
                }
                return new JSONArray().put(new JSONObject().put("type", "video").put("data", videoNames))
                        .put(new JSONObject().put("type", "director").put("data", directors));
            case "search_result":
                String field = "director".equals(p.get("type")) ? "director" : "video_name";
                String text = String.valueOf(p.get("search")).toLowerCase();
                JSONArray hits = new JSONArray();
                JSONArray candidates = videos(null, null);
                for (int i = 0; i < candidates.length(); i++) {
                    if (candidates.getJSONObject(i).getString(field).toLowerCase().contains(text)) {
                        hits.put(candidates.getJSONObject(i));
                    }
                }
                return hits.length() == 0 ? new JSONObject().put("error", 0)
                        : new JSONObject().put("error", 1).put("videos", hits);
            case "add_video_views":
                String videoId = p.get("video_id");
                views.put(videoId, views(videoId) + 1);
                return status("1", "View added");
            case "user_favourites":
                favourites.add(p.get("user_id") + ":" + p.get("video_id"));
                return status("1", "Added to favourites");
            case "add_video_sharing_points":
                JSONObject sharer = user("user_id", p.get("user_id"));
                if (sharer == null) {
                    return status("0", "No such user");
                }
                addPoints(sharer, data.getInt("sharing_points"));
                return status("1", "Sharing points added");
            case "getUserPoint":
                JSONObject holder = user("user_id", p.get("user_id"));
                return result("1", "success").put("user_point", new JSONArray()
                        .put(new JSONObject().put("points", holder == null ? JSONObject.NULL : holder.getString("user_points"))));
            case "redeemPointsbyPrizeid":
                JSONObject claimer = user("user_id", p.get("user_id"));
                JSONObject prize = find(data.getJSONArray("prizes"), "prizes_id", p.get("prizeid"));
                if (claimer == null || prize == null) {
                    return status("0", "Unknown user or prize");
                }
                int cost = Integer.parseInt(prize.getString("rewardingpoint"));
                if (Integer.parseInt(claimer.getString("user_points")) < cost) {
                    return status("0", "Not enough points for " + prize.getString("name"));
                }
                addPoints(claimer, -cost);
                claims.add(p.get("user_id") + ":" + p.get("prizeid") + ":" + p.get("mobilenumber") + ":" + p.get("operator") + ":" + p.get("remarks"));
                return status("1", prize.getString("name") + " claimed for " + cost + " points");
            case "playonprizes":
                JSONArray prizes = new JSONArray();
                JSONArray seededPrizes = data.getJSONArray("prizes");
                for (int i = 0; i < seededPrizes.length(); i++) {
                    JSONObject one = new JSONObject(seededPrizes.getJSONObject(i).toString());
                    one.put("image", data.getString("image_base") + one.getString("image"))
                            .put("lang_id", "1").put("createddate", "2018-01-01").put("status", "1");
                    prizes.put(one);
                }
                return new JSONObject().put("prizes", prizes);
            case "staticContent":
                JSONObject pages = data.getJSONObject("pages");
                return new JSONObject().put("page", pages.optString(p.get("page_name"), ""));
            case "suggested_app":
                JSONArray apps = new JSONArray();
                JSONArray seededApps = data.getJSONArray("apps");
                for (int i = 0; i < seededApps.length(); i++) {
                    JSONObject app = new JSONObject(seededApps.getJSONObject(i).toString());
                    app.put("image_url", data.getString("image_base") + app.remove("image"));
                    apps.put(app);
                }
                return new JSONObject().put("user_app", apps);
            case "userDeviceId":
                deviceKeys.put(p.get("device_id"), p.get("key"));
                return status("1", "Device saved");
            default:
                return null;
        }
    }

    /** The videos whose field equals the value (all of them when field is null), as the app reads them. */
    private JSONArray videos(String field, String value) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray source = data.getJSONArray("videos");
        String base = data.getString("image_base");
        for (int i = 0; i < source.length(); i++) {
            JSONObject seed = source.getJSONObject(i);
            if (field != null && !seed.getString(field).equals(value)) {
                continue;
            }
            String id = seed.getString("video_id");
            JSONObject video = new JSONObject();
            for (String key : new String[]{"video_id", "category_id", "video_name", "video_desc", "video_url", "video_timing",
                    "video_autoplay_timing", "year", "director", "lang_id", "points"}) {
                video.put(key, seed.getString(key));
            }
            video.put("subtitles_id", "0").put("video_size", "0").put("video_type", "free").put("price", "0")
                    .put("status", "1").put("created_by", "1").put("created_date", "2018-01-01")
                    .put("views", String.valueOf(Integer.parseInt(seed.getString("views")) + views(id)))
                    .put("is_banner_image", "1").put("is_recommended_video", "1");
            JSONArray images = new JSONArray();
            String[][] kinds = {{"Banner", "banner"}, {"Category Image", "image"}, {"Preview", "preview"}};
            for (int k = 0; k < kinds.length; k++) {
                images.put(new JSONObject().put("id", id + k).put("videoid", id).put("imagename", base + seed.getString(kinds[k][1]))
                        .put("status", "1").put("imagetype", kinds[k][0]));
            }
            result.put(video.put("images", images));
        }
        return result;
    }

    /** How many views the service has counted for a video. */
    public synchronized int views(String videoId) {
        Integer count = views.get(videoId);
        return count == null ? 0 : count;
    }

    /** A user's points as the service holds them, or null for no such user. */
    public synchronized String points(String email) throws JSONException {
        JSONObject user = user("email_id", email);
        return user == null ? null : user.getString("user_points");
    }

    private JSONObject user(String field, String value) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString(field).equalsIgnoreCase(String.valueOf(value))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject category(String id) throws JSONException {
        return find(data.getJSONArray("categories"), "id", id);
    }

    private static JSONObject find(JSONArray array, String field, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(field).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static void addPoints(JSONObject user, int points) throws JSONException {
        user.put("user_points", String.valueOf(Integer.parseInt(user.getString("user_points")) + points));
    }

    private static JSONObject result(String errorCode, String msg) throws JSONException {
        return new JSONObject().put("error_code", errorCode).put("msg", msg);
    }

    private static JSONObject status(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Stand-in for the app's backend, used by the tests and the start command. It is NOT the real service.
 *
 * One HTTPS server on 127.0.0.1 answers for every host name the app uses (stubs/hosts points them here) and
 * routes by path only. The initial data comes from <stub.data>/backend.json; all state (users, tokens,
 * captchas, SMS codes, collections) lives in memory. JSON answers are {"code":int,"msg":String,"data":...},
 * code 0 meaning success. The stand-in is also the SMS gateway and the captcha picture: /stub/outbox and
 * /stub/captcha let tests read what a user would read on the phone or in the picture.
 */
package com.jalvemex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class BackendServer {
    /** JVM-wide guard: Robolectric loads this class once per sandbox class loader, so a static field is not enough. */
    private static final String STARTED = "stub.backend.started";
    private static final String IMG = "https://api.cityguide.example/img/";
    private static final String JSON_TYPE = "application/json;charset=utf-8";

    private record Answer(int status, String type, byte[] body) {
    }

    private final Path dataDir;
    private final JSONObject version;
    private final List<JSONObject> cities;
    private final List<JSONObject> categories;
    private final List<JSONObject> articles;
    private final List<JSONObject> telcates;
    private final List<JSONObject> phones;
    private final Map<Integer, JSONObject> articleById = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();    // phone -> {password, collect:[article ids]}
    private final Map<String, String> tokens = new HashMap<>();       // token -> phone
    private final Map<String, String> captchas = new HashMap<>();     // phone -> captcha digits
    private final Map<String, String> smsCodes = new HashMap<>();     // phone + "/" + type -> SMS code
    private final Map<String, String> outbox = new HashMap<>();       // phone -> last SMS code sent
    private final SecureRandom random = new SecureRandom();

    /** Starts the stand-in once per JVM; returns when it is listening. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (Boolean.getBoolean(STARTED)) {
                return;
            }
            try {
                new BackendServer(Path.of(System.getProperty("stub.data", "stubs/data")))
                        .listen(Integer.getInteger("stub.port", 443));
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            System.setProperty(STARTED, "true");
        }
    }

    private BackendServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        JSONObject data = JSON.parseObject(Files.readString(dataDir.resolve("backend.json"), StandardCharsets.UTF_8));
        version = data.getJSONObject("version");
        cities = list(data, "cities");
        categories = list(data, "categories");
        articles = list(data, "articles");
        telcates = list(data, "telcates");
        phones = list(data, "phones");
        Map<Integer, String> cityOfCategory = new HashMap<>();
        categories.forEach(c -> cityOfCategory.put(c.getInteger("id"), c.getString("city")));
        for (JSONObject a : articles) {
            a.put("city", cityOfCategory.get(a.getInteger("cate"))); // an article belongs to its category's city
            articleById.put(a.getInteger("id"), a);
        }
        for (JSONObject u : list(data, "users")) {
            JSONObject user = new JSONObject();
            user.put("password", u.getString("password"));
            user.put("collect", new JSONArray(new ArrayList<>(u.getJSONArray("collect"))));
            users.put(u.getString("phone"), user);
        }
    }

    private static List<JSONObject> list(JSONObject data, String key) {
        return data.getJSONArray(key).stream().map(o -> (JSONObject) o).collect(Collectors.toList());
    }

    private void listen(int port) throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpsServer server = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        // The server's dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(server::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.out.println("[backend stand-in] listening on 127.0.0.1:" + port + ", data " + dataDir.toAbsolutePath());
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        if (file == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore (the server's PKCS12 key store) is not set");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(file))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = Params.read(ex);
            Answer answer;
            synchronized (this) {
                answer = route(path, p);
            }
            send(ex, answer != null ? answer : json(404, 404, "接口不存在", null));
        } catch (IOException e) {
            // the client hung up (or sent a broken request): no server fault, nothing to answer
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, json(500, 500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Answer a) throws IOException {
        ex.getResponseHeaders().set("Content-Type", a.type());
        boolean noBody = "HEAD".equals(ex.getRequestMethod()) || a.body().length == 0;
        ex.sendResponseHeaders(a.status(), noBody ? -1 : a.body().length);
        if (!noBody) {
            ex.getResponseBody().write(a.body());
        }
    }

    private static Answer json(int status, int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        byte[] body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        return new Answer(status, JSON_TYPE, body);
    }

    private static Answer ok(String msg, Object data) {
        return json(200, 0, msg, data);
    }

    private static Answer fail(String msg) {
        return json(200, 1, msg, null);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static int intParam(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- routing ----

    private Answer route(String path, Map<String, String> p) {
        String city = p.getOrDefault("cityid", "");
        return switch (path) {
            case "/api/version/check" -> checkVersion(p);
            case "/api/sms/regpic", "/api/sms/changepic" -> captcha(p.getOrDefault("phone", ""));
            case "/api/sms/codesend" -> sendSms(p);
            case "/api/user/reg" -> register(p);
            case "/api/user/login" -> login(p);
            case "/api/user/refresh" -> refresh(p.get("token"));
            case "/api/user/forget" -> forget(p);
            case "/stub/captcha" -> peek(captchas, p.get("phone"), "没有图形验证码");
            case "/stub/outbox" -> peek(outbox, p.get("phone"), "没有短信");
            case "/api/loaction/index" -> locate(p.getOrDefault("loa", ""));
            case "/api/banner/index" -> ok("获取成功", banners(city));
            case "/api/article/newarticle" -> ok("获取成功", cityArticles(city, a -> true).stream().limit(5)
                    .map(this::idName).collect(Collectors.toList()));
            case "/api/article/index" -> articlePage(city, p, a -> true);
            case "/api/article/lunlist" -> articlePage(city, p, a -> a.getBooleanValue("banner"));
            case "/api/article/vlist" -> articlePage(city, p, a -> a.getBooleanValue("shop"));
            case "/api/category/getcates" -> ok("获取成功", categories.stream()
                    .filter(c -> c.getString("city").equals(city) && c.getIntValue("parent") == 0)
                    .map(this::idName).collect(Collectors.toList()));
            case "/api/category/getsubcates" -> subCategories(intParam(p.getOrDefault("id", ""), -1));
            case "/api/category/getarticle" -> search(city, p.getOrDefault("key", ""), p.get("flag"));
            case "/api/category/telcates" -> ok("获取成功", telcates.stream()
                    .filter(c -> c.getString("city").equals(city)).map(this::idName).collect(Collectors.toList()));
            case "/api/article/getList2" -> yellowPage(p);
            case "/api/article/getdetail" -> detail(intParam(p.getOrDefault("id", ""), -1));
            case "/api/article/getCollect" -> collect(p.get("token"), intParam(p.getOrDefault("id", ""), -1));
            case "/api/article/getCollectList" -> collectList(p.get("token"));
            default -> path.startsWith("/img/") ? image(path) : download(path);
        };
    }

    // ---- account ----

    private Answer checkVersion(Map<String, String> p) {
        boolean newer = intParam(p.getOrDefault("version_no", ""), 0) < intParam(version.getString("version_id"), 0);
        return ok(newer ? "发现新版本" : "已是最新版本",
                obj("version_id", version.getString("version_id"), "version_url", version.getString("version_url")));
    }

    private Answer captcha(String phone) {
        String digits = String.format("%04d", random.nextInt(10_000));
        captchas.put(phone, digits);
        return new Answer(200, "image/png", Pictures.captcha(digits, random));
    }

    private Answer sendSms(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String type = p.getOrDefault("type", "");
        if (!type.equals("1") && !type.equals("2")) {
            return fail("短信类型错误");
        }
        String kept = captchas.get(phone);
        if (kept == null || !kept.equals(p.get("code"))) {
            return fail("图形验证码错误");
        }
        if (type.equals("1") && users.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (type.equals("2") && !users.containsKey(phone)) {
            return fail("该手机号未注册");
        }
        captchas.remove(phone);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone + "/" + type, code);
        outbox.put(phone, code);
        System.out.println("[sms outbox] " + phone + " type " + type + ": " + code);
        return ok("验证码已发送", null);
    }

    private boolean smsMatches(String phone, String type, String code) {
        String issued = smsCodes.get(phone + "/" + type);
        return issued != null && issued.equals(code);
    }

    private Answer register(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String password = p.getOrDefault("password", "");
        if (!smsMatches(phone, "1", p.get("code"))) {
            return fail("短信验证码错误");
        }
        if (users.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (password.isEmpty()) {
            return fail("请输入密码");
        }
        smsCodes.remove(phone + "/1");
        users.put(phone, obj("password", password, "collect", new JSONArray()));
        return ok("注册成功", newToken(phone));
    }

    private Answer login(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        JSONObject user = users.get(phone);
        if (user == null || !user.getString("password").equals(p.get("password"))) {
            return fail("手机号或密码错误");
        }
        return ok("登录成功", newToken(phone));
    }

    private Answer refresh(String token) {
        String phone = token == null ? null : tokens.remove(token);
        return phone == null ? fail("登录已过期，请重新登录") : ok("刷新成功", newToken(phone));
    }

    private Answer forget(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String password = p.getOrDefault("password", "");
        if (!smsMatches(phone, "2", p.get("code"))) {
            return fail("短信验证码错误");
        }
        JSONObject user = users.get(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (password.isEmpty()) {
            return fail("请输入密码");
        }
        smsCodes.remove(phone + "/2");
        user.put("password", password);
        return ok("密码修改成功", newToken(phone));
    }

    private String newToken(String phone) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, phone);
        return token;
    }

    private static Answer peek(Map<String, String> box, String phone, String none) {
        String value = phone == null ? null : box.get(phone);
        return value == null ? fail(none) : ok("获取成功", value);
    }

    private JSONObject userOf(String token) {
        String phone = token == null ? null : tokens.get(token);
        return phone == null ? null : users.get(phone);
    }

    // ---- content ----

    private Answer locate(String loa) {
        String[] parts = loa.split(",");
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return fail("定位信息有误");
        }
        if (parts.length != 2 || !Double.isFinite(lng) || !Double.isFinite(lat)) {
            return fail("定位信息有误");
        }
        JSONObject nearest = cities.stream().min(Comparator.comparingDouble(c ->
                Math.pow(c.getDoubleValue("lng") - lng, 2) + Math.pow(c.getDoubleValue("lat") - lat, 2))).orElseThrow();
        return ok("定位成功", obj("cityid", nearest.getString("cityid"), "cityname", nearest.getString("cityname")));
    }

    private List<JSONObject> banners(String city) {
        List<JSONObject> out = new ArrayList<>();
        cities.stream().filter(c -> c.getString("cityid").equals(city)).forEach(c -> c.getJSONArray("banners")
                .forEach(name -> out.add(obj("imgurl", IMG + name + ".png"))));
        return out;
    }

    /** Articles of a city, newest (highest id) first. */
    private List<JSONObject> cityArticles(String city, Predicate<JSONObject> filter) {
        return articles.stream().filter(a -> city.equals(a.getString("city")) && filter.test(a))
                .sorted(Comparator.comparingInt((JSONObject a) -> a.getIntValue("id")).reversed())
                .collect(Collectors.toList());
    }

    private Answer articlePage(String city, Map<String, String> p, Predicate<JSONObject> filter) {
        int num = intParam(p.getOrDefault("num", ""), 15);
        List<JSONObject> all = cityArticles(city, filter);
        return ok("获取成功", page(all, p.get("page"), num > 0 ? num : 15).stream()
                .map(this::idName).collect(Collectors.toList()));
    }

    /** Page {@code page} (1-based) of {@code size} items; past the end is an empty list. */
    private static <T> List<T> page(List<T> all, String page, int size) {
        long from = (Math.max(1, intParam(page == null ? "" : page, 1)) - 1L) * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private JSONObject idName(JSONObject o) {
        return obj("id", o.getIntValue("id"), "name", o.getString("name"));
    }

    private JSONObject categoryItem(JSONObject c) {
        return obj("id", c.getIntValue("id"), "name", c.getString("name"),
                "logo", IMG + "cate-" + c.getIntValue("id") + ".png", "flag", "subcate");
    }

    private JSONObject articleItem(JSONObject a) {
        return obj("id", a.getIntValue("id"), "name", a.getString("name"),
                "logo", IMG + "article-" + a.getIntValue("id") + ".png", "flag", "article");
    }

    private JSONObject phoneItem(JSONObject e) {
        return obj("name", e.getString("name"), "logo", IMG + "phone-" + e.getIntValue("id") + ".png",
                "address", e.getString("address"), "lxtel", e.getJSONArray("lxtel").toJavaList(String.class),
                "jingweidu", e.getString("jingweidu"));
    }

    private Answer subCategories(int id) {
        if (categories.stream().noneMatch(c -> c.getIntValue("id") == id)) {
            return fail("分类不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        categories.stream().filter(c -> c.getIntValue("parent") == id).map(this::categoryItem).forEach(out::add);
        articles.stream().filter(a -> a.getIntValue("cate") == id).map(this::articleItem).forEach(out::add);
        return ok("获取成功", out);
    }

    private Answer search(String city, String key, String flag) {
        List<JSONObject> out = new ArrayList<>();
        if ("phone".equals(flag)) {
            List<Integer> cates = telcates.stream().filter(c -> c.getString("city").equals(city))
                    .map(c -> c.getInteger("id")).collect(Collectors.toList());
            phones.stream().filter(e -> cates.contains(e.getInteger("cate")) && e.getString("name").contains(key))
                    .map(this::phoneItem).forEach(out::add);
        } else {
            categories.stream().filter(c -> c.getString("city").equals(city) && c.getIntValue("parent") != 0
                    && c.getString("name").contains(key)).map(this::categoryItem).forEach(out::add);
            articles.stream().filter(a -> city.equals(a.getString("city")) && a.getString("name").contains(key))
                    .map(this::articleItem).forEach(out::add);
        }
        return ok(out.isEmpty() ? "没有找到相关内容" : "获取成功", out);
    }

    private Answer yellowPage(Map<String, String> p) {
        int cate = intParam(p.getOrDefault("cateid", ""), -1);
        List<JSONObject> all = phones.stream().filter(e -> e.getIntValue("cate") == cate).collect(Collectors.toList());
        return ok("获取成功", page(all, p.get("page"), 10).stream().map(this::phoneItem).collect(Collectors.toList()));
    }

    private Answer detail(int id) {
        JSONObject a = articleById.get(id);
        return a == null ? fail("文章不存在")
                : ok("获取成功", obj("id", id, "name", a.getString("name"), "content", a.getString("content")));
    }

    private Answer collect(String token, int id) {
        JSONObject user = userOf(token);
        if (user == null) {
            return fail("请先登录");
        }
        if (!articleById.containsKey(id)) {
            return fail("文章不存在");
        }
        JSONArray collected = user.getJSONArray("collect");
        if (collected.contains(id)) {
            return ok("已收藏", null);
        }
        collected.add(id);
        return ok("收藏成功", null);
    }

    private Answer collectList(String token) {
        JSONObject user = userOf(token);
        if (user == null) {
            return fail("请先登录");
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object id : user.getJSONArray("collect")) {
            JSONObject a = articleById.get(((Number) id).intValue());
            out.add(obj("id", a.getIntValue("id"), "title", a.getString("name")));
        }
        return ok("获取成功", out);
    }

    // ---- files and pictures ----

    private Answer image(String path) {
        String name = path.substring("/img/".length());
        if (!name.endsWith(".png") || name.length() == 4 || name.contains("/") || name.contains("\\")) {
            return null;
        }
        return new Answer(200, "image/png", Pictures.solid(name.substring(0, name.length() - 4), 120, 80));
    }

    /** Any host, GET /<name>: the bytes of <stub.data>/files/<name>. */
    private Answer download(String path) {
        String name = path.length() > 1 ? path.substring(1) : "";
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) {
            return null;
        }
        Path file = dataDir.resolve("files").resolve(name);
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try {
            String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            return new Answer(200, type, Files.readAllBytes(file));
        } catch (IOException e) {
            return null;
        }
    }
}

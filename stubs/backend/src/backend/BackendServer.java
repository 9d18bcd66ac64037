// The backend replacement (stubs/backend): a small working stand-in for the app's own server,
// which can't be had here. It answers the app's requests over HTTP on this machine: the API form
// posts (Class, Method, RunnerUserID, Param), the uploads, the media hosts' images, the web pages
// and the upgrade apk. Runs and tests point the JVM's proxy setting (http.proxyHost/Port) at it,
// so the hosts the app names reach it. Its data starts from a seed file and lives in memory.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BackendServer {

    private static final String MEDIA = ".media.example";

    private final HttpServer server;
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> topics = new ArrayList<>();
    private final List<JSONObject> adverts = new ArrayList<>();
    private final List<JSONObject> emojis = new ArrayList<>();
    private final List<JSONObject> cities = new ArrayList<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<JSONObject> scoreLogs = new ArrayList<>();
    private final List<JSONObject> collections = new ArrayList<>();
    private final JSONObject version;
    private final int companyId;
    /** Relations as "from>to" pairs. */
    private final Set<String> follows = new HashSet<>();
    private final Set<String> postPraises = new HashSet<>();
    private final Set<String> commentPraises = new HashSet<>();
    private final Set<String> topicFollows = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    /** Per user, the newest comment id seen, for the unread count. */
    private final Map<Integer, Integer> lastSeenComment = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public BackendServer(String seedPath, int port) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        load(seed, "users", users);
        load(seed, "posts", posts);
        load(seed, "comments", comments);
        load(seed, "topics", topics);
        load(seed, "adverts", adverts);
        load(seed, "emojis", emojis);
        load(seed, "cities", cities);
        load(seed, "notices", notices);
        load(seed, "scorelogs", scoreLogs);
        load(seed, "collections", collections);
        version = seed.getJSONObject("version");
        companyId = seed.getIntValue("companyid");
        addPairs(seed, "follows", follows);
        addPairs(seed, "praises", postPraises);
        addPairs(seed, "commentPraises", commentPraises);
        addPairs(seed, "topicFollows", topicFollows);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    private static void load(JSONObject seed, String key, List<JSONObject> into) {
        JSONArray array = seed.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                into.add(array.getJSONObject(i));
            }
        }
    }

    private static void addPairs(JSONObject seed, String key, Set<String> into) {
        JSONArray array = seed.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONArray pair = array.getJSONArray(i);
                into.add(pair.getIntValue(0) + ">" + pair.getIntValue(1));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String seed = args.length > 0 ? args[0] : System.getProperty("backend.seed", "stubs/backend/seed.json");
        int port = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("backend.port", "8090"));
        BackendServer backend = new BackendServer(seed, port);
        backend.start();
        System.out.println("backend listening on 127.0.0.1:" + backend.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The last text message "sent" to the mobile number, as printed on the console. */
    public synchronized String lastSms(String mobile) {
        return codes.get(mobile);
    }

    /** Every API call answered so far, as "Class/Method". */
    public synchronized List<String> calls() {
        return new ArrayList<>(log);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            byte[] body = readAll(exchange.getRequestBody());
            if (path.endsWith("/sendjson/Default.ashx")) {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                String answer;
                synchronized (this) {
                    answer = api(form).toJSONString();
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/sendjson/uploadfile.ashx")) {
                String type = query(exchange, "type");
                byte[] file = multipartFile(exchange.getRequestHeaders().getFirst("Content-Type"), body, "picturename");
                String answer;
                synchronized (this) {
                    answer = upload(type, file).toJSONString();
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (host.contains(MEDIA)) {
                byte[] image;
                synchronized (this) {
                    image = media.get(host.replace(MEDIA, "").split(":")[0] + path);
                }
                if (image == null) {
                    image = Png.forName(path, 64);
                }
                send(exchange, 200, "image/png", image);
            } else if (path.endsWith(".apk")) {
                byte[] apk = new byte[version.getIntValue("size")];
                new Random(apk.length).nextBytes(apk);
                send(exchange, 200, "application/vnd.android.package-archive", apk);
            } else {
                String page;
                synchronized (this) {
                    page = page(path, exchange.getRequestURI().getRawQuery());
                }
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String query(HttpExchange exchange, String key) {
        return parseForm(exchange.getRequestURI().getRawQuery()).get(key);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The bytes of the named file part of a multipart/form-data body, or null. */
    static byte[] multipartFile(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = "name=\"" + name + "\"";
        int at = text.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", at) + 4;
        int end = text.indexOf("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1), start);
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        return file;
    }

    // ---------------------------------------------------------------- API

    private JSONObject api(Map<String, String> form) {
        String cls = form.getOrDefault("Class", "");
        String method = form.getOrDefault("Method", "");
        JSONObject p = form.containsKey("Param") ? JSON.parseObject(form.get("Param")) : new JSONObject();
        JSONObject runner = userById(form.get("RunnerUserID"));
        log.add(cls + "/" + method);
        if (cls.isEmpty()) {
            return recordShare(form);
        }
        switch (cls + "/" + method) {
            case "Login/ClientLogin": return login(p);
            case "Login/ThirdLogin": return fail(cls, method, "暂不支持第三方登录");
            case "VerCode/SendCMS": return sendCode(p);
            case "UserInfo/AddUserInfo": return register(p);
            case "UserInfo/FindPassWord": return resetPassword(p);
            case "UserInfo/ReUserInfo": return userInfo(p, runner);
            case "UserInfo/ReUserIsMap": return userIsMap(p);
            case "UserInfo/ModUserInfo": return modifyUser(p, runner);
            case "UserInfo/ModPassWord": return modifyPassword(p, runner);
            case "UserInfo/ReUserInfoList": return searchUsers(p, runner);
            case "UserInfo/ReNearbyUser": return nearbyUsers(p, runner);
            case "UserInfo/ReActiveUser": return activeUsers(p, runner);
            case "UserInfo/ModUserLocation": return updateLocation(p, runner);
            case "MyFansInfo/ReMyFansInfo": return fansList(p, runner);
            case "MyFansInfo/AddMyFansInfo":
            case "MyFansInfo/CancelMyFansInfo": return follow(method, p, runner);
            case "Advertis/ReAdvertis": return adverts(p);
            case "PostInfo/RePostInfo": return postList(p, runner, null);
            case "PostInfo/RePengyouQuan": return friendsCircle(p, runner);
            case "PostInfo/AddPostInfo": return addPost(p, runner);
            case "PostInfo/DelPostInfo": return deletePost(p, runner);
            case "PostToPraise/AddPostToPraise":
            case "PostToPraise/DelPostToPraise": return praisePost(method, p, runner);
            case "PostToPraise/RePostToPraise": return praisedPosts(p, runner);
            case "CommentToPraise/AddCommentToPraise":
            case "CommentToPraise/DelCommentToPraise": return praiseComment(method, p, runner);
            case "CommentToPraise/ReCommentToPraise": return praisedComments(p, runner);
            case "CommentInfo/ReCommentInfo": return commentList(p, runner);
            case "CommentInfo/AddCommentInfo": return addComment(p, runner);
            case "CommentInfo/DelCommentInfo": return deleteComment(p, runner);
            case "CommentInfo/ReCommentInfoRead": return unreadCount(p);
            case "MyCollectionInfo/AddMyCollectionInfo": return collect(p, runner);
            case "MyCollectionInfo/ReMyCollectionInfo": return collectionList(p, runner);
            case "MyCollectionInfo/DelMyCollectionInfo": return deleteCollection(p, runner);
            case "PostClass/RePostClass": return topicList(runner);
            case "PostClass/AddPostClassFocus":
            case "PostClass/DelPostClassFocus": return followTopic(method, p, runner);
            case "Face/ReFace": return list(cls, method, emojis, p, "Detail");
            case "Area/ReArea": return withList(ok(cls, method), "Detail", cities, cities.size());
            case "Notice/ReNotice": return notices(p);
            case "UserScoreLogInfo/ReUserScoreLogInfo": return scoreLog(p, runner);
            case "Version/ReVersion": return withList(ok(cls, method), "Detail", List.of(version), 1);
            default: return fail(cls, method, "未知的请求 " + cls + "/" + method);
        }
    }

    private static JSONObject ok(String cls, String method) {
        JSONObject answer = new JSONObject(true);
        answer.put("Class", cls);
        answer.put("Method", method);
        answer.put("Success", 1);
        answer.put("Msg", "成功");
        return answer;
    }

    private static JSONObject fail(String cls, String method, String msg) {
        JSONObject answer = ok(cls, method);
        answer.put("Success", -1);
        answer.put("Msg", msg);
        return answer;
    }

    private static JSONObject withList(JSONObject answer, String key, List<?> page, int total) {
        answer.put(key, page);
        answer.put("Counts", total);
        return answer;
    }

    private static int num(JSONObject p, String key, int defValue) {
        String value = p.getString(key);
        try {
            return value == null || value.isEmpty() ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static String str(JSONObject p, String key) {
        String value = p.getString(key);
        return value == null ? "" : value;
    }

    /** The page PageIndex (from 1) of PageSize rows. */
    private static <T> List<T> page(List<T> all, JSONObject p) {
        int size = Math.max(1, num(p, "PageSize", 10));
        int index = Math.max(1, num(p, "PageIndex", 1));
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private JSONObject list(String cls, String method, List<JSONObject> all, JSONObject p, String key) {
        JSONObject answer = withList(ok(cls, method), key, page(all, p), all.size());
        answer.put("PageCount", (all.size() + Math.max(1, num(p, "PageSize", 10)) - 1) / Math.max(1, num(p, "PageSize", 10)));
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- users

    private JSONObject userById(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JSONObject user : users) {
            if (id.equals(user.getString("id")) || id.equals(token(user))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userByName(String name) {
        for (JSONObject user : users) {
            if (name.equals(user.getString("username")) || name.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    private static String token(JSONObject user) {
        return md5("uid:" + user.getString("id")).substring(0, 16);
    }

    private int uid(JSONObject user) {
        return user == null ? 0 : user.getIntValue("id");
    }

    private int count(Set<String> pairs, Predicate<String[]> test) {
        int n = 0;
        for (String pair : pairs) {
            if (test.test(pair.split(">"))) {
                n++;
            }
        }
        return n;
    }

    private boolean follows(int from, int to) {
        return follows.contains(from + ">" + to);
    }

    /** The member as the login and user info answers give it, seen by the runner. */
    private JSONObject member(JSONObject user, JSONObject runner) {
        JSONObject m = new JSONObject(true);
        String id = user.getString("id");
        for (String key : new String[]{"id", "username", "nickname", "sex", "mobile", "picturedomain", "picture", "prestige",
                "province", "city", "cityarea", "ismessagepush", "isbbs", "ishotnews", "lasttime", "totalscore"}) {
            m.put(key, user.get(key) == null ? "" : user.get(key));
        }
        m.put("enid", token(user));
        m.put("enusername", md5("uname:" + user.getString("username")).substring(0, 16));
        m.put("isfocus", runner != null && follows(uid(runner), user.getIntValue("id")) ? 1 : 0);
        m.put("myfansnum", count(follows, pair -> pair[1].equals(id)));
        m.put("mytofansnum", count(follows, pair -> pair[0].equals(id)));
        m.put("postnum", (int) posts.stream().filter(post -> id.equals(post.getString("userid"))).count());
        m.put("createtime", str(user, "createtime"));
        return m;
    }

    /** A user as the user lists give it. */
    private JSONObject userRow(JSONObject user, JSONObject runner, String km) {
        JSONObject row = new JSONObject(true);
        String id = user.getString("id");
        row.put("id", user.getIntValue("id"));
        row.put("nickname", str(user, "nickname"));
        row.put("picturedomain", str(user, "picturedomain"));
        row.put("picture", str(user, "picture"));
        row.put("logopicturedomain", str(user, "picturedomain"));
        row.put("logopicture", str(user, "picture"));
        row.put("tologopicturedomain", str(user, "picturedomain"));
        row.put("tologopicture", str(user, "picture"));
        row.put("tonickname", str(user, "nickname"));
        row.put("sex", str(user, "sex"));
        row.put("prestige", str(user, "prestige"));
        int postnum = (int) posts.stream().filter(post -> id.equals(post.getString("userid"))).count();
        row.put("postnum", postnum);
        row.put("topostnum", postnum);
        row.put("fansnum", count(follows, pair -> pair[1].equals(id)));
        row.put("km", km);
        row.put("lastupdatetime", str(user, "lasttime"));
        row.put("latitudes", user.getDoubleValue("latitude"));
        row.put("longitudes", user.getDoubleValue("longitude"));
        row.put("isfocus", runner != null && follows(uid(runner), user.getIntValue("id")) ? 1 : 0);
        row.put("type", 0);
        return row;
    }

    private JSONObject login(JSONObject p) {
        JSONObject user = userByName(str(p, "UserName"));
        if (user == null) {
            return fail("Login", "ClientLogin", "用户不存在");
        }
        if (!str(p, "Pwd").equals(user.getString("password"))) {
            return fail("Login", "ClientLogin", "密码错误");
        }
        user.put("lasttime", now());
        JSONObject answer = ok("Login", "ClientLogin");
        answer.put("Detail", List.of(member(user, null)));
        return answer;
    }

    private JSONObject sendCode(JSONObject p) {
        String mobile = str(p, "Mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail("VerCode", "SendCMS", "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] 您的验证码是 " + code);
        JSONObject answer = ok("VerCode", "SendCMS");
        answer.put("Detail", new JSONArray());
        return answer;
    }

    private boolean checkCode(String mobile, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile));
    }

    private JSONObject register(JSONObject p) {
        String mobile = str(p, "Mobile");
        if (!checkCode(mobile, str(p, "VerCode"))) {
            return fail("UserInfo", "AddUserInfo", "验证码错误");
        }
        if (userByName(mobile) != null) {
            return fail("UserInfo", "AddUserInfo", "该手机号已注册");
        }
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(++nextId));
        user.put("username", mobile);
        user.put("mobile", mobile);
        user.put("password", str(p, "PassWord"));
        user.put("nickname", "邻居" + mobile.substring(mobile.length() - 4));
        user.put("sex", "男");
        user.put("picturedomain", "img");
        user.put("picture", "u" + user.getString("id") + ".png");
        user.put("prestige", "1");
        user.put("createtime", now());
        user.put("lasttime", now());
        user.put("ismap", "0");
        users.add(user);
        codes.remove(mobile);
        return ok("UserInfo", "AddUserInfo");
    }

    private JSONObject resetPassword(JSONObject p) {
        String mobile = str(p, "Mobile");
        JSONObject user = userByName(mobile);
        if (user == null) {
            return fail("UserInfo", "FindPassWord", "该手机号未注册");
        }
        if (!checkCode(mobile, str(p, "VerCode"))) {
            return fail("UserInfo", "FindPassWord", "验证码错误");
        }
        user.put("password", str(p, "PassWord"));
        codes.remove(mobile);
        return ok("UserInfo", "FindPassWord");
    }

    private JSONObject userInfo(JSONObject p, JSONObject runner) {
        JSONObject user = userById(str(p, "ID"));
        if (user == null) {
            return fail("UserInfo", "ReUserInfo", "用户不存在");
        }
        JSONObject answer = ok("UserInfo", "ReUserInfo");
        answer.put("Detail", List.of(member(user, runner)));
        return answer;
    }

    private JSONObject userIsMap(JSONObject p) {
        JSONObject user = userById(str(p, "ID"));
        JSONObject answer = ok("UserInfo", "ReUserIsMap");
        answer.put("Detail", user == null ? List.of() : List.of(Map.of("ismap", str(user, "ismap"))));
        return answer;
    }

    private static final Map<String, String> PROFILE_FIELDS = Map.of("2", "sex", "3", "nickname", "6", "ismessagepush",
            "7", "isbbs", "8", "ishotnews", "10", "ismap");

    private JSONObject modifyUser(JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("UserInfo", "ModUserInfo", "请先登录");
        }
        String type = str(p, "Type");
        String value = str(p, "Value");
        if ("1".equals(type)) {
            runner.put("picture", value);
            runner.put("picturedomain", str(p, "Value2"));
        } else if (PROFILE_FIELDS.containsKey(type)) {
            if ("3".equals(type) && value.trim().isEmpty()) {
                return fail("UserInfo", "ModUserInfo", "昵称不能为空");
            }
            runner.put(PROFILE_FIELDS.get(type), value);
        } else {
            return fail("UserInfo", "ModUserInfo", "未知的修改类型");
        }
        return ok("UserInfo", "ModUserInfo");
    }

    private JSONObject modifyPassword(JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("UserInfo", "ModPassWord", "请先登录");
        }
        String mobile = str(p, "Mobile");
        if (!checkCode(mobile, str(p, "VerCode"))) {
            return fail("UserInfo", "ModPassWord", "验证码错误");
        }
        if ("9".equals(str(p, "Type"))) {
            runner.put("mobile", mobile);
        } else {
            runner.put("password", str(p, "PassWord"));
        }
        codes.remove(mobile);
        return ok("UserInfo", "ModPassWord");
    }

    private JSONObject userList(String method, List<JSONObject> found, JSONObject p, JSONObject runner, JSONObject from) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : found) {
            rows.add(userRow(user, runner, from == null ? "" : distance(from, user)));
        }
        return list("UserInfo", method, rows, p, "Detail");
    }

    private static boolean sexMatches(JSONObject p, JSONObject user) {
        String sex = str(p, "Sex");
        return sex.isEmpty() || sex.equals(user.getString("sex"));
    }

    private JSONObject searchUsers(JSONObject p, JSONObject runner) {
        String keyword = str(p, "KeyWord");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : users) {
            if (!keyword.isEmpty() && str(user, "nickname").contains(keyword)) {
                found.add(user);
            }
        }
        return userList("ReUserInfoList", found, p, runner, null);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static String distance(JSONObject from, JSONObject user) {
        double d = km(from.getDoubleValue("latitude"), from.getDoubleValue("longitude"),
                user.getDoubleValue("latitude"), user.getDoubleValue("longitude"));
        return String.format(Locale.US, "%.1fkm", d);
    }

    private JSONObject nearbyUsers(JSONObject p, JSONObject runner) {
        final JSONObject here = new JSONObject();
        here.put("latitude", p.getDoubleValue("Latitude"));
        here.put("longitude", p.getDoubleValue("Longitude"));
        boolean mapOnly = "1".equals(str(p, "IsMap"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : users) {
            boolean located = user.containsKey("latitude");
            if (located && user != runner && sexMatches(p, user) && !(mapOnly && "1".equals(user.getString("ismap")))) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparingDouble(user -> km(here.getDoubleValue("latitude"), here.getDoubleValue("longitude"),
                user.getDoubleValue("latitude"), user.getDoubleValue("longitude"))));
        return userList("ReNearbyUser", found, p, runner, here);
    }

    private JSONObject activeUsers(JSONObject p, JSONObject runner) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : users) {
            if (sexMatches(p, user)) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparing((JSONObject user) -> str(user, "lasttime")).reversed());
        return userList("ReActiveUser", found, p, runner, null);
    }

    private JSONObject updateLocation(JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("UserInfo", "ModUserLocation", "请先登录");
        }
        runner.put("latitude", p.getDoubleValue("Latitude"));
        runner.put("longitude", p.getDoubleValue("Longitude"));
        return ok("UserInfo", "ModUserLocation");
    }

    private JSONObject fansList(JSONObject p, JSONObject runner) {
        JSONObject user = userById(str(p, "UserID"));
        String id = user == null ? "" : user.getString("id");
        boolean followsList = "1".equals(str(p, "Type"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject other : users) {
            String otherId = other.getString("id");
            if (followsList ? follows.contains(id + ">" + otherId) : follows.contains(otherId + ">" + id)) {
                found.add(other);
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject other : found) {
            rows.add(userRow(other, runner, ""));
        }
        return list("MyFansInfo", "ReMyFansInfo", rows, p, "Detail");
    }

    private JSONObject follow(String method, JSONObject p, JSONObject runner) {
        JSONObject actor = userById(str(p, "UserID"));
        if (actor == null) {
            actor = runner;
        }
        JSONObject target = userById(str(p, "ToUserID"));
        if (actor == null) {
            return fail("MyFansInfo", method, "请先登录");
        }
        if (target == null || target == actor) {
            return fail("MyFansInfo", method, "不能关注该用户");
        }
        String pair = uid(actor) + ">" + uid(target);
        if (method.startsWith("Add") ? !follows.add(pair) : !follows.remove(pair)) {
            return fail("MyFansInfo", method, method.startsWith("Add") ? "已经关注过了" : "还没有关注");
        }
        return ok("MyFansInfo", method);
    }

    // ---------------------------------------------------------------- posts

    private JSONObject postById(int id) {
        for (JSONObject post : posts) {
            if (post.getIntValue("id") == id) {
                return post;
            }
        }
        return null;
    }

    private JSONObject topicById(int id) {
        for (JSONObject topic : topics) {
            if (topic.getIntValue("id") == id) {
                return topic;
            }
        }
        return null;
    }

    private static String mediaUrl(String domain, String folder, String file) {
        return "http://" + domain + MEDIA + "/" + folder + file;
    }

    private int commentCount(int postId) {
        return (int) comments.stream().filter(c -> c.getIntValue("postid") == postId).count();
    }

    private String lastActivity(JSONObject post) {
        String last = str(post, "createtime");
        for (JSONObject c : comments) {
            if (c.getIntValue("postid") == post.getIntValue("id") && str(c, "createtime").compareTo(last) > 0) {
                last = str(c, "createtime");
            }
        }
        return last;
    }

    /** A post as the post lists give it, seen by the runner. */
    private JSONObject postRow(JSONObject post, JSONObject runner) {
        JSONObject row = new JSONObject(true);
        int id = post.getIntValue("id");
        JSONObject author = userById(post.getString("userid"));
        JSONObject topic = topicById(post.getIntValue("classid"));
        List<String> small = new ArrayList<>();
        List<String> big = new ArrayList<>();
        JSONArray images = post.getJSONArray("images");
        String domain = post.getString("picturedomain") == null ? "img" : post.getString("picturedomain");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                small.add(mediaUrl(domain, "postinfo/small/", images.getString(i)));
                big.add(mediaUrl(domain, "postinfo/big/", images.getString(i)));
            }
        }
        row.put("id", id);
        row.put("userid", str(post, "userid"));
        row.put("nickname", author == null ? "" : str(author, "nickname"));
        row.put("logopicturedomain", author == null ? "" : str(author, "picturedomain"));
        row.put("logopicture", author == null ? "" : str(author, "picture"));
        row.put("prestige", author == null ? "" : str(author, "prestige"));
        row.put("classid", post.getIntValue("classid"));
        row.put("classname", topic == null ? "" : str(topic, "name"));
        row.put("title", str(post, "title"));
        row.put("describe", str(post, "describe"));
        row.put("detail", str(post, "detail"));
        row.put("images", String.join(",", small));
        row.put("bigimages", String.join(",", big));
        row.put("imagecount", small.size());
        row.put("videourl", str(post, "videourl"));
        row.put("praise_num", count(postPraises, pair -> pair[1].equals(String.valueOf(id))));
        row.put("coment_num", commentCount(id));
        row.put("sharenum", post.getIntValue("sharenum"));
        row.put("ispraise", runner != null && postPraises.contains(uid(runner) + ">" + id) ? 1 : 0);
        row.put("isessence", post.getIntValue("isessence"));
        row.put("isseo", post.getIntValue("isseo"));
        row.put("url", str(post, "url"));
        row.put("isshow", 1);
        row.put("createtime", str(post, "createtime"));
        return row;
    }

    private JSONObject postList(JSONObject p, JSONObject runner, Set<String> authors) {
        int id = num(p, "ID", 0);
        String userId = str(p, "UserID");
        int classId = num(p, "ClassID", 0);
        String keyword = str(p, "KeyWord");
        String fldSort = str(p, "FldSort");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts) {
            if (id != 0 && post.getIntValue("id") != id) continue;
            if (authors == null && !userId.isEmpty() && !userId.equals(post.getString("userid"))) continue;
            if (authors != null && !authors.contains(post.getString("userid"))) continue;
            if (classId != 0 && post.getIntValue("classid") != classId) continue;
            if (!keyword.isEmpty() && !(str(post, "title") + str(post, "detail")).contains(keyword)) continue;
            if ("2".equals(fldSort) && post.getIntValue("isessence") != 1) continue;
            found.add(post);
        }
        Comparator<JSONObject> order = "7".equals(fldSort)
                ? Comparator.comparing(this::lastActivity)
                : Comparator.comparing((JSONObject post) -> str(post, "createtime")).thenComparingInt(post -> post.getIntValue("id"));
        found.sort(order.reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : found) {
            rows.add(postRow(post, runner));
        }
        String method = authors == null ? "RePostInfo" : "RePengyouQuan";
        return list("PostInfo", method, rows, p, "Detail");
    }

    private JSONObject friendsCircle(JSONObject p, JSONObject runner) {
        JSONObject user = userById(str(p, "UserID"));
        if (user == null) {
            return fail("PostInfo", "RePengyouQuan", "请先登录");
        }
        Set<String> authors = new HashSet<>();
        authors.add(user.getString("id"));
        for (String pair : follows) {
            String[] ids = pair.split(">");
            if (ids[0].equals(user.getString("id"))) {
                authors.add(ids[1]);
            }
        }
        return postList(p, user, authors);
    }

    private JSONObject addPost(JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("PostInfo", "AddPostInfo", "请先登录");
        }
        String detail = str(p, "Detail").trim();
        String images = str(p, "Images");
        if (detail.isEmpty() && images.isEmpty()) {
            return fail("PostInfo", "AddPostInfo", "请输入内容");
        }
        if (topicById(num(p, "ClassID", 0)) == null) {
            return fail("PostInfo", "AddPostInfo", "请选择话题");
        }
        JSONObject post = new JSONObject(true);
        post.put("id", ++nextId);
        post.put("userid", runner.getString("id"));
        post.put("classid", num(p, "ClassID", 0));
        post.put("title", "");
        post.put("detail", detail);
        post.put("describe", detail.length() > 40 ? detail.substring(0, 40) : detail);
        post.put("images", images.isEmpty() ? new JSONArray() : JSONArray.parseArray(JSON.toJSONString(images.split(","))));
        post.put("picturedomain", str(p, "PictureDomain").isEmpty() ? "img" : str(p, "PictureDomain"));
        post.put("createtime", now());
        posts.add(post);
        JSONObject answer = ok("PostInfo", "AddPostInfo");
        answer.put("Detail", List.of(Map.of("id", String.valueOf(post.getIntValue("id")), "value", "1")));
        return answer;
    }

    private JSONObject deletePost(JSONObject p, JSONObject runner) {
        JSONObject post = postById(num(p, "ID", 0));
        if (post == null) {
            return fail("PostInfo", "DelPostInfo", "帖子不存在");
        }
        if (runner == null || !runner.getString("id").equals(post.getString("userid"))) {
            return fail("PostInfo", "DelPostInfo", "只能删除自己的帖子");
        }
        posts.remove(post);
        comments.removeIf(c -> c.getIntValue("postid") == post.getIntValue("id"));
        return ok("PostInfo", "DelPostInfo");
    }

    private JSONObject praisePost(String method, JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("PostToPraise", method, "请先登录");
        }
        JSONObject post = postById(num(p, "PostID", 0));
        if (post == null) {
            return fail("PostToPraise", method, "帖子不存在");
        }
        String pair = uid(runner) + ">" + post.getIntValue("id");
        boolean add = method.startsWith("Add");
        if (add ? !postPraises.add(pair) : !postPraises.remove(pair)) {
            return fail("PostToPraise", method, add ? "已经赞过了" : "还没有赞过");
        }
        return ok("PostToPraise", method);
    }

    private JSONObject recordShare(Map<String, String> form) {
        for (Map.Entry<String, String> entry : form.entrySet()) {
            JSONObject user = userById(entry.getKey());
            JSONObject post = entry.getValue().matches("\\d+") ? postById(Integer.parseInt(entry.getValue())) : null;
            if (user != null && post != null) {
                post.put("sharenum", post.getIntValue("sharenum") + 1);
                return ok("", "");
            }
        }
        return fail("", "", "未知的请求");
    }

    // ---------------------------------------------------------------- comments

    private JSONObject commentById(int id) {
        for (JSONObject c : comments) {
            if (c.getIntValue("id") == id) {
                return c;
            }
        }
        return null;
    }

    /** A comment (or a collected post) as the comment lists give it, seen by the runner. */
    private JSONObject commentRow(JSONObject c, JSONObject runner) {
        JSONObject row = new JSONObject(true);
        int id = c.getIntValue("id");
        JSONObject author = userById(c.getString("userid"));
        JSONObject to = userById(c.getString("touserid"));
        JSONObject post = postById(c.getIntValue("postid"));
        JSONObject postAuthor = post == null ? null : userById(post.getString("userid"));
        row.put("id", id);
        row.put("postid", c.getIntValue("postid"));
        row.put("userid", str(c, "userid"));
        row.put("nickname", author == null ? "" : str(author, "nickname"));
        row.put("logopicturedomain", author == null ? "" : str(author, "picturedomain"));
        row.put("logopicture", author == null ? "" : str(author, "picture"));
        row.put("prestige", author == null ? "" : str(author, "prestige"));
        row.put("detail", str(c, "detail"));
        row.put("isreplay", str(c, "isreplay").isEmpty() ? "0" : str(c, "isreplay"));
        row.put("replaycontent", str(c, "replaycontent"));
        row.put("commentid", c.getIntValue("commentid"));
        row.put("touserid", str(c, "touserid"));
        row.put("tonickname", to == null ? "" : str(to, "nickname"));
        row.put("tousername", to == null ? "" : str(to, "username"));
        row.put("tologopicturedomain", to == null ? "" : str(to, "picturedomain"));
        row.put("tologopicture", to == null ? "" : str(to, "picture"));
        row.put("createtime", str(c, "createtime"));
        row.put("praisenum", count(commentPraises, pair -> pair[1].equals(String.valueOf(id))));
        row.put("ispraise", runner != null && commentPraises.contains(uid(runner) + ">" + id) ? 1 : 0);
        row.put("isfocus", runner != null && follows(uid(runner), c.getIntValue("userid")) ? 1 : 0);
        row.put("postdetail", post == null ? "" : (str(post, "title").isEmpty() ? str(post, "detail") : str(post, "title")));
        row.put("name", postAuthor == null ? "" : str(postAuthor, "nickname"));
        row.put("postuserid", post == null ? "" : str(post, "userid"));
        row.put("source", "");
        return row;
    }

    private JSONObject commentRows(String cls, String method, List<JSONObject> found, JSONObject p, JSONObject runner) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : found) {
            rows.add(commentRow(c, runner));
        }
        JSONObject answer = list(cls, method, rows, p, "detail");
        return answer;
    }

    private JSONObject commentList(JSONObject p, JSONObject runner) {
        int postId = num(p, "PostID", 0);
        String userId = str(p, "UserID");
        String toUserId = str(p, "ToUserID");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : comments) {
            JSONObject post = postById(c.getIntValue("postid"));
            if (postId != 0 && c.getIntValue("postid") != postId) continue;
            if (!userId.isEmpty() && !userId.equals(c.getString("userid"))) continue;
            if (!toUserId.isEmpty() && !(toUserId.equals(c.getString("touserid"))
                    || (post != null && toUserId.equals(post.getString("userid")) && !toUserId.equals(c.getString("userid"))))) continue;
            found.add(c);
        }
        if ("1".equals(str(p, "Sort"))) {
            found.sort(Comparator.comparingInt((JSONObject c) -> count(commentPraises, pair -> pair[1].equals(c.getString("id")))).reversed());
        } else {
            found.sort(Comparator.comparing((JSONObject c) -> str(c, "createtime")).thenComparingInt(c -> c.getIntValue("id")).reversed());
        }
        if (!toUserId.isEmpty() && runner != null && toUserId.equals(runner.getString("id"))) {
            lastSeenComment.put(uid(runner), maxCommentId());
        }
        return commentRows("CommentInfo", "ReCommentInfo", found, p, runner);
    }

    private int maxCommentId() {
        int max = 0;
        for (JSONObject c : comments) {
            max = Math.max(max, c.getIntValue("id"));
        }
        return max;
    }

    private JSONObject addComment(JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("CommentInfo", "AddCommentInfo", "请先登录");
        }
        JSONObject post = postById(num(p, "PostID", 0));
        if (post == null) {
            return fail("CommentInfo", "AddCommentInfo", "帖子不存在");
        }
        boolean reply = "1".equals(str(p, "IsReplay"));
        String text = reply ? str(p, "ReplayContent") : str(p, "Detail");
        if (text.trim().isEmpty()) {
            return fail("CommentInfo", "AddCommentInfo", "请输入内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", ++nextId);
        c.put("postid", post.getIntValue("id"));
        c.put("userid", runner.getString("id"));
        c.put("createtime", now());
        if (reply) {
            JSONObject target = commentById(num(p, "CommentID", 0));
            if (target == null) {
                return fail("CommentInfo", "AddCommentInfo", "评论不存在");
            }
            c.put("isreplay", "1");
            c.put("commentid", target.getIntValue("id"));
            c.put("touserid", target.getString("userid"));
            c.put("detail", "");
            c.put("replaycontent", text);
        } else {
            c.put("isreplay", "0");
            c.put("detail", text);
        }
        comments.add(c);
        JSONObject answer = ok("CommentInfo", "AddCommentInfo");
        answer.put("Detail", List.of(Map.of("id", String.valueOf(c.getIntValue("id")), "value", "1")));
        return answer;
    }

    private JSONObject deleteComment(JSONObject p, JSONObject runner) {
        JSONObject c = commentById(num(p, "ID", 0));
        if (c == null) {
            return fail("CommentInfo", "DelCommentInfo", "评论不存在");
        }
        JSONObject post = postById(c.getIntValue("postid"));
        String me = runner == null ? "" : runner.getString("id");
        if (!me.equals(c.getString("userid")) && !(post != null && me.equals(post.getString("userid")))) {
            return fail("CommentInfo", "DelCommentInfo", "只能删除自己的评论");
        }
        comments.remove(c);
        return ok("CommentInfo", "DelCommentInfo");
    }

    private JSONObject unreadCount(JSONObject p) {
        JSONObject user = userById(str(p, "UserID"));
        int seen = user == null ? Integer.MAX_VALUE : lastSeenComment.getOrDefault(uid(user), 0);
        int unread = 0;
        for (JSONObject c : comments) {
            JSONObject post = postById(c.getIntValue("postid"));
            boolean toMe = user != null && (user.getString("id").equals(c.getString("touserid"))
                    || (post != null && user.getString("id").equals(post.getString("userid"))));
            if (toMe && !user.getString("id").equals(c.getString("userid")) && c.getIntValue("id") > seen) {
                unread++;
            }
        }
        JSONObject answer = ok("CommentInfo", "ReCommentInfoRead");
        answer.put("Detail", List.of(Map.of("myfansnum", unread, "commentnum", unread, "commentpraisenum", 0,
                "postpraisenum", 0, "sysmsgnum", notices.size())));
        return answer;
    }

    private JSONObject praiseComment(String method, JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("CommentToPraise", method, "请先登录");
        }
        JSONObject c = commentById(num(p, "CommentID", 0));
        if (c == null) {
            return fail("CommentToPraise", method, "评论不存在");
        }
        String pair = uid(runner) + ">" + c.getIntValue("id");
        boolean add = method.startsWith("Add");
        if (add ? !commentPraises.add(pair) : !commentPraises.remove(pair)) {
            return fail("CommentToPraise", method, add ? "已经赞过了" : "还没有赞过");
        }
        return ok("CommentToPraise", method);
    }

    /** The posts the user praised, or (no user) the praises the runner's posts received. */
    private JSONObject praisedPosts(JSONObject p, JSONObject runner) {
        String userId = str(p, "UserID");
        List<JSONObject> rows = new ArrayList<>();
        for (String pair : postPraises) {
            String[] ids = pair.split(">");
            JSONObject post = postById(Integer.parseInt(ids[1]));
            if (post == null) continue;
            boolean mine = userId.isEmpty() ? runner != null && runner.getString("id").equals(post.getString("userid")) : userId.equals(ids[0]);
            if (mine) {
                JSONObject row = new JSONObject(true);
                row.put("id", post.getIntValue("id"));
                row.put("postid", post.getIntValue("id"));
                row.put("userid", ids[0]);
                rows.add(row);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject full = commentRow(row, runner);
            JSONObject post = postById(row.getIntValue("postid"));
            full.put("praisenum", count(postPraises, pair -> pair[1].equals(post.getString("id"))));
            full.put("ispraise", runner != null && postPraises.contains(uid(runner) + ">" + post.getIntValue("id")) ? 1 : 0);
            out.add(full);
        }
        return list("PostToPraise", "RePostToPraise", out, p, "detail");
    }

    /** The comments the user praised, or (no user) the praises the runner's comments received. */
    private JSONObject praisedComments(JSONObject p, JSONObject runner) {
        String userId = str(p, "UserID");
        List<JSONObject> found = new ArrayList<>();
        for (String pair : commentPraises) {
            String[] ids = pair.split(">");
            JSONObject c = commentById(Integer.parseInt(ids[1]));
            if (c == null) continue;
            boolean mine = userId.isEmpty() ? runner != null && runner.getString("id").equals(c.getString("userid")) : userId.equals(ids[0]);
            if (mine && !found.contains(c)) {
                found.add(c);
            }
        }
        return commentRows("CommentToPraise", "ReCommentToPraise", found, p, runner);
    }

    // ---------------------------------------------------------------- collections, topics, others

    private JSONObject collect(JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("MyCollectionInfo", "AddMyCollectionInfo", "请先登录");
        }
        JSONObject post = postById(num(p, "PostID", 0));
        if (post == null) {
            return fail("MyCollectionInfo", "AddMyCollectionInfo", "帖子不存在");
        }
        for (JSONObject c : collections) {
            if (c.getIntValue("userid") == uid(runner) && c.getIntValue("postid") == post.getIntValue("id")) {
                return fail("MyCollectionInfo", "AddMyCollectionInfo", "已经收藏过了");
            }
        }
        JSONObject c = new JSONObject(true);
        c.put("id", ++nextId);
        c.put("userid", runner.getString("id"));
        c.put("postid", post.getIntValue("id"));
        c.put("createtime", now());
        collections.add(c);
        return ok("MyCollectionInfo", "AddMyCollectionInfo");
    }

    private JSONObject collectionList(JSONObject p, JSONObject runner) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = collections.size() - 1; i >= 0; i--) {
            JSONObject c = collections.get(i);
            JSONObject post = postById(c.getIntValue("postid"));
            if (runner == null || c.getIntValue("userid") != uid(runner) || post == null) continue;
            JSONObject row = new JSONObject(true);
            row.put("id", c.getIntValue("id"));
            row.put("postid", post.getIntValue("id"));
            row.put("userid", post.getString("userid"));
            row.put("createtime", c.getString("createtime"));
            JSONObject full = commentRow(row, runner);
            full.put("praisenum", count(postPraises, pair -> pair[1].equals(post.getString("id"))));
            full.put("ispraise", postPraises.contains(uid(runner) + ">" + post.getIntValue("id")) ? 1 : 0);
            out.add(full);
        }
        return list("MyCollectionInfo", "ReMyCollectionInfo", out, p, "detail");
    }

    private JSONObject deleteCollection(JSONObject p, JSONObject runner) {
        int id = num(p, "ID", 0);
        boolean removed = collections.removeIf(c -> c.getIntValue("id") == id && runner != null && c.getIntValue("userid") == uid(runner));
        return removed ? ok("MyCollectionInfo", "DelMyCollectionInfo") : fail("MyCollectionInfo", "DelMyCollectionInfo", "收藏不存在");
    }

    private JSONObject topicList(JSONObject runner) {
        List<JSONObject> rows = new ArrayList<>();
        String today = now().substring(0, 10);
        for (JSONObject topic : topics) {
            int id = topic.getIntValue("id");
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(id));
            row.put("name", str(topic, "name"));
            row.put("pictureurl", mediaUrl("img", "guanggao/", "topic" + id + ".png"));
            row.put("postnum", String.valueOf(posts.stream().filter(post -> post.getIntValue("classid") == id).count()));
            row.put("usernum", String.valueOf(count(topicFollows, pair -> pair[1].equals(String.valueOf(id)))));
            row.put("todaynum", (int) posts.stream().filter(post -> post.getIntValue("classid") == id && str(post, "createtime").startsWith(today)).count());
            row.put("isfocus", runner != null && topicFollows.contains(uid(runner) + ">" + id) ? 1 : 0);
            rows.add(row);
        }
        return withList(ok("PostClass", "RePostClass"), "Detail", rows, rows.size());
    }

    private JSONObject followTopic(String method, JSONObject p, JSONObject runner) {
        if (runner == null) {
            return fail("PostClass", method, "请先登录");
        }
        JSONObject topic = topicById(num(p, "ClassID", 0));
        if (topic == null) {
            return fail("PostClass", method, "话题不存在");
        }
        String pair = uid(runner) + ">" + topic.getIntValue("id");
        boolean add = method.startsWith("Add");
        if (add ? !topicFollows.add(pair) : !topicFollows.remove(pair)) {
            return fail("PostClass", method, add ? "已经关注过了" : "还没有关注");
        }
        return ok("PostClass", method);
    }

    private JSONObject adverts(JSONObject p) {
        String stype = str(p, "STypeID");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject advert : adverts) {
            if (stype.isEmpty() || stype.equals(advert.getString("stypeid"))) {
                found.add(advert);
            }
        }
        JSONObject answer = list("Advertis", "ReAdvertis", found, p, "Detail");
        answer.put("companyid", companyId);
        return answer;
    }

    private JSONObject notices(JSONObject p) {
        int id = num(p, "ID", 0);
        List<JSONObject> found = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (id == 0 || notices.get(i).getIntValue("id") == id) {
                found.add(notices.get(i));
            }
        }
        return list("Notice", "ReNotice", found, p, "Detail");
    }

    private JSONObject scoreLog(JSONObject p, JSONObject runner) {
        int postId = num(p, "PostID", 0);
        String userId = str(p, "UserID").isEmpty() && runner != null ? runner.getString("id") : str(p, "UserID");
        List<JSONObject> rows = new ArrayList<>();
        int total = 0;
        for (JSONObject log : scoreLogs) {
            boolean match = postId != 0 ? log.getIntValue("postid") == postId : userId.equals(log.getString("userid"));
            if (!match) continue;
            JSONObject user = userById(log.getString("userid"));
            JSONObject row = new JSONObject(true);
            row.put("id", log.getIntValue("id"));
            row.put("userid", log.getString("userid"));
            row.put("nickname", user == null ? "" : str(user, "nickname"));
            row.put("logopicturedomain", user == null ? "" : str(user, "picturedomain"));
            row.put("logopicture", user == null ? "" : str(user, "picture"));
            row.put("score", log.getIntValue("score"));
            row.put("detail", str(log, "detail"));
            row.put("createtime", str(log, "createtime"));
            row.put("type", runner != null && log.getString("userid").equals(runner.getString("id")) ? 1 : 0);
            rows.add(row);
            total += log.getIntValue("score");
        }
        JSONObject answer = list("UserScoreLogInfo", "ReUserScoreLogInfo", rows, p, "Detail");
        answer.put("ScoreCount", total);
        answer.put("Number", rows.size());
        return answer;
    }

    /** A picture upload: type 2 a member's face, otherwise a post picture. */
    private JSONObject upload(String type, byte[] file) {
        if (file == null || file.length == 0) {
            return fail("Upload", "File", "没有文件");
        }
        String name = "up" + (++nextId) + ".jpg";
        if ("2".equals(type)) {
            media.put("img/face/" + name, file);
        } else {
            media.put("img/postinfo/small/" + name, file);
            media.put("img/postinfo/big/" + name, file);
        }
        JSONObject answer = ok("Upload", "File");
        answer.put("Detail", List.of(Map.of("Picture", name, "PictureDomain", "img", "Width", 0, "Height", 0)));
        return answer;
    }

    /** The web pages: a post's page, the daily sign-in page, and a titled page for the others. */
    private String page(String path, String rawQuery) {
        Map<String, String> query = parseForm(rawQuery);
        if (rawQuery != null && rawQuery.startsWith("mobile/")) {
            JSONObject post = postById(Integer.parseInt(query.getOrDefault("ID", "0")));
            return html(post == null ? "帖子不存在" : str(post, "title"), post == null ? "" : str(post, "detail"));
        }
        if (path.endsWith("sign.aspx")) {
            JSONObject user = userById(query.getOrDefault("UserID", ""));
            String who = user == null ? "邻居" : str(user, "nickname");
            return html("每日签到", who + "，今天签到可得 5 积分。");
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return html(name.replace(".aspx", ""), "");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
    }
}

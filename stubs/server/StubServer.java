/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the app's form
 * POSTs to /api/<name> (config, login, user/info, index, index/header, cartoon/list, cartoon/charge,
 * cartoon/recommend, cartoon/more, follow/list, book/details, book/chapter, unlock/status,
 * unlock/book, unlock/submit, unlock/state, report) with {"code","message","data"}: 1 success, -2 an
 * empty page, -1 an error, and for a refused chapter 4100 (expired VIP), 0 (ad unlocks used up) or
 * 4000 (needs an ad). Every answer is computed from the state in data.json (loaded into memory at
 * start, never written back).
 * Image fields in data.json hold file names under img/ next to the data file; answers turn them into
 * absolute URLs (base URL + "img/" + name). Chapter pages are always img/page.png.
 * State per user lives in data()["users"][device_id]: userid, nickname, avatar, is_vip, vip_expire
 * (epoch seconds, empty = never), is_login, follows [book ids], read [chapter ids], unlocked [chapter
 * ids], super_count, book_unlocks {book id: count}. Missing fields count as empty or 0.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    /** Calls that need a known user (device_id); "login" creates one. */
    private static final List<String> USER_APIS = Arrays.asList("user/info", "follow/list", "book/chapter",
            "unlock/status", "unlock/book", "unlock/submit", "unlock/state");
    private static final Comparator<JsonObject> BY_HOT = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return Long.compare(num(str(b, "hot"), 0), num(str(a, "hot"), 0));
        }
    };
    private static final Comparator<JsonObject> BY_NEWEST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return str(b, "addtime").compareTo(str(a, "addtime"));
        }
    };
    private final HttpServer http;
    private final JsonObject data;
    private final File imgDir;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubServer(HttpServer http, JsonObject data, File imgDir) {
        this.http = http;
        this.data = data;
        this.imgDir = imgDir;
    }

    /** Loads the data file and starts serving on 127.0.0.1 at a free port. */
    public static StubServer start(File dataFile) throws IOException {
        JsonObject data;
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final StubServer server = new StubServer(http, data, new File(dataFile.getAbsoluteFile().getParentFile(), "img"));
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state; requests lock on it, so synchronize on it when changing it while serving. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(new File(args.length > 0 ? args[0] : "stubs/server/data.json"));
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/img/")) {
                File file = new File(imgDir, path.substring(5));
                if (path.indexOf("..") < 0 && file.isFile()) {
                    send(exchange, "image/png", Files.readAllBytes(file.toPath()));
                    return;
                }
            } else if ("POST".equals(method) && path.startsWith("/api/")) {
                Map<String, String> params = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
                JsonObject answer;
                try {
                    synchronized (data) {
                        answer = api(path.substring(5), params);
                    }
                } catch (RuntimeException e) {
                    answer = result(-1, e.toString(), null);
                }
                send(exchange, "application/json; charset=utf-8", gson.toJson(answer).getBytes("UTF-8"));
                return;
            }
            exchange.sendResponseHeaders(404, -1);
        } finally {
            exchange.close();
        }
    }

    private JsonObject api(String name, Map<String, String> p) {
        String deviceId = p.get("device_id");
        JsonObject users = data.getAsJsonObject("users");
        JsonObject user = deviceId != null && users.has(deviceId) ? users.getAsJsonObject(deviceId) : null;
        if ("config".equals(name)) {
            return ok(data.get("config").deepCopy());
        } else if ("login".equals(name)) {
            if (user == null) {
                if (deviceId == null || deviceId.length() == 0) {
                    return result(-1, "缺少device_id", null);
                }
                user = new JsonObject();
                user.addProperty("userid", "u" + (users.size() + 1));
                user.addProperty("nickname", "游客");
                user.addProperty("avatar", "cover.png");
                user.addProperty("is_vip", "0");
                user.addProperty("vip_expire", "");
                user.add("follows", new JsonArray());
                user.add("read", new JsonArray());
                user.add("unlocked", new JsonArray());
                user.addProperty("super_count", 0);
                user.add("book_unlocks", new JsonObject());
                users.add(deviceId, user);
            }
            return ok(userInfo(user));
        } else if ("index".equals(name)) {
            return index(user);
        } else if ("index/header".equals(name)) {
            JsonObject header = data.getAsJsonObject("header");
            JsonObject answer = new JsonObject();
            answer.addProperty("message", str(header, "message"));
            answer.add("banners", items(books(header.getAsJsonArray("banners")), user));
            JsonArray tabs = new JsonArray();
            for (JsonElement e : header.getAsJsonArray("tabs")) {
                JsonObject tab = new JsonObject();
                tab.addProperty("title", str(e.getAsJsonObject(), "title"));
                tab.addProperty("icon", img(str(e.getAsJsonObject(), "icon")));
                tabs.add(tab);
            }
            answer.add("type", tabs);
            return ok(answer);
        } else if ("cartoon/list".equals(name)) {
            List<JsonObject> list = inCategory(allBooks(), p.get("category"));
            if ("1".equals(p.get("data_type")) || "2".equals(p.get("data_type"))) {
                Collections.sort(list, "2".equals(p.get("data_type")) ? BY_HOT : BY_NEWEST);
            }
            return page(list, p, user);
        } else if ("cartoon/charge".equals(name) || "cartoon/recommend".equals(name)) {
            boolean charge = "cartoon/charge".equals(name);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject book : allBooks()) {
                if ("1".equals(str(book, charge ? "charge" : "recommend"))) {
                    list.add(book);
                }
            }
            if (charge) {
                return page(list, p, user);
            }
            list = inCategory(list, p.get("category"));
            return list.isEmpty() ? result(-2, "暂无数据", null) : ok(listAnswer(list, list.size(), user));
        } else if ("cartoon/more".equals(name)) {
            for (JsonElement e : data.getAsJsonArray("sections")) {
                JsonObject section = e.getAsJsonObject();
                if (section.has("books") && str(section, "type").equals(p.get("type"))) {
                    List<JsonObject> list = books(section.getAsJsonArray("books"));
                    if ("2".equals(p.get("sort"))) {
                        Collections.sort(list, BY_HOT);
                    }
                    return page(list, p, user);
                }
            }
            return result(-1, "未知栏目", null);
        } else if ("book/details".equals(name)) {
            JsonObject book = book(p.get("id"));
            return book == null ? result(-1, "漫画不存在", null) : ok(details(book, user));
        } else if ("report".equals(name)) {
            return result(1, "成功", null);
        } else if (!USER_APIS.contains(name)) {
            return result(-1, "未知接口:" + name, null);
        } else if (user == null) {
            return result(-1, "用户不存在", null);
        } else if ("user/info".equals(name)) {
            return ok(userInfo(user));
        } else if ("follow/list".equals(name)) {
            List<JsonObject> list = books(list(user, "follows"));
            Collections.reverse(list);
            if (list.isEmpty()) {
                return result(-2, "暂无数据", null);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", items(list, user));
            return ok(answer);
        } else if ("book/chapter".equals(name)) {
            return chapter(p, user);
        } else if ("unlock/status".equals(name) || "unlock/book".equals(name)) {
            String bookId = p.get("book_id");
            if (book(bookId) == null) {
                return result(-1, "漫画不存在", null);
            }
            JsonObject counts = obj(user, "book_unlocks");
            int num = counts.has(bookId) ? counts.get(bookId).getAsInt() : 0;
            if ("unlock/book".equals(name)) {
                counts.addProperty(bookId, ++num);
            }
            return ok(status(num, rule("book_unlock_target")));
        } else if ("unlock/submit".equals(name)) {
            if (vipExpired(user)) {
                return result(4100, "会员已过期", null);
            }
            String chapterId = p.get("chapter_id");
            if (chapterId != null && chapterId.length() > 0) {
                JsonObject book = book(p.get("book_id"));
                if (book == null || chapter(book, chapterId) == null) {
                    return result(-1, "章节不存在", null);
                }
                add(list(user, "unlocked"), chapterId);
            }
            user.addProperty("super_count", count(user, "super_count") + 1);
            return ok(superStatus(user));
        }
        return ok(superStatus(user)); // unlock/state
    }

    /** A VIP whose vip_expire (epoch seconds) has passed; ad unlocks are refused to it too. */
    private static boolean vipExpired(JsonObject user) {
        String expire = str(user, "vip_expire");
        return "1".equals(str(user, "is_vip")) && expire.length() > 0 && num(expire, 0) * 1000 < System.currentTimeMillis();
    }

    /** book/chapter: the access rules, checked in order. */
    private JsonObject chapter(Map<String, String> p, JsonObject user) {
        JsonObject book = book(p.get("book_id"));
        JsonObject chapter = book == null ? null : chapter(book, p.get("chapter_id"));
        if (chapter == null) {
            return result(-1, book == null ? "漫画不存在" : "章节不存在", null);
        }
        String chapterId = str(chapter, "id");
        if (!"1".equals(str(chapter, "free"))) {
            if ("1".equals(str(user, "is_vip"))) {
                if (vipExpired(user)) {
                    return result(4100, "会员已过期", null);
                }
            } else if (!list(user, "unlocked").contains(new JsonPrimitive(chapterId))
                    && count(user, "super_count") < rule("super_unlock_target")) {
                return list(user, "unlocked").size() >= rule("chapter_ad_limit")
                        ? result(0, "解锁次数已用完", null) : result(4000, "本话需要解锁", null);
            }
        }
        add(list(user, "read"), chapterId);
        add(list(user, "follows"), str(book, "id"));
        JsonArray chapters = book.getAsJsonArray("chapters");
        JsonObject next = null;
        for (int i = 0; i < chapters.size() - 1; i++) {
            if (chapters.get(i) == chapter) {
                next = chapters.get(i + 1).getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("now_chapter_id", chapterId);
        answer.addProperty("next_chapter_id", next == null ? "" : str(next, "id"));
        answer.addProperty("next_chapter_title", next == null ? "" : str(next, "name"));
        JsonArray images = new JsonArray();
        for (JsonElement e : chapter.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("img_path", img("page.png"));
            image.addProperty("width", str(e.getAsJsonObject(), "width"));
            image.addProperty("height", str(e.getAsJsonObject(), "height"));
            images.add(image);
        }
        answer.add("list", images);
        return ok(answer);
    }

    private JsonObject index(JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("item_category", str(section, "item_category"));
            row.addProperty("title", str(section, "title"));
            row.addProperty("type", str(section, "type"));
            if (section.has("books")) {
                List<JsonObject> books = books(section.getAsJsonArray("books"));
                int show = section.has("show") ? section.get("show").getAsInt() : books.size();
                row.add("list", items(books.subList(0, Math.min(show, books.size())), user));
                row.addProperty("is_more", books.size() > show ? "1" : "0");
            }
            if (section.has("banners")) {
                JsonArray banners = new JsonArray();
                for (JsonElement b : section.getAsJsonArray("banners")) {
                    JsonObject src = b.getAsJsonObject();
                    JsonObject banner = new JsonObject();
                    banner.addProperty("id", str(src, "id"));
                    banner.addProperty("img_url", img(str(src, "img")));
                    banner.addProperty("jump_url", str(src, "jump_url"));
                    banner.addProperty("type", str(src, "type"));
                    banner.addProperty("width", str(src, "width"));
                    banner.addProperty("height", str(src, "height"));
                    banners.add(banner);
                }
                row.add("banners", banners);
            }
            rows.add(row);
        }
        if (rows.size() == 0) {
            return result(-2, "暂无数据", null);
        }
        JsonObject answer = new JsonObject();
        answer.add("book_list", rows);
        return ok(answer);
    }

    private JsonObject details(JsonObject book, JsonObject user) {
        JsonObject answer = item(book, user);
        answer.addProperty("follow", user != null && list(user, "follows").contains(book.get("id")) ? "1" : "0");
        JsonArray chapters = new JsonArray();
        int order = 0;
        for (JsonElement e : book.getAsJsonArray("chapters")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject chapter = new JsonObject();
            chapter.addProperty("id", str(src, "id"));
            chapter.addProperty("chapter_name", str(src, "name"));
            chapter.addProperty("chapterorder", String.valueOf(++order));
            chapter.addProperty("addtime", str(book, "addtime").split(" ")[0]);
            chapter.addProperty("chaptercover", img(str(book, "cover")));
            chapter.addProperty("free", str(src, "free"));
            chapter.addProperty("is_read", user != null && list(user, "read").contains(src.get("id")) ? "1" : "0");
            chapter.addProperty("book_id", str(book, "id"));
            chapters.add(chapter);
        }
        answer.add("chapters", chapters);
        JsonArray comments = new JsonArray();
        for (JsonElement e : arr(book, "comment")) {
            JsonObject chat = e.getAsJsonObject().deepCopy();
            chat.addProperty("avatar", img(str(chat, "avatar")));
            comments.add(chat);
        }
        answer.add("comment", comments);
        return answer;
    }

    /** A book as a CartoonItem. */
    private JsonObject item(JsonObject book, JsonObject user) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(book, "id"));
        item.addProperty("title", str(book, "title"));
        item.addProperty("cover", img(str(book, "cover")));
        item.addProperty("coverl", img(str(book, "cover")));
        item.addProperty("intro", str(book, "intro"));
        JsonArray chapters = arr(book, "chapters");
        item.addProperty("chapters", String.valueOf(chapters.size()));
        item.addProperty("status", str(book, "status"));
        JsonArray categories = new JsonArray();
        for (JsonElement name : arr(book, "category")) {
            for (JsonElement c : data.getAsJsonArray("categories")) {
                if (name.getAsString().equals(str(c.getAsJsonObject(), "name"))) {
                    categories.add(c.deepCopy());
                }
            }
        }
        item.add("category", categories);
        item.addProperty("hot", str(book, "hot"));
        item.addProperty("addtime", str(book, "addtime"));
        int free = 0;
        boolean read = false;
        for (JsonElement c : chapters) {
            free += "1".equals(str(c.getAsJsonObject(), "free")) ? 1 : 0;
            read |= user != null && list(user, "read").contains(c.getAsJsonObject().get("id"));
        }
        item.addProperty("free_num", String.valueOf(free));
        item.addProperty("last_volume", chapters.size() == 0 ? "" : str(chapters.get(chapters.size() - 1).getAsJsonObject(), "name"));
        item.addProperty("read", read ? "1" : "0");
        item.addProperty("jump_url", str(book, "jump_url"));
        return item;
    }

    private JsonArray items(List<JsonObject> books, JsonObject user) {
        JsonArray items = new JsonArray();
        for (JsonObject book : books) {
            items.add(item(book, user));
        }
        return items;
    }

    private JsonObject listAnswer(List<JsonObject> books, int count, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("list", items(books, user));
        answer.addProperty("count", String.valueOf(count));
        return answer;
    }

    /** One 1-based page of the books (params page, size; size defaults to 10); -2 when empty. */
    private JsonObject page(List<JsonObject> books, Map<String, String> p, JsonObject user) {
        int page = (int) num(p.get("page"), 1);
        int size = (int) num(p.get("size"), 10);
        int from = (page - 1) * size;
        if (page < 1 || size < 1 || from >= books.size()) {
            return result(-2, "暂无数据", null);
        }
        return ok(listAnswer(books.subList(from, Math.min(from + size, books.size())), books.size(), user));
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("userid", str(user, "userid"));
        info.addProperty("nickname", str(user, "nickname"));
        info.addProperty("avatar", img(str(user, "avatar")));
        info.addProperty("is_vip", "1".equals(str(user, "is_vip")) ? "1" : "0");
        info.addProperty("is_login", "1".equals(str(user, "is_login")) ? "1" : "0");
        info.add("deblocking", superStatus(user));
        return info;
    }

    private JsonObject superStatus(JsonObject user) {
        return status(count(user, "super_count"), rule("super_unlock_target"));
    }

    private static JsonObject status(int num, int target) {
        JsonObject status = new JsonObject();
        status.addProperty("num", String.valueOf(num));
        status.addProperty("configNum", String.valueOf(target));
        status.addProperty("numCode", num >= target ? "1" : "0");
        return status;
    }

    private List<JsonObject> allBooks() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("books")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private List<JsonObject> books(JsonArray ids) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement id : ids) {
            JsonObject book = book(id.getAsString());
            if (book != null) {
                list.add(book);
            }
        }
        return list;
    }

    /** Books having the category, given by name or id; empty or "全部" keeps all. */
    private List<JsonObject> inCategory(List<JsonObject> books, String category) {
        if (category == null || category.length() == 0 || "全部".equals(category)) {
            return books;
        }
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (category.equals(str(c.getAsJsonObject(), "id"))) {
                category = str(c.getAsJsonObject(), "name");
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject book : books) {
            if (arr(book, "category").contains(new JsonPrimitive(category))) {
                list.add(book);
            }
        }
        return list;
    }

    private JsonObject book(String id) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject chapter(JsonObject book, String id) {
        for (JsonElement e : arr(book, "chapters")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int rule(String name) {
        return data.getAsJsonObject("rules").get(name).getAsInt();
    }

    private String img(String name) {
        return name.length() == 0 ? "" : baseUrl() + "img/" + name;
    }

    private static JsonObject ok(JsonElement data) {
        return result(1, "成功", data);
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The user's array field, added empty when missing. */
    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static int count(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static void add(JsonArray a, String value) {
        if (!a.contains(new JsonPrimitive(value))) {
            a.add(value);
        }
    }

    private static long num(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.length() > 0) {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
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

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

// Part of the server replacement (AppServer): the book area's endpoints. Each user (the user_id that the app sends)
// has a bookshelf and a read history. The bookshelf keeps the books that /addBookshelf sends, in the order they came, until /deleteBookshelf takes them off; /getBookshelf lists them.
// The read history keeps the last position /reportUserReadHistory sent for each book, type and play mode, newest
// first, until /deleteUserReadHistory takes the book off; /getUserReadHistory and /syncUserReadHistory list it.
// The books that the content side put (putBook: details and chapters) answer /mGetBookDetailV2 (details and first
// chapter), /getDirectoryInfo (catalog) and /mGetFull (chapter content, sent as it is: no cipher here).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.Endpoints.reply;

public final class BookEndpoints implements Endpoints {
    /** Each user's shelf (by the user_id that the app sends): each book by id and type, with the time (ms) it was added. */
    private final Map<String, Map<String, JsonObject>> shelves = new ConcurrentHashMap<>();
    /** Each user's read history: each entry (a ReadHistoryInfo) by book id, type and play mode, oldest report first. */
    private final Map<String, Map<String, JsonObject>> histories = new ConcurrentHashMap<>();

    /** The books that the content side put: each its book info and its chapters ({itemId, title, content}). */
    private static final Map<String, JsonObject> BOOKS = new ConcurrentHashMap<>();

    /** Puts a book with its chapters, each {item id, title, content}, in catalog order. */
    public static void putBook(String bookId, String bookName, String author, List<String[]> chapters) {
        JsonObject info = new JsonObject();
        info.addProperty("id", bookId);
        info.addProperty("bookName", bookName);
        info.addProperty("author", author);
        info.addProperty("serialCount", String.valueOf(chapters.size()));
        JsonArray items = new JsonArray();
        for (String[] chapter : chapters) {
            JsonObject item = new JsonObject();
            item.addProperty("itemId", chapter[0]);
            item.addProperty("title", chapter[1]);
            item.addProperty("content", chapter[2]);
            item.addProperty("key", "");
            items.add(item);
        }
        JsonObject book = new JsonObject();
        book.add("bookInfo", info);
        book.add("items", items);
        BOOKS.put(bookId, book);
    }

    @Override
    public void register(AppServer server) {
        server.route("/mGetBookDetailV2", (method, path, query, body) -> {
            JsonArray list = new JsonArray();
            for (String id : field(body, "bookIdList").split(",")) {
                JsonObject book = BOOKS.get(id);
                if (book == null) continue;
                JsonObject detail = new JsonObject();
                detail.add("bookInfo", book.get("bookInfo"));
                JsonArray items = book.getAsJsonArray("items");
                if (items.size() > 0) detail.add("firstItemContent", items.get(0).getAsJsonObject().get("content"));
                list.add(detail);
            }
            JsonObject reply = JsonParser.parseString(reply(null)).getAsJsonObject();
            reply.add("data", list);
            reply.add("extra", new JsonObject());
            return reply.toString();
        });
        server.route("/getDirectoryInfo", (method, path, query, body) -> {
            JsonObject book = BOOKS.get(field(body, "bookId"));
            if (book == null) return reply(null);
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            int limit = request.has("limit") ? request.get("limit").getAsInt() : 0;
            JsonArray ids = new JsonArray(), titles = new JsonArray(), versions = new JsonArray();
            for (JsonElement element : book.getAsJsonArray("items")) {
                if (limit > 0 && ids.size() == limit) break;
                JsonObject item = element.getAsJsonObject();
                ids.add(item.get("itemId"));
                titles.add(item.get("title"));
                versions.add("1");
            }
            JsonObject data = new JsonObject();
            data.add("bookInfo", book.get("bookInfo"));
            data.add("itemList", ids);
            data.add("titleList", titles);
            data.add("versionList", versions);
            return reply(data);
        });
        server.route("/mGetFull", (method, path, query, body) -> {
            JsonObject book = BOOKS.get(field(body, "bookId"));
            JsonObject data = new JsonObject();
            List<String> asked = java.util.Arrays.asList(field(body, "itemIdList").split(","));
            if (book != null) {
                for (JsonElement element : book.getAsJsonArray("items")) {
                    JsonObject item = element.getAsJsonObject();
                    if (asked.contains(item.get("itemId").getAsString())) data.add(item.get("itemId").getAsString(), item);
                }
            }
            return reply(data);
        });
        server.route("/addBookshelf", (method, path, query, body) -> {
            Map<String, JsonObject> shelf = of(shelves, query);
            long now = System.currentTimeMillis();
            synchronized (shelf) {
                for (JsonElement item : identifyData(body)) {
                    JsonObject book = item.getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    entry.add("book", book);
                    entry.addProperty("time", now);
                    shelf.putIfAbsent(key(book), entry);
                }
            }
            JsonObject data = new JsonObject();
            data.add("identifyData", new JsonArray());
            return reply(data);
        });
        server.route("/deleteBookshelf", (method, path, query, body) -> {
            Map<String, JsonObject> shelf = of(shelves, query);
            synchronized (shelf) {
                for (JsonElement item : identifyData(body)) shelf.remove(key(item.getAsJsonObject()));
            }
            return reply(null);
        });
        server.route("/getBookshelf", (method, path, query, body) -> {
            Map<String, JsonObject> shelf = of(shelves, query);
            JsonArray books = new JsonArray();
            synchronized (shelf) {
                for (JsonObject entry : shelf.values()) {
                    JsonObject book = entry.getAsJsonObject("book");
                    JsonObject info = new JsonObject();
                    info.add("id", book.get("bookId"));
                    info.add("bookType", book.get("bookType"));
                    JsonObject shelfBook = new JsonObject();
                    shelfBook.add("bookInfo", info);
                    shelfBook.add("lastOperateTime", entry.get("time"));
                    books.add(shelfBook);
                }
            }
            JsonObject data = new JsonObject();
            data.add("bookShelfInfos", books);
            data.addProperty("channelId", 0);
            JsonObject reply = JsonParser.parseString(reply(data)).getAsJsonObject();
            reply.addProperty("logID", Long.toHexString(System.nanoTime()));
            return reply.toString();
        });
        server.route("/syncBookshelf", (method, path, query, body) -> reply(null));
        server.route("/reportUserReadHistory", (method, path, query, body) -> {
            Map<String, JsonObject> history = of(histories, query);
            for (JsonElement item : array(body, "historyInfos")) {
                JsonObject info = item.getAsJsonObject();
                JsonObject book = new JsonObject();
                book.add("id", info.get("bookId"));
                book.add("bookType", info.get("bookType"));
                JsonObject last = new JsonObject();
                last.add("itemId", info.get("itemId"));
                last.add("realChapterOrder", info.get("itemOrder"));
                last.addProperty("readTimestampMs", info.has("readTimestampMs") ? info.get("readTimestampMs").getAsString() : "0");
                JsonObject entry = new JsonObject();
                entry.add("bookInfo", book);
                entry.add("lastReadItemInfo", last);
                entry.add("playModuleType", info.get("playModuleType"));
                String key = key(info) + "/" + info.get("playModuleType");
                synchronized (history) {
                    history.remove(key);
                    history.put(key, entry);
                }
            }
            return reply(null);
        });
        server.route("/getUserReadHistory", (method, path, query, body) -> historyReply(of(histories, query)));
        server.route("/syncUserReadHistory", (method, path, query, body) -> historyReply(of(histories, query)));
        server.route("/deleteUserReadHistory", (method, path, query, body) -> {
            Map<String, JsonObject> history = of(histories, query);
            synchronized (history) {
                for (JsonElement item : array(body, "identifyData")) {
                    String book = key(item.getAsJsonObject()) + "/";
                    history.keySet().removeIf(k -> k.startsWith(book));
                }
            }
            return reply(null);
        });
    }

    /** The user's own map among the users' (the user_id that the request names; "0" when none). */
    private static Map<String, JsonObject> of(Map<String, Map<String, JsonObject>> users, Map<String, String> query) {
        return users.computeIfAbsent(query.getOrDefault("user_id", "0"), k -> new LinkedHashMap<>());
    }

    private static String historyReply(Map<String, JsonObject> history) {
        JsonArray list = new JsonArray();
        synchronized (history) {
            for (JsonObject entry : history.values()) list.add(entry);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        return reply(newestFirst);
    }

    private static JsonArray array(String body, String name) {
        JsonObject request = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        return request.has(name) ? request.getAsJsonArray(name) : new JsonArray();
    }

    private static String field(String body, String name) {
        JsonObject request = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    private static JsonArray identifyData(String body) {
        return array(body, "identifyData");
    }

    private static String key(JsonObject book) {
        return book.get("bookId").getAsString() + "/" + book.get("bookType").getAsString();
    }
}

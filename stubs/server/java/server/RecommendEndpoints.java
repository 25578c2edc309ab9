// Part of the server replacement (AppServer): the recommendation endpoints. The content side puts recommendation
// cells (putCell: an id, a name and its books) for a book's end or for a plan source; /getBookEndRecommend and
// /getCommonPlan answer the cells put for theirs, each without the book asked about, leaving out cells with no book
// left. Each answer gets its own log id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class RecommendEndpoints implements Endpoints {
    public static final String BOOK_END = "book_end";

    /** The cells put for each scene (BOOK_END, or a plan source's value as text), in the order they came. */
    private static final Map<String, List<JsonObject>> CELLS = new ConcurrentHashMap<>();
    private static final AtomicLong LOG_IDS = new AtomicLong();

    /** Puts a cell for the scene; each book is {id, name}. */
    public static void putCell(String scene, String cellId, String cellName, List<String[]> books) {
        JsonArray list = new JsonArray();
        for (String[] book : books) {
            JsonObject info = new JsonObject();
            info.addProperty("id", book[0]);
            info.addProperty("bookName", book[1]);
            list.add(info);
        }
        JsonObject cell = new JsonObject();
        cell.addProperty("id", cellId);
        cell.addProperty("name", cellName);
        cell.add("books", list);
        CELLS.computeIfAbsent(scene, k -> new CopyOnWriteArrayList<>()).add(cell);
    }

    @Override
    public void register(AppServer server) {
        server.route("/getBookEndRecommend", (method, path, query, body) -> answer(BOOK_END, body));
        server.route("/getCommonPlan", (method, path, query, body) -> {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            return answer(request.get("planSource").getAsString(), body);
        });
    }

    private static String answer(String scene, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String bookId = request.has("bookId") ? request.get("bookId").getAsString() : "";
        JsonArray cells = new JsonArray();
        for (JsonObject cell : CELLS.getOrDefault(scene, List.of())) {
            JsonArray books = new JsonArray();
            for (JsonElement book : cell.getAsJsonArray("books")) {
                if (!book.getAsJsonObject().get("id").getAsString().equals(bookId)) books.add(book);
            }
            if (books.isEmpty()) continue;
            JsonObject copy = cell.deepCopy();
            copy.add("books", books);
            cells.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("cells", cells);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "success");
        reply.addProperty("logID", "log-" + LOG_IDS.incrementAndGet());
        reply.add("data", data);
        return reply.toString();
    }
}

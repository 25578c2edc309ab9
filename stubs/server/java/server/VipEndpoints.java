// Part of the server replacement (AppServer): the VIP area. The products that the product side put (putVipProducts)
// answer getVipProductListV3 (a plain, unencrypted answer); the popup records that the app uploads are kept in order.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VipEndpoints implements Endpoints {
    private static volatile JsonArray products = new JsonArray();
    private static volatile boolean newUser;
    private static final List<JsonObject> POPUP_RECORDS = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> PRODUCT_REQUESTS = new CopyOnWriteArrayList<>();

    /** The products on offer (a JSON array of {product_id, price, origin_price, vip_type}) and whether the user is new. */
    public static void putVipProducts(String productsJson, boolean isNewUser) {
        products = JsonParser.parseString(productsJson).getAsJsonArray();
        newUser = isNewUser;
    }

    public static List<JsonObject> productRequests() {
        return PRODUCT_REQUESTS;
    }

    public static List<JsonObject> popupRecords() {
        return POPUP_RECORDS;
    }

    @Override
    public void register(AppServer server) {
        server.route("getVipProductListV3", (method, path, query, body) -> {
            PRODUCT_REQUESTS.add(JsonParser.parseString(body).getAsJsonObject());
            JsonObject result = new JsonObject();
            result.addProperty("new_user", newUser);
            result.add("products", products);
            JsonObject data = new JsonObject();
            data.add("result", result);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply.toString();
        });
        server.route("uploadVipDiscountPopupRecord", (method, path, query, body) -> {
            POPUP_RECORDS.add(JsonParser.parseString(body).getAsJsonObject());
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            return reply.toString();
        });
    }
}

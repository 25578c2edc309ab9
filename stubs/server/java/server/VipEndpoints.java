// Part of the server replacement (AppServer): the VIP area. The products that the product side put (putVipProducts)
// answer getVipProductListV3 (a plain, unencrypted answer); the popup records that the app uploads are kept in order;
// the VIP info put for a user (putUserVipInfo) answers that user's getUserVipInfo.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VipEndpoints implements Endpoints {
    private static volatile JsonArray products = new JsonArray();
    private static volatile boolean newUser;
    private static final List<JsonObject> POPUP_RECORDS = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> PRODUCT_REQUESTS = new CopyOnWriteArrayList<>();
    private static final Map<String, JsonObject> VIP_INFO = new ConcurrentHashMap<>();

    /** The products on offer (a JSON array of {product_id, price, origin_price, vip_type}) and whether the user is new. */
    public static void putVipProducts(String productsJson, boolean isNewUser) {
        products = JsonParser.parseString(productsJson).getAsJsonArray();
        newUser = isNewUser;
    }

    /** The user's VIP subscription ({is_vip, expire_time (ms), auto_renew, cancel, renew_offer_info}). */
    public static void putUserVipInfo(String userId, String vipInfoJson) {
        VIP_INFO.put(userId, JsonParser.parseString(vipInfoJson).getAsJsonObject());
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
        server.route("getUserVipInfo", (method, path, query, body) -> {
            JsonElement userId = JsonParser.parseString(body).getAsJsonObject().get("userId");
            JsonObject info = userId == null || userId.isJsonNull() ? null : VIP_INFO.get(userId.getAsString());
            return Endpoints.reply(info == null ? null : info.deepCopy());
        });
        server.route("uploadVipDiscountPopupRecord", (method, path, query, body) -> {
            POPUP_RECORDS.add(JsonParser.parseString(body).getAsJsonObject());
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            return reply.toString();
        });
    }
}

/*
 * Checks server answers for an offline queue job and rebuilds them as new JSON objects. read
 * compares a stored job with a queue result, covering ids, the ready state, authorization fields,
 * expiry and request fields, then builds the download grant with nested asset metadata. capture
 * checks a capture claim against a result and copies its counters and optional catalogue fields.
 * Both methods fail with an IOException whose message is an error code. Fields are copied into
 * fresh objects instead of the server objects being returned, so fields that are not copied are
 * dropped.
 */
package com.brentvatne.exoplayer;

import java.io.IOException;
import java.net.URI;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

final class JukuOfflineQueueGrant {
  /**
   * Only the lowercase, hyphenated UUID form passes. Uppercase hex is rejected.
   */
  private static boolean id(String value) {
    return value.matches("[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}");
  }

  private static long expiry(String value) throws IOException {
    // Strict parsing and the full-length check reject values without milliseconds, with an offset
    // instead of Z, with out-of-range fields or with trailing text. A time at or before now also
    // fails as expired.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    format.setLenient(false);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    ParsePosition position = new ParsePosition(0);
    Date date = format.parse(value, position);
    if (date == null || position.getIndex() != value.length() || date.getTime() <= System.currentTimeMillis())
      throw new IOException("offline_authorization_expired");
    return date.getTime();
  }

  static JSONObject read(JSONObject stored, JSONObject result) throws Exception {
    String assetId = stored.getString("assetId");
    String orderId = stored.getString("orderId");
    String userId = stored.getString("userId");
    String apiOrigin = stored.getString("origin");
    // The stored ids are validated before they are compared with anything in the result.
    if (!id(assetId) || !id(orderId)) throw new IOException("offline_result_invalid");
    JukuOfflineStore.scope(apiOrigin, userId);
    if (!assetId.equals(result.optString("assetId")) || !orderId.equals(result.optString("orderId")))
      throw new IOException("offline_result_invalid");
    // A well-formed result that is not yet ready gets a code distinct from offline_result_invalid.
    if (!"ready".equals(result.optString("state")))
      throw new IOException("offline_delivery_pending");
    JSONObject authorization = result.getJSONObject("authorization");
    JSONObject request = result.getJSONObject("request");
    String authorizationExpiresAt = result.getString("expiresAt");
    long expiresAt = expiry(authorizationExpiresAt);
    String deviceId = authorization.getString("deviceId");
    // The authorization must repeat the asset, the order and the exact expiresAt string.
    // request.expiresAt must be numeric and equal to the parsed epoch milliseconds, deviceId must
    // be 1–200 characters and playbackId 1–512. sourceIndex must be a whole number from 1 to
    // 10000, so 2.5 fails because getDouble and getInt disagree.
    if (!id(authorization.optString("permitId")) || !assetId.equals(authorization.optString("assetId")) ||
        !orderId.equals(authorization.optString("orderId")) || !authorizationExpiresAt.equals(authorization.optString("expiresAt")) ||
        deviceId.isEmpty() || deviceId.length() > 200 || !assetId.equals(request.optString("assetId")) ||
        !userId.equals(request.optString("userId")) || !(request.get("expiresAt") instanceof Number) ||
        request.getDouble("expiresAt") != expiresAt || !id(result.optString("canonicalId")) ||
        !id(result.optString("episodeId")) || result.optString("playbackId").isEmpty() ||
        result.optString("playbackId").length() > 512 || !(result.get("sourceIndex") instanceof Number) ||
        result.getDouble("sourceIndex") != result.getInt("sourceIndex") ||
        result.getInt("sourceIndex") < 1 || result.getInt("sourceIndex") > 10000)
      throw new IOException("offline_result_invalid");
    JSONObject normalizedAuthorization = new JSONObject()
        .put("permitId", authorization.getString("permitId"))
        .put("assetId", assetId)
        .put("orderId", orderId)
        .put("deviceId", deviceId)
        .put("expiresAt", authorizationExpiresAt);
    JSONObject metadata = new JSONObject()
        .put("assetId", assetId)
        .put("orderId", orderId)
        .put("canonicalId", result.getString("canonicalId"))
        .put("episodeId", result.getString("episodeId"))
        .put("playbackId", result.getString("playbackId"))
        .put("sourceIndex", result.getInt("sourceIndex"))
        .put("state", "ready")
        .put("expiresAt", authorizationExpiresAt)
        .put("authorization", normalizedAuthorization);
    // headers may be absent or null, but when present it must be an object.
    if (request.has("headers") && !request.isNull("headers") && request.optJSONObject("headers") == null)
      throw new IOException("offline_result_invalid");
    String transport = request.optString("transport", "direct");
    String mediaUri = request.getString("uri");
    // Relay URIs are relative to the API origin.
    if (transport.equals("relay"))
      mediaUri = URI.create(apiOrigin.endsWith("/") ? apiOrigin : apiOrigin + "/")
          .resolve(mediaUri).toString();
    JSONObject grant = new JSONObject()
        .put("origin", apiOrigin)
        .put("userId", userId)
        .put("assetId", assetId)
        .put("expiresAt", expiresAt)
        .put("apiHostname", URI.create(apiOrigin).getHost())
        .put("uri", mediaUri)
        .put("mimeType", request.getString("mimeType"))
        .put("headers", request.optJSONObject("headers") == null ? new JSONObject() : request.getJSONObject("headers"))
        .put("quality", request.has("quality") ? request.get("quality") : stored.optInt("quality", 720))
        .put("wifiOnly", stored.optBoolean("wifiOnly", true))
        .put("transport", transport)
        .put("assetMetadata", metadata);
    // limits is copied only when present, and getJSONObject fails if it is not an object.
    if (request.has("limits")) grant.put("limits", request.getJSONObject("limits"));
    return grant;
  }

  static JSONObject capture(JSONObject claim, JSONObject result) throws Exception {
    // The claim must name the same canonicalId and episodeId as the result.
    if (!claim.optString("canonicalId").equals(result.getString("canonicalId")) ||
        !claim.optString("episodeId").equals(result.getString("episodeId")))
      throw new IOException("offline_result_invalid");
    JSONObject normalized = new JSONObject()
        .put("canonicalId", claim.getString("canonicalId"))
        .put("episodeId", claim.getString("episodeId"));
    // Each counter must be a non-negative integer within JavaScript's safe integer range.
    for (String key : new String[] {
      "historyEpoch",
      "deleteEpoch",
      "playbackRevision",
      "revision",
      "lastSequence"
    }) {
      Object raw = claim.get(key);
      double number = claim.getDouble(key);
      // The instanceof check rejects numeric strings that getDouble would accept. The bound is
      // 2^53−1, e.g. 3.0 is stored as 3, while −1 and 1.5 are rejected.
      if (!(raw instanceof Number) || number < 0 || number > 9007199254740991d || number != Math.floor(number))
        throw new IOException("offline_result_invalid");
      normalized.put(key, (long) number);
    }
    String mode = claim.optString("catalogMode", "");
    // catalogMode is optional. When present it must be non_r18 or r18, and sources must be an
    // array of strings, which is copied by re-parsing its text.
    if (!mode.isEmpty()) {
      if (!mode.equals("non_r18") && !mode.equals("r18")) throw new IOException("offline_result_invalid");
      JSONArray sources = claim.getJSONArray("sources");
      for (int index = 0; index < sources.length(); index++)
        if (!(sources.get(index) instanceof String)) throw new IOException("offline_result_invalid");
      normalized
          .put("catalogMode", mode)
          .put("sources", new JSONArray(sources.toString()));
    }
    return normalized;
  }
}

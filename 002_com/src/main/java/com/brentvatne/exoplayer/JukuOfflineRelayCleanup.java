/*
 * Tells the server to release relay media segments, with a bounded number of retries. releaseURL
 * maps a relay media URI that shares the job's origin to its release endpoint. release starts at
 * most one Attempt per endpoint and stores it in a map keyed by that URL. send and finished then
 * drive the attempt, and OkHttp callbacks are posted back so finished always runs on the main
 * looper. close cancels calls in flight and stops further retries.
 */
package com.brentvatne.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.Proxy;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

final class JukuOfflineRelayCleanup {
  /**
   * call is the request in flight or null, complete is set after a 204, and tries counts the sends
   * made so far.
   */
  private static final class Attempt {
    Call call;
    boolean complete;
    int tries;
  }

  interface Sender {
    void release(JSONObject result);
  }

  private final Handler main = new Handler(Looper.getMainLooper());
  private final Map<String, Attempt> attempts = new HashMap<>();
  private final OkHttpClient client =
      new OkHttpClient.Builder()
          .cookieJar(CookieJar.NO_COOKIES)
          .cache(null)
          .proxy(Proxy.NO_PROXY)
          .followRedirects(false)
          .followSslRedirects(false)
          .retryOnConnectionFailure(false)
          .callTimeout(3, TimeUnit.SECONDS)
          .build();
  private boolean closed;

  // Derives the release endpoint for a same-origin relay media URI, or null if not applicable.
  static String releaseURL(JSONObject result) {
    try {
      if (!"relay".equals(result.optString("transport"))) return null;
      JukuOfflineStore.scope(result.getString("origin"), result.getString("userId"));
      URI origin = URI.create(result.getString("origin"));
      URI uri = URI.create(result.getString("uri"));
      // Default ports are filled in as in the queue client, so an implicit port matches an
      // explicit 443 or 80.
      int port =
          uri.getPort() == -1 ? ("https".equals(uri.getScheme()) ? 443 : 80) : uri.getPort();
      int defaultPort =
          origin.getPort() == -1 ? ("https".equals(origin.getScheme()) ? 443 : 80) : origin.getPort();
      // The path must be a 64-hex key followed by file.mp4 or by a positive segment number with a
      // listed extension, e.g. …/media/<key>/12.ts maps to …/media/<key>/release. Numbers such as
      // 0 or 01 are rejected.
      if (!origin.getScheme().equals(uri.getScheme())
          || !origin.getHost().equalsIgnoreCase(uri.getHost())
          || port != defaultPort
          || uri.getUserInfo() != null
          || uri.getRawQuery() != null
          || uri.getRawFragment() != null
          || !uri.getRawPath()
              .matches(
                  "/api/consumer/offline/media/[a-f0-9]{64}/(?:file\\.mp4|[1-9][0-9]*\\.(?:m3u8|mp4|ts|m4s|m4a|aac|mp3|vtt|key))"))
        return null;
      String parsed = uri.toString();
      return parsed.substring(0, parsed.lastIndexOf('/') + 1) + "release";
    } catch (Exception ignored) {
      return null;
    }
  }

  void release(JSONObject result) {
    String release_uri = releaseURL(result);
    // An endpoint that already has an entry is skipped. Completed attempts stay in the map until
    // close, so a successful release is never sent twice.
    if (release_uri == null || closed || attempts.get(release_uri) != null) return;
    Attempt attempt = new Attempt();
    attempts.put(release_uri, attempt);
    send(release_uri, attempt);
  }

  private void send(String release_uri, Attempt attempt) {
    if (closed || attempt.complete) return;
    attempt.tries += 1;
    Request request =
        new Request.Builder()
            .url(release_uri)
            .post(RequestBody.create(null, new byte[0]))
            .build();
    attempt.call = client.newCall(request);
    attempt.call.enqueue(
        new Callback() {
          @Override
          public void onFailure(Call call, IOException error) {
            main.post(() -> finished(release_uri, attempt, false));
          }

          @Override
          public void onResponse(Call call, Response response) {
            // Any status other than 204 is retried in the same way as a network failure.
            boolean complete = response.code() == 204;
            response.close();
            main.post(() -> finished(release_uri, attempt, complete));
          }
        });
  }

  // Retries up to three times, then forgets the attempt after a minute so it can be tried again.
  private void finished(String release_uri, Attempt attempt, boolean complete) {
    // The call is cleared first so that close does not cancel a call that has already finished.
    attempt.call = null;
    if (closed) return;
    if (complete) {
      attempt.complete = true;
      return;
    }
    // After the first try it waits 1 s, after the second 5 s, and after the third it gives up. The
    // entry is removed 60 s later, but only if the map still holds this same attempt.
    if (attempt.tries < 3) {
      main.postDelayed(() -> send(release_uri, attempt), attempt.tries == 1 ? 1000 : 5000);
      return;
    }
    main.postDelayed(
        () -> {
          if (!closed && attempts.get(release_uri) == attempt) attempts.remove(release_uri);
        },
        60_000);
  }

  /**
   * Delayed sends that are still pending see closed and return without sending.
   */
  void close() {
    closed = true;
    for (Attempt attempt : attempts.values()) if (attempt.call != null) attempt.call.cancel();
    attempts.clear();
    client.connectionPool().evictAll();
  }
}

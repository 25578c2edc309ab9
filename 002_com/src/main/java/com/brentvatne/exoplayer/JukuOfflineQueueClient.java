/*
 * Sends HTTP requests to the offline queue control endpoints of a job (prepare, relay, capture,
 * release) and parses their JSON replies. controlURL checks every target against the job's origin
 * before a request is built. request sends asynchronously and posts its Completion back to the
 * main looper, while requestSync blocks the caller and hands the live Call to Started so that it
 * can be cancelled. readResponse caps bodies at 128 KiB and turns unsuccessful answers into
 * Failure. close sets a volatile flag that blocks new requests and drops pending completions, and
 * it cancels calls that are in flight.
 */
package com.brentvatne.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

final class JukuOfflineQueueClient {
  interface Completion {
    void finish(JSONObject result, Failure error);
  }

  interface Started {
    void call(Call activeCall);
  }

  /**
   * The exception message is the code reported to JS, and status is the HTTP status, or 0 when
   * there was no response (network error, cancellation or a closed client).
   */
  static final class Failure extends IOException {
    final int status;

    Failure(String code, int statusCode) {
      super(code);
      status = statusCode;
    }
  }

  private final Handler main = new Handler(Looper.getMainLooper());
  /**
   * No cookies, cache, proxy, redirects or automatic retries are used, so each call reaches only
   * the validated URL and is attempted once. The 20-second limit covers the whole call.
   */
  private final OkHttpClient client =
      new OkHttpClient.Builder()
          .cookieJar(CookieJar.NO_COOKIES)
          .cache(null)
          .proxy(Proxy.NO_PROXY)
          .followRedirects(false)
          .followSslRedirects(false)
          .retryOnConnectionFailure(false)
          .callTimeout(20, TimeUnit.SECONDS)
          .build();
  /**
   * The flag is volatile because OkHttp threads and the main thread read it while close writes it.
   */
  private volatile boolean closed;

  // Accepts only queue control endpoints on the same scheme, host and port as the job's origin.
  static String controlURL(JSONObject job, String action) throws Exception {
    if (!(action.equals("prepare")
            || action.equals("relay")
            || action.equals("capture")
            || action.equals("release")))
      throw new IOException("offline_queue_invalid");
    String origin = job.getString("origin");
    // Any exception from scope aborts the request before the target URI is parsed.
    JukuOfflineStore.scope(origin, job.getString("userId"));
    URI expected = URI.create(origin);
    URI uri = URI.create(job.getString(action + "Uri"));
    // A URI with no explicit port counts as 443 for https and 80 otherwise, so it still matches an
    // origin that spells the default port out.
    int uriPort =
        uri.getPort() == -1 ? ("https".equals(uri.getScheme()) ? 443 : 80) : uri.getPort();
    int expectedPort =
        expected.getPort() == -1 ? ("https".equals(expected.getScheme()) ? 443 : 80) : expected.getPort();
    // Release paths end in release right after the 64-hex key, while the other actions end in
    // assetId/action, e.g. …/queue/<key>/<assetId>/capture.
    String suffix =
        action.equals("release")
            ? "release"
            : job.getString("assetId") + "/" + action;
    // The assetId check is skipped for release because its path has no asset segment.
    if (!action.equals("release")
        && !job.getString("assetId")
            .matches("[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}"))
      throw new IOException("offline_queue_invalid");
    // The whole raw path must match, so extra segments, a trailing slash, a query, a fragment or
    // user info are rejected. Pattern.quote makes the suffix match literally.
    if (!expected.getScheme().equals(uri.getScheme())
        || uri.getHost() == null
        || !expected.getHost().equalsIgnoreCase(uri.getHost())
        || uriPort != expectedPort
        || uri.getUserInfo() != null
        || uri.getRawQuery() != null
        || uri.getRawFragment() != null
        || uri.getRawPath() == null
        || !uri.getRawPath()
            .matches("/api/consumer/offline/queue/[a-f0-9]{64}/" + Pattern.quote(suffix)))
      throw new IOException("offline_queue_invalid");
    return uri.toString();
  }

  Call request(JSONObject job, String action, Completion completion) throws Exception {
    if (closed) throw new IOException("offline_queue_closed");
    String url = controlURL(job, action);
    Request.Builder builder =
        new Request.Builder().url(url).header("Cache-Control", "no-store");
    // Only capture is a GET. The other actions POST an empty body with no media type.
    if (action.equals("capture")) builder.get();
    else builder.post(RequestBody.create(null, new byte[0]));
    Call call = client.newCall(builder.build());
    call.enqueue(
        new Callback() {
          @Override
          public void onFailure(Call failed, IOException error) {
            // A cancelled call is reported as offline_queue_cancelled rather than
            // offline_unavailable, and both carry status 0.
            deliver(completion, null, new Failure(failed.isCanceled() ? "offline_queue_cancelled" : "offline_unavailable", 0));
          }

          @Override
          public void onResponse(Call finished, Response response) {
            JSONObject body = null;
            Failure error = null;
            try {
              body = readResponse(response, action);
            } catch (Failure failure) {
              error = failure;
            } finally {
              // The response is closed even when readResponse throws, and delivery happens only
              // after it is closed.
              response.close();
            }
            deliver(completion, body, error);
          }
        });
    return call;
  }

  JSONObject requestSync(JSONObject job, String action, Started started)
      throws Exception {
    if (closed) throw new Failure("offline_queue_closed", 0);
    Request.Builder builder =
        new Request.Builder()
            .url(controlURL(job, action))
            .header("Cache-Control", "no-store");
    if (action.equals("capture")) builder.get();
    else builder.post(RequestBody.create(null, new byte[0]));
    Call call = client.newCall(builder.build());
    // Started receives the call before execute blocks, so another thread can cancel it while it
    // waits.
    if (started != null) started.call(call);
    try (Response response = call.execute()) {
      return readResponse(response, action);
    } catch (Failure error) {
      // A server failure that arrives after cancellation is still reported as cancelled.
      if (call.isCanceled()) throw new Failure("offline_queue_cancelled", 0);
      throw error;
    } catch (IOException error) {
      throw new Failure(call.isCanceled() ? "offline_queue_cancelled" : "offline_unavailable", 0);
    }
  }

  void releaseMediaSync(JSONObject result) throws Exception {
    // There is nothing to release when the result is not a relay transport or its URI fails
    // releaseURL's checks.
    String uri = JukuOfflineRelayCleanup.releaseURL(result);
    if (uri == null) return;
    if (closed) throw new Failure("offline_queue_closed", 0);
    // The derived client keeps the base client's settings and connection pool but limits the call
    // to 3 seconds. Only a 204 counts as success.
    OkHttpClient short_client = client.newBuilder().callTimeout(3, TimeUnit.SECONDS).build();
    Request request =
        new Request.Builder()
            .url(uri)
            .header("Cache-Control", "no-store")
            .post(RequestBody.create(null, new byte[0]))
            .build();
    try (Response response = short_client.newCall(request).execute()) {
      if (response.code() != 204) throw new Failure("offline_unavailable", response.code());
    } catch (IOException error) {
      throw new Failure("offline_unavailable", 0);
    }
  }

  // Reads at most 128 KiB of JSON; non-200 responses are turned into a Failure with the server code.
  private static JSONObject readResponse(Response response, String action) throws Failure {
    try {
      // A 204 from release is the one success with no body, and it yields {"released":true}.
      if (action.equals("release") && response.code() == 204) return new JSONObject().put("released", true);
      // contentLength is -1 when unknown, so the read loop enforces the cap again, e.g. a
      // 130,000-byte chunked body fails once it passes 131,072 bytes.
      if (response.body() == null || response.body().contentLength() > 128 * 1024)
        throw new IOException();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      try (InputStream input = response.body().byteStream()) {
        byte[] chunk = new byte[4096];
        int read;
        while ((read = input.read(chunk)) != -1) {
          if (output.size() + read > 128 * 1024) throw new IOException();
          output.write(chunk, 0, read);
        }
      }
      JSONObject body = new JSONObject(output.toString(StandardCharsets.UTF_8.name()));
      // For release, any JSON body is a failure, even with status 200. A server code is passed on
      // only if it is 1–100 lowercase letters or underscores, otherwise offline_unavailable is
      // used.
      if (response.code() != 200 || action.equals("release")) {
        String code = body.optString("code", "offline_unavailable");
        throw new Failure(code.matches("[a-z_]{1,100}") ? code : "offline_unavailable", response.code());
      }
      return body;
    } catch (Failure error) {
      throw error;
    } catch (Exception error) {
      // Unreadable, oversized or non-JSON bodies all become offline_result_invalid and keep the
      // HTTP status.
      throw new Failure("offline_result_invalid", response.code());
    }
  }

  private void deliver(Completion completion, JSONObject result, Failure failure) {
    main.post(
        () -> {
          // closed is checked on the main thread at delivery time, so results that arrive after
          // close are dropped without calling the completion.
          if (!closed) completion.finish(result, failure);
        });
  }

  /**
   * Closing cannot be undone. Every later request fails with offline_queue_closed.
   */
  void close() {
    closed = true;
    client.dispatcher().cancelAll();
    client.connectionPool().evictAll();
  }
}

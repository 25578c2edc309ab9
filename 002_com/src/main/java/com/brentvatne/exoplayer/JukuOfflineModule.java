/*
 * Exposes offline download operations to React Native JavaScript and forwards each one to the
 * JukuOfflineStore obtained for the application context. Every bridge method posts its work onto
 * the Android main looper, so store methods run on the main thread in the order JavaScript invoked
 * them. Store methods that finish synchronously resolve the promise themselves, while asynchronous
 * ones receive a completion built from the promise. Results become React native maps or arrays
 * through resolve, and every error, thrown or delivered later, passes through reject, which
 * reduces it to a small set of codes.
 */
package com.brentvatne.exoplayer;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class JukuOfflineModule extends ReactContextBaseJavaModule {
  /**
   * Bridge methods only post to this handler, so store work never runs on the thread the bridge
   * called them on.
   */
  private final Handler main = new Handler(Looper.getMainLooper());

  public JukuOfflineModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    // JavaScript finds the module by this string, not by the class name, so changing it breaks
    // every caller on the JS side.
    return "CydetiaOffline";
  }

  interface Action {
    void run(JukuOfflineStore store) throws Exception;
  }

  /**
   * Any exception thrown synchronously by the action rejects the promise. The action itself must
   * settle the promise, either directly or by passing on a completion, or the JS call never
   * returns.
   */
  private void call(Promise promise, Action action) {
    main.post(
        () -> {
          try {
            action.run(JukuOfflineStore.get(getReactApplicationContext()));
          } catch (Throwable error) {
            reject(promise, error);
          }
        });
  }

  // Only known limit/owner codes are passed to JS; everything else is reported generically.
  private static void reject(Promise promise, Throwable error) {
    // The cause chain is walked so that a known code wrapped in another exception still reaches
    // JS, e.g. a RuntimeException whose cause has the message offline_episode_limit rejects with
    // offline_episode_limit. The message text is fixed, so details of the underlying error are not
    // passed through.
    Throwable cause = error;
    String code = "offline_unavailable";
    while (cause != null) {
      if (Arrays.asList(
              "offline_cache_limit",
              "offline_episode_limit",
              "offline_limits_invalid",
              "offline_owner_changed")
          .contains(cause.getMessage())) {
        code = cause.getMessage();
        break;
      }
      cause = cause.getCause();
    }
    promise.reject(code, "Offline operation could not be completed");
  }

  /**
   * Maps become WritableMap and Lists become WritableArray; anything else, such as Boolean, String
   * or null, is handed to the promise as it is.
   */
  private static void resolve(Promise promise, Object value) {
    if (value instanceof Map) {
      @SuppressWarnings("unchecked")
      Map<String, Object> values = (Map<String, Object>) value;
      promise.resolve(Arguments.makeNativeMap(values));
    } else if (value instanceof List) {
      @SuppressWarnings("unchecked")
      List<Object> values = (List<Object>) value;
      promise.resolve(Arguments.makeNativeArray(values));
    } else {
      promise.resolve(value);
    }
  }

  /**
   * An error takes precedence, so a value passed together with an error is dropped.
   */
  private JukuOfflineStore.Completion completion(Promise promise) {
    return (value, error) -> {
      if (error != null) {
        reject(promise, error);
      } else {
        resolve(promise, value);
      }
    };
  }

  @ReactMethod
  public void configureNotificationLanguage(String localeTag, Promise promise) {
    main.post(
        () -> {
          try {
            // Notification language goes straight to the service and does not touch the store, but
            // it still runs on the main thread and uses the same error mapping.
            JukuOfflineService.configureNotificationLanguage(
                getReactApplicationContext(), localeTag);
            promise.resolve(true);
          } catch (Throwable error) {
            reject(promise, error);
          }
        });
  }

  @ReactMethod
  public void configureOwner(String apiOrigin, String userId, Promise promise) {
    call(
        promise,
        store -> {
          store.configureOwner(apiOrigin, userId);
          promise.resolve(true);
        });
  }

  @ReactMethod
  public void enqueue(ReadableMap request, Promise promise) {
    // The ReadableMap is converted to a HashMap and then to a JSONObject, so the store only ever
    // sees JSON.
    call(
        promise,
        store ->
            store.enqueue(new JSONObject(request.toHashMap()), completion(promise)));
  }

  @ReactMethod
  public void enqueueWithPolicy(ReadableMap request, Promise promise) {
    // The four enqueueWith variants differ from enqueue only in the name JavaScript calls.
    enqueue(request, promise);
  }

  @ReactMethod
  public void enqueueWithOptions(ReadableMap request, Promise promise) {
    enqueue(request, promise);
  }

  @ReactMethod
  public void enqueueWithCapacity(ReadableMap request, Promise promise) {
    enqueue(request, promise);
  }

  @ReactMethod
  public void enqueueWithRelay(ReadableMap request, Promise promise) {
    enqueue(request, promise);
  }

  @ReactMethod
  public void enqueueQueue(ReadableMap request, Promise promise) {
    call(
        promise,
        store ->
            store.enqueueQueue(
                new JSONObject(request.toHashMap()), completion(promise)));
  }

  @ReactMethod
  public void configureLimits(ReadableMap request, Promise promise) {
    call(
        promise,
        store -> {
          store.configureLimits(new JSONObject(request.toHashMap()));
          promise.resolve(true);
        });
  }

  @ReactMethod
  public void usage(Promise promise) {
    // usage, list and playback return synchronously, and their results are converted by resolve on
    // the main thread.
    call(promise, store -> resolve(promise, store.usage()));
  }

  @ReactMethod
  public void list(Promise promise) {
    call(promise, store -> resolve(promise, store.list()));
  }

  @ReactMethod
  public void pause(String assetId, Promise promise) {
    call(
        promise,
        store -> {
          store.pause(assetId);
          promise.resolve(true);
        });
  }

  @ReactMethod
  public void resume(String assetId, Promise promise) {
    call(
        promise,
        store -> {
          store.resume(assetId);
          promise.resolve(true);
        });
  }

  @ReactMethod
  public void remove(String assetId, Promise promise) {
    call(promise, store -> store.remove(assetId, completion(promise)));
  }

  @ReactMethod
  public void clearOwner(String apiOrigin, String userId, Promise promise) {
    // Unlike configureOwner, clearOwner settles through a completion because the store finishes it
    // asynchronously.
    call(promise, store -> store.clearOwner(apiOrigin, userId, completion(promise)));
  }

  @ReactMethod
  public void playback(String assetId, Promise promise) {
    call(promise, store -> resolve(promise, store.playback(assetId)));
  }
}

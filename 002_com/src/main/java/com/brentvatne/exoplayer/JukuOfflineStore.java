/*
 * Keeps downloaded video on the device for each owner, where an owner is an origin plus a user id.
 * The state lives in three places: a media3 DownloadManager index, one SimpleCache directory per
 * owner, and prefixed SharedPreferences keys. There are two ways in. enqueue prepares a direct or
 * relay media URI straight away. enqueueQueue registers placeholder requests, and QueueDownloader
 * later turns each one into real media by calling control endpoints, saving a "materialized"
 * capsule and downloading it. Network reads made through the cache factory pass a guard that
 * re-checks the active owner, expiry and Wi-Fi, and the manager listener turns failures into stop
 * reasons, relay cleanup and queue release.
 */
package com.brentvatne.exoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.StreamKey;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.offline.DefaultDownloadIndex;
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.offline.Downloader;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JukuOfflineStore {
    /**
     * Callback for asynchronous operations: on success it gets the result and a null error; on
     * failure it gets a null value and the error.
     */
    public interface Completion { void finish(Object value, Throwable error); }
    /**
     * Stop reasons this store writes into the download index: owner mismatch, user pause, waiting
     * for Wi-Fi, and quota or low-space blocks. Several checks treat these four as a hold that can
     * be lifted rather than a final failure.
     */
    static final int OWNER_STOP = 17;
    static final int USER_STOP = 18;
    static final int WIFI_STOP = 19;
    static final int CAPACITY_STOP = 20;
    private static JukuOfflineStore instance;
    private final File root;
    private final DataSource.Factory testTransport;
    /**
     * One manager serves every owner, so placeholders and real downloads share its index and its
     * two parallel worker slots.
     */
    final DownloadManager manager;
    private final StandaloneDatabaseProvider database;
    /**
     * Counts the bytes written through each open bounded sink. The next map records which scope
     * owns each sink. Both maps are keyed by the same sink, are guarded by this store's monitor,
     * and let usedBytes count data not yet visible in the cache space.
     */
    private final Map<DataSink, Long> stagedWrites = new HashMap<>();
    private final Map<DataSink, String> stagedOwners = new HashMap<>();
    /**
     * Maps asset id to scope for requests passed to addDownload that the listener has not yet
     * reported. enqueueQueue polls it to learn that registration has landed, and usedEpisodes
     * counts it so the quota holds during that gap.
     */
    private final Map<String, String> registering = new ConcurrentHashMap<>();
    private final ConnectivityManager connectivity;
    private final Map<String, SimpleCache> caches = new HashMap<>();
    /**
     * Pending direct-path preparations by asset id. Whichever helper callback or owner change
     * finishes an entry first removes it; a callback that finds a different entry does nothing.
     */
    private final Map<String, Preparation> preparing = new HashMap<>();
    private final Set<Runnable> ownerObservers = new LinkedHashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Scope string of the signed-in owner, or empty when there is none; it is read from worker
     * threads, hence volatile.
     */
    private volatile String activeScope;
    /**
     * Persistent per-scope and per-asset data under prefixed keys: "scope:" (directory id),
     * "clearing:" (flag), "bytes:" and "episodes:" (limits), and "relayEligible:" and
     * "materialized:" (per asset).
     */
    private final SharedPreferences scopes;
    private final Context context;

    /**
     * Lazily builds one process-wide store over the application context, with files under the app
     * files directory. It is synchronized so two callers of get never build two managers over the
     * same database.
     */
    public static synchronized JukuOfflineStore get(Context context) {
        if (instance == null) instance = new JukuOfflineStore(context.getApplicationContext(), new File(context.getFilesDir(), "cydetia-offline"), null);
        return instance;
    }

    /**
     * HTTP client for queue control calls, media release and order release; it is closed in
     * releaseForTest.
     */
    private final JukuOfflineQueueClient queueClient = new JukuOfflineQueueClient();
    /**
     * Present only when no sender was injected; the store then owns it and closes it in
     * releaseForTest.
     */
    private final JukuOfflineRelayCleanup relayCleanup;
    /**
     * Called with a spec to free any relay resources for that asset. It is either the injected
     * sender or the owned cleanup helper.
     */
    private final JukuOfflineRelayCleanup.Sender releaseRelay;
    JukuOfflineStore(Context context, File root, DataSource.Factory testTransport) { this(context, root, testTransport, null); }
    /**
     * Builds the manager paused and with no requirements, so nothing runs until an enqueue or
     * resume calls resumeDownloads. It then wires up network changes and the download listener.
     */
    JukuOfflineStore(Context context, File root, DataSource.Factory testTransport, JukuOfflineRelayCleanup.Sender releaseRelay) {
        this.context = context; this.root = root; this.testTransport = testTransport;
        relayCleanup = releaseRelay == null ? new JukuOfflineRelayCleanup() : null;
        this.releaseRelay = releaseRelay != null ? releaseRelay : relayCleanup::release;
        scopes = context.getSharedPreferences("cydetia-offline-scopes", Context.MODE_PRIVATE); activeScope = "";
        database = new StandaloneDatabaseProvider(context);
        // Picks a downloader per request from the spec stored in its data bytes. Placeholders get
        // QueueDownloader; anything else gets a standard downloader over this store's bounded,
        // guarded cache factory. A spec that cannot be parsed or built is reported as
        // offline_asset_invalid.
        manager = new DownloadManager(context, new DefaultDownloadIndex(database), request -> {
            try {
                JSONObject spec = spec(request);
                if (spec.optBoolean("nativeQueue", false)) return new QueueDownloader(request);
                return new DefaultDownloaderFactory(factory(spec, false), Runnable::run).createDownloader(request);
            } catch (Exception error) { throw new IllegalArgumentException("offline_asset_invalid", error); }
        });
        // At most two transfers run at once, and a failing transfer is retried at least twice
        // before it is marked failed.
        manager.setMaxParallelDownloads(2); manager.setMinRetryCount(2);
        // Requirements(0) adds no network or charging conditions; the store gates Wi-Fi itself
        // through WIFI_STOP.
        manager.setRequirements(new Requirements(0)); manager.pauseDownloads();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any change of the default network re-evaluates the Wi-Fi holds.
        if (connectivity != null) connectivity.registerDefaultNetworkCallback(networkChanges);
        manager.addListener(new DownloadManager.Listener() {
            // Once the index is loaded, relays left behind by downloads that had already finished
            // or failed before this process started are released.
            @Override public void onInitialized(DownloadManager ignored) { cleanupTerminalRelays(); }
            // Removal frees the relay and drops the per-asset prefs. It may also release the whole
            // queue order once no sibling still needs it.
            @Override public void onDownloadRemoved(DownloadManager ignored, Download download) {
                cleanupRelay(download);
                scopes.edit().remove("relayEligible:" + download.request.id).remove("materialized:" + download.request.id).commit();
                cleanupQueue(download.request);
            }
            // Runs on every state change. Besides relay and queue cleanup, it records whether a
            // failure came from the endpoint or the network, and it turns Wi-Fi and capacity
            // failures into held stop reasons.
            @Override public void onDownloadChanged(DownloadManager ignored, Download download, Exception error) {
                // The first change seen for an id proves that addDownload reached the index, which
                // unblocks enqueueQueue's poll.
                registering.remove(download.request.id);
                if (download.state == Download.STATE_COMPLETED || download.state == Download.STATE_REMOVING) cleanupRelay(download);
                if (download.state == Download.STATE_COMPLETED) cleanupQueue(download.request);
                // Endpoint and network failures of a direct download make it eligible for the relay.
                boolean endpoint = false;
                // Walks the cause chain; once a matching cause is found the flag stays set.
                // Matches are HTTP statuses 401, 403, 404, 408, 429 or 500 and above, reason codes
                // 2001 or 2002, and unknown-host, connect, timeout or socket errors. For example,
                // a 410 response is skipped and leaves the flag false. The response-code branch
                // comes first because that exception is also an HttpDataSourceException.
                for (Throwable error2 = error; error2 != null; error2 = error2.getCause()) {
                    if (error2 instanceof HttpDataSource.InvalidResponseCodeException) {
                        int status = ((HttpDataSource.InvalidResponseCodeException) error2).responseCode;
                        if (!endpoint && status != 401 && status != 403 && status != 404 && status != 408 && status != 429 && status < 500) {
                            continue;
                        }
                        endpoint = true;
                    } else if (error2 instanceof HttpDataSource.HttpDataSourceException) {
                        int reason = ((HttpDataSource.HttpDataSourceException) error2).reason;
                        if (!endpoint && reason != 2001 && reason != 2002) continue;
                        endpoint = true;
                    } else if (!(error2 instanceof UnknownHostException) && !(error2 instanceof ConnectException) &&
                            !(error2 instanceof SocketTimeoutException) && !(error2 instanceof SocketException)) continue;
                    endpoint = true;
                }
                // Only a direct transfer can fall back to the relay, so a relay download that
                // fails this way is never marked eligible. A spec that cannot be read also clears
                // the flag.
                if (endpoint) {
                    try {
                        endpoint = !"relay".equals(resolvedSpec(download.request).optString("transport", "direct"));
                    } catch (Exception ignoredTransport) { endpoint = false; }
                }
                // A failed state reported without an error keeps whatever flag an earlier change
                // stored.
                if (error != null || download.state != Download.STATE_FAILED) {
                    scopes.edit().putBoolean("relayEligible:" + download.request.id, endpoint).commit();
                }
                // If a guard's offline_waiting_wifi appears anywhere in the chain, the download is
                // parked with WIFI_STOP and the method returns. That skips the failure cleanup
                // below, so the relay and the queue order stay held for resumption.
                for (Throwable error2 = error; error2 != null; error2 = error2.getCause()) {
                    if ("offline_waiting_wifi".equals(error2.getMessage())) {
                        manager.setStopReason(download.request.id, WIFI_STOP);
                        return;
                    }
                }
                // Quota and low-space failures are parked as CAPACITY_STOP in the same way,
                // leaving the relay and queue untouched.
                for (Throwable error2 = error; error2 != null; error2 = error2.getCause()) {
                    if ("offline_cache_limit".equals(error2.getMessage()) || "offline_low_space".equals(error2.getMessage())) {
                        manager.setStopReason(download.request.id, CAPACITY_STOP);
                        return;
                    }
                }
                // Any other failure frees the relay. The queue order is released only while
                // downloads are running, because pauseForRecovery pauses the manager when a
                // control call or media release failed.
                if (download.state == Download.STATE_FAILED) {
                    cleanupRelay(download);
                    if (!manager.getDownloadsPaused()) cleanupQueue(download.request);
                }
            }
        });
    }
    /**
     * Callbacks arrive off the main thread, so each one posts updateNetworkStops to the main
     * looper.
     */
    private final ConnectivityManager.NetworkCallback networkChanges = new ConnectivityManager.NetworkCallback() {
        @Override public void onAvailable(Network network) { main.post(JukuOfflineStore.this::updateNetworkStops); }
        @Override public void onLost(Network network) { main.post(JukuOfflineStore.this::updateNetworkStops); }
        @Override public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) { main.post(JukuOfflineStore.this::updateNetworkStops); }
    };

    /**
     * Best effort: errors from the spec or the sender are swallowed so listener callbacks never
     * throw.
     */
    private void cleanupRelay(Download download) {
        try {
            releaseRelay.release(resolvedSpec(download.request));
        } catch (Exception ignored) {}
    }
    /**
     * Releases relays for completed and removing downloads, and for failed ones not held by any of
     * the four store stop reasons, since a held failure can still be resumed. It runs on each
     * network change and listing, so the sender can receive the same spec more than once.
     */
    private void cleanupTerminalRelays() {
        try {
            for (Download download : downloads()) {
                if (download.state == Download.STATE_COMPLETED || download.state == Download.STATE_REMOVING ||
                        (download.state == Download.STATE_FAILED &&
                                download.stopReason != WIFI_STOP && download.stopReason != CAPACITY_STOP && download.stopReason != OWNER_STOP && download.stopReason != USER_STOP)) {
                    cleanupRelay(download);
                }
            }
        } catch (Exception ignored) {}
    }
    /**
     * Test override; when it is non-null it replaces the real connectivity query.
     */
    Boolean testWifiAvailable;
    /**
     * True only when the active network reports a Wi-Fi transport. With no connectivity service or
     * no active network the answer is false, so Wi-Fi-only work waits.
     */
    private boolean wifiAvailable() {
        if (testWifiAvailable != null) return testWifiAvailable;
        if (connectivity == null) return false;
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Specs without wifiOnly never wait. Queue placeholders built by enqueueQueue default wifiOnly
     * to true.
     */
    private boolean waitsForWifi(JSONObject spec) { return spec.optBoolean("wifiOnly", false) && !wifiAvailable(); }

    /**
     * Reconciles WIFI_STOP with current connectivity for each download whose spec is still
     * accessible. User and owner holds, and completed and removing downloads, are left alone.
     */
    void updateNetworkStops() {
        cleanupTerminalRelays();
        try {
            for (Download download : downloads()) {
                JSONObject spec = resolvedSpec(download.request);
                // Downloads of other owners, expired ones and those being cleared are skipped
                // entirely.
                if (!accessible(spec) || download.stopReason == USER_STOP || download.stopReason == OWNER_STOP || download.state == Download.STATE_COMPLETED || download.state == Download.STATE_REMOVING) continue;
                if (waitsForWifi(spec)) {
                    // The hold is set only when nothing else holds the download and it has not
                    // failed, so a failure is not overwritten.
                    if (download.stopReason == Download.STOP_REASON_NONE && download.state != Download.STATE_FAILED) manager.setStopReason(download.request.id, WIFI_STOP);
                } else if (download.stopReason == WIFI_STOP) {
                    // A failed download parked for Wi-Fi is re-added first, because clearing the
                    // stop reason alone does not restart a failed entry.
                    if (download.state == Download.STATE_FAILED) manager.addDownload(download.request);
                    manager.setStopReason(download.request.id, Download.STOP_REASON_NONE);
                }
            }
        } catch (Exception ignored) {}
    }
    /**
     * Builds the canonical owner key and validates it. The user id must be 1 to 200 characters.
     * The origin must have a host, no user info, query or fragment, and an empty or "/" path. It
     * must use https, or plain http only for loopback hosts. Anything else throws
     * offline_owner_invalid; a malformed origin fails earlier inside URI.create.
     */
    static String scope(String origin, String userId) {
        URI uri = URI.create(origin);
        if (userId == null || userId.isEmpty() || userId.length() > 200 || uri.getHost() == null || uri.getUserInfo() != null ||
                uri.getQuery() != null || uri.getFragment() != null || (uri.getPath() != null && !uri.getPath().isEmpty() && !uri.getPath().equals("/")) ||
                (!"https".equals(uri.getScheme()) && (!"http".equals(uri.getScheme()) || (!uri.getHost().equals("127.0.0.1") &&
                        !uri.getHost().equals("localhost") && !uri.getHost().equals("::1") && !uri.getHost().equals("[::1]"))))) {
            throw new IllegalArgumentException("offline_owner_invalid");
        }
        // The key is the text of a two-element JSON array: the origin without one trailing slash,
        // then the user id. An origin with and without a trailing slash therefore maps to one
        // scope, and usage can parse the key back with JSONArray.
        return "[" + JSONObject.quote(origin.replaceAll("/$", "")) + "," + JSONObject.quote(userId) + "]";
    }
    /**
     * The request's data bytes carry the spec as UTF-8 JSON, written by enqueue, enqueueQueue or
     * prepareVideo.
     */
    static JSONObject spec(DownloadRequest request) throws Exception { return new JSONObject(new String(request.data, StandardCharsets.UTF_8)); }

    /**
     * For queue placeholders, returns the stored materialized spec once prepareVideo has saved
     * one, and otherwise the placeholder spec itself. Other requests return their own spec.
     */
    private JSONObject resolvedSpec(DownloadRequest request) throws Exception {
        JSONObject spec = spec(request);
        if (!spec.optBoolean("nativeQueue", false)) return spec;
        String text = scopes.getString("materialized:" + request.id, null);
        if (text == null) return spec;
        JSONObject materialized = new JSONObject(text).getJSONObject("spec");
        // A stored capsule must match the placeholder's scope, its asset id and its order;
        // otherwise the read fails with offline_asset_conflict and the capsule is never used.
        if (!scope(materialized).equals(scope(spec)) || !request.id.equals(materialized.optString("assetId")) ||
                !spec.getString("orderId").equals(materialized.getJSONObject("assetMetadata").optString("orderId"))) {
            throw new IOException("offline_asset_conflict");
        }
        return materialized;
    }

    /**
     * Turns a placeholder into the real media request: its id, the materialized URI and MIME type,
     * and the saved stream keys stored as [period, group, stream] triples. Until both the asset
     * metadata and the keys exist it throws offline_delivery_pending. Non-queue requests are
     * returned unchanged.
     */
    private DownloadRequest videoRequest(DownloadRequest placeholder) throws Exception {
        if (!spec(placeholder).optBoolean("nativeQueue", false)) return placeholder;
        JSONObject spec = resolvedSpec(placeholder);
        if (!spec.has("assetMetadata")) throw new IOException("offline_delivery_pending");
        JSONObject materialized = new JSONObject(scopes.getString("materialized:" + placeholder.id, "{}"));
        if (!materialized.has("streamKeys")) throw new IOException("offline_delivery_pending");
        JSONArray rawKeys = materialized.getJSONArray("streamKeys");
        List<StreamKey> keys = new ArrayList<>();
        for (int index = 0; index < rawKeys.length(); index++) {
            JSONArray key = rawKeys.getJSONArray(index);
            keys.add(new StreamKey(key.getInt(0), key.getInt(1), key.getInt(2)));
        }
        // The data carries the materialized spec, so the delegate downloader and later playback
        // see the real media fields.
        return new DownloadRequest.Builder(placeholder.id, Uri.parse(spec.getString("uri")))
                .setMimeType(spec.getString("mimeType")).setStreamKeys(keys)
                .setData(spec.toString().getBytes(StandardCharsets.UTF_8)).build();
    }

    /**
     * Checks from the worker that a placeholder may still proceed. It must be indexed with the
     * same URI, not removing or restarting, not held by the user or owner, and its spec must be
     * accessible; otherwise the check throws offline_owner_changed.
     */
    private void queueCurrent(DownloadRequest placeholder, boolean verifiedWifi) throws Exception {
        JSONObject desired = spec(placeholder);
        JSONObject spec = resolvedSpec(placeholder);
        Download current = manager.getDownloadIndex().getDownload(placeholder.id);
        if (current == null || !current.request.uri.equals(placeholder.uri) || current.state == Download.STATE_REMOVING ||
                current.state == Download.STATE_RESTARTING || current.stopReason == USER_STOP || current.stopReason == OWNER_STOP || !accessible(spec)) {
            throw new IOException("offline_owner_changed");
        }
        // Wi-Fi is checked on every call, and an existing WIFI_STOP also counts, so the listener
        // re-parks the download.
        if (waitsForWifi(spec) || current.stopReason == WIFI_STOP) throw new IOException("offline_waiting_wifi");
        // These checks run only when verifiedWifi is set, before a control call. Expiry uses the
        // placeholder's own expiresAt. Episodes use ">" because this placeholder is already
        // counted: with a maximum of 100 and 100 in use the check passes. Bytes must stay strictly
        // below the limit, and at least 128 MiB must be free.
        if (verifiedWifi && desired.getLong("expiresAt") <= System.currentTimeMillis()) throw new IOException("offline_queue_expired");
        if (verifiedWifi && (usedEpisodes(spec) > maxEpisodes(scope(spec)) || usedBytes(spec) >= maxBytes(scope(spec)))) throw new IOException("offline_cache_limit");
        if (verifiedWifi && context.getFilesDir().getUsableSpace() < 128L * 1024L * 1024L) throw new IOException("offline_low_space");
    }

    /**
     * Persists the queue capsule for a placeholder, holding the spec, an optional progressCapture
     * and optional streamKeys. It is synchronized so concurrent saves do not interleave their read
     * and write.
     */
    private synchronized void saveMaterialized(DownloadRequest placeholder, JSONObject placeholderSpec,
                                               JSONObject capture, DownloadRequest request) throws Exception {
        // Re-checked under the lock so no capsule is written after the owner changed or the
        // placeholder was paused or removed.
        queueCurrent(placeholder, false);
        JSONObject existing = resolvedSpec(placeholder);
        // When a capsule already exists, the new grant must describe the same asset, order,
        // canonical id, episode id and expiry.
        if (existing.has("assetMetadata")) {
            JSONObject oldAsset = existing.getJSONObject("assetMetadata");
            JSONObject newAsset = placeholderSpec.getJSONObject("assetMetadata");
            for (String field : new String[]{"assetId", "orderId", "canonicalId", "episodeId", "expiresAt"}) {
                if (!oldAsset.getString(field).equals(newAsset.getString(field))) throw new IOException("offline_asset_conflict");
            }
            // The authorization object may change, but only outside its permit, asset, order,
            // device and expiry fields; any difference there is offline_asset_conflict.
            if (!oldAsset.getJSONObject("authorization").toString().equals(newAsset.getJSONObject("authorization").toString())) {
                JSONObject oldAuthorization = oldAsset.getJSONObject("authorization");
                JSONObject newAuthorization = newAsset.getJSONObject("authorization");
                for (String field : new String[]{"permitId", "assetId", "orderId", "deviceId", "expiresAt"}) {
                    if (!oldAuthorization.getString(field).equals(newAuthorization.getString(field))) throw new IOException("offline_asset_conflict");
                }
            }
        }
        // A null capture keeps any capture saved earlier, so the second save after track selection
        // does not drop it.
        JSONObject capsule = new JSONObject().put("spec", placeholderSpec);
        if (capture != null) capsule.put("progressCapture", capture);
        else {
            String previousText = scopes.getString("materialized:" + placeholder.id, null);
            if (previousText != null) {
                JSONObject previous = new JSONObject(previousText);
                if (previous.has("progressCapture")) capsule.put("progressCapture", previous.getJSONObject("progressCapture"));
            }
        }
        // Stream keys are added only on the final save, and their presence is what videoRequest
        // and download treat as "ready".
        if (request != null) {
            JSONArray keys = new JSONArray();
            for (StreamKey key : request.streamKeys) keys.put(new JSONArray().put(key.periodIndex).put(key.groupIndex).put(key.streamIndex));
            capsule.put("streamKeys", keys);
        }
        // commit writes synchronously, and a false result becomes offline_storage_unavailable.
        if (!scopes.edit().putString("materialized:" + placeholder.id, capsule.toString()).commit()) throw new IOException("offline_storage_unavailable");
    }

    /**
     * Removes every cached resource of one asset, found by the "assetId:" prefix that factory puts
     * on each cache key.
     */
    private void eraseAssetCache(DownloadRequest placeholder) throws Exception {
        SimpleCache resourceCache = cache(spec(placeholder));
        String prefix = placeholder.id + ":";
        // Iterates over a copy of the keys because removeResource changes the cache's key set.
        for (String key : new HashSet<>(resourceCache.getKeys())) if (key.startsWith(prefix)) resourceCache.removeResource(key);
    }

    private static boolean relayFailure(Throwable failure) {
        for (Throwable error = failure; error != null; error = error.getCause()) {
            if (error instanceof HttpDataSource.InvalidResponseCodeException) {
                int status = ((HttpDataSource.InvalidResponseCodeException) error).responseCode;
                if (status == 401 || status == 403 || status == 404 || status == 408 || status == 429 || status >= 500) return true;
            }
            if (error instanceof HttpDataSource.HttpDataSourceException) {
                int code = ((HttpDataSource.HttpDataSourceException) error).reason;
                if (code == 2001 || code == 2002) return true;
            }
            if (error instanceof UnknownHostException || error instanceof ConnectException ||
                    error instanceof SocketTimeoutException || error instanceof SocketException) return true;
        }
        return false;
    }
    /**
     * Sends the order-level release call for a queue request, but only once no other download
     * sharing its release URI is still live. A sibling counts as live unless it is completed, or
     * failed with no stop reason. For example, a sibling paused by USER_STOP or parked for Wi-Fi
     * blocks the release.
     */
    private void cleanupQueue(DownloadRequest released) {
        try {
            JSONObject released_spec = spec(released);
            if (!released_spec.optBoolean("nativeQueue", false)) return;
            for (Download ledger : downloads()) {
                JSONObject current = spec(ledger.request);
                // The request being released is itself skipped when it is completed, failed
                // without a hold, or already gone from the index.
                if (released_spec.optString("releaseUri").equals(current.optString("releaseUri")) &&
                        ledger.state != Download.STATE_COMPLETED && (ledger.state != Download.STATE_FAILED || ledger.stopReason != Download.STOP_REASON_NONE)) return;
            }
            // Fire-and-forget: the result is ignored and any error is swallowed.
            queueClient.request(released_spec, "release", (ignored, error) -> {});
        } catch (Exception ignored) {}
    }
    /**
     * Recursively converts JSONObject and JSONArray values into HashMap and ArrayList, so results
     * hold only plain Java types. JSONObject.NULL becomes null, and other leaves pass through.
     */
    private Object bridgeJSON(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> result = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, bridgeJSON(object.get(key)));
            }
            return result;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> result = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) result.add(bridgeJSON(array.get(index)));
            return result;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Registers a server order of 1 to 20 assets as placeholder downloads and completes with their
     * snapshots once all are indexed. All validation and limit checks run before any index write.
     * New placeholders are added stopped and are started only after the completion runs, with
     * Wi-Fi applied.
     */
    public void enqueueQueue(JSONObject dramiviaItem, Completion completion) throws Exception {
        String scope = scope(dramiviaItem), order = dramiviaItem.getString("orderId");
        // Throws IllegalArgumentException unless the order id is UUID text; the parsed value is
        // discarded.
        UUID.fromString(order);
        // Only the active owner, and only while it is not being cleared, may enqueue.
        if (!scope.equals(activeScope) || scopes.getBoolean("clearing:" + scope, false)) throw new IOException("offline_owner_changed");
        // expiresAt must be a JSON number with no fraction, lying in the future. A value with a
        // fractional part fails because getDouble and getLong differ.
        if (!(dramiviaItem.get("expiresAt") instanceof Number) || dramiviaItem.getDouble("expiresAt") != dramiviaItem.getLong("expiresAt") ||
                dramiviaItem.getLong("expiresAt") <= System.currentTimeMillis()) throw new IOException("offline_queue_expired");
        // Quality defaults to 720, and a supplied value must be a whole number among 0, 480, 720
        // and 1080. For 720.5, optInt yields 720 but getDouble yields 720.5, so it is rejected.
        int quality = dramiviaItem.optInt("quality", 720);
        if ((dramiviaItem.has("quality") && (!(dramiviaItem.get("quality") instanceof Number) ||
                dramiviaItem.getDouble("quality") != quality)) ||
                (quality != 0 && quality != 480 && quality != 720 && quality != 1080)) throw new IOException("offline_quality_invalid");
        JSONArray items = dramiviaItem.getJSONArray("items");
        if (items.length() < 1 || items.length() > 20) throw new IOException("offline_queue_invalid");

        List<DownloadRequest> requests = new ArrayList<>();
        Set<String> required = new HashSet<>(), existing = new HashSet<>(), resume = new HashSet<>();
        JSONArray requested = dramiviaItem.optJSONArray("resumeAssetIds");
        if (requested != null) for (int index = 0; index < requested.length(); index++) resume.add(requested.getString(index));
        // reservations counts assets not yet in the index; expectedRelease ties every item to one
        // release URL.
        int reservations = 0; String expectedRelease = null;
        for (int index = 0; index < items.length(); index++) {
            JSONObject itemSpec = items.getJSONObject(index), spec;
            String id = itemSpec.getString("assetId");
            UUID.fromString(id);
            if (!required.add(id)) throw new IOException("offline_queue_invalid");
            // Each placeholder spec copies the owner, order, expiry and quality from the order,
            // and defaults wifiOnly to true.
            spec = new JSONObject().put("nativeQueue", true).put("origin", dramiviaItem.getString("origin"))
                    .put("userId", dramiviaItem.getString("userId")).put("assetId", id).put("orderId", order)
                    .put("expiresAt", dramiviaItem.getLong("expiresAt")).put("quality", quality)
                    .put("wifiOnly", dramiviaItem.optBoolean("wifiOnly", true));
            for (String field : new String[]{"prepare", "relay", "capture"}) spec.put(field + "Uri", itemSpec.getString(field + "Uri"));
            spec.put("releaseUri", dramiviaItem.getString("releaseUri"));
            String itemRelease = null;
            // The control URLs for prepare, relay and capture must all share the base that comes
            // before "/assetId/". Each URL must contain that segment.
            for (String operation : new String[]{"prepare", "relay", "capture"}) {
                String uri = JukuOfflineQueueClient.controlURL(spec, operation);
                String release = uri.substring(0, uri.indexOf("/" + id + "/")) + "/release";
                if (itemRelease != null && !itemRelease.equals(release)) throw new IOException("offline_queue_invalid");
                itemRelease = release;
            }
            // That base plus "/release" must equal the order's own release control URL, and it
            // must be the same for every item.
            String controlRelease = JukuOfflineQueueClient.controlURL(spec, "release");
            if (!controlRelease.equals(itemRelease) || expectedRelease != null && !expectedRelease.equals(controlRelease)) {
                throw new IOException("offline_queue_invalid");
            }
            expectedRelease = controlRelease;
            // An id already in the index must be a placeholder of the same owner and order;
            // reusing it for other content fails with offline_asset_conflict.
            Download current = manager.getDownloadIndex().getDownload(id);
            if (current != null) {
                JSONObject currentSpec = spec(current.request);
                if (!currentSpec.optBoolean("nativeQueue", false) || !scope(currentSpec).equals(scope) ||
                        !order.equals(currentSpec.optString("orderId"))) throw new IOException("offline_asset_conflict");
            } else reservations++;
            // The placeholder's URI is the prepare URL with MIME video/mp4; QueueDownloader later
            // replaces both with the materialized media.
            requests.add(new DownloadRequest.Builder(id, Uri.parse(spec.getString("prepareUri")))
                    .setMimeType("video/mp4").setData(spec.toString().getBytes(StandardCharsets.UTF_8)).build());
        }
        // Every resume id must name an item of this order.
        if (!required.containsAll(resume)) throw new IOException("offline_queue_invalid");
        // Optional limits are saved before the checks, so they govern this very request.
        if (dramiviaItem.has("limits")) configureLimits(new JSONObject(dramiviaItem.getJSONObject("limits").toString())
                .put("origin", dramiviaItem.getString("origin")).put("userId", dramiviaItem.getString("userId")));
        // New reservations are added to current use: a maximum of 100 with 95 used and 6 new ids
        // gives 101 and fails with offline_episode_limit. Bytes only need to stay below the limit.
        if (usedEpisodes(dramiviaItem) + reservations > maxEpisodes(scope)) throw new IOException("offline_episode_limit");
        if (usedBytes(dramiviaItem) >= maxBytes(scope)) throw new IOException("offline_cache_limit");
        // existing collects the ids to start after the completion runs. New ids are added with
        // USER_STOP so nothing downloads before the caller receives the snapshots.
        for (DownloadRequest request : requests) {
            DownloadRequest downloadRequest = request;
            Download current = manager.getDownloadIndex().getDownload(downloadRequest.id);
            // A new id also goes into registering, so the quota and the poll see it before the
            // listener does.
            if (current == null) {
                existing.add(downloadRequest.id);
                registering.put(downloadRequest.id, scope);
                manager.addDownload(downloadRequest, USER_STOP);
            } else if (current.state != Download.STATE_COMPLETED) {
                // An unfinished indexed asset is restarted if it is listed for resume or not
                // paused by the user. It is re-added with the new prepare URL only when that URL
                // differs and the old placeholder has expired or is being resumed.
                if (resume.contains(downloadRequest.id) || current.stopReason != USER_STOP) existing.add(downloadRequest.id);
                if (!current.request.uri.equals(downloadRequest.uri) && (spec(current.request).getLong("expiresAt") <= System.currentTimeMillis() || resume.contains(downloadRequest.id))) {
                    registering.put(downloadRequest.id, scope);
                    manager.addDownload(downloadRequest, USER_STOP);
                }
            }
        }
        // The poll runs first on the caller's thread and then every 50 ms on the main looper, for
        // up to 15 seconds.
        long deadline = System.currentTimeMillis() + 15_000;
        Runnable poll = new Runnable() { @Override public void run() {
            try {
                // An owner change or a clear during the wait aborts it with offline_owner_changed.
                if (!scope.equals(activeScope) || scopes.getBoolean("clearing:" + scope, false)) throw new IOException("offline_owner_changed");
                boolean ready = true;
                for (DownloadRequest request : requests) {
                    // An id counts as ready when it is indexed and the listener has removed it
                    // from registering.
                    if (manager.getDownloadIndex().getDownload(request.id) == null || registering.containsKey(request.id)) ready = false;
                }
                if (!ready) {
                    // Past the deadline the wait fails with offline_storage_unavailable.
                    if (System.currentTimeMillis() > deadline) throw new IOException("offline_storage_unavailable");
                    main.postDelayed(this, 50); return;
                }
                List<Object> results = new ArrayList<>();
                // Snapshots are delivered first, while everything is still held.
                for (DownloadRequest request : requests) results.add(snapshot(manager.getDownloadIndex().getDownload(request.id)));
                completion.finish(results, null);
                for (DownloadRequest request : requests) {
                    Download added = manager.getDownloadIndex().getDownload(request.id);
                    // Completed assets and assets left paused by the user are not touched. The
                    // others are re-added if they failed, then get WIFI_STOP or no stop reason
                    // according to their resolved spec.
                    if (added.state == Download.STATE_COMPLETED || !existing.contains(request.id)) continue;
                    if (added.state == Download.STATE_FAILED) manager.addDownload(added.request, USER_STOP);
                    manager.setStopReason(request.id, waitsForWifi(resolvedSpec(added.request)) ? WIFI_STOP : Download.STOP_REASON_NONE);
                }
                // Resuming the manager and starting the download service lets the released
                // placeholders run.
                manager.resumeDownloads();
                DownloadService.start(context, JukuOfflineService.class);
            } catch (Throwable error) { completion.finish(null, error); }
        } };
        poll.run();
    }

    /**
     * Scope from a spec's origin and userId fields; missing fields become empty strings and fail
     * validation.
     */
    private String scope(JSONObject spec) { return scope(spec.optString("origin"), spec.optString("userId")); }
    /**
     * A spec is usable only for the active owner, only while its scope is not being cleared, and
     * only while its expiresAt, in milliseconds, lies in the future. A missing expiresAt reads as
     * 0 and fails.
     */
    private boolean accessible(JSONObject spec) {
        String scope = scope(spec);
        return scope.equals(activeScope) && !scopes.getBoolean("clearing:" + scope, false) &&
                spec.optDouble("expiresAt", 0) > System.currentTimeMillis();
    }

    /**
     * Returns a Runnable that unregisters the callback. Callbacks run only when the active scope
     * actually changes.
     */
    public Runnable observeOwner(Runnable callback) { ownerObservers.add(callback); return () -> ownerObservers.remove(callback); }

    /**
     * Switches the active owner; a null or empty user id signs out. A scope that is still being
     * cleared is refused with local_cleanup_pending.
     */
    public void configureOwner(String origin, String userId) throws Exception {
        String scope = userId == null || userId.isEmpty() ? "" : scope(origin, userId);
        if (!scope.isEmpty() && scopes.getBoolean("clearing:" + scope, false)) {
            throw new IOException("local_cleanup_pending");
        }
        boolean changed = !activeScope.equals(scope);
        activeScope = scope;
        // Observers run over a copy, so a callback may unregister itself while it is being called.
        if (changed) for (Runnable callback : new ArrayList<>(ownerObservers)) callback.run();
        // Every pending direct preparation is cancelled, even when the owner did not change. Its
        // helper and relay are released and its caller gets offline_owner_changed.
        for (Preparation pending : preparing.values()) {
            pending.helper.release();
            releaseRelay.release(pending.spec);
            pending.completion.finish(null, new IOException("offline_owner_changed"));
        }
        preparing.clear();
        // Downloads that are no longer accessible are held with OWNER_STOP, and accessible ones
        // lose that hold; the Wi-Fi holds are then recomputed.
        for (Download download : downloads()) {
            if (!accessible(resolvedSpec(download.request))) manager.setStopReason(download.request.id, OWNER_STOP);
            else if (download.stopReason == OWNER_STOP) manager.setStopReason(download.request.id, Download.STOP_REASON_NONE);
        }
        updateNetworkStops();
    }

    /**
     * Maps a scope to its cache directory through a random UUID stored under "scope:". With create
     * false it returns null when no directory was made.
     */
    private synchronized File directory(JSONObject spec, boolean create) throws Exception {
        String scope = "scope:" + scope(spec), id = scopes.getString(scope, null);
        if (id == null && create) {
            id = UUID.randomUUID().toString();
            if (!scopes.edit().putString(scope, id).commit()) throw new IOException("offline_storage_unavailable");
        }
        // The stored id is parsed again as a UUID, so only a UUID-shaped name is joined to the
        // root.
        if (id == null) return null; UUID.fromString(id); return new File(root, id);
    }
    /**
     * Keeps one SimpleCache per scope, since SimpleCache allows a single instance per directory.
     * It stays open until a clear or releaseForTest releases it. NoOpCacheEvictor never evicts, so
     * boundedSink and the limit checks enforce the quota.
     */
    private synchronized SimpleCache cache(JSONObject spec) throws Exception {
        String scope = scope(spec); SimpleCache value = caches.get(scope);
        if (value == null) { value = new SimpleCache(directory(spec, true), new NoOpCacheEvictor(), database); caches.put(scope, value); }
        return value;
    }
    /**
     * Defaults are 2 GiB and 100 episodes per scope until configureLimits stores other values.
     */
    private long maxBytes(String scope) { return scopes.getLong("bytes:" + scope, 2L * 1024L * 1024L * 1024L); }
    private int maxEpisodes(String scope) { return scopes.getInt("episodes:" + scope, 100); }
    /**
     * Stores limits for the active owner only. Both values must be JSON numbers holding whole
     * values: episodes from 1 to 10000, and bytes from 1 to 2^53 − 1. For example, maxBytes of 1.5
     * or 0 is rejected with offline_limits_invalid.
     */
    public synchronized void configureLimits(JSONObject value) throws Exception {
        String scope = scope(value);
        if (!scope.equals(activeScope)) throw new IOException("offline_owner_changed");
        double episodes = value.getDouble("maxEpisodes"), bytes = value.getDouble("maxBytes");
        if (!(value.get("maxEpisodes") instanceof Number) || !(value.get("maxBytes") instanceof Number) ||
                episodes < 1 || episodes > 10000 || episodes != Math.floor(episodes) ||
                bytes < 1 || bytes > 9007199254740991d || bytes != Math.floor(bytes))
            throw new IOException("offline_limits_invalid");
        if (!scopes.edit().putInt("episodes:" + scope, (int) episodes)
                .putLong("bytes:" + scope, (long) bytes).commit()) throw new IOException("offline_storage_unavailable");
    }
    /**
     * Bytes in the scope's cache plus bytes held by that scope's open sinks; it shares the monitor
     * with the sinks' updates.
     */
    private synchronized long usedBytes(JSONObject spec) throws Exception {
        String scope = scope(spec); long total = cache(spec).getCacheSpace();
        for (Map.Entry<DataSink, Long> staged : stagedWrites.entrySet()) if (scope.equals(stagedOwners.get(staged.getKey()))) total += staged.getValue();
        return total;
    }
    /**
     * Counts the scope's indexed downloads and the ids still registering that the index does not
     * show yet. It adds the number of pending direct preparations.
     */
    private int usedEpisodes(JSONObject spec) throws Exception {
        String scope = scope(spec); int total = preparing.size(); Set<String> counted = new HashSet<>();
        for (Download download : downloads()) if (scope(resolvedSpec(download.request)).equals(scope)) { total++; counted.add(download.request.id); }
        for (Map.Entry<String, String> pending : registering.entrySet()) if (scope.equals(pending.getValue()) && !counted.contains(pending.getKey())) total++;
        return total;
    }
    /**
     * Reports the active owner's usage and limits, returning byte figures as doubles. With no
     * owner it fails with offline_owner_changed.
     */
    public Map<String, Object> usage() throws Exception {
        if (activeScope.isEmpty()) throw new IOException("offline_owner_changed");
        JSONArray owner = new JSONArray(activeScope);
        JSONObject spec = new JSONObject().put("origin", owner.getString(0)).put("userId", owner.getString(1));
        Map<String, Object> result = new HashMap<>();
        result.put("origin", owner.getString(0)); result.put("userId", owner.getString(1));
        result.put("bytes", (double) usedBytes(spec)); result.put("episodes", usedEpisodes(spec));
        result.put("maxBytes", (double) maxBytes(activeScope)); result.put("maxEpisodes", maxEpisodes(activeScope));
        return result;
    }

    /**
     * Wraps a cache sink so every write is charged against the scope's quota before it lands. open
     * registers the sink with zero bytes; close, or a failed open, unregisters it.
     */
    private DataSink boundedSink(JSONObject spec) throws Exception {
        SimpleCache cache = cache(spec); String scope = scope(spec);
        // With the fragment size unset, the cache sink does not split a span into several fragment
        // files.
        DataSink delegate = new CacheDataSink.Factory().setCache(cache).setFragmentSize(C.LENGTH_UNSET).createDataSink();
        return new DataSink() {
            @Override public void open(DataSpec dataSpec) throws IOException {
                // The sink is registered before the delegate opens, so concurrent quota checks
                // include it from the start.
                synchronized (JukuOfflineStore.this) { stagedOwners.put(this, scope); stagedWrites.put(this, 0L); }
                try { delegate.open(dataSpec); }
                catch (IOException error) {
                    synchronized (JukuOfflineStore.this) { stagedOwners.remove(this); stagedWrites.remove(this); }
                    throw error;
                }
            }
            @Override public void write(byte[] data, int offset, int length) throws IOException {
                synchronized (JukuOfflineStore.this) {
                    try {
                        // Rejects a write larger than the remaining allowance. With a 100 MiB
                        // limit and 99 MiB used, a 2 MiB write fails with offline_cache_limit,
                        // which the listener turns into CAPACITY_STOP. Any non-IO error from the
                        // checks becomes offline_storage_unavailable.
                        if (length > maxBytes(scope) - usedBytes(spec)) throw new IOException("offline_cache_limit");
                        delegate.write(data, offset, length); stagedWrites.put(this, stagedWrites.getOrDefault(this, 0L) + length);
                    } catch (IOException error) { throw error; } catch (Exception error) { throw new IOException("offline_storage_unavailable", error); }
                }
            }
            @Override public void close() throws IOException {
                // The staged entry is dropped even when the delegate's close throws.
                synchronized (JukuOfflineStore.this) { try { delegate.close(); } finally { stagedOwners.remove(this); stagedWrites.remove(this); } }
            }
        };
    }
    /**
     * Builds the upstream HTTP factory for a spec. Extra headers may only be Referer or
     * User-Agent, and the origin host must equal apiHostname. A transport header is then added:
     * for relay, the media URI up to its last "/" (relay allows no extra headers); otherwise, the
     * API host.
     */
    private DataSource.Factory source(JSONObject spec) throws Exception {
        Map<String, String> headers = new LinkedHashMap<>(); JSONObject values = spec.optJSONObject("headers");
        if (values != null) for (Iterator<String> keys = values.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!key.equalsIgnoreCase("Referer") && !key.equalsIgnoreCase("User-Agent")) throw new IllegalArgumentException("offline_credentials_forbidden");
            headers.put(key, values.getString(key));
        }
        String apiHost = URI.create(spec.getString("origin")).getHost();
        if (!apiHost.equalsIgnoreCase(spec.optString("apiHostname"))) {
            throw new IllegalArgumentException("offline_source_invalid");
        }
        if ("relay".equals(spec.optString("transport", "direct"))) {
            if (!headers.isEmpty()) throw new IllegalArgumentException("offline_credentials_forbidden");
            String uri = spec.getString("uri");
            headers.put("X-Juku-Gateway-Transport", uri.substring(0, uri.lastIndexOf('/') + 1));
        } else headers.put("X-Juku-Direct-Transport", apiHost);
        Map<String, String> requestHeaders = JukuMediaClient.sourceHeaders(headers);
        // The header and host rules are still enforced when a test transport replaces the network
        // factory.
        if (testTransport != null) return testTransport;
        return new OkHttpDataSource.Factory(JukuMediaClient.create(headers)).setDefaultRequestProperties(requestHeaders);
    }
    /**
     * Cache-backed factory whose keys are prefixed with the asset id. With cacheOnly there is
     * neither an upstream nor a sink, so reads succeed only from cached data. Otherwise writes go
     * through boundedSink and network reads through the guard.
     */
    private CacheDataSource.Factory factory(JSONObject spec, boolean cacheOnly) throws Exception {
        String assetId = UUID.fromString(spec.getString("assetId")).toString();
        CacheDataSource.Factory factory = new CacheDataSource.Factory().setCache(cache(spec))
            .setCacheKeyFactory(dataSpec -> assetId + ':' + CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec));
        if (cacheOnly)
            return factory.setUpstreamDataSourceFactory(null).setCacheWriteDataSinkFactory(null);
        // A sink that cannot be built surfaces as offline_storage_unavailable from the sink
        // factory.
        return factory.setCacheWriteDataSinkFactory(() -> {
            try { return boundedSink(spec); } catch (Exception error) { throw new IllegalStateException("offline_storage_unavailable", error); }
        }).setUpstreamDataSourceFactory(guarded(spec, source(spec)));
    }
    private DataSource.Factory guarded(JSONObject spec, DataSource.Factory factory) {
        return guarded(spec, factory, true);
    }
    /**
     * Wraps each data source so that open and every read re-check that the owner is active and the
     * asset unexpired, and, when checkWifi is set, that Wi-Fi is present. A sign-out or lost Wi-Fi
     * therefore stops a transfer mid-stream.
     */
    private DataSource.Factory guarded(JSONObject spec, DataSource.Factory factory, boolean checkWifi) {
        return () -> new DataSource() {
            final DataSource delegate = factory.createDataSource();
            @Override public void addTransferListener(TransferListener listener) { delegate.addTransferListener(listener); }
            @Override public long open(DataSpec dataSpec) throws IOException {
                // offline_authorization_expired covers an owner change, a clear and expiry alike.
                if (!accessible(spec)) throw new IOException("offline_authorization_expired");
                if (checkWifi && waitsForWifi(spec)) throw new IOException("offline_waiting_wifi");
                return delegate.open(dataSpec);
            }
            @Override public int read(byte[] buffer, int offset, int length) throws IOException {
                if (!accessible(spec)) throw new IOException("offline_authorization_expired");
                if (checkWifi && waitsForWifi(spec)) throw new IOException("offline_waiting_wifi");
                return delegate.read(buffer, offset, length);
            }
            @Override public Uri getUri() { return delegate.getUri(); }
            @Override public Map<String, List<String>> getResponseHeaders() { return delegate.getResponseHeaders(); }
            @Override public void close() throws IOException { delegate.close(); }
        };
    }

    /**
     * Reads the whole index into a list, closing the cursor even on error.
     */
    private List<Download> downloads() throws IOException {
        List<Download> result = new ArrayList<>();
        try (DownloadCursor cursor = manager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) result.add(cursor.getDownload());
        }
        return result;
    }

    /**
     * Resolves an asset id for public calls. It must be a UUID and indexed under the active owner,
     * else offline_asset_unavailable.
     */
    private Download owned(String id) throws Exception {
        UUID.fromString(id); Download download = manager.getDownloadIndex().getDownload(id);
        if (download == null || !scope(resolvedSpec(download.request)).equals(activeScope)) throw new IOException("offline_asset_unavailable"); return download;
    }
    /**
     * Returns snapshots of the active owner's downloads, after releasing any leftover relays.
     */
    public List<Map<String, Object>> list() throws Exception {
        cleanupTerminalRelays();
        List<Map<String, Object>> result = new ArrayList<>();
        for (Download download : downloads()) if (scope(resolvedSpec(download.request)).equals(activeScope)) result.add(snapshot(download));
        return result;
    }
    /**
     * Builds the public view of one download, resolving queue placeholders to their materialized
     * spec.
     */
    private Map<String, Object> snapshot(Download download) throws Exception {
        JSONObject value = resolvedSpec(download.request); Map<String, Object> result = new HashMap<>();
        boolean clearing = scopes.getBoolean("clearing:" + scope(value), false);
        // The first matching rule wins: clearing, then expiry, completed, WIFI_STOP, failed,
        // removing or restarting, stopped or globally paused, downloading, and otherwise queued.
        // For example, a completed asset past its expiresAt reports "expired", and a failed one
        // parked for Wi-Fi reports "queued".
        String state = clearing ? "removing" : value.optDouble("expiresAt", 0) <= System.currentTimeMillis() ? "expired" :
                download.state == Download.STATE_COMPLETED ? "ready" :
                download.stopReason == WIFI_STOP ? "queued" : download.state == Download.STATE_FAILED ? "failed" :
                (download.state == Download.STATE_REMOVING || download.state == Download.STATE_RESTARTING) ? "removing" :
                download.state == Download.STATE_STOPPED || manager.getDownloadsPaused() ? "paused" :
                download.state == Download.STATE_DOWNLOADING ? "downloading" : "queued";
        result.put("assetId", download.request.id); result.put("origin", value.getString("origin")); result.put("userId", value.getString("userId"));
        result.put("state", state); result.put("expiresAt", value.getDouble("expiresAt"));
        // An unknown length or percentage is reported as 0 instead of a negative value.
        result.put("bytes", (double) download.getBytesDownloaded()); result.put("totalBytes", (double) Math.max(0, download.contentLength));
        result.put("percent", (double) Math.max(0, download.getPercentDownloaded()));
        if (download.stopReason == WIFI_STOP) result.put("waitingForWifi", true);
        if (download.stopReason == CAPACITY_STOP) result.put("capacityBlocked", true);
        String transport = value.optString("transport", "direct");
        result.put("transport", transport);
        // queueExpiresAt comes from the placeholder itself, which can differ from the materialized
        // expiry.
        JSONObject rawQueue = spec(download.request);
        if (rawQueue.optBoolean("nativeQueue", false)) {
            result.put("nativeQueue", true);
            result.put("queueExpiresAt", rawQueue.getDouble("expiresAt"));
        }
        // Server asset metadata and any saved progress capture appear only after materialization.
        if (value.has("assetMetadata")) {
            result.put("serverAsset", bridgeJSON(value.getJSONObject("assetMetadata")));
            JSONObject materialized = new JSONObject(scopes.getString("materialized:" + download.request.id, "{}"));
            if (materialized.has("progressCapture")) result.put("progressCapture", bridgeJSON(materialized.getJSONObject("progressCapture")));
        }
        // relayEligible is offered only for a failed direct download that the listener flagged and
        // that is not held for capacity or Wi-Fi.
        if (download.state == Download.STATE_FAILED && "direct".equals(transport) &&
                scopes.getBoolean("relayEligible:" + download.request.id, false) &&
                download.stopReason != CAPACITY_STOP && download.stopReason != WIFI_STOP) result.put("relayEligible", true);
        // A playable URI is given only for ready, accessible assets, and it carries just the asset
        // id.
        if (state.equals("ready") && accessible(value)) result.put("uri", "cydetia-offline://asset/" + download.request.id);
        return result;
    }
    /**
     * Checks a media spec before preparation or download: MP4 or HLS only, transport direct or
     * relay, and the same quality rule as the queue path. Failures raise
     * offline_format_unsupported, offline_source_invalid or offline_quality_invalid.
     */
    private void validateVideoSpec(JSONObject spec) throws Exception {
        String format = spec.getString("mimeType");
        if (!format.equals(MimeTypes.VIDEO_MP4) && !format.equals(MimeTypes.APPLICATION_M3U8)) throw new IOException("offline_format_unsupported");
        Uri uri = Uri.parse(spec.getString("uri"));
        String transport = spec.optString("transport", "direct");
        if (!transport.equals("direct") && !transport.equals("relay")) throw new IOException("offline_source_invalid");
        if (transport.equals("relay")) {
            URI origin = URI.create(spec.getString("origin"));
            // Ports default to 443 for https and 80 otherwise, so an explicit ":443" matches an
            // https origin with no port.
            int actualPort = uri.getPort() == -1 ? ("https".equals(uri.getScheme()) ? 443 : 80) : uri.getPort();
            int expectedPort = origin.getPort() == -1 ? ("https".equals(origin.getScheme()) ? 443 : 80) : origin.getPort();
            // Relay media must be on the origin's scheme, host and port, with no user info, query
            // or fragment. Its path must be /api/consumer/offline/media/ followed by 64 lowercase
            // hex characters and either file.mp4 or a positive number with one of the listed media
            // extensions.
            if (!origin.getScheme().equals(uri.getScheme()) || !origin.getHost().equalsIgnoreCase(uri.getHost()) ||
                    actualPort != expectedPort ||
                    uri.getUserInfo() != null || uri.getQuery() != null || uri.getFragment() != null ||
                    !uri.getEncodedPath().matches(
                            "/api/consumer/offline/media/[a-f0-9]{64}/(?:file\\.mp4|[1-9][0-9]*\\.(?:m3u8|mp4|ts|m4s|m4a|aac|mp3|vtt|key))")) {
                throw new IOException("offline_source_invalid");
            }
        } else if (!"https".equals(uri.getScheme()) || uri.getHost() == null ||
                !JukuMediaClient.publicHostname(uri.getHost()) || uri.getUserInfo() != null ||
                (uri.getPort() != -1 && uri.getPort() != 443) ||
                uri.getHost().equalsIgnoreCase(spec.optString("apiHostname"))) {
            // Direct media must be https on a host the media client's publicHostname accepts, on
            // the default port or 443, with no user info, and never on the API host itself.
            throw new IOException("offline_source_invalid");
        }
        // Building the source also enforces the header and host rules.
        source(spec);
        int quality = spec.optInt("quality", 720);
        if ((spec.has("quality") && (!(spec.get("quality") instanceof Number) ||
                spec.getDouble("quality") != quality)) || (quality != 0 && quality != 480 && quality != 720 && quality != 1080)) {
            throw new IOException("offline_quality_invalid");
        }
    }
    /**
     * Direct path: requires an accessible spec and validates it. If the same asset and URI are
     * already indexed for this owner, it returns the existing snapshot. Otherwise it checks
     * limits, prepares tracks and adds the download, and the completion then runs from the helper
     * callback.
     */
    public void enqueue(JSONObject spec, Completion completion) throws Exception {
        String assetId = spec.getString("assetId"); UUID.fromString(assetId);
        if (!accessible(spec)) throw new IOException("offline_owner_or_expiry_invalid");
        validateVideoSpec(spec);
        String format = spec.getString("mimeType"); Uri uri = Uri.parse(spec.getString("uri"));
        int quality = spec.optInt("quality", 720);
        Download existing = manager.getDownloadIndex().getDownload(assetId);
        // A different URI or owner for an indexed id fails with offline_asset_conflict.
        if (existing != null) {
            if (!existing.request.uri.equals(uri) || !scope(resolvedSpec(existing.request)).equals(scope(spec))) throw new IOException("offline_asset_conflict");
            completion.finish(snapshot(existing), null); return;
        }
        if (spec.has("limits")) {
            configureLimits(new JSONObject(spec.getJSONObject("limits").toString()).put("origin", spec.getString("origin")).put("userId", spec.getString("userId")));
        }
        // The new asset is not counted yet, so ">=" applies: a maximum of 100 with 100 in use
        // fails.
        if (usedEpisodes(spec) >= maxEpisodes(scope(spec))) throw new IOException("offline_episode_limit");
        if (usedBytes(spec) >= maxBytes(scope(spec))) throw new IOException("offline_cache_limit");
        // Only one preparation per asset may be pending at a time.
        if (preparing.containsKey(assetId)) throw new IOException("offline_preparing");
        MediaItem item = new MediaItem.Builder().setUri(uri).setMimeType(format).build();
        DownloadHelper helper;
        // MP4 is prepared without a data source. HLS loads its playlists through the guarded
        // caching factory, so those bytes count toward the quota.
        if (format.equals(MimeTypes.VIDEO_MP4)) {
            helper = DownloadHelper.forMediaItem(context, item);
        } else {
            TrackSelectionParameters params = new TrackSelectionParameters.Builder(context).clearViewportSizeConstraints()
                    .setForceHighestSupportedBitrate(true).build();
            helper = DownloadHelper.forMediaItem(item, params, new DefaultRenderersFactory(context), guarded(spec, factory(spec, false)));
        }
        // The entry's identity lets the callbacks detect that configureOwner already finished this
        // preparation.
        Preparation pending = new Preparation(helper, completion, spec);
        preparing.put(assetId, pending);
        helper.prepare(new DownloadHelper.Callback() {
            @Override public void onPrepared(DownloadHelper prepared, boolean hasTracks) {
                // A stale callback after configureOwner cancelled this preparation does nothing;
                // configureOwner already released the relay and answered the caller.
                if (preparing.get(assetId) != pending) {
                    return;
                }
                preparing.remove(assetId);
                try {
                    if (!accessible(spec)) throw new IOException("offline_owner_or_expiry_invalid");
                    if (usedEpisodes(spec) >= maxEpisodes(scope(spec))) throw new IOException("offline_episode_limit");
                    // With tracks and a nonzero quality, each period gets the video override
                    // chosen by videoQuality. Quality 0 keeps the helper's selection, which forces
                    // the highest supported bitrate.
                    if (hasTracks && quality > 0) for (int period = 0; period < prepared.getPeriodCount(); period++) {
                        TrackSelectionParameters.Builder builder = new TrackSelectionParameters.Builder(context)
                                .clearViewportSizeConstraints().setForceHighestSupportedBitrate(true);
                        TrackSelectionOverride override = videoQuality(prepared.getTracks(period), quality);
                        if (override != null) builder.setOverrideForType(override);
                        prepared.replaceTrackSelections(period, builder.build());
                    }
                    DownloadRequest request = prepared.getDownloadRequest(assetId, spec.toString().getBytes(StandardCharsets.UTF_8));
                    // The id is registered before addDownload so usedEpisodes counts it until the
                    // listener reports it.
                    registering.put(assetId, scope(spec));
                    // The download starts held for Wi-Fi when needed; otherwise resuming the
                    // manager and the service lets it run.
                    manager.addDownload(request, waitsForWifi(spec) ? WIFI_STOP : Download.STOP_REASON_NONE);
                    manager.resumeDownloads(); DownloadService.start(context, JukuOfflineService.class);
                    Map<String, Object> result = new HashMap<>(); result.put("assetId", assetId); result.put("origin", spec.optString("origin"));
                    result.put("userId", spec.optString("userId")); result.put("expiresAt", spec.optDouble("expiresAt"));
                    result.put("state", "queued"); result.put("bytes", 0d); result.put("totalBytes", 0d); result.put("percent", 0d);
                    completion.finish(result, null);
                } catch (Throwable error) {
                    // If the download was never registered, the relay is released here; once it is
                    // registered, the listener owns relay cleanup. The helper is released either
                    // way.
                    try { if (!registering.containsKey(assetId)) releaseRelay.release(spec); completion.finish(null, error); }
                    finally { prepared.release(); }
                    return;
                }
                prepared.release();
            }
            @Override public void onPrepareError(DownloadHelper prepared, IOException error) {
                // As in onPrepared, stale callbacks are ignored; otherwise the relay is released
                // and the caller gets the prepare error.
                if (preparing.get(assetId) != pending) {
                    return;
                }
                preparing.remove(assetId); prepared.release(); releaseRelay.release(spec); completion.finish(null, error);
            }
        });
    }
    /**
     * Picks one supported video track with positive size, measuring height as the shorter side so
     * portrait and landscape compare alike. Tracks at or below the quality beat those above it.
     * Among fitting tracks the tallest wins, among oversize ones the shortest, and ties go to the
     * higher bitrate. Returns null when no track qualifies.
     */
    static TrackSelectionOverride videoQuality(Tracks tracks, int quality) {
        Tracks.Group selection = null; int selected = -1, bestHeight = -1, bestBitrate = -1; boolean selectedFits = false;
        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getType() != C.TRACK_TYPE_VIDEO) continue;
            for (int track = 0; track < group.length; track++) {
                Format format = group.getTrackFormat(track);
                if (!group.isTrackSupported(track) || format.width <= 0 || format.height <= 0) continue;
                int height = Math.min(format.width, format.height), bitrate = format.bitrate;
                boolean fitsQuality = height <= quality;
                // With quality 720 and tracks of 1080, 720 at 2 Mbps, 720 at 3 Mbps and 480, the
                // choice is 720 at 3 Mbps. With quality 480 and only 720 and 1080 tracks, it picks
                // 720 whichever comes first.
                if (selection == null || (fitsQuality && !selectedFits) ||
                        (fitsQuality == selectedFits && (fitsQuality ? height > bestHeight : height < bestHeight)) ||
                        (fitsQuality == selectedFits && height == bestHeight && bitrate > bestBitrate)) {
                    selection = group; selected = track; bestHeight = height; bestBitrate = bitrate; selectedFits = fitsQuality;
                }
            }
        }
        return selection == null ? null : new TrackSelectionOverride(selection.getMediaTrackGroup(), selected);
    }

    /**
     * Holds an owned download with USER_STOP; updateNetworkStops leaves that hold in place.
     */
    public void pause(String id) throws Exception { owned(id); manager.setStopReason(id, USER_STOP); }
    /**
     * Restarts an owned, accessible download after rechecking limits. Episodes use ">" because
     * this download is already counted.
     */
    public void resume(String id) throws Exception {
        Download download = owned(id); if (!accessible(resolvedSpec(download.request))) throw new IOException("offline_authorization_expired");
        if (usedEpisodes(resolvedSpec(download.request)) > maxEpisodes(activeScope)) throw new IOException("offline_episode_limit");
        if (usedBytes(resolvedSpec(download.request)) >= maxBytes(activeScope)) throw new IOException("offline_cache_limit");
        // A failed entry is re-added so it restarts; the stop reason then becomes WIFI_STOP or
        // none.
        if (download.state == Download.STATE_FAILED) manager.addDownload(download.request);
        manager.setStopReason(id, waitsForWifi(resolvedSpec(download.request)) ? WIFI_STOP : Download.STOP_REASON_NONE);
        manager.resumeDownloads(); DownloadService.start(context, JukuOfflineService.class);
    }
    /**
     * Returns the snapshot only for a completed, accessible download of the active owner.
     */
    public Map<String, Object> playback(String id) throws Exception {
        Download download = owned(id); if (download.state != Download.STATE_COMPLETED || !accessible(resolvedSpec(download.request))) throw new IOException("offline_asset_unavailable");
        return snapshot(download);
    }
    /**
     * Builds a cache-only media source. Placeholders resolve to their real request and stream
     * keys, and the guard still checks owner and expiry but not Wi-Fi.
     */
    public MediaSource playbackSource(String id) throws Exception {
        Download download = owned(id); playback(id);
        return DownloadHelper.createMediaSource(videoRequest(download.request),
                guarded(resolvedSpec(download.request), factory(resolvedSpec(download.request), true), false));
    }

    /**
     * Completes once the id leaves the index, or with local_cleanup_pending after 15 seconds.
     */
    public void remove(String id, Completion completion) throws Exception {
        owned(id); manager.removeDownload(id); waitRemoved(Collections.singletonList(id), null, completion);
    }
    /**
     * Waiters by scope while a clear runs, so repeated calls share one clear.
     */
    private final Map<String, List<Completion>> clearingOwners = new HashMap<>();
    /**
     * Wipes one owner. It signs out if that owner is active, persists the clearing flag and
     * removes the owner's downloads. It then waits to release the cache, delete the directory and
     * drop the scope keys.
     */
    public void clearOwner(String origin, String userId, Completion completion) throws Exception {
        String scope = scope(origin, userId); List<String> assets = new ArrayList<>();
        List<Completion> clearing = clearingOwners.get(scope);
        // A call for a scope already being cleared only joins the waiter list.
        if (clearing != null) { clearing.add(completion); return; }
        if (activeScope.equals(scope)) configureOwner("", "");
        // The flag is written before removal, so accessible, configureOwner and snapshots treat
        // the owner as clearing, even after a restart.
        if (!scopes.edit().putBoolean("clearing:" + scope, true).commit()) throw new IOException("offline_storage_unavailable");
        for (Download download : downloads()) if (scope(resolvedSpec(download.request)).equals(scope)) {
            assets.add(download.request.id); manager.removeDownload(download.request.id);
        }
        JSONObject finished = new JSONObject().put("origin", origin).put("userId", userId);
        List<Completion> waiters = new ArrayList<>(); waiters.add(completion); clearingOwners.put(scope, waiters);
        // Every waiter receives the same outcome. On failure the clearing flag stays set, keeping
        // the owner refused until a later clear succeeds.
        waitRemoved(assets, finished, (value, error) -> {
            List<Completion> finishedWaiters = clearingOwners.remove(scope);
            if (finishedWaiters != null) for (Completion waiter : finishedWaiters) waiter.finish(value, error);
        });
    }
    /**
     * Polls every 100 ms, first on the caller's thread, until none of the listed ids is indexed;
     * past 15 seconds it fails with local_cleanup_pending. When a scope is given, it then frees
     * that owner's storage.
     */
    private void waitRemoved(List<String> ids, JSONObject scopeToClear, Completion completion) {
        long deadline = System.currentTimeMillis() + 15_000; Runnable poll = new Runnable() { @Override public void run() {
            try {
                for (String id : ids) if (manager.getDownloadIndex().getDownload(id) != null) {
                    if (System.currentTimeMillis() >= deadline) throw new IOException("local_cleanup_pending");
                    main.postDelayed(this, 100); return;
                }
                if (scopeToClear != null) {
                    String scope = scope(scopeToClear); SimpleCache cache;
                    // The cache leaves the map under the same lock cache() uses and is released
                    // outside that lock.
                    synchronized (JukuOfflineStore.this) { cache = caches.remove(scope); }
                    if (cache != null) cache.release();
                    File directory = directory(scopeToClear, false);
                    // SimpleCache.delete removes the directory and its rows in the shared
                    // database. If the directory is still present afterwards, the clear stays
                    // pending.
                    if (directory != null) { SimpleCache.delete(directory, database); if (directory.exists()) throw new IOException("local_cleanup_pending"); }
                    if (!scopes.edit().remove("scope:" + scope).remove("clearing:" + scope).commit()) throw new IOException("offline_storage_unavailable");
                }
                completion.finish(true, null);
            } catch (Throwable error) { completion.finish(null, error); }
        } }; poll.run();
    }
    /**
     * Tears down clients, the network callback, the manager and the caches before closing the
     * database they use.
     */
    void releaseForTest() {
        queueClient.close();
        if (relayCleanup != null) relayCleanup.close();
        if (connectivity != null) connectivity.unregisterNetworkCallback(networkChanges);
        manager.release();
        for (SimpleCache cache : caches.values()) cache.release();
        caches.clear();
        database.close();
    }

    /**
     * Holds what configureOwner needs to cancel a pending direct preparation.
     */
    private static final class Preparation {
        final DownloadHelper helper; final Completion completion; final JSONObject spec;
        Preparation(DownloadHelper helper, Completion completion, JSONObject spec) {
            this.helper = helper; this.completion = completion; this.spec = spec;
        }
    }
    /**
     * Downloader for queue placeholders, run by the manager on a worker thread. It requests a
     * grant through control calls, saves it, prepares tracks on the main looper, then delegates to
     * a standard downloader for the real media. cancel interrupts whichever stage is active.
     */
    private final class QueueDownloader implements Downloader {
        final DownloadRequest pending;
        volatile Call call; volatile Downloader delegate; volatile boolean cancelled;
        volatile DownloadHelper helper;
        QueueDownloader(DownloadRequest pending) { this.pending = pending; }
        /**
         * Each step first honours cancellation by throwing InterruptedException, then re-runs
         * queueCurrent.
         */
        void current(boolean verifyWifi) throws Exception {
            if (cancelled) throw new InterruptedException();
            queueCurrent(pending, verifyWifi);
        }
        /**
         * Pauses all downloads from the main looper and blocks until that is done, so the listener
         * will not release the queue for the failures that follow.
         */
        void pauseForRecovery() throws InterruptedException {
            CountDownLatch paused = new CountDownLatch(1);
            main.post(() -> { manager.pauseDownloads(); paused.countDown(); });
            paused.await();
        }
        /**
         * Makes one control request after the full current check, exposing the HTTP call so cancel
         * can abort it. A failed call other than capture, with status 0, a 5xx status or an
         * invalid result, pauses every download before rethrowing.
         */
        JSONObject control(String operation) throws Exception {
            current(true); JSONObject result;
            try {
                result = queueClient.requestSync(spec(pending), operation, activeCall -> {
                    call = activeCall;
                    if (cancelled) activeCall.cancel();
                });
            } catch (JukuOfflineQueueClient.Failure error) {
                if (!operation.equals("capture") && (error.status == 0 || error.status >= 500 ||
                        error.getMessage().equals("offline_result_invalid"))) pauseForRecovery();
                throw error;
            } finally { call = null; }
            return result;
        }
        /**
         * Saves the grant as the capsule and prepares tracks with a DownloadHelper on the main
         * looper. It saves again with the chosen stream keys and returns the real request. The
         * worker waits in 100 ms steps, re-checking current each time so a cancel or owner change
         * ends the wait.
         */
        DownloadRequest prepareVideo(JSONObject value, JSONObject capture) throws Exception {
            current(false); validateVideoSpec(value);
            if (value.has("limits")) configureLimits(new JSONObject(value.getJSONObject("limits").toString())
                    .put("origin", value.getString("origin")).put("userId", value.getString("userId")));
            // This first save makes resolvedSpec return the grant, so relay cleanup and snapshots
            // see it even if preparation fails.
            saveMaterialized(pending, value, capture, null);
            CountDownLatch prepared = new CountDownLatch(1);
            AtomicReference<DownloadRequest> result = new AtomicReference<>();
            AtomicReference<Throwable> failure = new AtomicReference<>();
            // The helper is created and prepared on the main looper; results cross back through
            // the latch and the atomic references.
            main.post(() -> {
                try {
                    current(false);
                    MediaItem item = new MediaItem.Builder().setUri(value.getString("uri"))
                            .setMimeType(value.getString("mimeType")).build();
                    helper = value.getString("mimeType").equals(MimeTypes.VIDEO_MP4) ?
                            DownloadHelper.forMediaItem(context, item) :
                            DownloadHelper.forMediaItem(item, new TrackSelectionParameters.Builder(context)
                                    .clearViewportSizeConstraints().setForceHighestSupportedBitrate(true).build(),
                                    new DefaultRenderersFactory(context), guarded(value, factory(value, false)));
                    helper.prepare(new DownloadHelper.Callback() {
                        @Override public void onPrepared(DownloadHelper preparedHelper, boolean hasTracks) {
                            try {
                                current(false);
                                int quality = value.optInt("quality", 720);
                                if (hasTracks && quality > 0) for (int period = 0; period < preparedHelper.getPeriodCount(); period++) {
                                    TrackSelectionParameters.Builder builder = new TrackSelectionParameters.Builder(context)
                                            .clearViewportSizeConstraints().setForceHighestSupportedBitrate(true);
                                    TrackSelectionOverride override = videoQuality(preparedHelper.getTracks(period), quality);
                                    if (override != null) builder.setOverrideForType(override);
                                    preparedHelper.replaceTrackSelections(period, builder.build());
                                }
                                DownloadRequest request = preparedHelper.getDownloadRequest(pending.id,
                                        value.toString().getBytes(StandardCharsets.UTF_8));
                                saveMaterialized(pending, value, capture, request);
                                result.set(request);
                            } catch (Throwable error) { failure.set(error); }
                            finally { preparedHelper.release(); helper = null; prepared.countDown(); }
                        }
                        @Override public void onPrepareError(DownloadHelper preparedHelper, IOException error) {
                            failure.set(error); preparedHelper.release(); helper = null; prepared.countDown();
                        }
                    });
                } catch (Throwable error) { failure.set(error); prepared.countDown(); }
            });
            try {
                while (!prepared.await(100, TimeUnit.MILLISECONDS)) current(false);
                current(false);
            } finally {
                // A helper still set here was not finished by a callback, as after a cancel, so it
                // is released on the main looper.
                if (helper != null) {
                    DownloadHelper activeHelper = helper;
                    helper = null;
                    main.post(() -> activeHelper.release());
                }
            }
            // A throwable that is not an Exception is wrapped as offline_unavailable.
            if (failure.get() != null) {
                Throwable error = failure.get();
                if (error instanceof Exception) throw (Exception) error;
                throw new IOException("offline_unavailable", error);
            }
            return result.get();
        }
        /**
         * A materialized placeholder reuses its stored stream keys or re-prepares from the saved
         * grant. A fresh one first fetches an optional progress capture and then a prepare grant.
         * Whatever spec was reached is released afterwards through the queue client and the relay,
         * on success or failure.
         */
        @Override public void download(ProgressListener listener) throws IOException, InterruptedException {
            JSONObject value = null;
            try {
                // value is set before any network work, so the finally block releases whatever was
                // resolved even if a later step throws.
                current(false); value = resolvedSpec(pending); DownloadRequest media;
                // assetMetadata marks a spec that an earlier run already materialized.
                if (value.has("assetMetadata")) {
                    validateVideoSpec(value);
                    JSONObject materialized = new JSONObject(scopes.getString("materialized:" + pending.id, "{}"));
                    media = materialized.has("streamKeys") ? videoRequest(pending) : prepareVideo(value, null);
                } else {
                    // Control calls need the full check, including expiry, quota and free space.
                    current(true);
                    JSONObject progress;
                    // A failed capture is not fatal; the run re-checks and continues without
                    // progress.
                    try { progress = control("capture"); }
                    catch (Exception ignored) { current(true); progress = null; }
                    // The prepare response is read into a media spec that carries the asset
                    // metadata.
                    value = JukuOfflineQueueGrant.read(spec(pending), control("prepare"));
                    if (progress != null) {
                        // A capture that cannot be matched to the new asset metadata is dropped
                        // rather than failing the download.
                        try { progress = JukuOfflineQueueGrant.capture(progress, value.getJSONObject("assetMetadata")); }
                        catch (Exception ignored) { progress = null; }
                    }
                    media = prepareVideo(value, progress);
                }
                // The delegate uses the cache factory of the materialized spec, so writes land in
                // the owner's cache under this asset's key prefix.
                current(false); delegate = new DefaultDownloaderFactory(factory(value, false), Runnable::run).createDownloader(media);
                // A cancel that arrives between creation and this check is forwarded. The final
                // check makes a late owner change or Wi-Fi loss fail the download instead of
                // completing it.
                if (cancelled) delegate.cancel(); delegate.download(listener); current(false);
            } catch (InterruptedException error) { throw error; }
            catch (IOException error) { throw error; } catch (Exception error) { throw new IOException("offline_unavailable", error); }
            finally {
                // If the media release fails, all downloads are paused, which defers the queue
                // release. The relay release is posted to the main looper.
                if (value != null) {
                    try {
                        queueClient.releaseMediaSync(value);
                    } catch (Exception ignored) {
                        try { pauseForRecovery(); }
                        catch (InterruptedException interrupted) { Thread.currentThread().interrupt(); }
                    }
                    JSONObject released = value; main.post(() -> releaseRelay.release(released));
                }
                delegate = null;
            }
        }
        /**
         * Sets the cancel flag and aborts the active HTTP call, the delegate download and any
         * pending helper; the worker sees the flag at its next check.
         */
        @Override public void cancel() {
            cancelled = true; Call activeCall = call; if (activeCall != null) activeCall.cancel();
            Downloader active = delegate; if (active != null) active.cancel();
            DownloadHelper preparation = helper; if (preparation != null) main.post(preparation::release);
        }
        /**
         * Removal deletes only this asset's cache entries by key prefix, and a failure surfaces as
         * local_cleanup_pending.
         */
        @Override public void remove() {
            try { eraseAssetCache(pending); } catch (Exception error) { throw new IllegalStateException("local_cleanup_pending", error); }
        }
    }
}

/*
 * Resolves host names for media playback through a DNS-over-HTTPS JSON endpoint instead of the
 * system resolver. `forPlayback` hands out the shared resolver only for loopback playback whose
 * direct-transport header names a local host and that carries no gateway-transport header.
 * `lookup` sends an A query and then an AAAA query, and keeps each distinct literal address they
 * return. A query that fails or returns an unusable answer adds nothing, and the lookup throws
 * only when both add nothing. The resolver's own client uses no proxy, cookies, cache, redirects
 * or retries, and a call ends after three seconds.
 */
package com.brentvatne.exoplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JukuPreviewMediaDns implements Dns {
    private static final HttpUrl ENDPOINT = HttpUrl.get("https://cloudflare-dns.com/dns-query");
    /**
     * Cap of 32768 bytes on a DNS answer body.
     */
    private static final long MAX_ANSWER_BYTES = 32 * 1024;
    private static final int A = 1;
    private static final int AAAA = 28;

    @Nullable
    public static Dns forPlayback(boolean loopback, Map<String, String> headers) {
        if (!loopback || JukuMediaClient.header(headers, "X-Juku-Gateway-Transport") != null) {
            return null;
        }
        String transport = JukuMediaClient.header(headers, "X-Juku-Direct-Transport");
        if (transport == null) return null;
        switch (JukuMediaClient.canonicalHost(transport)) {
            case "127.0.0.1":
            case "localhost":
            case "::1":
            case "[::1]": return Active.DNS;
            default: return null;
        }
    }

    /**
     * Holder class: the client is built only when Active.DNS is first read, that is, the first
     * time forPlayback returns a resolver.
     */
    private static final class Active {
        // The DNS-over-HTTPS endpoint itself is pinned to a fixed address so its lookup needs no resolver.
        static final Dns DNS = new JukuPreviewMediaDns(new OkHttpClient.Builder()
            .dns(hostname -> {
                // Only the endpoint's own host can be resolved through this client.
                if (!ENDPOINT.host().equals(hostname))
                    throw new UnknownHostException("Unexpected media DNS endpoint");
                return Collections.singletonList(
                    InetAddress.getByAddress(new byte[] { 1, 1, 1, 1 }));
            })
            .proxy(Proxy.NO_PROXY)
            .cookieJar(CookieJar.NO_COOKIES)
            .cache(null)
            .followRedirects(false)
            .followSslRedirects(false)
            .retryOnConnectionFailure(false)
            .callTimeout(3, TimeUnit.SECONDS)
            .build());

        private Active() {}
    }

    private final Call.Factory requests;

    /**
     * Any Call.Factory can be supplied; the shared instance uses the client built in Active.
     */
    JukuPreviewMediaDns(Call.Factory requests) { this.requests = requests; }

    @Override
    @NonNull
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        List<InetAddress> result = new ArrayList<>();
        // A records are queried first, so IPv4 addresses come before IPv6 ones in the list.
        read(hostname, A, result);
        read(hostname, AAAA, result);
        if (result.isEmpty()) throw new UnknownHostException("Local media DNS unavailable");
        return result;
    }

    private void read(String hostname, int recordType, List<InetAddress> result) {
        HttpUrl url = ENDPOINT.newBuilder()
            .addQueryParameter("name", hostname)
            .addQueryParameter("type", Integer.toString(recordType))
            .build();
        Request request = new Request.Builder().url(url)
            .header("Accept", "application/dns-json").build();
        try (Response response = requests.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null
                    || body.contentLength() > MAX_ANSWER_BYTES) return;
            BufferedSource source = body.source();
            // request returns true only if at least 32769 bytes can be buffered, meaning the body
            // is over the cap; otherwise the whole body is already buffered.
            if (source.request(MAX_ANSWER_BYTES + 1)) return;
            JSONObject answer = new JSONObject(source.readUtf8());
            // Only Status 0 (no error) is used, and truncated answers are discarded.
            if (answer.optInt("Status", -1) != 0 || answer.optBoolean("TC", false)) return;
            JSONArray records = answer.optJSONArray("Answer");
            if (records == null) return;
            for (int index = 0; index < records.length(); index++) {
                JSONObject record = records.optJSONObject(index);
                // Skips records of other types, such as alias records listed in an A answer.
                if (record == null || record.optInt("type", -1) != recordType) continue;
                InetAddress address = numericAddress(record.optString("data"), recordType);
                if (address != null && !result.contains(address)) result.add(address);
            }
        } catch (IOException | JSONException ignored) {}
    }

    @Nullable
    private static InetAddress numericAddress(String value, int recordType) {
        try {
            if (recordType == AAAA) {
                if (value.length() > 45 || !value.contains(":")
                        || !value.matches("[0-9A-Fa-f:.]+")) return null;
                InetAddress address = InetAddress.getByName(value);
                return address.getAddress().length == 16 ? address : null;
            }
            if (value.length() > 15 || !value.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}")) return null;
            byte[] bytes = new byte[4];
            String[] parts = value.split("\\.");
            for (int index = 0; index < bytes.length; index++) {
                int part = Integer.parseInt(parts[index]);
                if (part > 255) return null;
                // A value such as 200 becomes a negative byte, but its bits are the ones the
                // address needs.
                bytes[index] = (byte) part;
            }
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException rejected) { return null; }
    }
}

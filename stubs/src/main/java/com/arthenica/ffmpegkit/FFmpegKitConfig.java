// Stand-in for FFmpegKit's FFmpegKitConfig: opens content URIs as FFmpeg "saf:" inputs.
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FFmpegKitConfig {
    private static final Map<Integer, ParcelFileDescriptor> SAF = new ConcurrentHashMap<>();

    private FFmpegKitConfig() {}

    /** Opens the URI through the context's resolver; the descriptor stays open for FFmpeg. */
    public static String getSafParameterForRead(Context context, Uri uri) {
        try {
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor == null) return null;
            SAF.put(descriptor.getFd(), descriptor);
            String name = uri.getLastPathSegment();
            int dot = name == null ? -1 : name.lastIndexOf('.');
            return "saf:" + descriptor.getFd() + (dot < 0 ? "" : name.substring(dot));
        } catch (Exception error) {
            Log.e("ffmpeg-kit", "Opening " + uri + " failed", error);
            return null;
        }
    }

    /** The descriptor behind a "saf:" input, as FFmpeg reads it. */
    public static ParcelFileDescriptor getSafDescriptor(String parameter) {
        String fd = parameter.substring(4).replaceAll("\\..*", "");
        return SAF.get(Integer.parseInt(fd));
    }
}

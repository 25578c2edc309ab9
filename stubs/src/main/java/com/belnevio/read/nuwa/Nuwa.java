// Stand-in for the Nuwa runtime-fix SDK: patches no VM here; it reports each fix it is asked for to the app's reporter.
package com.belnevio.read.nuwa;

import com.belnevio.read.nuwa.base.report.IReporter;
import org.json.JSONException;
import org.json.JSONObject;

public final class Nuwa {
    private static volatile IReporter reporter;

    private Nuwa() {
    }

    public static void setReporter(IReporter r) {
        reporter = r;
    }

    public static void fixVectorReleaseStorage(boolean releaseStorage) {
        report("fix_vector_release_storage", String.valueOf(releaseStorage));
    }

    public static void gcCalmDown(float a, float b, float c) {
        report("gc_calm_down", a + "," + b + "," + c);
    }

    private static void report(String fix, String args) {
        IReporter r = reporter;
        if (r == null) return;
        r.i("Nuwa", fix + "(" + args + ")");
        try {
            r.report2Slardar(new JSONObject().put("fix", fix).put("args", args));
        } catch (JSONException ignored) {
        }
    }
}

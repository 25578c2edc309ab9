// Stand-in for the Nuwa runtime-fix SDK's reporter.
package com.belnevio.read.nuwa.base.report;

import org.json.JSONObject;

public interface IReporter {
    void report2Slardar(JSONObject jsonObject);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);
}

package app.network.response;

import logging.LogCallback;

import android.content.Context;
import android.net.Uri;

import app.error.ApiException2;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.baselib.R;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.rpc.RpcException;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.annotations.SerializedName;
import com.ss.android.common.util.NetworkUtils;
import com.fenrivel.baselib.base.BaseApplication;
import com.fenrivel.baselib.http.DataResult;
import com.fenrivel.novel.rpc.model.ApiErrorCode;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

import seriessdk.com.dragon.read.saas.rpc.model.VideoErr;

/**
 * Helpers that check server response objects for a zero code and usable data, and that classify
 * and report failed requests.
 */
public class ApiResponseUtils {

    public static void assertDataOkNonEmpty(Object object) throws Exception {
        assertDataOk(object, true);
    }

    /**
     * Reads a public "code" field by reflection. Its own failures map to fixed negative values:
     * -2001 for a null response, -2002 when the field can't be read, -2003 when it is null, -2004
     * for an unhandled type, and -2000 for any other error.
     */
    public static int getResponseCode(Object object) {
        if (object == null) {
            return -2001;
        }
        Object codeObj;
        try {
            if (object instanceof DataResult) {
                Logger2.error("httpRequest failed:", " DataResult code is 0, no need to throw exception");
            }
            if (object instanceof DataResult) {
                Logger2.error("httpRequest failed:", " DataResult code is 0, no need to throw exception");
            }
            // getField sees only public fields, including inherited ones. A private or missing
            // "code" ends in the catch and yields -2002.
            codeObj = object.getClass().getField("code").get(object);
        } catch (Throwable throwable) {
            return -2002;
        }
        try {
            if (codeObj == null) {
                return -2003;
            } else if (codeObj instanceof Integer) {
                return (Integer) codeObj;
            } else if (codeObj instanceof ApiErrorCode) {
                return ((ApiErrorCode) codeObj).getValue();
            } else if (codeObj instanceof VideoErr) {
                return ((VideoErr) codeObj).getValue();
            } else {
                return -2004;
            }
        } catch (Throwable throwable) {
            ExceptionMonitor.ensureNotReachHere(throwable);
            return -2000;
        }
    }

    /**
     * Check data Ok
     *
     * @param object request result
     * @param requireNonEmpty whether an empty data list is rejected
     * @throws Exception if resp data is not ok
     */
    public static void assertDataOk(Object object, boolean requireNonEmpty) throws Exception {
        assertResponseOk(object, requireNonEmpty, "data");
    }

    public static void checkResponse(Object object, boolean requireNonEmpty) throws Exception {
        assertDataOk(object, requireNonEmpty);
    }

    public static void logRequestFailure(String url, String msg) {
        Logger2.error("httpRequest failed:", "url:%s\nmsg:%s", url, msg);
    }

    public static void reportApiResult(int errorCode, String endpoint) throws Throwable {
        boolean needUpload = true;
        // -1001 is reported only when LongParser.shouldSample(1) allows it. -1005 is never
        // reported.
        if (errorCode == -1001) { // 无网络时采样上报
            needUpload = LongParser.shouldSample(1);
        } else if (errorCode == -1005) {
            needUpload = false;
        }

        if (needUpload) {
            // putOpt skips a null key, so an endpoint of null still sends the event, but with an
            // empty object.
            MonitorUtils.monitorEvent("reading_api_request_result",
                    new JSONObject().putOpt(endpoint, errorCode),
                    null, null);
        }
    }

    /**
     * check resp ok
     *
     * @param object      request result
     * @param dataName     data collection field name
     * @param requireNonEmpty 是否不允许空列表
     * @throws Exception if resp data is not ok
     */
    public static void assertResponseOk(Object object, boolean requireNonEmpty, String dataName)
            throws Exception {
        int code = -1;
        String message;
        Object data;
        Field messageField;
        Field dataField;
        String logId = "";
        if (object == null) {
            throw new ApiException2(-2001, "response is null");
        }

        if (dataName == null) {
            throw new ApiException2(-2001, "dataName is null");
        }

        // DataResult is read directly. Any other type must expose public "message" and dataName
        // fields, or NoSuchFieldException reaches the caller. A non-String message throws
        // ClassCastException.
        if (object instanceof DataResult) {
            code = ((DataResult) object).code;
            message = ((DataResult) object).msg;
            data = ((DataResult) object).data;
        } else {
            messageField = object.getClass().getField("message");
            dataField = object.getClass().getField(dataName);
            code = getResponseCode(object);
            message = (String) (messageField.get(object));
            data = dataField.get(object);
            try {
                // The log id is found by its SerializedName value, not the field name, and the
                // first match wins. Any failure here is only logged, so logId stays "".
                Field[] allFields = object.getClass().getFields();
                for (Field field : allFields) {
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);
                    if (serializedName != null && serializedName.value().equals("log_id")) {
                        logId = (String) field.get(object);
                        break;
                    }
                }
            } catch (Exception e) {
                Logger2.logError("assertRspDataOk", "obtain logID err:" + e.toString());
            }
        }

        // The code is checked before data, so a server error keeps the server's message even when
        // data is also null.
        if (code != 0) {
            throw new ApiException2(code, message, logId);
        }
        if (data == null) {
            throw new ApiException2(code, "data is null", logId);
        }
        // Only Collection data can be rejected as empty; arrays and maps pass.
        if (requireNonEmpty && data instanceof Collection && CollectionUtils2.isEmpty((Collection) data)) {
            throw new ApiException2(code, "data list is empty", logId);
        }
    }

    public static void reportRequestFailure(String url, Throwable throwable, int readerErrorCode, Object response, List<Header> headers) {
        handleRequestFailure(url, throwable, readerErrorCode, response, headers,
                null);
    }

    /**
     * Never throws: everything below is caught and sent to ensureNotReachHere. A null url makes
     * Uri.parse throw, so nothing is reported.
     */
    public static void handleRequestFailure(String url, Throwable throwable, int readerErrorCode, Object response, List<Header> headers,
                                            LogCallback logCallback) {
        try {
            int errorCode = readerErrorCode;

            if (throwable == null) {
                // Without a throwable, only status 200 takes its code from the response body.
                // Other values are reported as given.
                if (readerErrorCode == 200) {
                    errorCode = ApiResponseUtils.getResponseCode(response);
                }
            } else {
                String errorMsg = "";

                if (throwable.getMessage() != null) {
                    errorMsg = throwable.getMessage().toLowerCase();
                }

                Context context = BaseApplication.Companion.getContext();

                // Being offline overrides the message checks. The checks match lowercased
                // substrings in this order, so "connect timeout" becomes -1002, not -1004.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    errorCode = -1001;
                } else {
                    if (errorMsg.contains("connect")) {
                        errorCode = -1002;
                    } else if (errorMsg.contains("ssl") || errorMsg.contains("tls")) {
                        errorCode = -1003;
                    } else {
                        if (errorMsg.contains("timeout")) {
                            errorCode = -1004;
                        } else if (throwable instanceof RpcException) {
                            errorCode = ((RpcException) throwable).getCode();
                        } else {
                            errorCode = -1000;
                        }
                    }
                }
            }

            String endpoint = Uri.parse(url).getPath(); // 获取path部分

            reportApiResult(errorCode, endpoint);

            // Codes 0 and -2002 are reported but not logged.
            if (errorCode != 0 && errorCode != -2002) {
                String logId = RetrofitUtils.getHeaderValueIgnoreCase(headers, "X-TT-LOGID");
                Logger2.error("httpRequest failed:", "api error, code:%d, url:%s, logId:%s, data:%s", errorCode, url,
                        logId, JsonUtils.toJson(response));
                Logger2.error("httpRequest failed:", "api error, extraInfo, headers:%s, exceptionMsg:%s", headers,
                        throwable);
            }

            // Codes 1050007 and 300001 reach logCallback only when one is given.
            // reportRequestFailure passes null, so for that caller these codes are only reported
            // and logged.
            if (errorCode == 110) {
                DebugLog.show(R.string.common_version_unofficial_desc, 1);
            } else if (errorCode == 1050007 || errorCode == 300001) {
                if (null != logCallback) {
                    logCallback.log(url, errorCode, "");
                }
            }
        } catch (Throwable throwable2) {
            ExceptionMonitor.ensureNotReachHere(throwable2);
        }
    }
}

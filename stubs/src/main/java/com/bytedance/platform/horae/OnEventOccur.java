// Stand-in for the Horae component-dispatch SDK's event callback.
package com.bytedance.platform.horae;

public interface OnEventOccur {
    void onInitialSuccessOccur();

    void onAsyncStart(int ret);

    void onInitialFailedOccur(String reason);

    void onExceptionOccur(Throwable throwable);

    void onAsyncDispatchComponents(String className, int flag, long costTime);
}

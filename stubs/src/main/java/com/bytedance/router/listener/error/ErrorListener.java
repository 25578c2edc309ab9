// Stand-in for the page router's error listener: told when a route cannot be opened.
package com.bytedance.router.listener.error;

import com.bytedance.router.RouteIntent;

public interface ErrorListener {
    void onError(ErrorType type, RouteIntent intent, Exception e);
}

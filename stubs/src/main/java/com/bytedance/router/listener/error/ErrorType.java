// Stand-in for the page router's error kinds.
package com.bytedance.router.listener.error;

public enum ErrorType {
    ACTIVITY_NOT_FOUND
}

// Stand-in for the maker's RPC SDK error: a failed call with its code.
package com.bytedance.rpc;

public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Whether the server answered with an HTTP error status (the code is that status). */
    public boolean isHttpError() {
        return code >= 400 && code < 600;
    }
}

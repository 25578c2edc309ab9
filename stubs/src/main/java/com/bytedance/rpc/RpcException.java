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
}

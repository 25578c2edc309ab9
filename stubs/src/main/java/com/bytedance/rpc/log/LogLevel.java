// Stand-in for the maker's RPC SDK: its log levels.
package com.bytedance.rpc.log;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}

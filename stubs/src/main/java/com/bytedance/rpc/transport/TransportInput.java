// Stand-in for the maker's RPC SDK: a response body as it came off the transport.
package com.bytedance.rpc.transport;

public interface TransportInput {
}

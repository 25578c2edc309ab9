// Stand-in for the WsChannel push-channel SDK's message: its payload and the payload's type ("json", "pb", ...).
package com.bytedance.common.wschannel.model;

public class WsChannelMsg {
    private final String payloadType;
    private final byte[] payload;

    public WsChannelMsg() {
        this("", new byte[0]);
    }

    public WsChannelMsg(String payloadType, byte[] payload) {
        this.payloadType = payloadType;
        this.payload = payload;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public byte[] getPayload() {
        return payload;
    }
}

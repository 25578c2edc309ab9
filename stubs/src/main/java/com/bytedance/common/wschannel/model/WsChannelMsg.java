// Stand-in for the WsChannel push-channel SDK's message; nothing connects, so none arrives.
package com.bytedance.common.wschannel.model;

public class WsChannelMsg {
}

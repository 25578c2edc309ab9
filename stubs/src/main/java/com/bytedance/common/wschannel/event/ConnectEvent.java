// Stand-in for the WsChannel push-channel SDK's connection event; nothing connects.
package com.bytedance.common.wschannel.event;

public class ConnectEvent {
}

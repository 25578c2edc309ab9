// Stand-in for the ad-mediation core's base of an app's own (custom) network configuration.
package com.bytedance.msdk.api.v2.ad.custom.init;

public abstract class PAGCustomAdapterConfiguration {
}

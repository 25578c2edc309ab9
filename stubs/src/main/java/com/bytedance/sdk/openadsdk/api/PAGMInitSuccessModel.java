// Stand-in for the Pangle SDK's init result.
package com.bytedance.sdk.openadsdk.api;

public class PAGMInitSuccessModel {
}

// Stand-in for the HybridKit view of a loaded Lynx or web page.
package com.bytedance.lynx.hybrid.base;

public interface IKitView {
}

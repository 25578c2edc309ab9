// Stand-in for HybridKit: the base of a page's life-cycle callback.
package com.bytedance.lynx.hybrid.base

abstract class IHybridKitLifeCycle

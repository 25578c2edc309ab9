// Stand-in for HybridKit: a kit's view (Lynx or WebView).
package com.bytedance.lynx.hybrid.base

interface IHybridView

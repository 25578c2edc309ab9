// Stand-in for HybridKit: something that holds resources until released.
package com.bytedance.lynx.hybrid.base

interface IReleasable

// Stand-in for the maker's UG novel SDK: what a reward pendant is built from (its scene).
package com.bytedance.ug.sdk.novel.base.pendant

class PendantConfig(val scene: String)

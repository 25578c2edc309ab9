// Stand-in for the maker's SuperThread dredge handler: how often (ms) a pool with a backlog is checked, and whether it is.
package com.ss.android.ugc.bytex.pthread.base.convergence.dredge

class DredgeHandler {
    @Volatile
    var interval = 0L

    @Volatile
    var enable = false
}

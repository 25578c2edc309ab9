// Stand-in for the maker's ThreadPlus: a named Thread, a daemon when asked.
package com.bytedance.common.utility.concurrent;

public class ThreadPlus extends Thread {
    public ThreadPlus(String name) {
        super(name);
    }

    public ThreadPlus(Runnable runnable, String name, boolean daemon) {
        super(runnable, name);
        setDaemon(daemon);
    }
}

// Stand-in for the page router's plugin declaration: a name, its package and the route pattern it serves.
package com.bytedance.router.plugin;

public final class Plugin {
    private final String name;
    private final String packageName;
    private final String routePattern;

    public Plugin(String name, String packageName, String routePattern) {
        this.name = name;
        this.packageName = packageName;
        this.routePattern = routePattern;
    }

    public boolean matches(String route) {
        return route != null && route.matches(routePattern);
    }
}

// Stand-in for the maker's page router: one route being built; open() starts the activity that declares the route
// (manifest meta-data "smartrouter.route", routes separated by commas), else a view intent of the URL, with the URL's query and the params as extras.
package com.bytedance.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.router.interceptor.IInterceptor;
import com.bytedance.router.listener.error.ErrorListener;
import com.bytedance.router.listener.error.ErrorType;
import com.bytedance.router.plugin.Plugin;
import com.bytedance.router.plugin.SupportPluginCallback;
import com.bytedance.router.util.Util;

import java.io.Serializable;
import java.util.Map;

public final class SmartRoute {
    public static final String ROUTE_META = "smartrouter.route";
    private final Context context;
    private final String url;
    private final Intent intent = new Intent(Intent.ACTION_VIEW);
    private int enterAnim = -1;
    private int exitAnim = -1;

    SmartRoute(Context context, String url) {
        this.context = context;
        this.url = url;
        for (Map.Entry<String, String> param : Util.sliceUrlParams(url).entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
    }

    public SmartRoute withParam(String key, Object value) {
        if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
        else if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else if (value instanceof Long) intent.putExtra(key, (Long) value);
        else if (value instanceof String) intent.putExtra(key, (String) value);
        else if (value instanceof Serializable) intent.putExtra(key, (Serializable) value);
        return this;
    }

    public SmartRoute withParam(Bundle bundle) {
        intent.putExtras(bundle);
        return this;
    }

    /** The activity transition that the opening activity plays. */
    public SmartRoute withAnimation(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public SmartRoute addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    /** The route's name: "//" and the URL's host and path. */
    public String getRoute() {
        Uri uri = Uri.parse(url);
        String host = uri.getAuthority() == null ? "" : uri.getAuthority();
        return "//" + host + (uri.getPath() == null ? "" : uri.getPath());
    }

    public void open() {
        open(-1);
    }

    public void open(int requestCode) {
        if (context == null) return;
        intent.setData(Uri.parse(url));
        RouteIntent routeIntent = new RouteIntent(url, intent);
        for (IInterceptor interceptor : SmartRouter.INTERCEPTORS) {
            if (interceptor.matchInterceptRules(routeIntent) && interceptor.onInterceptRoute(context, routeIntent)) return;
        }
        SupportPluginCallback plugins = SmartRouter.pluginCallback;
        if (plugins != null) {
            for (Plugin plugin : plugins.initPlugins()) {
                if (plugin.matches(getRoute())) plugins.loadPlugin(plugin, url);
            }
        }
        String target = findActivity(getRoute());
        // A route that no activity declares goes out as a plain view intent of its URL.
        if (target != null) intent.setClassName(context, target);
        else Log.w("SmartRouter", "no activity declares route " + getRoute());
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            if (enterAnim >= 0 && context instanceof Activity) ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        } catch (ActivityNotFoundException e) {
            Log.w("SmartRouter", "route " + getRoute() + " not opened", e);
            ErrorListener listener = SmartRouter.errorListener;
            if (listener != null) listener.onError(ErrorType.ACTIVITY_NOT_FOUND, routeIntent, e);
        }
    }

    private String findActivity(String route) {
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).activities;
            if (activities == null) return null;
            for (ActivityInfo activity : activities) {
                String routes = activity.metaData == null ? null : activity.metaData.getString(ROUTE_META);
                if (routes != null && java.util.Arrays.asList(routes.split(",")).contains(route)) return activity.name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("SmartRouter", e);
        }
        return null;
    }
}

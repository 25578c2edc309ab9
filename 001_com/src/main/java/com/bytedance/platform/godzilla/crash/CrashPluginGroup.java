/*
 * Builds the crash-handling plugin group: getPluginList returns ten plugin instances in a fixed
 * order, and getName labels the group "CrashPlugin".
 */
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.crash.uncaughtexecption.FinalizeTimeoutPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.JsDialogBadTokenPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.OppoMessageNPEPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.StopActivityNPEPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.ToastBadTokenPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.TopResumedActivityPlugin;
import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.platform.godzilla.plugin.PluginGroup;

import java.util.ArrayList;
import java.util.List;

public class CrashPluginGroup extends PluginGroup {

  @Override
  public List<BasePlugin> getPluginList() {
    // A new list holding new plugin objects is built on every call, so no two calls share
    // instances; the add order below is the order callers see.
    List<BasePlugin> list = new ArrayList<>();
    list.add(new FinalizeTimeoutPlugin());
    list.add(new JsDialogBadTokenPlugin());
    list.add(new OppoMessageNPEPlugin());
    list.add(new StopActivityNPEPlugin());
    list.add(new ToastBadTokenPlugin());
    list.add(new TopResumedActivityPlugin());
    list.add(new HWReceiverCrashPlugin());
    list.add(new BadParcelableExceptionPlugin());
    list.add(new EnterTransitionCrashPlugin());
    list.add(new LayoutInflaterAsyncCrashPlugin());
    return list;
  }

  @Override
  public String getName() {
    // Returned as a literal, so every call yields the same name.
    return "CrashPlugin";
  }
}

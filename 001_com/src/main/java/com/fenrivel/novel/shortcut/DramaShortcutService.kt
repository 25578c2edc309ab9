/*
 * Publishes the app's launcher shortcuts as dynamic shortcuts and routes shortcut launches back to
 * the matching item. The ShortcutItem entries built at construction become ShortcutInfoCompat
 * objects on an IO thread. On the main scheduler they are compared with what is already
 * registered, and they are written to the system ShortcutManager, after app creation, only when
 * the id or rank sequence differs. Each shortcut intent carries its item's action under
 * key_enter_action, and judgeAndJumpShortcuts uses that extra to find the item whose handleJump
 * runs. addShortcuts and updateShortcuts return early below API 25.
 */
package com.fenrivel.novel.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import android.util.Log

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import app.config.ActivityStack

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.shortcut.api.IShortcutService
import com.fenrivel.novel.ssconfig.settings.v496.MeloloUninstallRetentionV496Model

import ioscheduler.IoScheduler

import mainscheduler.SchedulerProvider

import shortcutitem.ClearRetentionShortcut
import shortcutitem.CoinRetentionShortcut
import shortcutitem.ReadRetentionShortcut
import shortcutitem.ShortcutItem

import taskscheduler.TaskScheduler

class DramaShortcutService : IShortcutService {

    companion object {
        private const val TAG = "DramaShortcutService"

        private const val SHORTCUT_COIN_RETENTION_ID = "shortcut_coin_retention"
        private const val SHORTCUT_READ_RETENTION_ID = "shortcut_read_retention"
        private const val SHORTCUT_CLEAR_RETENTION_ID = "shortcut_clear_retention"
    }

    /**
     * The order is fixed at construction; judgeAndJumpShortcuts takes the first item whose action
     * matches, so if two items shared an action the later one could never be reached.
     */
    private val mShortcutItemList: MutableList<ShortcutItem> = ArrayList()

    init {
        mShortcutItemList.add(CoinRetentionShortcut(SHORTCUT_COIN_RETENTION_ID, 0, true))
        mShortcutItemList.add(ReadRetentionShortcut(SHORTCUT_READ_RETENTION_ID, 1, true))
        mShortcutItemList.add(ClearRetentionShortcut(SHORTCUT_CLEAR_RETENTION_ID, 2, true))
    }

    override fun addShortcuts() {
        if (Build.VERSION.SDK_INT < 25) {
            return
        }
        // With the retention setting on, shortcuts are written at once with forceUpdate and then
        // refreshed again through the ActivityStack callback; otherwise a single normal refresh is
        // queued after app creation.
        if (MeloloUninstallRetentionV496Model.getInstance().enable) {
            addOrUpdateShortcus(true)
            ActivityStack.getInstance().val2CallbacksWhenShortcuts2Ready {
                addOrUpdateShortcus()
            }
        } else {
            TaskScheduler.getInstance().addAfterCreate {
                addOrUpdateShortcus()
            }
        }
    }

    /**
     * The new list leaves the IO callable through the captured shortcutInfoList var, which is
     * reassigned inside the callable, while the callable's return value carries the old list; the
     * subscriber reads both only after the callable has finished.
     */
    private fun addOrUpdateShortcus(forceUpdate: Boolean = false) {
        val context = BaseApplication.getContext()
        var shortcutInfoList = arrayListOf<ShortcutInfoCompat>()
        val newShortcuts = arrayListOf<ShortcutInfoCompat>()
        val oldShortcuts = arrayListOf<ShortcutInfoCompat>()
        // The callable yields the registered dynamic shortcuts, or an empty list under
        // forceUpdate; a forced run therefore differs in size and writes whenever at least one
        // item is enabled, and writes nothing when none is enabled (0 equals 0).
        io.reactivex.Single.fromCallable {
            // add shortcut meta info.
            shortcutInfoList = arrayListOf()
            // Disabled items are dropped here, so they are neither registered nor counted in the
            // comparison.
            for (it in mShortcutItemList) {
                if (it.isEnable()) {
                    shortcutInfoList.add(buildShortcutInfoCompat(it))
                }
            }
            // 强制更新时不与已有的快捷方式对比
            if (forceUpdate) emptyList<ShortcutInfoCompat>() else ShortcutManagerCompat.getDynamicShortcuts(context)
        }.subscribeOn(IoScheduler.createScheduler())
            .observeOn(SchedulerProvider.createScheduler())
            .subscribe({ dynamicShortcuts ->
                oldShortcuts.addAll(dynamicShortcuts)
                newShortcuts.addAll(shortcutInfoList)
                var needUpdateShortcuts = false
                // shortcuts weight.
                var oldShortcutSize = oldShortcuts.size
                var newShortcutSize = newShortcuts.size
                // A size change always triggers a write; equal sizes are compared index by index.
                // For example, old [a rank 0, b rank 1] against new [a rank 0, b rank 2] differs
                // at index 1, and the same ids in a different order also count as a change.
                if (oldShortcutSize != newShortcutSize) {
                    needUpdateShortcuts = true
                } else {
                    Log.i(TAG, "[refreshShortcuts] oldShortcutSize = $oldShortcutSize")
                    for (i in 0 until oldShortcutSize) {
                        val oldShortcut = oldShortcuts[i]
                        val newShortcut = newShortcuts[i]
                        // Only id and rank are compared, so a changed label, icon or intent alone
                        // does not trigger a write.
                        if (oldShortcut.id != newShortcut.id ||
                            oldShortcut.rank != newShortcut.rank
                        ) {
                            needUpdateShortcuts = true
                            break
                        }
                    }
                }

                Log.i(TAG, "[refreshShortcuts] needUpdateShortcuts = ${needUpdateShortcuts}")

                if (needUpdateShortcuts) {
                    addAndUpdateShortcutBySystem(newShortcuts, oldShortcuts)
                }

            }, {
                // Errors from building or reading shortcuts are only logged, and nothing is
                // written on that run.
                Log.e(TAG, "refreshShortcuts error, e = ".plus(it.toString()))
            })
    }

    /**
     * The shortcut id is the item's action string, the same value put under key_enter_action,
     * which is how judgeAndJumpShortcuts maps a launch back to its item.
     */
    private fun buildShortcutInfoCompat(shortcutItem: ShortcutItem): ShortcutInfoCompat {
        val context = BaseApplication.getContext()
        shortcutItem.getCallerName()
        val shortcutIntent = shortcutItem.getShortCutIntent() ?: Intent()
        val mainFrameService = ServiceManager.getService(IMainFragmentService::class.java)
        // When the main activity class is known, the intent is pointed at it with ACTION_VIEW and
        // CLEAR_TOP plus the two extras; otherwise the item's own intent, or an empty Intent, is
        // used unchanged.
        mainFrameService?.getMainActivityClass()?.let {
            shortcutIntent.action = Intent.ACTION_VIEW
            shortcutIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            shortcutIntent.setClass(context, it)
            shortcutIntent.putExtra("key_enter_action", shortcutItem.getAction())
            shortcutIntent.putExtra("from_shortcut", "1")
        }
        val builder: ShortcutInfoCompat.Builder =
            ShortcutInfoCompat.Builder(context, shortcutItem.getAction())
                .setIntent(shortcutIntent)
                .setRank(shortcutItem.getRank())
        shortcutItem.getIconRes()?.let {
            builder.setIcon(
                IconCompat.createWithResource(
                    context,
                    it
                )
            )
        }
        // A missing short name falls back to the literal placeholder, which is used for both the
        // short label and the long label.
        val shortName = shortcutItem.getShortName() ?: "default text"
        builder.setShortLabel(shortName).setLongLabel(shortName)
        return builder.build()
    }

    /**
     * Removes every dynamic shortcut of the app, including any not built from mShortcutItemList,
     * and does no API level check.
     */
    override fun removeShortcuts() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(BaseApplication.getContext())
    }

    override fun updateShortcuts() {
        if (Build.VERSION.SDK_INT < 25) {
            return
        }
        addOrUpdateShortcus()
    }

    /**
     * Runs after app creation and converts each compat object into a platform ShortcutInfo; an
     * empty list returns before any call, so stale shortcuts are not removed when no item is
     * enabled.
     */
    private fun addAndUpdateShortcutBySystem(
        newShortcuts: List<ShortcutInfoCompat>,
        oldShortcuts: List<ShortcutInfoCompat>
    ) {
        val context = BaseApplication.getContext()
        TaskScheduler.getInstance().addAfterCreate {
            val shortcutInfoList = arrayListOf<ShortcutInfo>()
            for (i in newShortcuts.indices) {
                // info.compat to shortcutInfo
                var compatShortcutInfo = newShortcuts[i]
                var shortcutInfo = ShortcutInfo.Builder(context, compatShortcutInfo.id)
                    .setIcon(compatShortcutInfo.icon?.toIcon(context))
                    .setIntent(compatShortcutInfo.intent)
                    .setShortLabel(compatShortcutInfo.shortLabel.toString())
                    .setLongLabel(compatShortcutInfo.longLabel.toString())
                    .setRank(compatShortcutInfo.rank)
                    .build()
                shortcutInfoList.add(shortcutInfo)
            }
            if (shortcutInfoList.isEmpty()) return@addAfterCreate
            val shortcutManager = context
                .getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager

            // The branch depends on whether pin shortcuts are supported, not on support for
            // dynamic shortcuts.
            var useSystemAdd = ShortcutManagerCompat.isRequestPinShortcutSupported(context)
            Log.i(TAG, "[addAndUpdateShortcutBySystem] useSystemAdd = ".plus(useSystemAdd))
            // 系统添加方法
            if (useSystemAdd) {
                // Drops the registered shortcuts that the new list lacks, then adds (or updates) the new list.
                val newIds = shortcutInfoList.map { it.id }
                // Example: old [a, b, c] and new [a, c] give removedIds [b]; b is removed, then a
                // and c are added.
                val removedIds = oldShortcuts.map { it.id }.filter { it !in newIds }
                Log.i(TAG, "[addAndUpdateShortcutBySystem] removedIds = ".plus(removedIds))
                if (removedIds.isNotEmpty()) {
                    shortcutManager.removeDynamicShortcuts(removedIds)
                }
                shortcutManager.addDynamicShortcuts(shortcutInfoList)
            } else {
                // map is used only to log each shortcut, and its result is discarded.
                shortcutInfoList.map {
                    Log.i(TAG, "addAndUpdateShortcutBySystem setDynamicShortcuts, name = ".plus(
                        it.longLabel.toString()
                    ).plus(", id = ").plus(it.id).plus(", rank = ").plus(it.rank))
                }
                Log.i(TAG, "removeAllDynamicShortcuts by else branch.")
                // This branch clears everything first, so any dynamic shortcut missing from the
                // new list disappears as well.
                shortcutManager.removeAllDynamicShortcuts()
                shortcutManager.addDynamicShortcuts(shortcutInfoList)
            }

        }
    }

    /**
     * Returns at once when the intent lacks key_enter_action. Otherwise both shortcut extras are
     * stripped before the matching item's handleJump runs, so a later pass over the same intent
     * finds nothing. An action with no matching item is ignored.
     */
    override fun judgeAndJumpShortcuts(context: Context, intent: Intent) {
        val actionValue = intent.getStringExtra("key_enter_action") ?: return
        intent.removeExtra("key_enter_action")
        intent.removeExtra("from_shortcut")
        val shortEntity = mShortcutItemList.firstOrNull {
            it.getAction() == actionValue
        }
        shortEntity?.handleJump(context, intent)
    }


}

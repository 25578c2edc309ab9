/*
 * Singleton provider that, on a one-time init, gathers FountainView builder class names from
 * BuilderCollector and from the config. It instantiates them reflectively, builds one FountainView
 * per builder and indexes the views by view tag and by layout resource id. After building, it
 * links chained views to their parent views, lets LayoutPriorityManager order them, registers view
 * creators with FountainInflater and reports priority data. Callers must run init before
 * getFountainView or getSp. Config falls back to a lazily built default with debug off and
 * androidx on.
 */
package com.bytedance.novel.viewfountain

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.novel.viewfountain.autopriority.LayoutPriorityManager
import com.bytedance.novel.viewfountain.base.IViewCache
import com.bytedance.novel.viewfountain.base.IViewFountainProvider
import com.bytedance.novel.viewfountain.buildercollect.BuilderCollector
import com.bytedance.novel.viewfountain.core.Creator
import com.bytedance.novel.viewfountain.core.FountainView
import com.bytedance.novel.viewfountain.core.FountainViewCache
import com.bytedance.novel.viewfountain.inflater.FountainInflater
import com.bytedance.novel.viewfountain.inflater.abs.ViewCreator
import com.bytedance.novel.viewfountain.report.Reporter
import com.bytedance.novel.viewfountain.schadule.SchaduleManager
import java.util.concurrent.ConcurrentHashMap

object ViewFountain : IViewFountainProvider {
    /**
     * Created in init and shared with the scheduler and with every built FountainView.
     */
    private lateinit var priorityManager: LayoutPriorityManager
    /**
     * Volatile so the unsynchronized fast paths in init and getFountainView see the flag written
     * at the end of init.
     */
    @Volatile private var initialized = false
    private val initLock = Any()
    @get:JvmName("defaultConfigLazy")
    private val defaultConfig by lazy { ViewFountainConfig(debugEnable = false, isAndroidx = true) }
    /**
     * Stays null when init receives no config, in which case getConfig returns the default.
     */
    private var fountainConfig: ViewFountainConfig? = null
    /**
     * Assigned in init, and because it is lateinit, getSp before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences
    /**
     * Keyed by each builder's viewTag and written only inside init under initLock.
     */
    private val fountainViewMap = ConcurrentHashMap<String, FountainView>()
    /**
     * Maps a layout resource id to a view tag. When two views share a layout id, the later one
     * written keeps the entry.
     */
    private val viewTagMap = HashMap<Int, String>()
    /**
     * Built with this provider when the object is created, before init runs.
     */
    private val schaduleManager: SchaduleManager = SchaduleManager(this)
    private var appContext: Context? = null
    private val viewCache = FountainViewCache()

    override fun getCache(): IViewCache {
        return viewCache
    }

    override fun getSchaduler(): SchaduleManager {
        return schaduleManager
    }

    /**
     * Each name must load, have a no-arg constructor and be a FountainView.Builder. Any Exception
     * on the way, such as ClassNotFoundException or ClassCastException, is logged and reported,
     * and only that name is skipped.
     */
    private fun initFountainViewBuilder(): Set<FountainView.Builder> {
        val fountainViewBuilders = HashSet<FountainView.Builder>()
        val builderClassNames = ArrayList<String>()
        val collectBuilders = BuilderCollector.collectBuilderClassName()
        if (collectBuilders != null) {
            builderClassNames.addAll(collectBuilders)
        }
        if (getConfig().mFountainViewBuilders != null) {
            builderClassNames.addAll(getConfig().mFountainViewBuilders!!)
        }
        builderClassNames.forEach {
            try {
                val builderClass = Class.forName(it)
                builderClass.newInstance()?.apply {
                    fountainViewBuilders.add(this as FountainView.Builder)
                }
            }catch (t: Exception) {
                LogHelper.e("VF", "FountainViewBuilder newInstance err:${t}")
                Reporter.reportErr(t.toString())
            }
        }
        return fountainViewBuilders
    }

    private fun getDefaultConfig(): ViewFountainConfig {
        return defaultConfig
    }

    /**
     * The !! throws NullPointerException for a tag no builder registered. While init is running,
     * the lookup blocks on initLock until init finishes, but if init has not started it throws at
     * once.
     */
    fun getFountainView(viewTag: String): FountainView {
        val getView = { fountainViewMap[viewTag]!! }
        return if (initialized) {
            getView()
        }else {
            synchronized(initLock) {
                getView()
            }
        }
    }

    internal fun mapViewTag(layoutResId: Int): String {
        // Unknown layout ids map to the literal string "Null".
        return viewTagMap[layoutResId] ?: "Null"
    }

    override fun getConfig(): ViewFountainConfig {
        return fountainConfig ?: getDefaultConfig()
    }

    override fun getSp(): SharedPreferences {
        return sp
    }

    /**
     * Starts from the built-in creators keyed by Creator name. Config creators with the same
     * className replace those entries, others are added, and the merged map is registered.
     */
    private fun initFountainInflater(appContext: Context) {
        val baseCreators = hashMapOf<String, ViewCreator>(
                Creator.View.name to Creator.View.creator,
                Creator.ImageView.name to Creator.ImageView.creator,
                Creator.TextView.name to Creator.TextView.creator,
                Creator.Button.name to Creator.Button.creator,
                Creator.CheckBox.name to Creator.CheckBox.creator,
                Creator.ViewStub.name to Creator.ViewStub.creator,
                Creator.LinearLayout.name to Creator.LinearLayout.creator,
                Creator.FrameLayout.name to Creator.FrameLayout.creator,
                Creator.RelativeLayout.name to Creator.RelativeLayout.creator,
                Creator.ConstraintLayout.name to Creator.ConstraintLayout.creator
        )
        getConfig().mViewCreators?.forEach { creator ->
            baseCreators[creator.className] = creator
        }
        FountainInflater.registerViewCreator(baseCreators)
    }

    /**
     * Returns at once after a finished init. The whole setup runs inside initLock and sets
     * initialized only at its end.
     */
    fun init(appContext: Context, fountainConfig: ViewFountainConfig? = null, sp: SharedPreferences? = null) {
        if (initialized) {
            return
        }
        synchronized(initLock) {
            ViewFountain.appContext = appContext
            // A supplied SharedPreferences is used as is; otherwise the private "ViewFountainLog"
            // file is opened.
            ViewFountain.sp =
                    if (sp == null) appContext.getSharedPreferences("ViewFountainLog", Context.MODE_PRIVATE)
                    else sp

            // With no config the log adapter, report base and stored config are left untouched,
            // and getConfig keeps returning the default.
            fountainConfig?.let {
                val logAdapter = it.mLogAdapter
                if (logAdapter != null) {
                    LogHelper.init(logAdapter, it.debugEnable)
                }

                Reporter.setBase(it.mReportProvider)
                ViewFountain.fountainConfig = it
            }
            // The debug flag comes from the passed config rather than getConfig, so without a
            // config it is false.
            priorityManager = LayoutPriorityManager(ViewFountain.sp, fountainConfig?.debugEnable ?: false, schaduleManager)
            schaduleManager.setPreloadPriorityManager(priorityManager)

            val viewList = ArrayList<FountainView>()
            val fountainViewBuilders = initFountainViewBuilder()
            val logBuildSb = StringBuilder()
            // First pass builds every view and enters it in both maps before any chain links, so
            // the second pass finds parents whatever the set's iteration order.
            fountainViewBuilders?.forEach {
                val viewTag = it.viewTag()
                val fountainView = it.build()
                fountainView.bindFountainProvider(this)
                fountainView.setPreloadPriorityManager(priorityManager)
                viewList.add(fountainView)
                viewTagMap[fountainView.getLayoutResId()] = fountainView.getViewTag()
                fountainViewMap[viewTag] = fountainView
                logBuildSb.append("${it.viewTag()},")
            }
            LogHelper.i("VF", "init, builderList=${logBuildSb}")
            // Second pass: a parent missing from the map is passed to setParent as null, and a
            // builder whose own view is missing is skipped.
            fountainViewBuilders?.forEach {
                val chainLoadConfig = it.getChainLoadConfig()
                chainLoadConfig?.let { config ->
                    val parentBuilder = config.parentBuilder
                    val parentView = fountainViewMap[parentBuilder.viewTag()]
                    val parentViewId = config.parentViewId
                    val view = fountainViewMap[it.viewTag()]
                    view?.setParent(parentView, parentViewId, config.attached)
                }
            }
            priorityManager.sortFountainViewOrder(viewList)
            initFountainInflater(appContext)
            priorityManager.reportLastPrioritySort()
            priorityManager.reportUnconsumedViews()
            // Set last, so getFountainView takes the lock-free path only once every map, link and
            // creator is in place.
            initialized = true
        }
    }
}

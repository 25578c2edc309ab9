/*
 * Sets up the image pipeline and marks it done so later calls return early. It builds a HEIF-aware
 * pipeline config, a network client and a FrescoBuilder, and hands the builder to ImageKit. It
 * then applies settings-gated options and installs the pipeline, trackers and lifecycle listeners.
 * init checks the cold-start flag, initWithLock serializes through the optional lock, and doInit
 * does the work after re-checking the flag. After the flag is set, the main bridge, the engine
 * registry and the weakly held callbacks are notified in that order.
 */
package app.fresco.init

import android.app.Application
import app.network.response.Logger2
import com.bytedance.fresco.heif.HeifDecoder
import com.bytedance.services.apm.api.EnsureManager
import com.facebook.drawee.DraweeConfigOutServiceDowngrade
import com.facebook.drawee.IDraweeConfigOutService
import com.facebook.imagepipeline.IImagePipelineOutService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.fenrivel.novel.bizbase.bridget.IMainBridget
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.ssconfig.settings.v462.ColdStartOptV462Model
import com.fenrivel.novel.ssconfig.settings.v528.DramaFrescoDownSampleOptV528Model
import com.fenrivel.novel.ssconfig.settings.v528.DramaFrescoMemoryOptV528Model
import com.fenrivel.novel.ssconfig.settings.v528.DramaFrescoNetworkOptV528Model
import frescoconfig.FrescoBuilder
import frescoext.DebugFlagConfig
import frescoext.FrescoExtras
import frescoext.ImageDecodeListener
import frescoext.ImageTracker
import frescoext.NetworkFetcherFactory
import appcontext.AppContextHolder
import imageconfig.ImageConfigFactory
import imageengine.ImageEngineRegistry
import imagekit.CacheStrategy
import imagekit.ImageKit
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import lifecycle.AppLifecycle
import lifecycle.PopSubManagerImpl
import network.NetworkClient
import pipeline.PipelineConfig
import popsub.PopSubManager
import popsub.PopSubRegistry
import servicelocator.ServiceLocator as ServiceLocator2
import app.visibility.SettingsHolder

object FrescoInitializer {
    @JvmField
    val coldStartEnabled = ColdStartOptV462Model.isEnabled()
    @JvmField
    val initLock: ReentrantLock? = if (coldStartEnabled) ReentrantLock() else null

    /**
     * Volatile so the unlocked check in initWithLock sees a true written by another thread in
     * doInit.
     */
    @Volatile
    @JvmField
    var initialized = false

    @JvmField
    val callbacksLazy = lazy {
        ArrayList<WeakReference<(() -> Unit)>>()
    }
    val callbacks: MutableList<WeakReference<(() -> Unit)>>
        get() = callbacksLazy.value

    /**
     * Both services are bound as singletons, and doInit calls this only when
     * SettingsHolder.isFrescoSupported is true.
     */
    fun bindServices() {
        ServiceManager.get().bind(
            IDraweeConfigOutService::class.java,
            { DraweeConfigOutServiceDowngrade() }
        ).asSingleton()
        ServiceManager.get().bind(
            IImagePipelineOutService::class.java,
            { ImagePipelineOutServiceImpl() }
        ).asSingleton()
    }

    fun init(app: Application) {
        if (!coldStartEnabled) return
        initWithLock(app)
    }

    fun initWithLock(app: Application) {
        // This check runs without the lock; doInit checks again once the lock is held.
        if (initialized) {
            return
        }

        initLock?.lock()
        try {
            doInit(app)
        } catch (ex: Exception) {
            // Failures are reported rather than thrown; if one happens before initialized is set,
            // a later call runs doInit again.
            EnsureManager.ensureNotReachHere(ex)
        } finally {
            initLock?.unlock()
        }
    }

    fun doInit(app: Application) {
        // A thread that waited on the lock while another finished init returns here.
        if (initialized) {
            Logger2.log("FrescoInitializer", "isInit")
            return
        }

        val imagePipelineListeners: MutableSet<PopSubManagerImpl> = HashSet()
        imagePipelineListeners.add(PopSubManagerImpl())

        val imageConfigFactory = ImageConfigFactory(AppContextHolder.get().appContext)
        val pipelineConfig = PipelineConfig.newBuilder()
            .addFormat(
                HeifDecoder.HEIF_FORMAT,
                HeifDecoder.HeifFormatChecker(),
                HeifDecoder.HeifFormatDecoder(imageConfigFactory.decoderExecutor)
            )
            .build()

        val builder: NetworkClient = NetworkClient.builder(app)
            .setCachePolicy(CacheStrategy(CacheStrategy.Level.DEFAULT))
            .setFetcher(NetworkFetcherFactory.createNetworkFetcher(app))
            .build()

        val frescoBuilder = FrescoBuilder.builder(app).apply {
            setNetworkFetcher(com.facebook.net.FrescoTTNetFetcher())
            setNetworkClient(builder)
            setRequestListeners(imagePipelineListeners)
            setCacheKeyFactory(CacheKeyFactoryHolder.create())
            setPipelineConfig(pipelineConfig)
        }

        // This switch matches the HEIF format that pipelineConfig registers.
        frescoBuilder.experiments().setHeifEnabled(true)
        ImageKit.initialize(app, frescoBuilder)

        // These options go onto the builder after ImageKit.initialize has received it, but before
        // frescoBuilder.build() runs for PopSubRegistry.install.
        if (DramaFrescoDownSampleOptV528Model.get().getValue() == 1) {
            frescoBuilder.setDownsampleEnabled(true)
        }

        if (DebugFlagConfig.isEnabled()) {
            frescoBuilder.setImageDecodeListener(ImageDecodeListener())
        }

        if (DramaFrescoMemoryOptV528Model.get().getValue() == 1) {
            frescoBuilder.setMemoryPolicy(FrescoExtras.Factory.create())
        }

        if (SettingsHolder.isFrescoSupported) {
            bindServices()
        }

        // If observeTabChange returns null, install receives a null manager and the callback's
        // removal does nothing.
        var popSubManager: PopSubManager? = null
        // The callback removes the given subscription from the manager built below
        ServiceLocator2.get(ITalveTix::class).observeTabChange {
            popSubManager?.subscriptions?.remove(it)
        }?.let {
            popSubManager = PopSubManager.builder().add(it).build()
        }
        PopSubRegistry.install(app, frescoBuilder.build(), popSubManager)
        ImageTracker.attach(app)

        AppLifecycle.attach(app)
        AppLifecycle.addForegroundListener(AppStateListener())
        AppLifecycle.addBackgroundListener(BackgroundListener())

        val primaryTimeouts: MutableList<Int> = ArrayList()
        val secondaryTimeouts: MutableList<Int> = ArrayList()
        // Settings value 1 gives five primary timeouts (2000, 2500, 3000, 4000, 4000) and five
        // secondary ones (8000, 10000, 12000, 12000, 12000); any other value gives three of each.
        if (DramaFrescoNetworkOptV528Model.get().getValue() == 1) {
            primaryTimeouts.add(2000)
            primaryTimeouts.add(2500)
            primaryTimeouts.add(3000)
            primaryTimeouts.add(4000)
            primaryTimeouts.add(4000)

            secondaryTimeouts.add(8000)
            secondaryTimeouts.add(10000)
            secondaryTimeouts.add(12000)
            secondaryTimeouts.add(12000)
            secondaryTimeouts.add(12000)
        } else {
            primaryTimeouts.add(3000)
            primaryTimeouts.add(5000)
            primaryTimeouts.add(15000)

            secondaryTimeouts.add(5000)
            secondaryTimeouts.add(10000)
            secondaryTimeouts.add(20000)
        }

        // Both lists are handed over in the order they were added.
        com.facebook.net.RetryTimeoutConfig.getInstance().setTimeouts(primaryTimeouts, secondaryTimeouts)
        com.facebook.net.RetryTimeoutConfig.getInstance().setEnabled(true)
        // The flag is set before the notifications, so a listener or callback that calls init
        // again returns early.
        initialized = true
        com.bytedance.news.common.service.manager.ServiceManager.getService(
            IMainBridget::class.java
        )?.onFrescoInitFinish(app)
        ImageEngineRegistry.notifyReady()
        // Callbacks run on the initializing thread, while initLock is still held if it exists.
        callbacks.forEach { it.get()?.invoke() }
    }
}

/*
 * Starts the experiment framework and registers the settings models it serves. initialize calls
 * initExperiment, which passes this manager to four delegates, then registerSettingsModels, then
 * turns debug logging off. Each model registration binds a storage key to a model class and a
 * settings interface. The Libra initializer is found by class name at runtime, and a failure there
 * is reported rather than thrown. notifyResponse forwards a success flag to the callback given at
 * construction, and the public fields are state the delegates can reach through the manager
 * reference.
 */
package com.fenrivel.novel.ssconfig;

import app.ensure.DebugConfig;

import app.network.response.DebugLog;

import callback.ResponseCallback;

import android.app.Application;

import com.bytedance.dataplatform.ExperimentManager;
import com.bytedance.dataplatform.ExperimentPanel;
import com.fenrivel.novel.ssconfig.model.ChapterEndQuestionnaireConfigModel;
import com.fenrivel.novel.ssconfig.model.ComicPerformMonitorConfig;
import com.fenrivel.novel.ssconfig.model.ContinueReadingConfigModel;
import com.fenrivel.novel.ssconfig.model.GeckoConfigModel;
import com.fenrivel.novel.ssconfig.model.NativeBitmapConfig;
import com.fenrivel.novel.ssconfig.model.PraiseDialogConfigModel;
import com.fenrivel.novel.ssconfig.model.ReaderColorConfigModel;
import com.fenrivel.novel.ssconfig.model.ReaderFlipConfig;
import com.fenrivel.novel.ssconfig.model.RedBadgeArgsModel;
import com.fenrivel.novel.ssconfig.settings.IChapterEndQuestionnaireConfig;
import com.fenrivel.novel.ssconfig.settings.IComicPerformConfig;
import com.fenrivel.novel.ssconfig.settings.IContinueReadingConfig;
import com.fenrivel.novel.ssconfig.settings.IGeckoConfig;
import com.fenrivel.novel.ssconfig.settings.INativeBitmapConfig;
import com.fenrivel.novel.ssconfig.settings.IPraiseDialogConfig;
import com.fenrivel.novel.ssconfig.settings.IReaderColorConfig;
import com.fenrivel.novel.ssconfig.settings.IReaderModeConfigSettings;
import com.fenrivel.novel.ssconfig.settings.IRedBadgeArgsSettings;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class SsConfigManager2 {
    public ResponseCallback responseCallback;
    public Set<String> pendingKeys = new HashSet<>();
    public Queue<String> pendingQueue = new ArrayDeque<>();
    /**
     * Starts null rather than empty, so readers must check for null before use.
     */
    public Map<String, String> overrideMap = null;

    public final void initLibra() {
        try {
            // Looked up by name, so a missing class, a failed instantiation or an instance that is
            // not a LibraInitializer all end up in the catch below.
            @SuppressWarnings("unchecked") Class<LibraInitializer> clazz = (Class<LibraInitializer>) Class.forName("com.fenrivel.novel.ssconfig.generate.LibraInitializerImpl");
            LibraInitializer initializer = clazz.newInstance();
            initializer.prepare();
        }catch (Exception e) {
            // The exception is reported and swallowed, so the model registrations that follow
            // still run.
            com.bytedance.services.apm.api.EnsureManager.ensureNotReachHere(e);
        }
    }

    public final void notifyResponse(boolean success){
        // With a null callback the result is dropped.
        if(responseCallback != null) responseCallback.onResponse(success);
    }

    public final void registerSettingsModels() {
        initLibra();

        // Each key must match the storageKey on its interface; for example
        // "reading_gecko_packages" is the key declared by IGeckoConfig.
        SsConfigManager.registerAbType("page_turning_mode_v100", ReaderFlipConfig.class, IReaderModeConfigSettings.class);
        SsConfigManager.registerAbType("reader_bg_mode_v130", ReaderColorConfigModel.class, IReaderColorConfig.class);
        SsConfigManager.registerAbType("reading_gecko_packages", GeckoConfigModel.class, IGeckoConfig.class);
        SsConfigManager.registerAbType("continue_reading_v195", ContinueReadingConfigModel.class, IContinueReadingConfig.class);
        SsConfigManager.registerAbType("praise_dialog_v225", PraiseDialogConfigModel.class, IPraiseDialogConfig.class);
        SsConfigManager.registerAbType("chapter_end_questionnaire_v250", ChapterEndQuestionnaireConfigModel.class, IChapterEndQuestionnaireConfig.class);
        SsConfigManager.registerAbType("comic_native_bitmap_config_v280", NativeBitmapConfig.class, INativeBitmapConfig.class);
        SsConfigManager.registerAbType("desktop_red_badge_args", RedBadgeArgsModel.class, IRedBadgeArgsSettings.class);
        SsConfigManager.registerAbType("comic_cpu_monitor_switch", ComicPerformMonitorConfig.class, IComicPerformConfig.class);

        // The experiment panel is only switched on when the debug config allows it, and it is
        // never switched off here.
        if(DebugConfig.INSTANCE.isExperimentPanelEnabled()) {
            ExperimentPanel.enableExperimentPanel(true);
        }
    }

    /**
     * Also null until assigned, like overrideMap.
     */
    public Map<String, String> cacheMap = null;

    public final void initExperiment(Application app) {
        // Set before init so that the setting is already in place when init runs.
        ExperimentManager.libraFirst(true);
        ExperimentManager.init(
                app,
                "https://experiment-config.example/common",
                false,
                new ExperimentNetworkDelegate(this),
                new ExperimentExposureDelegate(this),
                new ExperimentParamsDelegate(this),
                new ExperimentSettingsDelegate(this)
        );
    }

    /**
     * A body of {"code":0,"data":{}} gives true; {"code":1,"data":{}} or a body without "data"
     * gives false, and unparseable text is caught and gives false.
     */
    public final boolean isSuccessResponse(String body) {
        boolean success = false;
        try {
            org.json.JSONObject json = new org.json.JSONObject(body);
            success = json.has("code") && json.has("data") && json.optInt("code", -1) == 0;
        } catch (org.json.JSONException ignored) {}
        return success;
    }

    /**
     * Experiments are initialized before the models are registered, and debug logging is disabled
     * last.
     */
    public void initialize(Application app) {
        initExperiment(app);
        registerSettingsModels();

        DebugLog.setLoggingEnabled(false);
    }

    public SsConfigManager2(ResponseCallback callback) {
        this.responseCallback = callback;
    }
    
}

/*
 * Fills a caller-supplied map from experiment key to the class that the key's value takes, through
 * a single init call that writes 176 entries and returns nothing. The keys are string literals in
 * alphabetical order, each set once, so a key already in the caller's map is replaced by the class
 * given here. Several keys share one class, and a few take plain String or Boolean. Three keys
 * match the strings that JsbAuthConfigProvider passes to SsConfigManager.getAbValue, so those
 * literals must stay in step with that code.
 */
package com.fenrivel.novel.ssconfig.generate

import abtest.AbSettings
import com.fenrivel.community.publish.preset.PresetCommentHolder
import com.fenrivel.novel.ssconfig.IServerLibraInitializer
import com.fenrivel.novel.ssconfig.JsbAuthConfigProvider
import com.fenrivel.novel.ssconfig.model.BookDownloadSettingModel
import com.fenrivel.novel.ssconfig.model.NativeBitmapConfig
import com.fenrivel.novel.ssconfig.model.ReadingConstConfigModel
import com.fenrivel.novel.ssconfig.settings.AdConfigV320Model
import com.fenrivel.novel.ssconfig.settings.AdSdkConfigV335Model
import com.fenrivel.novel.ssconfig.settings.AndInflaterV390Model
import com.fenrivel.novel.ssconfig.settings.AnrOptConfig
import com.fenrivel.novel.ssconfig.settings.ApmDowngradeConfigModel
import com.fenrivel.novel.ssconfig.settings.AppConfigAndroidModel
import com.fenrivel.novel.ssconfig.settings.AppReportTeaConfigModel
import com.fenrivel.novel.ssconfig.settings.AppWidgetAutoAddBlacklistModel
import com.fenrivel.novel.ssconfig.settings.ArtHeapExpandModel
import com.fenrivel.novel.ssconfig.settings.AudioAdV474Model
import com.fenrivel.novel.ssconfig.settings.BdmsConfigV524Model
import com.fenrivel.novel.ssconfig.settings.BytebenchMonitorV400Model
import com.fenrivel.novel.ssconfig.settings.DeviceConfigModel
import com.fenrivel.novel.ssconfig.settings.DynamicOptSettingsV418Model
import com.fenrivel.novel.ssconfig.settings.FixVectorV340Model
import com.fenrivel.novel.ssconfig.settings.LargeObjectV438Model
import com.fenrivel.novel.ssconfig.settings.LegalUserAvatarDomainModel
import com.fenrivel.novel.ssconfig.settings.MainOpt24q2Model
import com.fenrivel.novel.ssconfig.settings.MeloloSingleTabRevertV500Model
import com.fenrivel.novel.ssconfig.settings.MeloloVipV476Model
import com.fenrivel.novel.ssconfig.settings.MeloloVisitorVipV482Model
import com.fenrivel.novel.ssconfig.settings.NetworkWeakGradeV325Model
import com.fenrivel.novel.ssconfig.settings.NewUserCombineV496Model
import com.fenrivel.novel.ssconfig.settings.NoShuffleRequestTestV498Model
import com.fenrivel.novel.ssconfig.settings.OneTapV395Model
import com.fenrivel.novel.ssconfig.settings.PopGovernDayInterceptV448Model
import com.fenrivel.novel.ssconfig.settings.ReadDownloadShareV476Model
import com.fenrivel.novel.ssconfig.settings.ReadOfflineV476Model
import com.fenrivel.novel.ssconfig.settings.SchemaOpenReaderOptV456Model
import com.fenrivel.novel.ssconfig.settings.ServiceAbOptV490Model
import com.fenrivel.novel.ssconfig.settings.ShrinkNativeThreadV410Model
import com.fenrivel.novel.ssconfig.settings.SingleBookWidgetV438Model
import com.fenrivel.novel.ssconfig.settings.SparkSettingsModel
import com.fenrivel.novel.ssconfig.settings.SuperPreloadTestModel
import com.fenrivel.novel.ssconfig.settings.TalvetixPostCellModel
import com.fenrivel.novel.ssconfig.settings.ThreadPoolOptV452Model
import com.fenrivel.novel.ssconfig.settings.TimeoutOptV385Model
import com.fenrivel.novel.ssconfig.settings.V498RenewalPopAbModel
import com.fenrivel.novel.ssconfig.settings.VipDownloadV468Model
import com.fenrivel.novel.ssconfig.settings.VipEntryCloseV478Model
import com.fenrivel.novel.ssconfig.settings.VipStayV462Model
import com.fenrivel.novel.ssconfig.settings.WidgetGuideFrequencyConfig
import com.fenrivel.novel.ssconfig.settings.WifiSwitchToNetworkV370Model
import com.fenrivel.novel.ssconfig.settings.v458.AnrDeadSystemOptModel
import com.fenrivel.novel.ssconfig.settings.v460.AdMuteConfigModelV460
import com.fenrivel.novel.ssconfig.settings.v462.ColdStartOptV462Model
import com.fenrivel.novel.ssconfig.settings.v466.NewUserSeriesAdFreeModelV466
import com.fenrivel.novel.ssconfig.settings.v467.LibraryPreloadSettings
import com.fenrivel.novel.ssconfig.settings.v467.V467Settings
import com.fenrivel.novel.ssconfig.settings.v467.ViewFountainConfig
import com.fenrivel.novel.ssconfig.settings.v468.GeckoOnlineRequestOptV476Model
import com.fenrivel.novel.ssconfig.settings.v470.SeriesMdlInitOptModel
import com.fenrivel.novel.ssconfig.settings.v470.TFSdkInitModel
import com.fenrivel.novel.ssconfig.settings.v472.LaunchOptV472Model
import com.fenrivel.novel.ssconfig.settings.v472.PreloadWithOkHttpSettings
import com.fenrivel.novel.ssconfig.settings.v472.TTNetInitV472Model
import com.fenrivel.novel.ssconfig.settings.v472.TalveTixPreloadCurrencyConfig
import com.fenrivel.novel.ssconfig.settings.v472.TtNetSettings
import com.fenrivel.novel.ssconfig.settings.v474.DramaMeHistoryV474Model
import com.fenrivel.novel.ssconfig.settings.v476.SeriesSupportLikeListV476Model
import com.fenrivel.novel.ssconfig.settings.v478.ShowAdInFirstChapterConfigV478
import com.fenrivel.novel.ssconfig.settings.v480.AdOptConfigModelV480
import com.fenrivel.novel.ssconfig.settings.v480.DramaExitV480Model
import com.fenrivel.novel.ssconfig.settings.v482.AdSessionMonitorModelV482
import com.fenrivel.novel.ssconfig.settings.v482.LocaleOptEnV482Model
import com.fenrivel.novel.ssconfig.settings.v482.LocaleOptInV482Model
import com.fenrivel.novel.ssconfig.settings.v482.LocaleOptThV482Model
import com.fenrivel.novel.ssconfig.settings.v482.LocaleOptVnV482Model
import com.fenrivel.novel.ssconfig.settings.v484.SeriesDownloadV484Model
import com.fenrivel.novel.ssconfig.settings.v486.LoginGuideDialogAllV486Model
import com.fenrivel.novel.ssconfig.settings.v486.LoginGuideDialogLaunchMineV486Model
import com.fenrivel.novel.ssconfig.settings.v486.LoginGuideDialogLikeCollectV486Model
import com.fenrivel.novel.ssconfig.settings.v486.NavBarHideV486Model
import com.fenrivel.novel.ssconfig.settings.v488.MeloloInterAdShuffleConfigModel
import com.fenrivel.novel.ssconfig.settings.v490.CommentGuideV490Model
import com.fenrivel.novel.ssconfig.settings.v490.HometabBackSingleseriesRefreshV490Model
import com.fenrivel.novel.ssconfig.settings.v490.SingleseriesBackRefreshV490Model
import com.fenrivel.novel.ssconfig.settings.v492.MeloloInterPriceLimitConfigModelV492
import com.fenrivel.novel.ssconfig.settings.v492.TrafficMonitorV492Config
import com.fenrivel.novel.ssconfig.settings.v494.IMeloloShortPlayLockAdConfigV494
import com.fenrivel.novel.ssconfig.settings.v496.MeloloAddMepageIconV496Model
import com.fenrivel.novel.ssconfig.settings.v496.MeloloUninstallRetentionV496Model
import com.fenrivel.novel.ssconfig.settings.v496.SplashAdOptV496Model
import com.fenrivel.novel.ssconfig.settings.v502.MeloloFrontVipPageOptConfigModel
import com.fenrivel.novel.ssconfig.settings.v502.VipPageFrontV502Model
import com.fenrivel.novel.ssconfig.settings.v504.V504RenewalFrontendPopAbModel
import com.fenrivel.novel.ssconfig.settings.v506.MeloloShuffleStartPositionOptConfig
import com.fenrivel.novel.ssconfig.settings.v510.MeloloDialogPriorityV510Model
import com.fenrivel.novel.ssconfig.settings.v512.AgeGateDisplayTimingModel
import com.fenrivel.novel.ssconfig.settings.v512.DramaMallCoverOptV512Model
import com.fenrivel.novel.ssconfig.settings.v512.InterstitialPreloadTimeoutModel
import com.fenrivel.novel.ssconfig.settings.v512.LockChapterPreloadTimeoutAbV512Model
import com.fenrivel.novel.ssconfig.settings.v512.MeloloVipPrivilegeFix512Model
import com.fenrivel.novel.ssconfig.settings.v512.SeriesRightBarNetworkOptV512Model
import com.fenrivel.novel.ssconfig.settings.v512.V512VipTrialAbModel
import com.fenrivel.novel.ssconfig.settings.v516.ColdStartOptimizeV520Model
import com.fenrivel.novel.ssconfig.settings.v516.ISeriesUndertakeNotifyBarV516Config
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthDialogStyleV516Model
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthGlobalFrequencyV516Model
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthSceneStrategyV516Model
import com.fenrivel.novel.ssconfig.settings.v520.VipEntryOpenV520Model
import com.fenrivel.novel.ssconfig.settings.v524.MeloloTabConfigV524Model
import com.fenrivel.novel.ssconfig.settings.v524.MeloloVipEntryFollowAdV524Model
import com.fenrivel.novel.ssconfig.settings.v526.PushAuthPlayerConsumeDelayV526Model
import com.fenrivel.novel.ssconfig.settings.v526.VipDialogServerControlModel
import com.fenrivel.novel.ssconfig.settings.v526.VipDiscountEntranceStyleV526Model
import com.fenrivel.novel.ssconfig.settings.v526.VipFreeSeriesInsertAdPrivilegeCacheDurationModel
import com.fenrivel.novel.ssconfig.settings.v528.DramaFrescoDownSampleOptV528Model
import com.fenrivel.novel.ssconfig.settings.v528.DramaFrescoMemoryOptV528Model
import com.fenrivel.novel.ssconfig.settings.v528.DramaFrescoNetworkOptV528Model
import com.fenrivel.novel.ssconfig.settings.v528.MeloloInterstitialAdPreloadV528Model
import com.fenrivel.novel.ssconfig.settings.v528.MeloloVideoWatchWidgetV528Model
import com.fenrivel.novel.ssconfig.settings.v528.WidgetAddDialogFrequencyStrategyV528Model
import com.fenrivel.novel.ssconfig.settings.v530.CommercialStrategyServerControlModel
import com.fenrivel.novel.ssconfig.settings.v530.InsertAdBackgroundCacheV530Model
import com.fenrivel.novel.ssconfig.settings.v530.TrackLatencyOptConfig
import com.fenrivel.novel.ssconfig.settings.v532.MeloloDialogPriorityV532Model
import com.fenrivel.novel.ssconfig.settings.v532.VipSpecialDialogDedupModel
import com.fenrivel.novel.ssconfig.settings.v534.ServerBiddingPlaceholderV534Model
import com.fenrivel.novel.ssconfig.settings.v534.UserProfileRequestFixV534Model
import com.fenrivel.novel.ssconfig.settings.v536.SparkSubWindowInitModel
import com.fenrivel.novel.ssconfig.settings.v538.FluencyExtraStrategyConfig
import com.fenrivel.novel.ssconfig.settings.v538.FluencyStrategyConfig
import com.fenrivel.novel.ssconfig.settings.v538.MeloloDialogStructureOptV538Model
import com.fenrivel.novel.ssconfig.settings.v538.PopSubManager
import com.fenrivel.novel.ssconfig.settings.v538.PopSubManagerImpl
import com.fenrivel.novel.ssconfig.settings.v538.SeriesInterAdLandscapeV538Model
import com.fenrivel.novel.ssconfig.settings.v540.GoogleMultiAccountV540Model
import com.fenrivel.novel.ssconfig.settings.v540.MultiAccountEntryV540Model
import com.fenrivel.novel.ssconfig.settings.v540.SeriesAdMonitorSessionFixV540Model
import com.fenrivel.novel.ssconfig.settings.v542.LoginSessionExpiredV542Model
import com.fenrivel.novel.ssconfig.settings.v542.MeloloCoinWidgetAdoptionV542Model
import com.fenrivel.novel.ssconfig.settings.v542.MeloloDayNightModeV542Model
import com.fenrivel.novel.ssconfig.settings.v542.MeloloDayNightOldUserV542Model
import com.fenrivel.novel.ssconfig.settings.v542.MeloloWidgetDirectAutoAddV542Model
import com.fenrivel.novel.ssconfig.settings.v542.MeloloWidgetLongTermReverseV542Model
import com.fenrivel.novel.ssconfig.settings.v544.AdNovalinkVipEntryV544Model
import com.fenrivel.novel.ssconfig.settings.v544.IncentiveSingleColumnUndertakeV544Model
import com.fenrivel.novel.ssconfig.settings.v544.ReactivationSnackbarSettingsModel
import com.fenrivel.novel.ssconfig.settings.v544.SingleFeedHistoryRouteV544Model
import com.fenrivel.novel.ssconfig.settings.v546.EnableBatchEventFlushConfig
import com.fenrivel.novel.ssconfig.settings.v546.LoginFailureReasonToastV546Model
import com.fenrivel.novel.ssconfig.settings.v546.MeloloVideoWidgetAddSearchWordV546Model
import com.fenrivel.novel.ssconfig.settings.v546.MonitorDomainSwitchV546Model
import com.fenrivel.novel.ssconfig.settings.v546.PushAuthFrequencyV546Model
import com.fenrivel.novel.ssconfig.settings.v546.PushAuthSceneStrategyV546Model
import com.fenrivel.novel.ssconfig.settings.v548.MeloloSingleColumnAdConfig
import com.fenrivel.novel.ssconfig.settings.v548.PushAuthSceneStrategyV548Model
import com.fenrivel.novel.ssconfig.settings.v548.SeriesScrollBoostV548Model
import com.fenrivel.novel.ssconfig.settings.v548.SingleLandDelayTaskV548Model
import experiment.AgeGateExperiment
import experiment.AgeGateSwitchModel
import experiment.ExpGroupProvider
import frontpage.FrontPageOptModel
import frontpage.VipPageFrontModel
import libraryconfig.LibraryIconConfig
import seriesconfig.ShortSeriesConfig
import settings.SettingsSync

/**
 * The server A/B experiments of this build: every experiment key that the code reads, each with the model that
 * its result parses into.
 */
@Suppress("UNCHECKED_CAST")
class ServerLibraInitializerImpl : IServerLibraInitializer {
    /**
     * The method only writes: the map is neither read nor cleared, so entries the caller put under
     * other keys survive, and calling init twice leaves the same content. Kotlin's index
     * assignment is Map.put, which replaces any earlier class under the same key. Adding new
     * entries in their alphabetical place keeps a repeated key easy to spot.
     */
    override fun init(map: MutableMap<String, Class<Any>>) {
        // Class is invariant in its type parameter, so Class<AdConfigV320Model> is not a
        // Class<Any> and needs the cast. The cast is unchecked, the class-level Suppress
        // annotation hides the warning, and because generics are erased it cannot fail at run
        // time. Every line below follows the same pattern.
        map["ad_config_v320"] = AdConfigV320Model::class.java as Class<Any>
        // The model name puts the version after Model while the key puts it last; keys and class
        // names follow no single naming rule, so match each pair by its literal.
        map["ad_mute_config_v460"] = AdMuteConfigModelV460::class.java as Class<Any>
        // Each key starting with ad_ here takes a model of its own; none of them shares a class
        // with another.
        map["ad_novalink_vip_entry_v544"] = AdNovalinkVipEntryV544Model::class.java as Class<Any>
        map["ad_opt_config_v480"] = AdOptConfigModelV480::class.java as Class<Any>
        map["ad_sdk_config_v335"] = AdSdkConfigV335Model::class.java as Class<Any>
        map["ad_session_monitor_v482"] = AdSessionMonitorModelV482::class.java as Class<Any>
        // AgeGateSwitchModel is shared by six keys: this one, binary_select, block_launch,
        // dodge_red_packet, interaction_fix and age_range_tip. All six values therefore have the
        // same shape while staying separate entries, and a field added to the model affects all of
        // them.
        map["age_gate_agreement_return_fix"] = AgeGateSwitchModel::class.java as Class<Any>
        map["age_gate_binary_select"] = AgeGateSwitchModel::class.java as Class<Any>
        map["age_gate_block_launch"] = AgeGateSwitchModel::class.java as Class<Any>
        // Among the age gate keys, this one and the trigger ID key below each take their own model
        // instead of AgeGateSwitchModel.
        map["age_gate_display_timing_v512"] = AgeGateDisplayTimingModel::class.java as Class<Any>
        map["age_gate_dodge_red_packet"] = AgeGateSwitchModel::class.java as Class<Any>
        map["age_gate_interaction_fix"] = AgeGateSwitchModel::class.java as Class<Any>
        // This is the Model class nested in AgeGateExperiment; ::class.java on it gives the nested
        // class itself, not AgeGateExperiment.
        map["age_gate_trigger_id_v544"] = AgeGateExperiment.Model::class.java as Class<Any>
        map["age_range_tip"] = AgeGateSwitchModel::class.java as Class<Any>
        map["and_inflater_v390"] = AndInflaterV390Model::class.java as Class<Any>
        // This key takes AnrDeadSystemOptModel from the v458 package, while anr_opt_config on the
        // next line takes AnrOptConfig from the settings package itself.
        map["anr_dead_system_opt_v458"] = AnrDeadSystemOptModel::class.java as Class<Any>
        map["anr_opt_config"] = AnrOptConfig::class.java as Class<Any>
        map["apm_downgrade_config"] = ApmDowngradeConfigModel::class.java as Class<Any>
        map["app_config_android"] = AppConfigAndroidModel::class.java as Class<Any>
        map["app_report_tea_config"] = AppReportTeaConfigModel::class.java as Class<Any>
        map["app_widget_auto_add_blacklist"] = AppWidgetAutoAddBlacklistModel::class.java as Class<Any>
        // Like apm_downgrade_config and app_config_android above it, this entry carries no version
        // in either the key or the class name.
        map["art_heap_expand"] = ArtHeapExpandModel::class.java as Class<Any>
        map["audio_ad_v474"] = AudioAdV474Model::class.java as Class<Any>
        map["bdms_config_v524"] = BdmsConfigV524Model::class.java as Class<Any>
        // This literal must stay equal to the one in JsbAuthConfigProvider.getBookDownloadSetting.
        // That getter asks SsConfigManager.getAbValue for this key with a new
        // BookDownloadSettingModel as the default, and falls back to another new one when the
        // answer is null.
        map["book_download_setting"] = BookDownloadSettingModel::class.java as Class<Any>
        // WidgetGuideFrequencyConfig also serves single_book_widget_frequency_v438, so the
        // bookshelf and single-book widget frequencies share one shape but keep separate values.
        map["book_shelf_widget_frequency_v430"] = WidgetGuideFrequencyConfig::class.java as Class<Any>
        // java.lang.Boolean is the boxed class; Kotlin's Boolean::class.java would give the
        // primitive boolean class instead, so this spelling is what makes the entry the wrapper
        // type.
        map["book_shelf_widget_switch"] = java.lang.Boolean::class.java as Class<Any>
        // business_preload_v467 takes V467Settings. The other v467-package keys,
        // library_preload_v467 and view_fountain_config_v467, take LibraryPreloadSettings and
        // ViewFountainConfig from the same package.
        map["business_preload_v467"] = V467Settings::class.java as Class<Any>
        map["bytebench_monitor_v400"] = BytebenchMonitorV400Model::class.java as Class<Any>
        // This entry holds a plain string value. In Kotlin, String::class.java is
        // java.lang.String, so there is no boxing question as there is for Boolean;
        // gecko_access_key is the only other String entry.
        map["cdn_img_prefix"] = String::class.java as Class<Any>
        // There are two cold start keys with two models: ColdStartOptV462Model from the v462
        // package here, and ColdStartOptimizeV520Model from the v516 package on the next line,
        // where the package and the class name carry different versions.
        map["cold_start_opt_v462"] = ColdStartOptV462Model::class.java as Class<Any>
        map["cold_start_optimize_v520"] = ColdStartOptimizeV520Model::class.java as Class<Any>
        // NativeBitmapConfig comes from the model package, like BookDownloadSettingModel and
        // ReadingConstConfigModel, rather than from the settings packages that most entries use.
        map["comic_native_bitmap_config_v280"] = NativeBitmapConfig::class.java as Class<Any>
        map["comment_guide_v490"] = CommentGuideV490Model::class.java as Class<Any>
        // PresetCommentConfig is nested in PresetCommentHolder from the community publish package,
        // one of several models here that live outside the ssconfig packages.
        map["comment_preset_config"] = PresetCommentHolder.PresetCommentConfig::class.java as Class<Any>
        // The class name drops the version that both the key and the v530 package carry.
        map["commercial_strategy_server_control_v530"] = CommercialStrategyServerControlModel::class.java as Class<Any>
        // CrashModeConfig is nested in SettingsSync from the top-level settings package, the same
        // package whose ResultWrapper is spelled out in full for vm_shrink_config.
        map["crash_mode_config"] = SettingsSync.CrashModeConfig::class.java as Class<Any>
        map["device_config_v400"] = DeviceConfigModel::class.java as Class<Any>
        map["drama_exit_v480"] = DramaExitV480Model::class.java as Class<Any>
        // The three drama_fresco keys (downsample, memory and network) each take their own V528
        // model from the v528 package; the key spells downsample as one word, while the class uses
        // DownSample.
        map["drama_fresco_downsample_opt_v528"] = DramaFrescoDownSampleOptV528Model::class.java as Class<Any>
        map["drama_fresco_memory_opt_v528"] = DramaFrescoMemoryOptV528Model::class.java as Class<Any>
        map["drama_fresco_network_opt_v528"] = DramaFrescoNetworkOptV528Model::class.java as Class<Any>
        map["drama_mall_cover_opt_v512"] = DramaMallCoverOptV512Model::class.java as Class<Any>
        map["drama_me_history_v474"] = DramaMeHistoryV474Model::class.java as Class<Any>
        map["dynamic_opt_settings_v418"] = DynamicOptSettingsV418Model::class.java as Class<Any>
        map["enable_batch_event_flush_v546"] = EnableBatchEventFlushConfig::class.java as Class<Any>
        map["fix_vector_v340"] = FixVectorV340Model::class.java as Class<Any>
        // fluency_extra_strategy_v538 and fluency_strategy_v538 take two separate classes,
        // FluencyExtraStrategyConfig and FluencyStrategyConfig, so the extra strategy is not
        // folded into the main one here.
        map["fluency_extra_strategy_v538"] = FluencyExtraStrategyConfig::class.java as Class<Any>
        // The two pop-sub keys map to two different classes, PopSubManagerImpl here and
        // PopSubManager on the next line, so the impl_strategy key is not a second name for the
        // same value.
        map["fluency_pop_sub_impl_strategy_v538"] = PopSubManagerImpl::class.java as Class<Any>
        map["fluency_pop_sub_strategy_v538"] = PopSubManager::class.java as Class<Any>
        map["fluency_strategy_v538"] = FluencyStrategyConfig::class.java as Class<Any>
        map["gecko_access_key"] = String::class.java as Class<Any>
        map["gecko_online_request_opt_v476"] = GeckoOnlineRequestOptV476Model::class.java as Class<Any>
        map["google_multi_account_v540"] = GoogleMultiAccountV540Model::class.java as Class<Any>
        map["hometab_back_singleseries_refresh_v490"] = HometabBackSingleseriesRefreshV490Model::class.java as Class<Any>
        map["incentive_single_column_undertake_v544"] = IncentiveSingleColumnUndertakeV544Model::class.java as Class<Any>
        map["insert_ad_background_cache_v530"] = InsertAdBackgroundCacheV530Model::class.java as Class<Any>
        map["interstitial_preload_timeout_v512"] = InterstitialPreloadTimeoutModel::class.java as Class<Any>
        // This literal must match the one in JsbAuthConfigProvider.getConfig. There, the default
        // JsbAuthConfig has mode 0, hosts null and cacheExpireSeconds 259200 (3 days × 86400
        // seconds), and a null answer from getAbValue is also replaced by that default.
        map["jsb_auth_config"] = JsbAuthConfigProvider.JsbAuthConfig::class.java as Class<Any>
        map["large_object_v438"] = LargeObjectV438Model::class.java as Class<Any>
        // AbSettings.Settings is a nested class from the abtest package; naming only the outer
        // class would map the key to AbSettings instead.
        map["latam_single_column_settings"] = AbSettings.Settings::class.java as Class<Any>
        map["launch_opt_v472"] = LaunchOptV472Model::class.java as Class<Any>
        map["legal_user_avatar_domain"] = LegalUserAvatarDomainModel::class.java as Class<Any>
        map["library_icon_style"] = LibraryIconConfig::class.java as Class<Any>
        map["library_preload_v467"] = LibraryPreloadSettings::class.java as Class<Any>
        // The four locale keys (en, in, th and vn) each map to their own model, so a field added
        // for one locale is not picked up by the other three.
        map["locale_opt_en_v482"] = LocaleOptEnV482Model::class.java as Class<Any>
        map["locale_opt_in_v482"] = LocaleOptInV482Model::class.java as Class<Any>
        map["locale_opt_th_v482"] = LocaleOptThV482Model::class.java as Class<Any>
        map["locale_opt_vn_v482"] = LocaleOptVnV482Model::class.java as Class<Any>
        // LockChapterPreloadTimeoutAbV512Model keeps V512 in its name, unlike the
        // InterstitialPreloadTimeoutModel used by interstitial_preload_timeout_v512; both classes
        // sit in the v512 package.
        map["lock_chapter_preload_timeout_v512"] = LockChapterPreloadTimeoutAbV512Model::class.java as Class<Any>
        map["login_failure_reason_toast_v546"] = LoginFailureReasonToastV546Model::class.java as Class<Any>
        // The three login guide dialog keys (all, launch_mine and like_collect) each take a V486
        // model of their own from the v486 package.
        map["login_guide_dialog_all_v486"] = LoginGuideDialogAllV486Model::class.java as Class<Any>
        map["login_guide_dialog_launch_mine_v486"] = LoginGuideDialogLaunchMineV486Model::class.java as Class<Any>
        map["login_guide_dialog_like_collect_v486"] = LoginGuideDialogLikeCollectV486Model::class.java as Class<Any>
        map["login_session_expired_v542"] = LoginSessionExpiredV542Model::class.java as Class<Any>
        map["main_opt_24q2"] = MainOpt24q2Model::class.java as Class<Any>
        map["melolo_add_mepage_icon_v496"] = MeloloAddMepageIconV496Model::class.java as Class<Any>
        map["melolo_coin_widget_adoption_v542"] = MeloloCoinWidgetAdoptionV542Model::class.java as Class<Any>
        map["melolo_day_night_mode_v542"] = MeloloDayNightModeV542Model::class.java as Class<Any>
        map["melolo_day_night_old_user_v542"] = MeloloDayNightOldUserV542Model::class.java as Class<Any>
        // The key spells daynight as one word, unlike the day_night keys just above, and maps to
        // ExpGroupProvider.Model rather than a V542 model; a lookup must use the literal exactly
        // as written to find this entry.
        map["melolo_daynight_new_user_v542"] = ExpGroupProvider.Model::class.java as Class<Any>
        map["melolo_dialog_priority_v510"] = MeloloDialogPriorityV510Model::class.java as Class<Any>
        // The v510 and v532 dialog priority keys are separate entries with separate models, and
        // neither replaces the other in this map.
        map["melolo_dialog_priority_v532"] = MeloloDialogPriorityV532Model::class.java as Class<Any>
        map["melolo_dialog_structure_opt_v538"] = MeloloDialogStructureOptV538Model::class.java as Class<Any>
        map["melolo_front_vip_page_opt_config"] = MeloloFrontVipPageOptConfigModel::class.java as Class<Any>
        map["melolo_inter_ad_shuffle_config_v488"] = MeloloInterAdShuffleConfigModel::class.java as Class<Any>
        map["melolo_inter_price_limit_config_v492"] = MeloloInterPriceLimitConfigModelV492::class.java as Class<Any>
        map["melolo_interstitial_ad_preload_v528"] = MeloloInterstitialAdPreloadV528Model::class.java as Class<Any>
        map["melolo_short_play_lock_ad_config_v494"] = IMeloloShortPlayLockAdConfigV494::class.java as Class<Any>
        map["melolo_shuffle_start_position_opt_v506"] = MeloloShuffleStartPositionOptConfig::class.java as Class<Any>
        map["melolo_single_column_ad_config_v548"] = MeloloSingleColumnAdConfig::class.java as Class<Any>
        map["melolo_single_tab_revert_v500"] = MeloloSingleTabRevertV500Model::class.java as Class<Any>
        map["melolo_tab_config_v524"] = MeloloTabConfigV524Model::class.java as Class<Any>
        map["melolo_uninstall_retention_v496"] = MeloloUninstallRetentionV496Model::class.java as Class<Any>
        map["melolo_video_watch_widget_v528"] = MeloloVideoWatchWidgetV528Model::class.java as Class<Any>
        map["melolo_video_widget_add_search_word_v546"] = MeloloVideoWidgetAddSearchWordV546Model::class.java as Class<Any>
        map["melolo_vip_entry_follow_ad_v524"] = MeloloVipEntryFollowAdV524Model::class.java as Class<Any>
        map["melolo_vip_privilege_fix_v512"] = MeloloVipPrivilegeFix512Model::class.java as Class<Any>
        map["melolo_vip_v476"] = MeloloVipV476Model::class.java as Class<Any>
        map["melolo_visitor_vip_v482"] = MeloloVisitorVipV482Model::class.java as Class<Any>
        map["melolo_widget_direct_auto_add_v542"] = MeloloWidgetDirectAutoAddV542Model::class.java as Class<Any>
        map["melolo_widget_long_term_reverse_v542"] = MeloloWidgetLongTermReverseV542Model::class.java as Class<Any>
        map["monitor_domain_switch_v546"] = MonitorDomainSwitchV546Model::class.java as Class<Any>
        map["multi_account_entry_v540"] = MultiAccountEntryV540Model::class.java as Class<Any>
        map["nav_bar_hide_v486"] = NavBarHideV486Model::class.java as Class<Any>
        map["network_weak_grade_v325"] = NetworkWeakGradeV325Model::class.java as Class<Any>
        map["new_user_combine_v496"] = NewUserCombineV496Model::class.java as Class<Any>
        map["new_user_series_ad_free_v466"] = NewUserSeriesAdFreeModelV466::class.java as Class<Any>
        map["no_shuffle_request_test_v498"] = NoShuffleRequestTestV498Model::class.java as Class<Any>
        map["one_tap_v395"] = OneTapV395Model::class.java as Class<Any>
        map["pop_govern_day_intercept_v448"] = PopGovernDayInterceptV448Model::class.java as Class<Any>
        // This is one of five v472 keys, along with launch_opt, talvetix_preload_currency,
        // ttnet_init and ttnet_settings, and all five classes come from the v472 package.
        map["preload_with_okhttp_v472"] = PreloadWithOkHttpSettings::class.java as Class<Any>
        map["push_auth_dialog_style_v516"] = PushAuthDialogStyleV516Model::class.java as Class<Any>
        // push_auth_frequency_v546 and push_auth_global_frequency_v516 are separate keys with
        // separate models from different version packages.
        map["push_auth_frequency_v546"] = PushAuthFrequencyV546Model::class.java as Class<Any>
        map["push_auth_global_frequency_v516"] = PushAuthGlobalFrequencyV516Model::class.java as Class<Any>
        map["push_auth_player_consume_delay_v526"] = PushAuthPlayerConsumeDelayV526Model::class.java as Class<Any>
        // There are three scene strategy keys (v516, v546 and v548), each with its own model class
        // and all present at once; the map does not pick a newest version.
        map["push_auth_scene_strategy_v516"] = PushAuthSceneStrategyV516Model::class.java as Class<Any>
        map["push_auth_scene_strategy_v546"] = PushAuthSceneStrategyV546Model::class.java as Class<Any>
        map["push_auth_scene_strategy_v548"] = PushAuthSceneStrategyV548Model::class.java as Class<Any>
        // quality.ResultWrapper is written with its package because settings.ResultWrapper is used
        // for vm_shrink_config, and two classes with the same simple name cannot both be imported
        // by that name in one file.
        map["quality_opt_config"] = quality.ResultWrapper::class.java as Class<Any>
        map["reactivation_snackbar_v544"] = ReactivationSnackbarSettingsModel::class.java as Class<Any>
        map["read_download_share_v476"] = ReadDownloadShareV476Model::class.java as Class<Any>
        map["read_offline_v476"] = ReadOfflineV476Model::class.java as Class<Any>
        // This literal must stay equal to the one in JsbAuthConfigProvider.getReadingConstConfig,
        // which passes a new ReadingConstConfigModel as its default.
        map["reading_const_config"] = ReadingConstConfigModel::class.java as Class<Any>
        map["schema_open_reader_opt_v456"] = SchemaOpenReaderOptV456Model::class.java as Class<Any>
        map["series_ad_monitor_session_fix_v540"] = SeriesAdMonitorSessionFixV540Model::class.java as Class<Any>
        map["series_download_v484"] = SeriesDownloadV484Model::class.java as Class<Any>
        map["series_inter_ad_landscape_v538"] = SeriesInterAdLandscapeV538Model::class.java as Class<Any>
        map["series_mdl_init_opt_v470"] = SeriesMdlInitOptModel::class.java as Class<Any>
        map["series_right_bar_network_opt_v512"] = SeriesRightBarNetworkOptV512Model::class.java as Class<Any>
        // This is one of four v548 keys, along with the single column ad config,
        // push_auth_scene_strategy_v548 and single_land_delay_task_v548, and all four classes come
        // from the v548 package.
        map["series_scroll_boost_v548"] = SeriesScrollBoostV548Model::class.java as Class<Any>
        map["series_support_like_list_v476"] = SeriesSupportLikeListV476Model::class.java as Class<Any>
        map["series_undertake_notify_bar_v516"] = ISeriesUndertakeNotifyBarV516Config::class.java as Class<Any>
        map["server_bidding_placeholder_v534"] = ServerBiddingPlaceholderV534Model::class.java as Class<Any>
        map["service_ab_opt_v490"] = ServiceAbOptV490Model::class.java as Class<Any>
        map["short_series_config"] = ShortSeriesConfig::class.java as Class<Any>
        map["show_ad_in_first_chapter_v478"] = ShowAdInFirstChapterConfigV478::class.java as Class<Any>
        map["shrink_native_thread_v410"] = ShrinkNativeThreadV410Model::class.java as Class<Any>
        // This key shares WidgetGuideFrequencyConfig with book_shelf_widget_frequency_v430; the
        // model is the same even though the key versions differ (v438 here, v430 there).
        map["single_book_widget_frequency_v438"] = WidgetGuideFrequencyConfig::class.java as Class<Any>
        map["single_book_widget_v438"] = SingleBookWidgetV438Model::class.java as Class<Any>
        map["single_feed_history_route_v544"] = SingleFeedHistoryRouteV544Model::class.java as Class<Any>
        map["single_land_delay_task_v548"] = SingleLandDelayTaskV548Model::class.java as Class<Any>
        // This key and hometab_back_singleseries_refresh_v490 take two different V490 models,
        // SingleseriesBackRefreshV490Model and HometabBackSingleseriesRefreshV490Model.
        map["singleseries_back_refresh_v490"] = SingleseriesBackRefreshV490Model::class.java as Class<Any>
        map["spark_settings"] = SparkSettingsModel::class.java as Class<Any>
        map["spark_sub_window_init_v536"] = SparkSubWindowInitModel::class.java as Class<Any>
        map["splash_ad_opt_v496"] = SplashAdOptV496Model::class.java as Class<Any>
        map["super_preload_test"] = SuperPreloadTestModel::class.java as Class<Any>
        map["talvetix_post_cell"] = TalvetixPostCellModel::class.java as Class<Any>
        map["talvetix_preload_currency_v472"] = TalveTixPreloadCurrencyConfig::class.java as Class<Any>
        map["tf_sdk_init_v470"] = TFSdkInitModel::class.java as Class<Any>
        // The high and low score keys both take ThreadPoolOptV452Model, so the two results have
        // one shape and differ only in their values; which key applies is not decided here.
        map["thread_pool_opt_high_score_v452"] = ThreadPoolOptV452Model::class.java as Class<Any>
        map["thread_pool_opt_low_score_v452"] = ThreadPoolOptV452Model::class.java as Class<Any>
        map["timeout_opt_v385"] = TimeoutOptV385Model::class.java as Class<Any>
        map["track_latency_opt_v530"] = TrackLatencyOptConfig::class.java as Class<Any>
        // This key takes a Config class rather than a Model class, as track_latency_opt_v530 above
        // does with TrackLatencyOptConfig.
        map["traffic_monitor_v492"] = TrafficMonitorV492Config::class.java as Class<Any>
        map["ttnet_init_v472"] = TTNetInitV472Model::class.java as Class<Any>
        map["ttnet_settings_v472"] = TtNetSettings::class.java as Class<Any>
        map["user_profile_request_fix_v534"] = UserProfileRequestFixV534Model::class.java as Class<Any>
        // Keys that start with a version, such as this one, sort after
        // user_profile_request_fix_v534 and before view_fountain_config_v467, because digits order
        // before letters.
        map["v498_renewal_pop_ab"] = V498RenewalPopAbModel::class.java as Class<Any>
        map["v504_renewal_frontend_pop_ab"] = V504RenewalFrontendPopAbModel::class.java as Class<Any>
        map["v512_vip_trial_ab"] = V512VipTrialAbModel::class.java as Class<Any>
        map["view_fountain_config_v467"] = ViewFountainConfig::class.java as Class<Any>
        // This key, like vip_special_dialog_dedup and
        // vip_free_series_insert_ad_privilege_cache_duration, has no version in it, yet the three
        // classes come from the v526, v532 and v526 packages.
        map["vip_dialog_server_control"] = VipDialogServerControlModel::class.java as Class<Any>
        map["vip_discount_entrance_style_v526"] = VipDiscountEntranceStyleV526Model::class.java as Class<Any>
        map["vip_download_v468"] = VipDownloadV468Model::class.java as Class<Any>
        map["vip_entry_close_v478"] = VipEntryCloseV478Model::class.java as Class<Any>
        map["vip_entry_open_v520"] = VipEntryOpenV520Model::class.java as Class<Any>
        map["vip_free_series_insert_ad_privilege_cache_duration"] = VipFreeSeriesInsertAdPrivilegeCacheDurationModel::class.java as Class<Any>
        // Three similar keys use three classes. vip_front_page_opt takes FrontPageOptModel and
        // vip_page_front takes VipPageFrontModel, both from the frontpage package, while
        // vip_page_front_v502 takes VipPageFrontV502Model from the v502 settings package.
        map["vip_front_page_opt"] = FrontPageOptModel::class.java as Class<Any>
        map["vip_page_front"] = VipPageFrontModel::class.java as Class<Any>
        map["vip_page_front_v502"] = VipPageFrontV502Model::class.java as Class<Any>
        map["vip_special_dialog_dedup"] = VipSpecialDialogDedupModel::class.java as Class<Any>
        map["vip_stay_v462"] = VipStayV462Model::class.java as Class<Any>
        // This is the settings-package ResultWrapper, distinct from the quality-package one under
        // quality_opt_config; swapping the two package prefixes would bind each key to the other's
        // class.
        map["vm_shrink_config"] = settings.ResultWrapper::class.java as Class<Any>
        map["widget_add_dialog_frequency_strategy_v528"] = WidgetAddDialogFrequencyStrategyV528Model::class.java as Class<Any>
        // This is the last of the 176 entries; init ends here without returning anything, so the
        // caller reads the results from its own map.
        map["wifi_switch_to_network_v370"] = WifiSwitchToNetworkV370Model::class.java as Class<Any>
    }
}

package com.fenrivel.novel.ssconfig.generate

import com.fenrivel.novel.ssconfig.IServerLibraInitializer
import com.fenrivel.novel.ssconfig.settings.ApmDowngradeConfigModel
import com.fenrivel.novel.ssconfig.settings.AppReportTeaConfigModel
import com.fenrivel.novel.ssconfig.settings.BytebenchMonitorV400Model
import com.fenrivel.novel.ssconfig.settings.DeviceConfigModel
import com.fenrivel.novel.ssconfig.settings.DynamicOptSettingsV418Model
import com.fenrivel.novel.ssconfig.settings.ServiceAbOptV490Model
import com.fenrivel.novel.ssconfig.settings.v462.ColdStartOptV462Model
import com.fenrivel.novel.ssconfig.settings.v492.TrafficMonitorV492Config
import com.fenrivel.novel.ssconfig.settings.v496.SplashAdOptV496Model
import com.fenrivel.novel.ssconfig.settings.v534.UserProfileRequestFixV534Model

/**
 * The server A/B experiments of this build, each key with the model that its result parses into.
 */
@Suppress("UNCHECKED_CAST")
class ServerLibraInitializerImpl : IServerLibraInitializer {
    override fun init(map: MutableMap<String, Class<Any>>) {
        map["service_ab_opt_v490"] = ServiceAbOptV490Model::class.java as Class<Any>
        map["cold_start_opt_v462"] = ColdStartOptV462Model::class.java as Class<Any>
        map["device_config_v400"] = DeviceConfigModel::class.java as Class<Any>
        map["apm_downgrade_config"] = ApmDowngradeConfigModel::class.java as Class<Any>
        map["bytebench_monitor_v400"] = BytebenchMonitorV400Model::class.java as Class<Any>
        map["dynamic_opt_settings_v418"] = DynamicOptSettingsV418Model::class.java as Class<Any>
        map["app_report_tea_config"] = AppReportTeaConfigModel::class.java as Class<Any>
        map["traffic_monitor_v492"] = TrafficMonitorV492Config::class.java as Class<Any>
        map["splash_ad_opt_v496"] = SplashAdOptV496Model::class.java as Class<Any>
        map["user_profile_request_fix_v534"] = UserProfileRequestFixV534Model::class.java as Class<Any>
    }
}

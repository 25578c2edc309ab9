/*
 * Gathers the switches and millisecond intervals that govern user-profile and privilege requests,
 * read as one AB value under user_profile_request_fix_v534. Every helper calls getConfig itself,
 * so each helper call makes its own read. The Boolean helpers AND a sub-switch with enable, while
 * the two interval helpers ignore enable and only clamp negatives to zero.
 */
package com.fenrivel.novel.ssconfig.settings.v534

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * user_profile_request_fix_v534 AB 数据模型
 */
data class UserProfileRequestFixV534Model(
    // 总开关：关闭后各子开关均不生效
    @SerializedName("enable")
    val enable: Boolean = true,

    // init() 幂等开关
    @SerializedName("enable_init_idempotent")
    val enableInitIdempotent: Boolean = true,

    // 权益更新限流开关
    @SerializedName("enable_update_privilege_rate_limit")
    val enableUpdatePrivilegeRateLimit: Boolean = true,

    // 用户资料更新限流开关
    @SerializedName("enable_update_user_profile_rate_limit")
    val enableUpdateUserProfileRateLimit: Boolean = true,

    // privilege 更新间隔（毫秒）
    @SerializedName("update_privilege_interval_ms")
    val updatePrivilegeIntervalMs: Long = 10 * 1000L,

    // user-info 更新间隔（毫秒）
    @SerializedName("update_user_profile_interval_ms")
    val updateUserProfileIntervalMs: Long = 10 * 1000L,

    // skip report 开关
    @SerializedName("enable_skip_report")
    val enableSkipReport: Boolean = true,

    // 权益请求网络监控上报开关
    @SerializedName("enable_privilege_network_monitor_report")
    val enablePrivilegeNetworkMonitorReport: Boolean = true,

    // 时长权益过期修复开关
    @SerializedName("enable_time_privilege_expire_fix")
    val enableTimePrivilegeExpireFix: Boolean = true,

    // 允许 maybe-expire 场景绕过限流
    @SerializedName("enable_maybe_expire_bypass_rate_limit")
    val enableMaybeExpireBypassRateLimit: Boolean = false,
) {
    companion object {
        /**
         * 获取配置
         */
        fun getConfig(): UserProfileRequestFixV534Model {
            // With this default, every switch is on except the maybe-expire bypass, and both
            // intervals are 10000 ms.
            val defaultValue = UserProfileRequestFixV534Model()
            // The instance built just above is passed as the default value for this key.
            return SsConfigManager.getABValue("user_profile_request_fix_v534", defaultValue)
        }

        /**
         * 安全的用户信息更新间隔值
         *
         * 负值兜底：使用 coerceAtLeast(0) 确保不会出现负数
         *
         * @return 用户信息更新间隔毫秒数，若配置为负数则返回 0
         */
        fun getSafeUserProfileIntervalMs(): Long {
            // Not gated by enable: with enable false this still returns the configured value, e.g.
            // 10000, and a configured -500 becomes 0.
            return getConfig().updateUserProfileIntervalMs.coerceAtLeast(0L)
        }

        /**
         * 安全的权益信息更新间隔值
         *
         * 负值兜底：使用 coerceAtLeast(0) 确保不会出现负数
         *
         * @return 权益信息更新间隔毫秒数，若配置为负数则返回 0
         */
        fun getSafePrivilegeIntervalMs(): Long {
            // Same clamp as the profile interval, e.g. -1 gives 0 and 15000 stays 15000, again
            // regardless of enable.
            return getConfig().updatePrivilegeIntervalMs.coerceAtLeast(0L)
        }

        /**
         * 检查用户资料更新是否启用限流
         */
        fun isUserProfileRateLimitEnabled(): Boolean {
            val config = getConfig()
            // enable false forces false whatever the sub-switch says; the defaults give true &&
            // true = true.
            return config.enable && config.enableUpdateUserProfileRateLimit
        }

        /**
         * 检查是否启用 skip report
         */
        fun isSkipReportEnabled(): Boolean {
            val config = getConfig()
            return config.enable && config.enableSkipReport
        }

        /**
         * 检查 maybe-expire 时是否允许绕过限流
         *
         * @return true 表示 maybe-expire 场景可绕过限流
         */
        fun isExpireBypassRateLimitEnabled(): Boolean {
            val config = getConfig()
            // Unlike the other switches, this sub-switch defaults to false, so the result is false
            // unless the AB value turns both on.
            return config.enable && config.enableMaybeExpireBypassRateLimit
        }

        /**
         * 检查权益更新是否启用限流
         *
         * @return true 表示启用限流，false 表示不限流
         */
        fun isPrivilegeRateLimitEnabled(): Boolean {
            val config = getConfig()
            return config.enable && config.enableUpdatePrivilegeRateLimit
        }

        /**
         * 检查是否启用 init() 幂等
         */
        fun isInitIdempotentEnabled(): Boolean {
            val config = getConfig()
            // With the defaults this yields true; setting either enable or enable_init_idempotent
            // to false turns it off.
            return config.enable && config.enableInitIdempotent
        }

        /**
         * 检查是否启用时长权益过期修复
         */
        fun isTimePrivilegeExpireFixEnabled(): Boolean {
            val config = getConfig()
            return config.enable && config.enableTimePrivilegeExpireFix
        }

        /**
         * 检查是否启用权益请求网络监控上报
         */
        fun isPrivilegeNetworkMonitorReportEnabled(): Boolean {
            val config = getConfig()
            return config.enable && config.enablePrivilegeNetworkMonitorReport
        }


    }
}

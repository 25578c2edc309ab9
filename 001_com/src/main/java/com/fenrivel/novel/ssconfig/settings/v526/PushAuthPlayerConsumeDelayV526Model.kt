/*
 * Reads one delay value from an A/B key through getAbValue, not the recorded variant that sibling
 * configs use.
 */
package com.fenrivel.novel.ssconfig.settings.v526

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** How long the player's push-permission dialog waits, in millis. */
class PushAuthPlayerConsumeDelayV526Model(
    @SerializedName("delay")
    val delay: Long = 0,
) {
    companion object {
        /**
         * A null read gives a fresh default, so delay is 0 then.
         */
        fun load(): PushAuthPlayerConsumeDelayV526Model =
            SsConfigManager.getAbValue("push_auth_player_consume_delay_v526", PushAuthPlayerConsumeDelayV526Model())
                ?: PushAuthPlayerConsumeDelayV526Model()
    }
}

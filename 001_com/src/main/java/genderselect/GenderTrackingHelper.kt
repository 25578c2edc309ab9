/*
 * Sends gender-preference analytics events as JSON through EventReporter: one when the user
 * toggles the choices and one when a choice is saved. A null source is sent as an empty string.
 */
package genderselect

import app.obsavik.EventReporter
import com.fenrivel.novel.rpc.model.NovelGender
import org.json.JSONObject

/** Reports the user's gender preference choices. */
object GenderTrackingHelper {
    fun reportGenderSelection(isMaleSelect: Boolean, isFemaleSelect: Boolean, resultFrom: String?) {
        EventReporter.onEventJson(
            "gender_preference_select",
            JSONObject().put("male", isMaleSelect).put("female", isFemaleSelect).put("from", resultFrom ?: "")
        )
    }

    fun reportGenderSaved(gender: NovelGender, resultFrom: String?) {
        // The gender is sent by its enum constant name.
        EventReporter.onEventJson("gender_preference_save", JSONObject().put("gender", gender.name).put("from", resultFrom ?: ""))
    }
}

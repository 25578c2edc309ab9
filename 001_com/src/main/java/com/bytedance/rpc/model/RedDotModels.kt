package com.bytedance.rpc.model

import com.google.gson.annotations.SerializedName

/** The message API's result codes. */
enum class MsgApiERR {
    @SerializedName("0")
    SUCCESS,

    @SerializedName("1")
    FAILED
}

/** Which red dot an event is about. */
enum class RedDotEventKey {
    @SerializedName("reminder")
    REMINDER
}

/** One red-dot event: its dot, the schema version the dot came with, and its parameters. */
class ReportRedDotEvent {
    var eventKey: RedDotEventKey? = null
    var schemaVersion: Short = 0
    var params: Map<String, String>? = null
}

class ReportRedDotEventsRequest {
    var events: List<ReportRedDotEvent>? = null
}

class ReportRedDotEventsResponse {
    var code: MsgApiERR? = null
    var message: String? = null
}

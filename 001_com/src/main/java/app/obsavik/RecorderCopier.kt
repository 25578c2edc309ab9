package app.obsavik

import com.fenrivel.baselib.report.PageRecorder

/** Copies a page recorder, so that params added to the copy leave the original as it was. */
object RecorderCopier {
    fun copy(recorder: PageRecorder): PageRecorder =
        PageRecorder(recorder.page).also { copy -> recorder.getParams().forEach { (key, value) -> copy.addParam(key, value) } }
}

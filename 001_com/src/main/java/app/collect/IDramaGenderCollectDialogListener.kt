package app.collect

import com.fenrivel.novel.rpc.model.NovelGender

/** Told before the gender collect dialog shows and before it closes with the user's choice. */
interface IDramaGenderCollectDialogListener {
    fun onPreClosed(gender: NovelGender, isSkipAction: Boolean)

    fun onPreShow()
}

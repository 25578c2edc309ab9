package click

import com.fenrivel.novel.rpc.model.NovelGender

/** Told which choice a collect dialog's user clicked. */
fun interface ClickActionListener {
    fun onClickAction(gender: NovelGender, isSkip: Boolean)
}

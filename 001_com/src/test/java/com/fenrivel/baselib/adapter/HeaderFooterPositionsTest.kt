/*
 * Checks that two header-and-footer adapters keep headers first and footers last while data items
 * change, and that their insert notices carry positions offset by the headers.
 * RecyclerHeaderFooterClient builds rows through a registered factory chosen by item class.
 * RecyclerHeaderFooterAdapter gets its data holder from createDataHolder. Both are shown in turn
 * in one RecyclerView with a single observer that collects every inserted range. texts idles the
 * looper and then reads the laid-out rows.
 */
package com.fenrivel.baselib.adapter

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder
import com.fenrivel.baselib.adapter.recycler.RecyclerHeaderFooterAdapter
import factory.PopSubManager
import factory.ViewHolderFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HeaderFooterPositionsTest {
    class Row(val text: String)

    /**
     * getType ties the factory to Row, so only Row items have a holder in the client.
     */
    class RowFactory : ViewHolderFactory<Row>, PopSubManager {
        override fun getType() = Row::class.java
        override fun createViewHolder(viewGroup: ViewGroup) = textHolder<Row>(viewGroup) { it.text }
    }

    @Test
    fun headersDataAndFootersKeepTheirPositions() {
        // An AppCompat theme is set before setup, because an AppCompatActivity cannot be created
        // without one.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        val inserted = mutableListOf<Pair<Int, Int>>()
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to itemCount
            }
        }
        // Without a layout manager the RecyclerView would lay out no children, and texts would
        // read nothing.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        // Idling first lets the layout pass apply the latest notices, so the children read are the
        // current rows; every row fits on screen here.
        val texts = {
            shadowOf(Looper.getMainLooper()).idle()
            (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        }

        val client = RecyclerHeaderFooterClient()
        client.registerFactory(RowFactory())
        client.addHeader(TextView(activity).apply { text = "H" })
        client.appendData(listOf(Row("a"), Row("b")))
        client.addFooter(TextView(activity).apply { text = "F" })
        list.adapter = client
        // The observer is attached after the initial header, data and footer, so inserted only
        // sees later changes.
        client.registerAdapterDataObserver(observer)
        // Items of an unregistered class are dropped, and the range notified is what was added.
        client.insertData(false, listOf(Row("c"), "unregistered"))
        // Index 3 is past the three data items, though not past headers and footers: nothing is removed.
        client.removeDataItem(3)
        // With false, c is added after a and b.
        assertEquals(listOf("H", "a", "b", "c", "F"), texts())
        // The same through removeDataItemAt: past the data nothing goes, and a data removal is told after the header.
        client.removeDataItemAt(3, true)
        // Data index 0 is a, the first data row, not the header.
        client.removeDataItemAt(0, true)
        assertEquals(listOf("H", "b", "c", "F"), texts())

        val adapter = object : RecyclerHeaderFooterAdapter<String>() {
            override fun createDataHolder(parent: ViewGroup, viewType: Int) = textHolder<String>(parent) { it }
        }
        adapter.headerViews.add(TextView(activity).apply { text = "H" })
        // setDataList runs before the observer is attached, so a is never in inserted.
        adapter.setDataList(listOf("a"))
        list.adapter = adapter
        adapter.registerAdapterDataObserver(observer)
        adapter.addData("b")
        adapter.addFooterView(TextView(activity).apply { text = "F" })
        assertEquals(listOf("H", "a", "b", "F"), texts())
        // Tracing the list: c is inserted at 3, after H, a, b, with count 1; addData b lands at 2,
        // after H and a; the footer then lands at 3, after H, a, b.
        assertEquals(listOf(3 to 1, 2 to 1, 3 to 1), inserted)
    }
}

/**
 * The holder wraps a bare TextView and bindData writes the mapped text, so texts can read every
 * row as a TextView.
 */
private fun <T> textHolder(parent: ViewGroup, text: (T) -> String): AbsRecyclerViewHolder<T> =
    object : AbsRecyclerViewHolder<T>(TextView(parent.context)) {
        override fun bindData(data: T, position: Int) {
            (itemView as TextView).text = text(data)
        }
    }

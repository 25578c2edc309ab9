// Stand-in for the maker's ViewFountain library: inflates a layout, making the views of registered classes through their creators.
package com.bytedance.novel.viewfountain.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.novel.viewfountain.inflater.abs.ViewCreator
import java.util.concurrent.ConcurrentHashMap

object FountainInflater {
    private val creators = ConcurrentHashMap<String, ViewCreator>()

    fun registerViewCreator(map: Map<String, ViewCreator>) {
        creators.putAll(map)
    }

    fun inflate(context: Context, layoutResId: Int, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(context).cloneInContext(context)
        inflater.factory2 = object : LayoutInflater.Factory2 {
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
                creators[name]?.create(context, attrs)

            override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
                onCreateView(null, name, context, attrs)
        }
        return inflater.inflate(layoutResId, parent, false)
    }
}

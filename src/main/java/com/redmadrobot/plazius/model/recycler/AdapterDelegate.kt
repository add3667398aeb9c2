package com.redmadrobot.plazius.model.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One kind of row of a list: it tells whether it shows the item at a position, creates the holder
 * for that kind of row and binds the item to it. An [AdapterDelegatesManager] gives each delegate
 * of an adapter its own view type.
 */
abstract class AdapterDelegate<T> {

    /** True when this delegate shows `items[position]`. */
    abstract fun isForViewType(items: List<T>, position: Int): Boolean

    abstract fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * Binds `items[position]` to [holder]; [payloads] holds the partial-change payloads, empty for a
     * full bind.
     */
    abstract fun onBindViewHolder(
        items: List<T>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    )

    open fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }

    /** True when [holder] may be recycled although its view is still animating. */
    open fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = false

    open fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    }

    open fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    }
}

package com.redmadrobot.plazius.model.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The delegates of one adapter. A delegate's view type is its index in the order of adding; an
 * item gets the view type of the first delegate that claims it.
 */
class AdapterDelegatesManager<T>(vararg delegates: AdapterDelegate<T>) {

    private val delegates = delegates.toMutableList()

    private var layoutInflater: LayoutInflater? = null

    fun addDelegate(delegate: AdapterDelegate<T>): AdapterDelegatesManager<T> = apply {
        delegates.add(delegate)
    }

    /** The inflater handed to the delegates; without one the parent's context gives it. */
    fun setLayoutInflater(layoutInflater: LayoutInflater) {
        this.layoutInflater = layoutInflater
    }

    /**
     * The view type of `items[position]`.
     *
     * @throws IllegalStateException when no delegate claims the item
     */
    fun getItemViewType(items: List<T>, position: Int): Int {
        val index = delegates.indexOfFirst { it.isForViewType(items, position) }
        check(index >= 0) { "No AdapterDelegate for the item at position $position: ${items.getOrNull(position)}" }
        return index
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = layoutInflater ?: LayoutInflater.from(parent.context)
        return delegateFor(viewType).onCreateViewHolder(inflater, parent)
    }

    fun onBindViewHolder(
        items: List<T>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any> = emptyList()
    ) {
        delegateFor(holder.itemViewType).onBindViewHolder(items, position, holder, payloads)
    }

    fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegateFor(holder.itemViewType).onViewRecycled(holder)
    }

    fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        delegateFor(holder.itemViewType).onFailedToRecycleView(holder)

    fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegateFor(holder.itemViewType).onViewAttachedToWindow(holder)
    }

    fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegateFor(holder.itemViewType).onViewDetachedFromWindow(holder)
    }

    private fun delegateFor(viewType: Int): AdapterDelegate<T> =
        delegates.getOrNull(viewType) ?: throw IllegalStateException("No AdapterDelegate for view type $viewType")
}

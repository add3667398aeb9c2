package com.redmadrobot.plazius.model.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are made by [AdapterDelegate]s. It keeps its items itself: [addAll]
 * and [clear] redraw the whole list, the [set] forms apply the changes a diff found.
 */
open class DelegationAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val delegatesManager = AdapterDelegatesManager<T>()

    /** The items shown, in order. */
    val items: MutableList<T> = mutableListOf()

    fun addDelegates(vararg delegates: AdapterDelegate<T>) {
        delegates.forEach { delegatesManager.addDelegate(it) }
    }

    fun getItem(position: Int): T = items[position]

    fun addAll(newItems: Collection<T>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /** Replaces the items with [newItems] and applies [diffResult], the diff from the old ones. */
    fun set(newItems: List<T>, diffResult: DiffUtil.DiffResult) {
        replaceItems(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Replaces the items with [newItems], applying the diff that the callback made by
     * [diffCallback] from the old and the new items finds.
     */
    fun set(newItems: List<T>, diffCallback: (List<T>, List<T>) -> DiffUtil.Callback) {
        val diffResult = DiffUtil.calculateDiff(diffCallback(items.toList(), newItems))
        set(newItems, diffResult)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = delegatesManager.getItemViewType(items, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(items, position, holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        delegatesManager.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewDetachedFromWindow(holder)
    }

    private fun replaceItems(newItems: List<T>) {
        // The new list may be the list held, so it is copied first.
        val copy = newItems.toList()
        items.clear()
        items.addAll(copy)
    }
}

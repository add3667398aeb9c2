/*
 * Adapts a list to a RecyclerView. Item diffing is handed to AsyncListDiffer, and every per-type
 * decision is handed to AdapterDelegatesManager. Items enter through setItems. The differ compares
 * them off the main thread, then publishes currentList and sends change notifications to this
 * adapter. Every count, view-type and bind callback reads that published list. The layout inflater
 * comes from the RecyclerView at attach time and is passed to the delegates manager.
 */
package ru.evnovel.guestapp.ui.view.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.AdapterDelegatesManager

class AsyncListDifferDelegationAdapter<T>(
    vararg delegates: AdapterDelegate<T>,
    diffCallback: DiffUtil.ItemCallback<T>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The lazy fallback is built only when no diffCallback is supplied. Equal items count as the
     * same item, but their contents never count as unchanged, so every item kept across a submit
     * is rebound.
     */
    private val DEFAULT_DIFF_UTIL: DiffUtil.ItemCallback<T> by lazy {
        object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = false
        }
    }

    /**
     * The differ takes this adapter as its update target, so diff results arrive as item range
     * notifications rather than a full refresh.
     */
    private val differ = AsyncListDiffer<T>(this, diffCallback ?: DEFAULT_DIFF_UTIL)

    private var layoutInflater: LayoutInflater? = null

    val delegatesManager: AdapterDelegatesManager<T> = AdapterDelegatesManager<T>(*delegates)

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(differ.currentList, position)
    }

    /**
     * The new list does not replace the current one at once. Until the diff finishes, getItems and
     * getItemCount still report the previous list.
     */
    fun setItems(items: List<T>) {
        differ.submitList(items)
    }

    fun getItems(): List<T> = differ.currentList

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The inflater is created only from the first RecyclerView this adapter attaches to, but
        // it is passed to the manager again on every attach.
        if (layoutInflater == null) layoutInflater = LayoutInflater.from(recyclerView.context)
        layoutInflater?.let { delegatesManager.setLayoutInflater(it) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(differ.currentList, position, holder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        delegatesManager.onBindViewHolder(differ.currentList, position, holder, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = delegatesManager.onCreateViewHolder(parent, viewType)

    /**
     * The manager's answer goes straight back to RecyclerView, which decides whether the view can
     * still be recycled.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return delegatesManager.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewRecycled(holder)
    }
}

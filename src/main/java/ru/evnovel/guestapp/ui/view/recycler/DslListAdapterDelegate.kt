package ru.evnovel.guestapp.ui.view.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate

/**
 * The delegate [adapterDelegate] builds: it shows the items [on] accepts, in a view made by
 * [layoutInflater] from the layout [viewType], and sets each holder up with [onBind].
 */
class DslListAdapterDelegate<T, I : T>(
    private val viewType: Int,
    private val on: (T, List<T>, Int) -> Boolean,
    private val onBind: (AdapterDelegateViewHolder<I>.() -> Unit)?,
    private val layoutInflater: (LayoutInflater, ViewGroup, Int) -> View
) : AdapterDelegate<T>() {

    override fun isForViewType(items: List<T>, position: Int): Boolean = on(items[position], items, position)

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val holder = AdapterDelegateViewHolder<I>(this.layoutInflater(layoutInflater, parent, viewType))
        onBind?.invoke(holder)
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        items: List<T>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as AdapterDelegateViewHolder<I>).bindItem(items[position] as I, payloads)
    }
}

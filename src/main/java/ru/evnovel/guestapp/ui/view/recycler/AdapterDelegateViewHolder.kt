package ru.evnovel.guestapp.ui.view.recycler

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of a row made by [adapterDelegate]. The delegate's block runs once per holder, with
 * the holder as receiver: it finds the views and registers with [bind] what to do on each bind;
 * [item] is the item bound last.
 */
class AdapterDelegateViewHolder<I>(view: View) : RecyclerView.ViewHolder(view) {

    private var boundItem: Any? = UNBOUND

    private var binder: ((List<Any>) -> Unit)? = null

    /**
     * The item bound last.
     *
     * @throws IllegalStateException before the first bind
     */
    @Suppress("UNCHECKED_CAST")
    val item: I
        get() {
            check(boundItem !== UNBOUND) { "No item is bound to this holder yet" }
            return boundItem as I
        }

    val context: Context
        get() = itemView.context

    /** Runs [block] on every bind, with the payloads of a partial bind (empty for a full one). */
    fun bind(block: (payloads: List<Any>) -> Unit) {
        binder = block
    }

    fun <V : View> findViewById(@IdRes id: Int): V = itemView.findViewById(id)

    internal fun bindItem(item: I, payloads: List<Any>) {
        boundItem = item
        binder?.invoke(payloads)
    }

    private companion object {
        val UNBOUND = Any()
    }
}

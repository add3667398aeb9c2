/*
 * Sets up a horizontal RecyclerView row for HorizontalListBlock items. It runs once per view
 * holder and attaches the shared decorator, a new AsyncListDifferDelegationAdapter built from the
 * given delegates, a snap helper and a horizontal linear layout manager, with nested scrolling
 * turned off. It then registers a bind callback that feeds each block's data into that adapter.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.ui.model.organization.HorizontalListBlock
import ru.evnovel.guestapp.ui.view.recycler.AdapterDelegateViewHolder
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter

internal class HorizontalViewHolderBinder(
    private val delegates: Array<AdapterDelegate<DisplayableItem>>,
    private val decorator: RecyclerView.ItemDecoration
) : (AdapterDelegateViewHolder<HorizontalListBlock>) -> Unit {

    override fun invoke(viewHolder: AdapterDelegateViewHolder<HorizontalListBlock>) {
        val recyclerView = viewHolder.itemView as RecyclerView
        val adapter = AsyncListDifferDelegationAdapter(*delegates)

        recyclerView.run {
            addItemDecoration(decorator)
            this.adapter = adapter
            isNestedScrollingEnabled = false
            LinearSnapHelper().attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        // The callback runs on every bind and passes the current block's data to the adapter
        // created above, so a recycled holder reuses its adapter and does not build a new one.
        viewHolder.bind {
            adapter.setItems(viewHolder.item.data)
        }
    }
}

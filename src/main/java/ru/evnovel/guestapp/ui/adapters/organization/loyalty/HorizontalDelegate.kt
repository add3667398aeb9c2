package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.organization.HorizontalListBlock
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate

object HorizontalDelegate {

    /**
     * A horizontal list of cards (coupons, abonements, gifts) inside a place's tab: its items are
     * shown by [delegates] and spaced by [decorator].
     */
    fun horizontalDelegate(
        decorator: RecyclerView.ItemDecoration,
        vararg delegates: AdapterDelegate<DisplayableItem>
    ): AdapterDelegate<DisplayableItem> =
        adapterDelegate<HorizontalListBlock, DisplayableItem>(R.layout.item_place_horizontal_list) {
            val list = itemView.findViewById<RecyclerView>(R.id.placeHorizontalList)
            val listAdapter = DelegationAdapter<DisplayableItem>().apply { addDelegates(*delegates) }
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = listAdapter
            list.addItemDecoration(decorator)

            // Each bind shows the block's cards anew.
            bind {
                listAdapter.items.clear()
                listAdapter.addAll(item.data)
            }
        }
}

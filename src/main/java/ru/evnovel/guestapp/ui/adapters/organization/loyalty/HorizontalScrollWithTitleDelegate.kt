/*
 * Shows a block with an optional title above a horizontally scrolling, snapping list, as one row
 * of an outer delegation-based RecyclerView. The delegate claims HorizontalListWithTitleBlock
 * items. Each view holder builds its own inner DelegationAdapter from the delegates passed to this
 * delegate, and all holders share the one decorator instance. On bind the title is shown or
 * hidden, and the inner adapter's contents are replaced with the block's data.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import extensions.gone
import extensions.visible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.organization.HorizontalListWithTitleBlock

class HorizontalScrollWithTitleDelegate(
    private val decorator: RecyclerView.ItemDecoration,
    vararg val delegates: AdapterDelegate<DisplayableItem>
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is HorizontalListWithTitleBlock
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return HorizontalScrollViewHolder(layoutInflater.inflate(
            R.layout.item_place_tab_vertical_list,
            parent,
            false
        ))
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val gift = items[position] as HorizontalListWithTitleBlock
        (holder as HorizontalScrollViewHolder).bind(gift)
    }


    /**
     * Declared inner so the holder can read the outer delegate's delegates and decorator, which
     * means every holder keeps a reference to its delegate.
     */
    inner class HorizontalScrollViewHolder(val view: View) : BaseViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.place_tab_vertical_title)
        private val recycler: RecyclerView = view.findViewById(R.id.place_tab_vertical_list)

        private val recyclerAdapter = DelegationAdapter<DisplayableItem>().apply { addDelegates(*delegates) }

        init {
            recycler.apply {
                addItemDecoration(decorator)
                adapter = recyclerAdapter
                isNestedScrollingEnabled = false
                // The snap helper makes a fling settle with one item centred. Turning off nested
                // scrolling above keeps the inner list out of the parent's nested scrolling.
                LinearSnapHelper().attachToRecyclerView(this)
                layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            }
        }

        fun bind(item: HorizontalListWithTitleBlock) {
            item.title
                    ?.let {
                        title.text = it
                        title.visible()
                    }
                    ?: title.gone()

            // Clearing before addAll replaces the contents instead of appending to them; this
            // matters because a recycled holder may previously have shown a different block.
            recyclerAdapter.clear()
            recyclerAdapter.addAll(item.data)
        }
    }

    companion object {
        const val TAG = "HorizontalScrollWithTitleDelegate"
    }
}

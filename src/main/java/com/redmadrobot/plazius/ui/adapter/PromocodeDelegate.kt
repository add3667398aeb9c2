/*
 * Supplies the promo code button row. It claims only a BigButtonItem whose viewType equals
 * buttonViewType, inflates the button layout, and on each bind connects the button to the callback
 * given at construction.
 */
package com.redmadrobot.plazius.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R

/**
 * The "enter a promo code" button at the top of a promo code campaigns list: the
 * [BigButtonItem] of [BigButtonItem.buttonViewType]. A tap calls [clickListener].
 */
class PromocodeDelegate(
    private val clickListener: () -> Unit
) : AdapterDelegate<DisplayableItem>() {

    /**
     * Any other item, or a BigButtonItem of another view type, gives false, which leaves that row
     * to the other delegates.
     */
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        (items[position] as? BigButtonItem)?.viewType == BigButtonItem.buttonViewType

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ButtonViewHolder(layoutInflater.inflate(R.layout.item_campaigns_list_promocode_button, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The listener is set again on each bind and replaces the one a recycled holder already
        // had.
        holder.itemView.findViewById<Button>(R.id.campaigns_list_promocode_button)
            .setOnClickListener { clickListener() }
    }

    private class ButtonViewHolder(root: View) : BaseViewHolder(root)
}

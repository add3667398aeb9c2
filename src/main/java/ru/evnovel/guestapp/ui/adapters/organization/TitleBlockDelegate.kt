/*
 * Builds an adapter delegate that shows TitleBlock items in the item_place_tab_title layout,
 * finding the title view once per holder.
 */
package ru.evnovel.guestapp.ui.adapters.organization

import android.widget.TextView

import app.ids.ViewIds

import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import clicks.bindClick

import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.organization.TitleBlock
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate

object TitleBlockDelegate {

    fun titleBlockDelegate(onClickListener: () -> Unit): AdapterDelegate<DisplayableItem> =
        adapterDelegate<TitleBlock, DisplayableItem>(R.layout.item_place_tab_title) {
            val title = itemView.findViewById<TextView>(ViewIds.placeTabTitle)
            // The click is bound once when the holder is created, so it calls the same listener
            // whichever item the holder later shows.
            title.bindClick { onClickListener() }
            bind {
                title.text = item.title
            }
        }
}

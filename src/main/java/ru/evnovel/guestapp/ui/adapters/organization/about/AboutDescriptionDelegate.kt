/*
 * Builds an adapter delegate that shows a PlaceAboutListItem in the item_place_about layout: a
 * title with the item's image as its leading drawable, plus a description.
 */
package ru.evnovel.guestapp.ui.adapters.organization.about

import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import app.ids.ViewIds

import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate
import ru.evnovel.guestapp.ui_data.place.PlaceAboutListItem

object AboutDescriptionDelegate {

    fun aboutDescriptionDelegate(): AdapterDelegate<DisplayableItem> =
        adapterDelegate<PlaceAboutListItem, DisplayableItem>(R.layout.item_place_about) {
            // Both views are looked up once when the holder is created and reused by each later
            // bind.
            val title = itemView.findViewById<AppCompatTextView>(ViewIds.aboutTitle)
            val description = itemView.findViewById<TextView>(ViewIds.aboutDescription)
            bind {
                title.text = item.title
                // The image goes in the start slot, so it sits on the left in left-to-right
                // layouts and on the right in right-to-left ones, sized to its intrinsic bounds;
                // the other three slots are cleared on each bind.
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.image, null, null, null)
                description.text = item.description
            }
        }
}

/*
 * Shows the title row of the favourites list, reusing the feed section title layout.
 */
package ru.evnovel.guestapp.ui.adapters.favorites_list

import android.view.View
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.active_search.TitleItem
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/** The title above the guest's favourite places. */
class FavoritesTitleDelegate :
    SingleRowDelegate<TitleItem>(TitleItem::class.java, R.layout.item_feed_section_title) {

    override fun onCreated(view: View) {
        // Hidden once when the row is created, so no favourites title ever shows the section's
        // more view.
        view.findViewById<View>(R.id.feedSectionMore).visibility = View.GONE
    }

    override fun onBind(view: View, item: TitleItem) {
        view.findViewById<TextView>(R.id.feedSectionTitle).text = item.title
    }
}

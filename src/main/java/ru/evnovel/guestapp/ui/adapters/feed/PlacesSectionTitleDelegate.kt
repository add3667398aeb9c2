package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.feed.PlacesTitleItem

/** The title above the places listed one per row; it has no "all" link. */
class PlacesSectionTitleDelegate :
    SingleRowDelegate<PlacesTitleItem>(PlacesTitleItem::class.java, R.layout.item_feed_section_title) {

    override fun onCreated(view: View) {
        view.findViewById<View>(R.id.feedSectionMore).visibility = View.GONE
    }

    override fun onBind(view: View, item: PlacesTitleItem) {
        view.findViewById<TextView>(R.id.feedSectionTitle).text = item.title
    }
}

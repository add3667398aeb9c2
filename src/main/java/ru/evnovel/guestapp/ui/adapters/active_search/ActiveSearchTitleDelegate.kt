/*
 * Binds a title row of the active search list, with no click handling.
 */
package ru.evnovel.guestapp.ui.adapters.active_search

import android.view.View
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.active_search.TitleItem
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/** A section title of the active search's results. */
class ActiveSearchTitleDelegate :
    SingleRowDelegate<TitleItem>(TitleItem::class.java, R.layout.item_active_search_title) {

    override fun onBind(view: View, item: TitleItem) {
        // Only the text changes per item; the layout is the same for every title.
        view.findViewById<TextView>(R.id.activeSearchTitle).text = item.title
    }
}

/*
 * Binds a tag row of the active search list, showing the tag's name in the text layout shared with
 * suggestions.
 */
package ru.evnovel.guestapp.ui.adapters.active_search

import android.view.View
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.active_search.TagItem
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/** A tag among the active search's results; a tap goes to [onTagClicked]. */
class ActiveSearchTagDelegate(
    private val onTagClicked: (TagItem) -> Unit
) : SingleRowDelegate<TagItem>(TagItem::class.java, R.layout.item_active_search_text) {

    override fun onBind(view: View, item: TagItem) {
        view.findViewById<TextView>(R.id.activeSearchText).text = item.name
        // Set again on each bind, so a reused row reports its current tag.
        view.setOnClickListener { onTagClicked(item) }
    }
}

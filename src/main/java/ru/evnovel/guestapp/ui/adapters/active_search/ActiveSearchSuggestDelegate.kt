/*
 * Binds a suggestion row of the active search list in the text layout it shares with tag rows.
 */
package ru.evnovel.guestapp.ui.adapters.active_search

import android.view.View
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.active_search.SuggestItem
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/** A suggested query among the active search's results; a tap goes to [onSuggestClicked]. */
class ActiveSearchSuggestDelegate(
    private val onSuggestClicked: (SuggestItem) -> Unit
) : SingleRowDelegate<SuggestItem>(SuggestItem::class.java, R.layout.item_active_search_text) {

    override fun onBind(view: View, item: SuggestItem) {
        view.findViewById<TextView>(R.id.activeSearchText).text = item.text
        // Set again on each bind, so a reused row reports the item it now shows.
        view.setOnClickListener { onSuggestClicked(item) }
    }
}

/*
 * Shows the banner that offers to change the city. Its fixed texts and button are set up once per
 * row, and only its title follows the bound item.
 */
package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.feed.ChangeCityFeedListItem

/** The banner naming the current city, with a button to choose another ([onChangeCityClicked]). */
class ChangeCityDelegate(
    private val onChangeCityClicked: () -> Unit
) : SingleRowDelegate<ChangeCityFeedListItem>(ChangeCityFeedListItem::class.java, R.layout.item_feed_banner) {

    /**
     * Done at creation, because the text, the button label and the click action are the same for
     * every item.
     */
    override fun onCreated(view: View) {
        view.findViewById<TextView>(R.id.feedBannerText).setText(R.string.feed_change_city_text)
        view.findViewById<Button>(R.id.feedBannerButton).apply {
            setText(R.string.feed_change_city_button)
            setOnClickListener { onChangeCityClicked() }
        }
    }

    override fun onBind(view: View, item: ChangeCityFeedListItem) {
        // Filled on each bind, so a reused banner names the city of its current item.
        view.findViewById<TextView>(R.id.feedBannerTitle).text =
            view.context.getString(R.string.feed_change_city_title, item.city.name)
    }
}

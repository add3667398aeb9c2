/*
 * Fills the shared banner layout with the geolocation texts and sends button taps to the callback
 * given at construction. Nothing is read from the item, so every such row looks the same.
 */
package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.feed.EnableGeolocationFeedListItem

/** The banner asking to turn geolocation on; its button calls [onEnableGeolocationClicked]. */
class EnableGeolocationDelegate(
    private val onEnableGeolocationClicked: () -> Unit
) : SingleRowDelegate<EnableGeolocationFeedListItem>(EnableGeolocationFeedListItem::class.java, R.layout.item_feed_banner) {

    override fun onCreated(view: View) {
        view.findViewById<TextView>(R.id.feedBannerTitle).setText(R.string.feed_enable_geolocation_title)
        view.findViewById<TextView>(R.id.feedBannerText).setText(R.string.feed_enable_geolocation_text)
        // The banner view itself gets no click listener here; only the button reacts, with its own
        // label.
        view.findViewById<Button>(R.id.feedBannerButton).apply {
            setText(R.string.feed_enable_geolocation_button)
            setOnClickListener { onEnableGeolocationClicked() }
        }
    }
}

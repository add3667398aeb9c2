/*
 * Builds the check-in band on top of HorizontalItemsDelegate. Its inner list gets two delegates:
 * PlaceCheckInItemDelegate draws each ShortPlace as a place to check in at, and
 * CheckInByCodeDelegate draws the code tile. Taps go straight to the constructor callbacks, and
 * the band's title is hidden.
 */
package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.analytics.PersonalFeedHorizontalScrollAnalyticsData
import ru.evnovel.guestapp.ui.model.feed.PlaceCheckInFeedListItem

/**
 * The check-in band: the place the guest is at (a tap goes to [onPlaceCheckInClicked]) followed by
 * the tile of the check-in by a code ([onOpenWebCheckInClicked]).
 */
class PlaceCheckInVariantsHorizontalItemsDelegate(
    pool: RecyclerView.RecycledViewPool,
    private val onPlaceCheckInClicked: (ShortPlace) -> Unit,
    private val onOpenWebCheckInClicked: () -> Unit,
    onHorizontalFeedScroll: (PersonalFeedHorizontalScrollAnalyticsData) -> Unit
) : HorizontalItemsDelegate<PlaceCheckInFeedListItem>(PlaceCheckInFeedListItem::class.java, pool, onHorizontalFeedScroll) {

    /**
     * Neither card needs its band, so the band accessor is ignored.
     */
    override fun createItemDelegates(band: () -> HorizontalBand): List<AdapterDelegate<DisplayableItem>> =
        listOf(PlaceCheckInItemDelegate(onPlaceCheckInClicked), CheckInByCodeDelegate(onOpenWebCheckInClicked))

    override fun onBandCreated(band: HorizontalBand) {
        // onBandBound is not overridden, so the title gets no text and bandName stays null for
        // scroll analytics.
        band.title.setVisible(false)
    }
}

/** A place the guest may check in at: its logo, name and address. */
class PlaceCheckInItemDelegate(
    private val onPlaceCheckInClicked: (ShortPlace) -> Unit
) : SingleRowDelegate<ShortPlace>(ShortPlace::class.java, R.layout.item_feed_check_in_place) {

    /**
     * Each bind reloads the logo and replaces the click listener, so a recycled card never keeps
     * the previous place.
     */
    override fun onBind(view: View, item: ShortPlace) {
        Glide.with(view.context)
            .load(item.logoUrl)
            .placeholder(R.drawable.ic_background_placeholder)
            .into(view.findViewById<ImageView>(R.id.feedCheckInPlaceLogo))
        view.findViewById<TextView>(R.id.feedCheckInPlaceName).text = item.name
        view.findViewById<TextView>(R.id.feedCheckInPlaceAddress).text = item.address
        view.setOnClickListener { onPlaceCheckInClicked(item) }
    }
}

/*
 * Binds the nearby-places band on top of HorizontalItemsDelegate. The base class supplies the band
 * row and its inner adapter, and this delegate adds one card delegate, shows the "more" link and
 * sets the band's title and analytics name on each bind. Cards read the location in
 * currentUserLocation and the favourite state through isFavorite at bind time, so changes show
 * only on cards bound afterwards. Taps on a card, its service buttons and its star go to the
 * constructor callbacks; the star finds its card's position through the band accessor.
 */
package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.rx.DistanceFormatter
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.analytics.PersonalFeedHorizontalScrollAnalyticsData
import ru.evnovel.guestapp.ui.model.feed.PlacesHorizontalItem

/**
 * The band of the places nearest to the guest. Each card shows the place's cover, name, address,
 * distance (once a location is known, see [updateUserLocation]), whether it is a favourite, and
 * buttons for the services it offers: the bill (tag -1), a table reservation (tag 3) and a
 * preorder (tag 100), which go to [onPlaceServiceClicked] with that tag id. The band's "all" link
 * goes to [onShowPlacesWithServicesClicked].
 */
class NearbyPlacesHorizontalItemsDelegate(
    pool: RecyclerView.RecycledViewPool,
    private val onShowPlacesWithServicesClicked: () -> Unit,
    private val onNearestPlaceClicked: (ShortPlace) -> Unit,
    private val onPlaceServiceClicked: (ShortPlace, Int) -> Unit,
    private val onFavorite: (ShortPlace, Int, () -> Unit) -> Unit,
    private val isFavorite: (Long) -> Boolean,
    onHorizontalFeedScroll: (PersonalFeedHorizontalScrollAnalyticsData) -> Unit
) : HorizontalItemsDelegate<PlacesHorizontalItem>(PlacesHorizontalItem::class.java, pool, onHorizontalFeedScroll) {

    /**
     * Null until updateUserLocation is first called; while null, cards hide their distance.
     */
    private var currentUserLocation: Location? = null

    /** Cards bound from now on show their distance from [location]. */
    fun updateUserLocation(location: Location) {
        // Cards already on screen are not redrawn here; each shows the new distance only when
        // bound again.
        currentUserLocation = location
    }

    /**
     * The card gets the band accessor, not the band, because the base class makes item delegates
     * before the band object exists.
     */
    override fun createItemDelegates(band: () -> HorizontalBand): List<AdapterDelegate<DisplayableItem>> =
        listOf(NearbyPlaceCardDelegate(band))

    override fun onBandCreated(band: HorizontalBand) {
        band.more.setVisible(true)
        band.more.setOnClickListener { onShowPlacesWithServicesClicked() }
    }

    override fun onBandBound(band: HorizontalBand, item: PlacesHorizontalItem) {
        // Set on every bind, since a recycled row may have shown another band and the scroll
        // analytics read this name.
        band.bandName = item.title
        band.title.text = item.title
    }

    private inner class NearbyPlaceCardDelegate(
        private val band: () -> HorizontalBand
    ) : SingleRowDelegate<ShortPlace>(ShortPlace::class.java, R.layout.item_feed_nearby_place) {

        override fun onBind(view: View, item: ShortPlace) {
            Glide.with(view.context)
                .load(item.coverUrl)
                .placeholder(R.drawable.ic_background_placeholder)
                .into(view.findViewById<ImageView>(R.id.feedPlaceCover))
            view.findViewById<TextView>(R.id.feedPlaceName).text = item.name
            view.findViewById<TextView>(R.id.feedPlaceAddress).text = item.address
            view.findViewById<TextView>(R.id.feedPlaceDistance).apply {
                val location = currentUserLocation
                setVisible(location != null)
                text = location?.let {
                    // Location.distanceTo returns metres as a Float, widened here to the Double
                    // the formatter takes.
                    DistanceFormatter.format(it.distanceTo(item.coordinates.toLocation()).toDouble(), view.context)
                }
            }

            val favorite = view.findViewById<ImageView>(R.id.feedPlaceFavorite)
            showFavorite(favorite, item)
            // The tag marks which place this reused view shows, so a late favourite answer can
            // check it still applies.
            favorite.setTag(R.id.feedPlaceFavorite, item)
            favorite.setOnClickListener {
                // Looked up at tap time with equals; gives -1 if the place is no longer in the
                // band's list.
                val position = band().adapter.items.indexOf(item)
                // The favourite state is read again once the toggle is answered.
                onFavorite(item, position) {
                    // Identity check: if the view was rebound to another place before the answer
                    // came, the star is left alone.
                    if (favorite.getTag(R.id.feedPlaceFavorite) === item) showFavorite(favorite, item)
                }
            }

            bindService(view.findViewById(R.id.feedPlaceBill), item, SERVICE_BILL)
            bindService(view.findViewById(R.id.feedPlaceReservation), item, SERVICE_RESERVATION)
            bindService(view.findViewById(R.id.feedPlacePreorder), item, SERVICE_PREORDER)

            view.setOnClickListener { onNearestPlaceClicked(item) }
        }

        private fun showFavorite(favorite: ImageView, place: ShortPlace) {
            favorite.setImageResource(
                if (isFavorite(place.idAfisha)) android.R.drawable.star_big_on else android.R.drawable.star_big_off
            )
        }

        private fun bindService(button: View, place: ShortPlace, service: Int) {
            // Shown only when the place's tags hold the service's key; the listener is set either
            // way.
            button.setVisible(place.tags.containsKey(service))
            button.setOnClickListener { onPlaceServiceClicked(place, service) }
        }
    }

    private companion object {
        const val SERVICE_BILL = -1
        const val SERVICE_RESERVATION = 3
        const val SERVICE_PREORDER = 100
    }
}

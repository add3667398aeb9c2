/*
 * Binds ShortPlace entries of a RecyclerView list into rows showing a cover image, tag icon,
 * rating, address, price level, distance, working hours and option markers. The adapter asks
 * isForViewType which rows this delegate owns, onCreateViewHolder inflates a row, and
 * onBindViewHolder passes the item to the holder's bind. The delegate keeps the last user location
 * pushed through updateUserLocation, and every later bind reads it to show or hide the distance.
 * Taps on a row reach the itemClicked callback.
 */
package ru.evnovel.guestapp.ui.adapters.short_place_list

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ids.ViewIds

import app.rx.DistanceFormatter
import app.rx.hide
import extensions.setVisible
import app.rx.setupView
import extensions.show
import app.rx.subscribeObservable

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import com.jakewharton.rxbinding2.view.clicks

import com.redmadrobot.plazius.model.app.toLocation
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import formatting.WorkingHoursFormatter

import java.util.concurrent.TimeUnit

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.view.PlaceRatingView
import ru.evnovel.guestapp.utils.getCostRateSpan
import ru.evnovel.guestapp.utils.getPlaceIcon
import ru.evnovel.guestapp.utils.getWorkingHoursInfo
import ru.evnovel.guestapp.utils.loadImageWithResize

/**
 * itemClicked defaults to a no-op, while isPlaceInFavorites must be supplied and is asked again on
 * every bind.
 */
class ShortPlaceItemDelegate(
    private val itemClicked: (ShortPlace) -> Unit = {},
    private val isPlaceInFavorites: (placeId: Long) -> Boolean,
) : AdapterDelegate<DisplayableItem>() {

    // Stays null until updateUserLocation is first called, and while it is null every row hides
    // its distance.
    private var currentUserLocation: Location? = null

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean = items[position] is ShortPlace

    // Payloads are ignored, so a partial update rebinds the whole row.
    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as ShortPlace)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(layoutInflater.inflate(R.layout.item_short_place, parent, false))

    // Only stores the location and does not refresh rows, so rows already on screen keep their old
    // distance until they are bound again.
    fun updateUserLocation(location: Location) {
        this.currentUserLocation = location
    }

    // Declared inner so that it can read the delegate's currentUserLocation, itemClicked and
    // isPlaceInFavorites.
    internal inner class ViewHolder(
        val view: View
    ) : BaseViewHolder(view) {
        private val image: ImageView = view.findViewById(ViewIds.SHORT_PLACE_IMAGE)
        private val placeIcon: ImageView = view.findViewById(ViewIds.SHORT_PLACE_ICON)
        private val ratingText: PlaceRatingView = view.findViewById(ViewIds.SHORT_PLACE_RATING)
        private val titleText: TextView = view.findViewById(ViewIds.SHORT_PLACE_TITLE)
        private val priceRatingView: TextView = view.findViewById(ViewIds.SHORT_PLACE_PRICE_RATING)
        private val distanceText: TextView = view.findViewById(ViewIds.SHORT_PLACE_DISTANCE)
        private val worksUpToText: TextView = view.findViewById(ViewIds.SHORT_PLACE_WORKS_UP_TO)
        private val cashboxView: View = view.findViewById(ViewIds.SHORT_PLACE_OPTION_CASHBOX)
        private val bookingView: View = view.findViewById(ViewIds.SHORT_PLACE_OPTION_BOOKING)
        private val preOrderView: View = view.findViewById(ViewIds.SHORT_PLACE_OPTION_PRE_ORDER)
        private val favorite:ImageView = view.findViewById(ViewIds.SHORT_PLACE_OPTION_FAVORITE)
        private val locationInfoText: TextView = view.findViewById(ViewIds.SHORT_PLACE_LOCATION)

        init {
            view.setupView()
        }

        /**
         * Every view is set or hidden on both branches, so a recycled holder keeps nothing from
         * the place it showed before.
         */
        private fun setUpData(place: ShortPlace) {
            // Set before the cover request starts, so the tag icon shows until onResourceReady
            // clears it.
            placeIcon.setImageResource(place.tags.getPlaceIcon().iconRes)

            image.loadImageWithResize(place.coverUrl) {
                listener(object : RequestListener<String, GlideDrawable> {
                    // Returning false lets Glide handle the failure as usual, and the tag icon
                    // stays visible.
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The cover is loaded, so the tag icon is no longer shown
                        placeIcon.setImageResource(0)
                        return false
                    }
                })
                dontAnimate()
            }

            // Favorite state is read through the callback on each bind rather than stored on the
            // place.
            favorite.setVisible(isPlaceInFavorites(place.idAfisha))


            ratingText.setRating(place.rating)
            locationInfoText.text = place.address
            titleText.text = place.name

            // A null priceRating hides the price view.
            place.priceRating?.also { rating ->
                priceRatingView.text = rating.getCostRateSpan(itemView.context, 0)
                priceRatingView.show()
            } ?: priceRatingView.hide()

            currentUserLocation?.let {
                // Location.distanceTo gives meters as a Float, which is widened to Double for the
                // formatter.
                val distance = it.distanceTo(place.coordinates.toLocation()).toDouble()
                distanceText.text = DistanceFormatter.format(distance, view.context)
                distanceText.show()
            } ?: distanceText.hide()

            val info = getWorkingHoursInfo(place.workingHours, WorkingHoursFormatter(view.context))
            if (info != null) {
                // The dot condition comes down to no dot only when the place is open and
                // additionalInfo is null, so an open place with additionalInfo gets the dot.
                worksUpToText.text = info.timeState
                // Red dot when the place is closed or has additional info
                worksUpToText.setCompoundDrawablesWithIntrinsicBounds (
                    if (!info.isClosed && (info.isClosed || info.additionalInfo == null)) 0 else R.drawable.shape_red_dot,
                    0,
                    0,
                    0
                )
                worksUpToText.show()
            } else {
                worksUpToText.hide()
            }

            // Each option marker follows its own flag from the place.
            cashboxView.setVisible(place.isCheckInAvailable)
            bookingView.setVisible(place.isReservationAvailable)
            preOrderView.setVisible(place.isPreorderAvailable)
        }

        /**
         * The click stream is set up through safeSubscribe after the data is bound. throttleFirst
         * passes a tap and then drops any taps in the next second. For taps at 0 s, 0.4 s and 1.2
         * s, itemClicked runs at 0 s and at 1.2 s.
         */
        fun bind(item: ShortPlace) {
            setUpData(item)
            safeSubscribe {
                itemView.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeObservable { itemClicked(item) }
            }
        }
    }

}

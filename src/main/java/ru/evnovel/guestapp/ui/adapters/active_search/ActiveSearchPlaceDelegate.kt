package ru.evnovel.guestapp.ui.adapters.active_search

import android.location.Location
import android.view.View
import android.widget.TextView
import app.rx.DistanceFormatter
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.toLocation
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.active_search.ShortPlaceItem
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.ui.view.PlaceRatingView

/**
 * A place among the active search's results: its name, address, rating and the distance to it
 * once the guest's coordinates are known ([updateUserCoordinates]); a tap goes to [onPlaceClicked].
 */
class ActiveSearchPlaceDelegate(
    private val onPlaceClicked: (ShortPlaceItem) -> Unit
) : SingleRowDelegate<ShortPlaceItem>(ShortPlaceItem::class.java, R.layout.item_active_search_place) {

    private var userLocation: Location? = null

    /** Rows bound from now on show their distance from [coordinates]. */
    fun updateUserCoordinates(coordinates: Coordinates) {
        userLocation = coordinates.toLocation()
    }

    override fun onBind(view: View, item: ShortPlaceItem) {
        view.findViewById<TextView>(R.id.activeSearchPlaceName).text = item.name
        view.findViewById<TextView>(R.id.activeSearchPlaceAddress).text = item.address
        view.findViewById<PlaceRatingView>(R.id.activeSearchPlaceRating).setRating(item.rating)
        view.findViewById<TextView>(R.id.activeSearchPlaceDistance).apply {
            val location = userLocation
            setVisible(location != null)
            text = location?.let { DistanceFormatter.format(it.distanceTo(item.location).toDouble(), view.context) }
        }
        view.setOnClickListener { onPlaceClicked(item) }
    }
}

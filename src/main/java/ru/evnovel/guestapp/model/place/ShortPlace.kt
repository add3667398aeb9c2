package ru.evnovel.guestapp.model.place

import android.location.Location
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.toLocation
import ru.evnovel.guestapp.model.tag.PlaceTag
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/**
 * A place as listed in feeds, search and on the map. [idAfisha] is the catalogue id every screen
 * uses; [idEvnovel] is the id of the same place in the ordering service, absent for places that
 * take no orders. [tags] are keyed by tag id.
 */
data class ShortPlace(
    val idAfisha: Long,
    val idEvnovel: String?,
    val network: Network?,
    val cityId: Long?,
    val name: String,
    val rating: Double?,
    val coordinates: Coordinates,
    val address: String,
    val coverUrl: String?,
    val logoUrl: String?,
    val tags: Map<Int, PlaceTag>,
    val currency: CurrencyInfo?,
    val verdict: String?,
    val workingHours: List<WorkingHours>?,
    val reservationUrl: String?,
    val isFavorite: Boolean = false
) : Serializable, DisplayableItem {

    /** The place's price level: the weight of its price tag; null when it has none. */
    val priceRating: Int?
        get() = tags.values.firstOrNull { it.type == PlaceTag.Type.PRICE }?.weight

    /**
     * Check-in and pre-order go through the ordering service, so they are open to places that
     * have an id there ([idEvnovel]); reservation to places that give a [reservationUrl].
     */
    val isCheckInAvailable: Boolean
        get() = idEvnovel != null

    val isPreorderAvailable: Boolean
        get() = idEvnovel != null

    val isReservationAvailable: Boolean
        get() = reservationUrl != null

    /** The distance from [location] to the place, in meters. */
    fun getDistanceTo(location: Location): Float = location.distanceTo(coordinates.toLocation())
}

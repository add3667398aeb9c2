package ru.evnovel.guestapp.model.place

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.Network
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.model.tag.PlaceTag
import java.io.Serializable

/**
 * The full card of a place. Ids as in [ShortPlace]; [lastUpdateTimestamp] is the server's time of
 * the last change.
 */
data class Place(
    val idAfisha: Long,
    val idEvnovel: String?,
    val name: String,
    val tags: Map<Int, PlaceTag>,
    val address: String,
    val coordinates: Coordinates,
    val workingHours: List<WorkingHours>?,
    val logoUrl: String?,
    val state: State?,
    val contacts: List<Contact>?,
    val verdict: String?,
    val description: String?,
    val photos: List<GalleryItem>?,
    val lastUpdateTimestamp: Long?,
    val shareUrl: String?,
    val network: Network?,
    val cityId: Long?,
    val rating: Double?,
    val coverUrl: String?,
    val currency: CurrencyInfo?,
    val reservationUrl: String?,
    /** The user's favourite mark, set from the favourites when the place is loaded. */
    val isFavorite: Boolean = false
) : Serializable {

    enum class State {
        OPEN,
        TEMPORARY_CLOSED,
        CLOSED,
        DELETED
    }
}

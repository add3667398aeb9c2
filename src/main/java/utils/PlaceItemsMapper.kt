package utils

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * Turns the places of a map list into the list's rows.
 */
object PlaceItemsMapper {

    /** Each place is its own row; null when there are no places, so the caller shows its empty state. */
    fun toItems(places: List<ShortPlace>): List<DisplayableItem>? =
        places.takeIf { it.isNotEmpty() }
}

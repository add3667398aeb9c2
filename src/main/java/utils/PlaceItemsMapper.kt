package utils

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * Builds the rows of a places list.
 */
object PlaceItemsMapper {

    /**
     * One row per place, in the given order; null when there is no place, so the caller shows its
     * empty state instead.
     */
    fun toItems(places: List<ShortPlace>): List<DisplayableItem>? =
        places.takeIf { it.isNotEmpty() }?.map { it as DisplayableItem }
}

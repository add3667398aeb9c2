package ru.evnovel.guestapp.ui.features.favorites

import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import resources.ResourceManager
import ru.evnovel.guestapp.model.active_search.TitleItem
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * The rows of the favourites list. The vertical list shows each city's name above its places; the
 * horizontal carousel shows the places only, one card each. [resourceManager] is kept for the
 * callers' form; the titles are the cities' own names.
 */
internal fun Map<City, List<ShortPlace>>.toDisplayableItems(
    @Suppress("UNUSED_PARAMETER") resourceManager: ResourceManager,
    isVerticalState: Boolean
): List<DisplayableItem> =
    if (isVerticalState) {
        flatMap { (city, places) -> listOf<DisplayableItem>(TitleItem(city.name)) + places }
    } else {
        values.flatten()
    }

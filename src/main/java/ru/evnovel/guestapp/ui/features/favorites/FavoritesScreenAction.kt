/*
 * Lists what the favorites presenter can show: places, a loading state, an empty state, or an
 * error text; processAction in the presenter handles each case.
 */
package ru.evnovel.guestapp.ui.features.favorites

import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.model.place.ShortPlace

sealed class FavoritesScreenAction {
    /**
     * The first item of the pair is the ready list items, the second is the same places grouped by
     * city; rawPlaces is the ungrouped list.
     */
    class ShowPlaces(
        val places: Pair<List<DisplayableItem>, Map<City, List<ShortPlace>>>,
        val rawPlaces: List<ShortPlace>,
    ) : FavoritesScreenAction()

    object ShowLoading : FavoritesScreenAction()
    object ShowEmpty : FavoritesScreenAction()
    class ShowError(val errorText: String) : FavoritesScreenAction()
}

/*
 * Screen actions for the about view; the only case holds a title and displayable items.
 */
package ru.evnovel.guestapp.ui.features.place_about

import com.redmadrobot.plazius.model.recycler.DisplayableItem

sealed class PlaceAboutScreenAction {
    class ShowAboutData(
        val title: String,
        val aboutData: List<DisplayableItem>
    ) : PlaceAboutScreenAction()
}

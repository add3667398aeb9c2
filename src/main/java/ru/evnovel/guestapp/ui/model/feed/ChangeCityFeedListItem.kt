/*
 * Wraps a single City as an entry that a feed list can display.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class ChangeCityFeedListItem(
    val city: City
) : DisplayableItem

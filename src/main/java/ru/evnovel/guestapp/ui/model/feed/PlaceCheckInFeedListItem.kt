/*
 * Horizontal feed row of displayable items with no title, using the default data-class equality
 * over items.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

data class PlaceCheckInFeedListItem(
    override val items: AdapterData<List<DisplayableItem>>
) : HorizontalItems(items)

/*
 * Sealed base for feed rows that carry an AdapterData list of displayable items, which each
 * subclass overrides as a property.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

sealed class HorizontalItems(
    open val items: AdapterData<List<DisplayableItem>>
) : DisplayableItem

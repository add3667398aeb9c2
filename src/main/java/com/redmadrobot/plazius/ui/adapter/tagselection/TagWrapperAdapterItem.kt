package com.redmadrobot.plazius.ui.adapter.tagselection

import ru.evnovel.guestapp.model.tag.PlaceTag

/**
 * A tag of the tag selection screen with its selection. [isSelected] changes in place when the
 * guest taps the tag, so a rebind of the row shows the new state.
 */
data class TagWrapperAdapterItem(
    val tag: PlaceTag,
    var isSelected: Boolean
) {
    val id: Int
        get() = tag.id
}

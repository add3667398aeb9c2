/*
 * Base for stamp grid cells, each carrying a number and earned flag.
 */
package ru.evnovel.guestapp.ui_data.stamps

import com.redmadrobot.plazius.model.recycler.DisplayableItem

sealed class StampsGridElement(
    val stampNumber: Int,
    val earned: Boolean
) : DisplayableItem

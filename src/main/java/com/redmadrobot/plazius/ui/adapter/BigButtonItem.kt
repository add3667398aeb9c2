package com.redmadrobot.plazius.ui.adapter

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * A full-width button row in a list; [viewType] tells which button it is.
 */
data class BigButtonItem(val viewType: Int) : DisplayableItem {

    companion object {
        /** The view type of the filter button above a list. */
        const val buttonViewType = 1
    }
}

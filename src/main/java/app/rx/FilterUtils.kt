package app.rx

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.BigButtonItem

/**
 * Helpers for lists that can carry a filter button.
 */
object FilterUtils {

    /**
     * The [items] with a [BigButtonItem] of [viewType] in front when [enabled] answers true, else
     * the [items] as they are.
     */
    fun filter(items: List<DisplayableItem>, viewType: Int, enabled: () -> Boolean): List<DisplayableItem> =
        if (enabled()) listOf<DisplayableItem>(BigButtonItem(viewType)) + items else items
}

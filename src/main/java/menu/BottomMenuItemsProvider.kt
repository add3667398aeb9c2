package menu

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import ru.evnovel.client.R
import javax.inject.Inject

/**
 * The tabs of the old main screen's bottom menu, in their order, and the tab shown first.
 */
class BottomMenuItemsProvider @Inject constructor() {

    private val menuItems: List<MainMenuItem> = listOf(
        MainMenuItem.FEED,
        MainMenuItem.PLACES,
        MainMenuItem.PAY,
        MainMenuItem.PROFILE
    )

    /** The menu's items, in order, for the bottom navigation view. */
    fun items(): List<AHBottomNavigationItem> =
        menuItems.map { AHBottomNavigationItem(it.titleRes, it.iconRes, R.color.bottom_menu_active_item_color) }

    /** The tab at [position] of the menu. */
    fun itemAt(position: Int): MainMenuItem = menuItems[position]

    /** Position of [item] in the menu; the first tab's when the menu does not show it. */
    fun positionOf(item: MainMenuItem): Int = menuItems.indexOf(item).coerceAtLeast(0)

    /** The tab shown when none is asked for. */
    fun defaultItem(): MainMenuItem = MainMenuItem.FEED
}

/*
 * Wraps a BottomNavigationView in a transparent frame and reports tab changes to one callback with
 * old and new item ids, a slide direction, an optional Bundle and a force flag. selectMenuTab
 * stores the bundle and flag before changing the selection, so the listeners installed by
 * initCallbacks pass them along for that change; initCallbacks must run first for changes to be
 * reported.
 */
package ru.evnovel.guestapp.bottom_navigation

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import collections.firstItemOrNull
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.OneUseProperty
import extensions.childViews
import extensions.getColorCompat

class BottomNavigationLayout : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Built with this layout's attrs and style, so attributes declared on the layout configure
        // the inner navigation view.
        navigationView = BottomNavigationView(context, attrs, defStyleAttr)
        setBackgroundColor(getColorCompat(R.color.transparent))
        addView(navigationView)
        // Collected once, in view-tree order; their indices order the tabs for getDirection, and
        // item views added later are not in the list.
        bottomViews = mutableListOf<View>().apply { getMenuItemsFrom(this, navigationView) }
        navigationView.id = R.id.bottom_navigation_view
        isSaveEnabled = true
    }

    val navigationView: BottomNavigationView
    private val bottomViews: List<View>
    private var selectCallback: ((Int, Int, Direction, Bundle?, Boolean) -> Unit)? = null
    private var isInitialTabAlreadySet = false
    private var isForceChange by OneUseProperty(false)
    private var tabData by OneUseProperty<Bundle?>(null)

    val selectedItemId: Int
        get() = navigationView.selectedItemId

    /**
     * An index of -1 (item view not found) or equal indices give INIT; e.g. old 0, new 2 gives
     * RIGHT_TO_LEFT.
     */
    private fun getDirection(oldIndex: Int, newIndex: Int): Direction =
        if (oldIndex == -1 || newIndex == -1) Direction.INIT else
            if (oldIndex < newIndex) Direction.RIGHT_TO_LEFT else
                if (oldIndex > newIndex) Direction.LEFT_TO_RIGHT else Direction.INIT


    private fun getMenuItemsFrom(result: MutableList<View>, vararg views: View) {
        for (view in views) {
            when (view) {
                is BottomNavigationItemView -> result.add(view)
                is ViewGroup -> getMenuItemsFrom(result, *view.childViews())
            }
        }
    }

    fun initCallbacks(callback: (Int, Int, Direction, Bundle?, Boolean) -> Unit) {
        this.selectCallback = callback

        navigationView.setOnNavigationItemReselectedListener {
            val data = tabData
            val forceChange = isForceChange

            // A reselection is dropped once any tab has been reported, unless selectMenuTab
            // supplied a bundle or forceChange.
            if (isInitialTabAlreadySet && data == null && !forceChange) return@setOnNavigationItemReselectedListener

            callback(
                navigationView.selectedItemId,
                navigationView.selectedItemId,
                Direction.INIT,
                data,
                forceChange
            )
            isInitialTabAlreadySet = true
        }

        navigationView.setOnNavigationItemSelectedListener { item ->
            val oldIndex = bottomViews.indexOfFirst { it.id == navigationView.selectedItemId }
            val newIndex = bottomViews.indexOfFirst { it.id == item.itemId }
            callback(
                navigationView.selectedItemId,
                item.itemId,
                getDirection(oldIndex, newIndex),
                tabData,
                isForceChange
            )
            isInitialTabAlreadySet = true
            true
        }
    }

    fun selectMenuTab(menuId: Int, bundle: Bundle?, forceChange: Boolean) {
        // Falls back to the first found item view's id, then 0, when menuId is not in the menu.
        val itemId = navigationView.menu.findItem(menuId)?.itemId
            ?: bottomViews.firstItemOrNull()?.id
            ?: 0
        tabData = bundle
        isForceChange = forceChange
        navigationView.selectedItemId = itemId
    }

    enum class Direction {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        INIT
    }
}

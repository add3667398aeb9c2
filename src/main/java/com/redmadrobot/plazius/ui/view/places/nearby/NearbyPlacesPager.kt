/*
 * Shows nearby places as a horizontal strip of cards that snaps to one card at a time, with a hint
 * label above it. The constructor inflates the layout and sets up the recycler once, giving it a
 * layout manager, spacing and a snap helper. After that, showPlaces sets the visibility of both
 * views and installs a new adapter for each non-empty list. Views are looked up through
 * findCachedView, which stores each one in the views map under its id.
 */
package com.redmadrobot.plazius.ui.view.places.nearby

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.redmadrobot.plazius.model.app.NearbyPlacesListItem
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import app.ui.decoration2.SpacingItemDecoration
import app.ids.ViewIds
import ui.nearbyplaces.NearbyPlacesDelegate
import ru.evnovel.client.R
import extensions.setVisible

class NearbyPlacesPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Id-to-view cache that findCachedView fills on first lookup; nothing removes entries, so they
     * live as long as this view does.
     */
    private val views = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_nearby_places_pager, this, true)

        // Both spacing values are dimension resources converted to whole pixels and passed to the
        // decoration as horizontal and vertical spacing.
        val horizontalSpace = context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
        val verticalSpace = context.resources.getDimensionPixelSize(R.dimen.dimen_4dp)
        val spacing = SpacingItemDecoration(horizontalSpace, verticalSpace)

        findCachedView<RecyclerView>(ViewIds.nearby_places_viewpager).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findCachedView<RecyclerView>(ViewIds.nearby_places_viewpager).addItemDecoration(spacing)

        // LinearSnapHelper makes a fling settle on the item nearest the centre, so the plain
        // RecyclerView behaves like a pager.
        LinearSnapHelper().attachToRecyclerView(findCachedView(ViewIds.nearby_places_viewpager))
    }

    fun showPlaces(list: List<DisplayableItem>, showOrganizationClickListener: (NearbyPlacesListItem) -> Unit) {
        // The hint and the list share one visibility flag, so an empty list hides both.
        findCachedView<TextView>(ViewIds.nearby_places_viewpager_hint).setVisible(list.isNotEmpty())
        findCachedView<RecyclerView>(ViewIds.nearby_places_viewpager).setVisible(list.isNotEmpty())

        // On an empty list the previous adapter stays attached but hidden. Each non-empty call
        // builds a new adapter, so the click listener from the latest call is the one bound into
        // the delegate.
        if (list.isNotEmpty()) {
            findCachedView<RecyclerView>(ViewIds.nearby_places_viewpager).adapter = DelegationAdapter<DisplayableItem>().apply {
                delegatesManager.addDelegate(
                    NearbyPlacesDelegate(
                        showOrganizationClickListener
                    )
                )
                addAll(list)
            }
        }
    }

    // Looks a view up once and caches it; views that are not found are not cached.
    private fun <T : View> findCachedView(id: Int): T {
        var viewById: View? = views[id]
        if (viewById == null) {
            viewById = findViewById(id)
            if (viewById != null) {
                views[id] = viewById
            }
        }
        return viewById as T
    }
}

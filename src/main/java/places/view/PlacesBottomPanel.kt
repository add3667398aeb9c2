/*
 * Drives the map's bottom panel: a RecyclerView of organization icons and a ViewPager of cards,
 * kept in step by a PageSyncController, plus a title, a search button and a location button.
 * expand loads the organizations into both lists and then animates the panel open by applying a
 * ConstraintSet under a delayed transition. collapse hides the lists and title with the same
 * transitions. The controller's callback index is mapped to an adapter item and passed to
 * itemClickListener, and each card adapter gets a callback that collapses the panel.
 */
package places.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.ids.ViewIds
import app.places.map2.OrganizationLogoDelegate
import app.places.map2.OrganizationPagerAdapter
import extensions.dpToPx
import com.arellomobile.mvp.MvpDelegate
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.ui.view.IconScalingLayoutManager
import com.redmadrobot.plazius.ui.view.ViewPagerFixed
import ru.evnovel.client.R
import ui.widget.PageSyncController
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Bottom panel of the places map with organization icons and cards.
 */
class PlacesBottomPanel(bottomPanelViewGroup: ViewGroup, private val activity: MvpDelegate<*>) {

    /**
     * The cast throws ClassCastException for any other ViewGroup; ConstraintSet.clone and applyTo
     * below need a ConstraintLayout.
     */
    private val parentLayout: ConstraintLayout = bottomPanelViewGroup as ConstraintLayout
    private var collapseListener: (() -> Unit)? = null
    private var itemClickListener: ((OrganizationMapInfo) -> Unit)? = null
    /**
     * Invoked when the expand transition ends, if it is non-null at that moment.
     */
    private var expandListener: (() -> Unit)? = null

    /**
     * The icon delegate's callback reads panelController only when it fires, so it is fine that
     * the field is assigned later in init.
     */
    private val adapter = DelegationAdapter<OrganizationMapInfo>().apply {
        addDelegates(OrganizationLogoDelegate { panelController.selectPage(it) })
    }

    /**
     * Assigned once in init, after the icon and card views exist.
     */
    private val panelController: PageSyncController

    init {
        // The layout is inflated into the passed group, the same object as parentLayout, so later
        // lookups through parentLayout find these views.
        View.inflate(bottomPanelViewGroup.context, R.layout.view_places_bottom_panel, bottomPanelViewGroup)

        // Puts a 12 dp gap between card pages.
        bottomPanelViewGroup.findViewById<ViewPagerFixed>(ViewIds.places_bottom_panel_cards).pageMargin = dpToPx(12)
        bottomPanelViewGroup.findViewById<RecyclerView>(ViewIds.places_bottom_panel_icons).adapter = adapter
        // The layout manager receives the same RecyclerView it will lay out.
        bottomPanelViewGroup.findViewById<RecyclerView>(ViewIds.places_bottom_panel_icons).layoutManager =
            IconScalingLayoutManager(
                bottomPanelViewGroup.context,
                bottomPanelViewGroup.findViewById(ViewIds.places_bottom_panel_icons)
            )

        panelController = PageSyncController.create(
            bottomPanelViewGroup.findViewById(ViewIds.places_bottom_panel_icons),
            bottomPanelViewGroup.findViewById(ViewIds.places_bottom_panel_cards)
        ) {
            // The index is used with adapter.items, so it must fall within the items of the latest
            // bindItems call.
            itemClickListener?.invoke(adapter.items[it])
        }
    }

    /**
     * A fresh set is built on each call. Duration 200 ms and the interpolator set on the outer set
     * carry to the nested transitions, and all of them run together.
     */
    private fun createTransitions(): TransitionSet {
        return TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            interpolator = FastOutSlowInInterpolator()
            duration = 200

            // Icons only move and resize, starting 20 ms after the rest.
            addTransition(TransitionSet().addTransition(ChangeBounds()).apply {
                startDelay = 20
                addTarget(R.id.places_bottom_panel_icons)
            })
            // Cards both change bounds/fade and slide in from the bottom edge.
            addTransition(TransitionSet().addTransition(AutoTransition()).addTransition(Slide(Gravity.BOTTOM)).apply {
                ordering = TransitionSet.ORDERING_TOGETHER
                addTarget(R.id.places_bottom_panel_cards)
            })
            addTransition(AutoTransition().apply {
                addTarget(R.id.places_bottom_panel_location_button)
                addTarget(R.id.places_bottom_panel_search_button)
                addTarget(R.id.places_bottom_panel_title)
            })
        }
    }

    fun setCollapseListener(collapseListener: (() -> Unit)?) {
        this.collapseListener = collapseListener
    }

    fun setItemClickListener(itemClickListener: ((OrganizationMapInfo) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun getSearchButton(): View = parentLayout.findViewById<ImageView>(ViewIds.places_bottom_panel_search_button)

    fun getLocationButton(): View = parentLayout.findViewById<ImageView>(ViewIds.places_bottom_panel_location_button)

    /**
     * The listener runs before the layout change is animated.
     */
    fun collapse() {
        collapseListener?.invoke()

        val constraintSet = ConstraintSet().apply {
            clone(parentLayout)
            setVisibility(R.id.places_bottom_panel_icons, ConstraintSet.GONE)
            setVisibility(R.id.places_bottom_panel_cards, ConstraintSet.GONE)
            setVisibility(R.id.places_bottom_panel_title, ConstraintSet.GONE)

            // The location button is anchored to the top of the cards, 24 dp above.
            connect(R.id.places_bottom_panel_location_button,
                ConstraintSet.BOTTOM,
                R.id.places_bottom_panel_cards,
                ConstraintSet.TOP,
                dpToPx(24))
        }

        // beginDelayedTransition must come before applyTo so the start state is captured and the
        // constraint change is animated, not snapped.
        TransitionManager.beginDelayedTransition(parentLayout, createTransitions())
        constraintSet.applyTo(parentLayout)
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no space in the constraint layout.
     */
    private fun toVisibility(isVisible: Boolean) = if (isVisible) ConstraintSet.VISIBLE else ConstraintSet.GONE

    fun expand(
            organizations: List<OrganizationMapInfo>,
            selected: OrganizationMapInfo?,
            isTitleVisible: Boolean,
            isLocationVisible: Boolean,
            isSearchVisible: Boolean,
            isIconsVisible: Boolean = true
    ) {
        // Items are bound first so the icons and cards have content when they become visible.
        bindItems(organizations, selected)

        val constraintSet = ConstraintSet().apply {
            clone(parentLayout)
            setVisibility(R.id.places_bottom_panel_icons, toVisibility(isIconsVisible))

            // Cards are always shown on expand, while the other views follow the flags.
            setVisibility(R.id.places_bottom_panel_cards, ConstraintSet.VISIBLE)

            setVisibility(R.id.places_bottom_panel_title, toVisibility(isTitleVisible))
            setVisibility(R.id.places_bottom_panel_search_button, toVisibility(isSearchVisible))
            setVisibility(R.id.places_bottom_panel_location_button, toVisibility(isLocationVisible))

            // On expand, the location button sits 16 dp above the icons instead of above the
            // cards.
            connect(R.id.places_bottom_panel_location_button,
                ConstraintSet.BOTTOM,
                R.id.places_bottom_panel_icons,
                ConstraintSet.TOP,
                dpToPx(16))
        }

        // expandListener is read when the transition ends, so a listener set after expand is
        // called still runs.
        val transitionSet = createTransitions().addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                expandListener?.invoke()
            }
        })

        TransitionManager.beginDelayedTransition(parentLayout, transitionSet)
        constraintSet.applyTo(parentLayout)
    }

    fun getExpandListener(): (() -> Unit)? {
        return expandListener
    }

    fun getItemClickListener(): ((OrganizationMapInfo) -> Unit)? {
        return itemClickListener
    }

    private fun bindItems(
            organizations: List<OrganizationMapInfo>,
            selected: OrganizationMapInfo?
    ) {
        adapter.clear()
        adapter.addAll(organizations)
        // A limit of size minus one keeps every card page created. Example: 5 organizations give a
        // limit of 4, so from any page the other 4 stay alive.
        parentLayout.findViewById<ViewPagerFixed>(ViewIds.places_bottom_panel_cards).offscreenPageLimit = organizations.size - 1

        // Each bind installs a new pager adapter built from this list.
        parentLayout.findViewById<ViewPagerFixed>(ViewIds.places_bottom_panel_cards).adapter =
            OrganizationPagerAdapter(organizations, activity) { collapse() }

        // A null selection selects page 0; a selected item not in the list makes indexOf return
        // -1, which is passed on as is.
        panelController.selectPage(selected?.let { organizations.indexOf(it) } ?: 0)
    }

    companion object
}

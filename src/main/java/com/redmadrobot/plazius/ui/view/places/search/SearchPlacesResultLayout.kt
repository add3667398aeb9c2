/*
 * Shows place search results in a rounded panel with a collapsing app bar header, a location panel
 * and one body view chosen from a SearchPlacesState: the results list, an empty view, an error
 * view or a progress view. The host calls setupResultsList first to install the adapter, then
 * calls bindState for each new state. bindState starts a delayed transition before changing
 * visibility, so those changes animate. The header image's tint and background depend on both the
 * last bound state and the app bar's collapse state. Each of the two updates stores its own value
 * and then re-runs setHeaderViewParams. Header touches and item selections are passed to the
 * PlaceSelectedListener.
 */
package com.redmadrobot.plazius.ui.view.places.search

import android.content.Context
import android.content.res.ColorStateList
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.redmadrobot.plazius.model.app.search.FoundOrganization
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import app.recycler.diff.DisplayableItemDiffCallback
import app.ids.ViewIds
import interpolation.TransitionInterpolator
import ru.evnovel.client.R
import rx.AppBarState
import rx.AppBarUtils
import rx.RecyclerViewUtils
import app.rx.getColor
import extensions.setVisible
import search.FoundOrganizationDelegate
import places.SearchPlacesState
import touch.TouchListener

class SearchPlacesResultLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val views = mutableMapOf<Int, View>()
    /**
     * Read at event time, so header touches or item clicks that happen before
     * setPlaceSelectedListener are ignored.
     */
    private var listener: PlaceSelectedListener? = null
    /**
     * Last state passed to bindState, reused when the app bar reports a new state;
     * setLocationPanelVisible also writes its isHeaderExpanded.
     */
    private var resultState: SearchPlacesState? = null
    /**
     * Stays null until the app bar listener reports a state for the first time.
     */
    private var headerState: AppBarState? = null

    init {
        // Inflating with this as root attaches the children right away, so setupAppBar below can
        // find the app bar.
        inflate(context, R.layout.view_search_places_results_layout, this)
        setBackgroundResource(R.drawable.search_results_header_view_rounded_background_white)
        orientation = VERTICAL
        setupAppBar()
    }

    /**
     * beginDelayedTransition records the current layout and animates to the one after the next
     * layout pass, so bindState must call this before it changes any visibility. When the header
     * is not expanded, the transition's parts run together instead of in sequence.
     */
    private fun animateStateChange(state: SearchPlacesState) {
        val transition = AutoTransition().apply {
            setInterpolator(TransitionInterpolator())
            if (!state.isHeaderExpanded) {
                setOrdering(TransitionSet.ORDERING_TOGETHER)
            }
        }
        // Leaves the result rows out of this transition so changes to the list's contents are not
        // animated by it.
        transition.excludeChildren(findCachedView<OnScrollUpdateRecyclerView>(ViewIds.search_places_results_recycler), true)
        TransitionManager.beginDelayedTransition(this, transition)
    }

    private fun setupAppBar() {
        val appBar = findCachedView<AppBarLayout>(ViewIds.search_places_results_appbar)
        AppBarUtils.addStateListener(appBar) { _, state -> setHeaderViewState(state) }
    }

    /**
     * Gives the same accent tint and white background as the default branch of
     * setHeaderViewParams.
     */
    private fun resetHeaderStyle() {
        findCachedView<ImageView>(ViewIds.search_places_results_header).apply {
            imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
            setBackgroundResource(R.drawable.search_results_header_view_rounded_background_white)
        }
    }

    /**
     * A progress state counts as "no results" only when its isEmpty flag is set, so the empty view
     * can show next to the progress view.
     */
    private fun isNoResultsState(state: SearchPlacesState): Boolean {
        return (state is SearchPlacesState.Results && state.isEmpty)
                || (state is SearchPlacesState.Progress && state.isEmpty)
    }

    /**
     * When the app bar is collapsed, an expanded state only resets the style and any other state
     * leaves it unchanged. Otherwise a results state that is empty and not expanded gets the
     * accent tint on the gray background, and an expanded state gets a white tint.
     */
    private fun setHeaderViewParams(state: SearchPlacesState) {
        findCachedView<ImageView>(ViewIds.search_places_results_header).apply {
            if (headerState == AppBarState.COLLAPSED) {
                if (state.isHeaderExpanded) resetHeaderStyle()
                return
            }
            imageTintList = ColorStateList.valueOf(getColor(if (state.isHeaderExpanded) R.color.white else R.color.colorAccent))
            setBackgroundResource(
                when {
                    state.isHeaderExpanded -> R.drawable.search_results_header_view_rounded_background
                    isNoResultsState(state) -> R.drawable.search_results_header_view_rounded_background_gray
                    else -> R.drawable.search_results_header_view_rounded_background_white
                }
            )
        }
    }

    private fun setHeaderViewState(state: AppBarState) {
        headerState = state
        // With no state bound yet, only the app bar state is stored, and the first bindState
        // applies it.
        resultState?.let {
            setHeaderViewParams(it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // When a touch on the header starts, it is reported as a header click.
        findCachedView<ImageView>(ViewIds.search_places_results_header).setOnTouchListener(
            TouchListener(
                context,
                object : TouchListener.TouchDirectionListener {
                    override fun onStart() {
                        listener?.onHeaderClick()
                    }
                }
            )
        )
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

    class ScrollStateListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Hides the keyboard on every scroll-state change, including the start of a drag.
            RecyclerViewUtils.hideKeyboard(recyclerView)
        }
    }

    fun setPlaceSelectedListener(listener: PlaceSelectedListener) {
        this.listener = listener
    }

    /**
     * Must run before bindState delivers Results, because bindState only fills an existing
     * DelegationAdapter; without one, the results are dropped.
     */
    fun setupResultsList(
        showArchived: Boolean,
        onStartArchivedFunc: () -> Unit,
        onEndArchivedFunc: () -> Unit
    ) {
        findCachedView<OnScrollUpdateRecyclerView>(ViewIds.search_places_results_recycler).apply {
            adapter = DelegationAdapter<DisplayableItem>().apply {
                addDelegates(
                    FoundOrganizationDelegate(showArchived) { place: FoundOrganization ->
                        listener?.onOrganizationSelected(place)
                    }
                )
            }
            // The two callbacks are handed straight to the recycler's start and end hooks.
            setOnStartAchievedFunction(onStartArchivedFunc)
            setOnEndAchievedFunction(onEndArchivedFunc)
            addOnScrollListener(ScrollStateListener())
        }
    }

    fun bindState(state: SearchPlacesState) {
        resultState = state

        animateStateChange(state = state)

        // Stores the flag it is given back into the same state, which leaves it unchanged here,
        // and shows or hides the location panel.
        setLocationPanelVisible(state.isHeaderExpanded)
        setHeaderViewParams(state)

        findCachedView<View>(ViewIds.search_places_results_zero).setVisible(isNoResultsState(state))
        findCachedView<View>(ViewIds.search_places_results_error).setVisible(state is SearchPlacesState.Error)
        // Results, error and progress are separate state types, so at most one of these three
        // views is visible at a time.
        findCachedView<OnScrollUpdateRecyclerView>(ViewIds.search_places_results_recycler).setVisible(state is SearchPlacesState.Results)
        findCachedView<LinearLayout>(ViewIds.search_places_results_progress).setVisible(state is SearchPlacesState.Progress)

        if (state is SearchPlacesState.Results) {
            (findCachedView<OnScrollUpdateRecyclerView>(ViewIds.search_places_results_recycler).adapter as? DelegationAdapter<DisplayableItem>)?.set(state.items) { old, new ->
                DisplayableItemDiffCallback(old, new)
            }
        }
    }

    fun setLocationPanelVisible(visible: Boolean) {
        // Does nothing before the first bindState. After that, it changes the stored state's flag,
        // which later header updates read.
        resultState?.let {
            it.isHeaderExpanded = visible
            val ivGeolocation = findCachedView<FrameLayout>(ViewIds.search_places_results_get_location_panel)
            ivGeolocation.setVisible(visible)
        }
    }

    interface PlaceSelectedListener {
        fun onOrganizationSelected(place: FoundOrganization)
        fun onHeaderClick()
    }
}

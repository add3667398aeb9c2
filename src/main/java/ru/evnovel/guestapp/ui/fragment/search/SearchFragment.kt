/*
 * Drives a map-plus-list search screen. A draggable bottom sheet holds the places list, which is
 * vertical while the sheet is above its anchor and a horizontal snapping carousel with a page
 * indicator below it. User actions and lifecycle events go to SearchPresenter, which calls back
 * through the SearchView methods to fill the list, set the query and title, move the sheet or open
 * other screens. The sheet is set up only after the first layout, because its sizes come from
 * measured views. Its last stable state and slide offset survive recreation through the
 * saved-instance bundle, and list scrolling is split into direction segments reported to the
 * presenter.
 */
package ru.evnovel.guestapp.ui.fragment.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import extensions.children
import androidx.core.view.doOnLayout
import app.rx.dp
import extensions.getIntOrNull
import extensions.getIntSet
import extensions.invisible
import androidx.core.view.marginBottom
import com.arellomobile.mvp.presenter.InjectPresenter
import extensions.putIntOrNull
import extensions.setVisibleOrGone
import extensions.toggleVisibility
import extensions.getStatusBarHeight
import extensions.visible
import extensions.visibleOrGone
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.fragment_main_search.*
import logging.Logger
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.presenter.search.SearchPresenter
import ru.evnovel.guestapp.presentation.view.main_search.SearchView
import ru.evnovel.guestapp.ui.activity.active_search.ActiveSearchActivity
import ru.evnovel.guestapp.ui.activity.main_search.TagGroupsActivity
import ru.evnovel.guestapp.ui.adapters.common.EmptyDelegate
import ru.evnovel.guestapp.ui.adapters.common.LoadingDelegate
import ru.evnovel.guestapp.ui.adapters.common.SpeedyLinearLayoutManager
import ru.evnovel.guestapp.ui.adapters.common.StubDelegate
import ru.evnovel.guestapp.ui.adapters.short_place_list.ShortPlaceItemDelegate
import ru.evnovel.guestapp.ui.behavior.CustomBottomSheetBehavior
import ru.evnovel.guestapp.ui.decorator.place.ShortPlaceItemDecorator
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.fragment.map.BaseMapFragment
import ru.evnovel.guestapp.ui.model.PriceLevel
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData

/**
 * Implements SearchView so the presenter can drive the screen. The map from BaseMapFragment is
 * nullable, and every use of it here is null-checked.
 */
class SearchFragment : BaseMapFragment<SearchPresenter>(), SearchView {

    companion object {

        /**
         * Argument key read and then cleared by processArguments; produceSearchParamsBundle builds
         * a bundle under this key.
         */
        const val EXTRA_SEARCH_DATA = "SearchFragment.search_data"

        private const val ANIMATION_DURATION = 300L
        /**
         * Keys under which onSaveInstanceState stores bottomSheetOffset and
         * lastStableBottomSheetState, and from which onViewStateRestored reads them back.
         */
        private const val BOTTOM_SHEET_OFFSET_KEY = "SearchFragment.bottom_sheet_offset"
        private const val BOTTOM_SHEET_STATE_KEY = "SearchFragment.bottom_sheet_state"

        fun newInstance(): SearchFragment = SearchFragment()

        fun produceSearchParamsBundle(params: SearchParamsData) = Bundle().apply {
            putSerializable(EXTRA_SEARCH_DATA, params)
        }

        const val TAG = "SearchFragment"
    }

    @InjectPresenter
    internal override lateinit var presenter: SearchPresenter

    /**
     * Corner radius at full rounding; calculateBottomSheetAppearance scales it and
     * DEFAULT_ELEVATION down as the sheet nears full expansion.
     */
    private val DEFAULT_RADIUS by lazy { dp(16) }

    private val DEFAULT_ELEVATION by lazy { dp(4) }

    /**
     * Last sheet state among 3, 4, 5 and 6 seen in onStateChanged. It is saved and restored across
     * recreation and reapplied by initBottomSheet, and stays null until one such state is reached
     * or restored.
     */
    private var lastStableBottomSheetState: Int? = null

    /**
     * Start of the current scroll segment, compared against in handleScrollFinished. A start at
     * NO_POSITION keeps the previous value, and a start on a non-place row sets it to null.
     */
    private var searchPlaceListScrollStartData: SearchListScrollStartData? = null

    /**
     * Starts as a placeholder adapter. initRecycler replaces it with the adapter actually attached
     * to the recycler, so list reads must come after onViewCreated.
     */
    private var listAdapter: DelegationAdapter<DisplayableItem> = DelegationAdapter()

    /**
     * Attached only while the list is horizontal, so the carousel snaps card by card;
     * setUpLayoutManager detaches it in vertical mode.
     */
    private val itemsSnapHelper = PagerSnapHelper()

    /**
     * Direction of the current scroll segment, NONE between gestures; checkScrollDirection and
     * triggerScrollStateChanged use it to split a gesture into segments.
     */
    private var scrollDirection =
        ScrollDirection.NONE

    private lateinit var itemDelegate: ShortPlaceItemDelegate

    private lateinit var stubDelegate: StubDelegate

    private lateinit var emptyDelegate: EmptyDelegate

    private lateinit var behavior: CustomBottomSheetBehavior<CardView>

    /* Slide offset of the bottom sheet */
    private var bottomSheetOffset: Float = 0F

    /**
     * Last fully visible place, recorded when the sheet leaves state 3 and passed to
     * presenter.onSearchHide when the sheet reaches state 6. It is not cleared after use, so a
     * later move to 6 reports it again unless saveLastVisibleItem overwrites it.
     */
    private var searchListHideData: SearchListHideData? = null

    /**
     * Set once the deferred initBottomSheet has run, so sizes and the callback are applied only
     * one time.
     */
    private var isBottomSheetInitiated = false

    override fun getLayoutId() = R.layout.fragment_main_search

    override fun showMapLoadingError() {}

    override fun correctMapActiveZone() {
        // Reserves half the default margin as bottom padding on the map.
        map?.setPadding(0, 0, 0, resources.getDimension(R.dimen.default_margin_half).toInt())
    }

    /**
     * Active only in horizontal mode: whenever the carousel's scroll state changes, the first
     * fully visible card is focused on the map. Mid-drag no card may be fully visible, which gives
     * NO_POSITION, and focusPlace ignores that.
     */
    private val horizontalScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
        ) {
            val layoutManager = places_list_map_recycler.getLayoutManager() as LinearLayoutManager
            focusPlace(layoutManager.findFirstCompletelyVisibleItemPosition())
        }
    }

    private val bottomSheetCallback = object : CustomBottomSheetBehavior.BottomSheetCallback() {

        // Maps the sheet top to a signed fraction around the anchor. It is 0 at the anchor, rises
        // to 1 when the top equals parent height minus sheet height, and falls to -1 as the top
        // reaches the parent bottom. Example: with parent 1000, sheet 800 and anchor 600, top 400
        // gives 200/400 = 0.5, and top 800 gives -200/400 = -0.5.
        private fun calculateStubAnchorOffset(bottomSheet: View): Float = with(bottomSheet.parent as ViewGroup) {
            val maxTranslation = height - bottomSheet.height

            if (bottomSheet.top > behavior.anchorOffset) {
                (behavior.anchorOffset - bottomSheet.top).toFloat() / (height - behavior.anchorOffset).toFloat()
            } else {
                (behavior.anchorOffset - bottomSheet.top).toFloat() / (behavior.anchorOffset - maxTranslation).toFloat()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Callbacks that arrive after detaching from the activity are ignored.
            if (activity == null) return

            // A NaN offset is stored as 1, so the corner and caret maths in
            // calculateBottomSheetAppearance stay finite.
            bottomSheetOffset = if (slideOffset.isNaN()) 1F else slideOffset
            calculateBottomSheetAppearance()

            val cardTop = places_list_bottom_sheet.top
            val anchorOffset = behavior.anchorOffset
            // Above the anchor the list is vertical; at or below it, it is the horizontal
            // carousel.
            val shouldBeShown = cardTop < anchorOffset
            setUpLayoutManager(shouldBeShown)

            // The list fades in over the first fifth of the slide: offset 0.1 gives alpha 0.5, and
            // 0.2 or more gives full alpha. At offset 0 or below the list is gone.
            places_list_map_recycler.alpha = slideOffset / 0.2F
            places_list_map_recycler.setVisibleOrGone(slideOffset > 0F)

            val stubAnchorOffset = calculateStubAnchorOffset(bottomSheet)
            // The stub and empty rows get 1 minus the anchor fraction: 1 at the anchor, 0 fully
            // up, and above 1 below the anchor.
            stubDelegate.setOffset(1 - stubAnchorOffset)
            emptyDelegate.setOffset(1 - stubAnchorOffset)

            // The title fades in over the last 40 percent of the slide: offset 0.8 gives 0.5 and
            // offset 1 gives 1. It is shown only above 0.6 and only when it has text.
            val newOffset = (slideOffset - 0.6F) / 0.4F
            with(places_list_map_title) {
                alpha = newOffset

                if (newOffset > 0F && text.isNotEmpty()) {
                    visible()
                } else {
                    invisible()
                }
            }
        }

        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
            if (activity == null) return
            // The presenter hears about every state change before the view updates below.
            presenter.onListStateChanged(newState)

            // Map control buttons show only in state 4.
            toggleMapButtons(newState == 4)

            // Page dots are enabled only in state 6.
            pageIndicator.setDotsDisabled(newState != 6)

            mapPositionBottomSheetFab.apply {
                // The FAB icon tracks state 3: map pin on entering it, list icon on leaving it.
                // Other transitions keep the icon.
                if (newState == 3) {
                    setImageResource(R.drawable.ic_map_pin)
                } else if (oldState == 3) {
                    setImageResource(R.drawable.ic_search_list)
                }
            }

            // Only these states are remembered, so restoring never reapplies any other state, such
            // as 7.
            if (newState in setOf(4, 3, 6, 5)) {
                lastStableBottomSheetState = newState
            }

            // Leaving state 3 records the last fully visible place for the report sent on reaching
            // state 6.
            if (oldState == 3) {
                saveLastVisibleItem()
            }

            // Entering state 6 reports the place recorded by saveLastVisibleItem, if there is one.
            if (newState == 6) {
                searchListHideData?.let {
                    presenter.onSearchHide(it.lastVisiblePlaceId, it.lastVisiblePlacePosition)
                }
            }

        }
    }

    /**
     * initViews must run first, because it assigns behavior and the list adapter used by the later
     * steps and by the view methods the presenter calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        tryToInitBottomSheet()
        processArguments()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Without a saved bundle the offset resets to 0 and the state to null; the appearance is
        // then recomputed from the restored offset.
        bottomSheetOffset = savedInstanceState?.getFloat(BOTTOM_SHEET_OFFSET_KEY) ?: 0F
        lastStableBottomSheetState = savedInstanceState?.let { b ->
            b.getIntOrNull(BOTTOM_SHEET_STATE_KEY)
        }

        calculateBottomSheetAppearance()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment skips sheet setup, so the first time it is shown again the setup
        // happens here.
        tryToInitBottomSheet()

        if (!hidden) {
            // Rebinds every row when shown again; onResume does the same.
            listAdapter.notifyDataSetChanged()
        }

        // Arguments set while the fragment was hidden are consumed when it is shown.
        processArguments()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(BOTTOM_SHEET_OFFSET_KEY, bottomSheetOffset)
        outState.putIntOrNull(BOTTOM_SHEET_STATE_KEY, lastStableBottomSheetState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            // Result of ActiveSearchActivity, launched with 666 in switchToActiveSearchScreen; the
            // returned params are passed on after onActiveSearchResult.
            666 -> {
                val fields =
                    data.getSerializableExtra("ActiveSearchActivity.search_return_data") as SearchParamsData
                presenter.onActiveSearchResult()
                presenter.onParamsReceived(fields)
            }
            // Result of TagGroupsActivity, launched with 1001 in switchToTagsScreen.
            1001 -> {
                val tags = data.getIntSet("TagGroupsActivity.selected_tag_ids")
                presenter.onTagsSelected(tags)
            }
        }
    }

    /**
     * Applies search params from the arguments at most once. The arguments are cleared afterwards,
     * so later calls from onHiddenChanged do nothing until new arguments are set. A missing value,
     * or one that is not SearchParamsData, is skipped.
     */
    private fun processArguments() {
        (arguments?.getSerializable(EXTRA_SEARCH_DATA) as? SearchParamsData)?.let(presenter::onParamsReceived)
        arguments = null
    }

    override fun onLocationUpdated(location: Location) {
        itemDelegate.updateUserLocation(location)
    }

    override fun onLocationUpdateError(throwable: Throwable) {}

    override fun onResume() {
        super.onResume()
        listAdapter.notifyDataSetChanged()
    }

    override fun initFiltersView(costRates: List<PriceLevel>) {
        places_list_bottom_filter_view.priceLevels = costRates
    }

    private fun initViews() {
        // Map controls start transparent and invisible; toggleMapButtons reveals them when the
        // sheet reaches state 4.
        map_controls_group.children.forEach { v ->
            v.alpha = 0F
            v.invisible()
        }

        // Must be assigned before tryToInitBottomSheet, the FAB handler or any sheet callback
        // reads it.
        behavior = CustomBottomSheetBehavior.from(places_list_bottom_sheet)

        initRecycler()

        // The FAB toggles the sheet between state 3 and state 6 and swaps the icon at once;
        // onStateChanged sets the same icons when the state actually changes.
        mapPositionBottomSheetFab.setOnClickListener {
            if (behavior.getState() != 3) {
                behavior.setState(3)
                mapPositionBottomSheetFab.setImageResource(R.drawable.ic_map_pin)
            } else {
                behavior.setState(6)
                mapPositionBottomSheetFab.setImageResource(R.drawable.ic_search_list)
            }
        }

        (searchView.layoutParams as ViewGroup.MarginLayoutParams).topMargin += resources.getStatusBarHeight()
        (mapPositionBottomSheetFab.layoutParams as ViewGroup.MarginLayoutParams).topMargin +=
            resources.getStatusBarHeight()

        searchView.setOnClickListener { presenter.onSearchClicked() }
        // Clearing hides the clear button at once; setQuery later sets its visibility from
        // allowClear.
        search_text_clear.setOnClickListener {
            presenter.onClearSearchClicked()
            search_text_clear.invisible()
        }

        // The filter view reports single filter taps and the all-filters tap to the presenter.
        places_list_bottom_filter_view.initClicks(presenter::onFilterClicked, presenter::onAllFiltersClick)
    }

    /**
     * Builds the row delegates with presenter callbacks, then installs the adapter, decorator,
     * vertical layout and the scroll-segment listener.
     */
    private fun initRecycler() {
        itemDelegate = ShortPlaceItemDelegate(presenter::onPlaceClicked, presenter::isFavorite)
        stubDelegate = StubDelegate(presenter::onReloadClicked)
        emptyDelegate = EmptyDelegate(presenter::onClearFiltersClicked)
        places_list_map_recycler.apply {
            layoutManager = SpeedyLinearLayoutManager(requireContext())
            itemAnimator?.removeDuration = ANIMATION_DURATION
            itemAnimator?.addDuration = ANIMATION_DURATION
            itemAnimator?.changeDuration = ANIMATION_DURATION
            // Also stored in listAdapter, so the fragment reads items from the adapter that is
            // actually attached.
            adapter = DelegationAdapter<DisplayableItem>().apply {
                addDelegates(
                    itemDelegate,
                    emptyDelegate,
                    stubDelegate,
                    LoadingDelegate(R.layout.adapter_place_loader)
                )
            }.also { listAdapter = it }

            addItemDecoration(ShortPlaceItemDecorator())
            // Ensures vertical orientation. If the layout is already vertical this returns early,
            // and no snap helper or indicator is attached.
            setUpLayoutManager(true)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    checkScrollDirection(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    triggerScrollStateChanged(recyclerView, newState)
                }
            })
        }
    }

    /**
     * Tracks the direction of the current gesture. From NONE, the first movement sets the
     * direction without reporting, because triggerScrollStateChanged has already taken the start
     * snapshot. Any later change of direction ends the current segment and starts a new one at the
     * same position. Example: scrolling down and then up reports once at the reversal and again
     * when the list goes idle. Within each case, horizontal movement is checked before vertical.
     */
    private fun checkScrollDirection(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (scrollDirection) {
            ScrollDirection.NONE -> {
                when {
                    dx > 0 -> scrollDirection = ScrollDirection.RIGHT
                    dx < 0 -> scrollDirection = ScrollDirection.LEFT
                    dy > 0 -> scrollDirection = ScrollDirection.DOWN
                    dy < 0 -> scrollDirection = ScrollDirection.UP
                }
            }

            ScrollDirection.UP -> {
                when {
                    dx > 0 -> {
                        scrollDirection = ScrollDirection.RIGHT
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                    dx < 0 -> {
                        scrollDirection = ScrollDirection.LEFT
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                    dy > 0 -> {
                        scrollDirection = ScrollDirection.DOWN
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                }
            }

            ScrollDirection.DOWN -> {
                when {
                    dx > 0 -> {
                        scrollDirection = ScrollDirection.RIGHT
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                    dx < 0 -> {
                        scrollDirection = ScrollDirection.LEFT
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                    dy < 0 -> {
                        scrollDirection = ScrollDirection.UP
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                }
            }

            ScrollDirection.RIGHT -> {
                when {
                    dx < 0 -> {
                        scrollDirection = ScrollDirection.LEFT
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                    dy > 0 -> {
                        scrollDirection = ScrollDirection.DOWN
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                    dy < 0 -> {
                        scrollDirection = ScrollDirection.UP
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                }
            }

            ScrollDirection.LEFT -> {
                when {
                    dx > 0 -> {
                        scrollDirection = ScrollDirection.RIGHT
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                    dy > 0 -> {
                        scrollDirection = ScrollDirection.DOWN
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                    dy < 0 -> {
                        scrollDirection = ScrollDirection.UP
                        handleScrollFinished(recyclerView)
                        handleScrollStarted(recyclerView)
                        return
                    }
                }
            }
        }
    }

    /**
     * A drag that starts while the direction is NONE takes the start snapshot. Going idle after
     * movement resets the direction and reports the segment. A drag with no movement leaves the
     * direction NONE, so going idle reports nothing.
     */
    private fun triggerScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollDirection == ScrollDirection.NONE) {
            handleScrollStarted(recyclerView)
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (scrollDirection != ScrollDirection.NONE) {
                scrollDirection = ScrollDirection.NONE
                handleScrollFinished(recyclerView)
            }
        }
    }

    /**
     * Records the first fully visible place and its position as the start of a segment.
     */
    private fun handleScrollStarted(recyclerView: RecyclerView) {
        val lastVisiblePos: Int = findFirstVisibleItemPos(recyclerView)
        if (lastVisiblePos == RecyclerView.NO_POSITION) return
        searchPlaceListScrollStartData =
            (listAdapter.getItem(lastVisiblePos) as? ShortPlace)?.let {
                SearchListScrollStartData(
                    listStartPositionId = it.idAfisha,
                    listStartPositionNumber = lastVisiblePos
                )
            }
    }

    /**
     * Reports ASCENDING when the first fully visible position has moved past the start, and
     * DESCENDING otherwise, including when it has not moved. Example: start 3 and end 5 gives
     * ASCENDING; end 3 or 1 gives DESCENDING. Nothing is reported without a snapshot or when no
     * item is fully visible. The local scrollDirection shadows the field and leaves it unchanged.
     */
    private fun handleScrollFinished(recyclerView: RecyclerView) {
        val scrollStartData = searchPlaceListScrollStartData ?: return
        val firstVisibleItemPos = findFirstVisibleItemPos(recyclerView)
        if (firstVisibleItemPos != RecyclerView.NO_POSITION) {
            val scrollDirection = when {
                firstVisibleItemPos > scrollStartData.listStartPositionNumber ->
                    Events.SearchResultsScrollDirection.ASCENDING
                else -> Events.SearchResultsScrollDirection.DESCENDING
            }

            presenter.onSearchResultScrolled(
                scrollDirection,
                scrollStartData.listStartPositionId,
                scrollStartData.listStartPositionNumber,
            )
        }
    }

    /**
     * Returns NO_POSITION, and logs, when the layout manager is not a LinearLayoutManager; callers
     * treat that as nothing visible.
     */
    private fun findLastVisibleItemPos(recyclerView: RecyclerView): Int =
        when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastCompletelyVisibleItemPosition()
            else -> {
                Logger.tag(TAG).log("Wrong RecyclerView layout manager type!")
                RecyclerView.NO_POSITION
            }
        }

    private fun findFirstVisibleItemPos(recyclerView: RecyclerView): Int =
        when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstCompletelyVisibleItemPosition()
            else -> {
                Logger.tag(TAG).log("Wrong RecyclerView layout manager type!")
                RecyclerView.NO_POSITION
            }
        }

    // Vertical list when true, horizontal carousel with page indicator otherwise
    private fun setUpLayoutManager(isVertical: Boolean = false) = with(places_list_map_recycler) {
        val newOrientation = if (isVertical)
            RecyclerView.VERTICAL
        else
            RecyclerView.HORIZONTAL
        val layoutManager = getLayoutManager() as LinearLayoutManager

        // An unchanged orientation returns here, so onSlide, which calls this on every frame, does
        // not reattach the carousel parts.
        if (newOrientation == layoutManager.orientation) return@with

        layoutManager.orientation = newOrientation
        if (isVertical) {
            // Vertical mode removes the page listener, snap helper and indicator; horizontal mode
            // adds them.
            removeOnScrollListener(horizontalScrollListener)
            itemsSnapHelper.attachToRecyclerView(null)
            pageIndicator.detachFromPager()
        } else {
            addOnScrollListener(horizontalScrollListener)
            itemsSnapHelper.attachToRecyclerView(this)
            pageIndicator.attachToRecyclerView(this, 0)
            // Manual call that focuses the current first card without waiting for the user to
            // scroll.
            horizontalScrollListener.onScrollStateChanged(
                places_list_map_recycler,
                RecyclerView.SCROLL_STATE_DRAGGING
            )
        }
    }

    private fun calculateBottomSheetAppearance() {
        // Corners are fully rounded up to offset 0.7 and flatten linearly to none at 1. For
        // example, 0.85 gives (1 - 0.85) / 0.3 = 0.5, so radius dp(16) * 0.5 and half the
        // elevation. Offsets below 0.7 are clamped to 0.7, which gives factor 1.
        val cornersOffset = max(0.7F, bottomSheetOffset).let { offset ->
            1 - min(offset, 1F)
        } / 0.3F

        // The radius is rounded to whole pixels.
        places_list_bottom_sheet.radius = (DEFAULT_RADIUS * cornersOffset).roundToInt().toFloat()
        searchView.elevation = DEFAULT_ELEVATION * cornersOffset
        // Caret alpha is 0 at offset 0.6 and 1 at offset 1; 0.8 gives 0.5.
        bottomSheetCaret.alpha = (bottomSheetOffset - 0.6F) / 0.4F
    }

    private fun tryToInitBottomSheet() {
        // Setup runs only once and only while visible. doOnLayout defers it until measured sizes
        // exist, and runs it at once if the view is already laid out with no layout pending.
        if (isBottomSheetInitiated || !isVisible) {
            return
        }

        view?.doOnLayout {
            initBottomSheet()
            isBottomSheetInitiated = true
        }
    }

    private fun initBottomSheet() {
        // Exits if the view is gone by the time layout completes.
        val view = view ?: return

        pageIndicator.setDotsDisabled(true)
        // The sheet fills the screen below the header.
        places_list_bottom_sheet.layoutParams.height = view.measuredHeight - headerContainer.measuredHeight

        // The bottom navigation is looked up among the children of the view's grandparent; first
        // throws if no child has that id.
        val bottomNavView = (view.parent.parent as ViewGroup)
            .children
            .first { child -> child.id == R.id.bottom_navigation }
        // Collapsed sheet height: the filter bar with its bottom margin, the bottom navigation,
        // the page indicator and one default margin. It becomes peekHeight.
        var shrinkedListHeight =
            (places_list_bottom_filter_view.measuredHeight + places_list_bottom_filter_view.marginBottom +
                    bottomNavView.measuredHeight + pageIndicator.measuredHeight +
                    resources.getDimension(R.dimen.default_margin).toInt())


        with(behavior) {
            // Measured from the top, the container extends half a default margin past the
            // collapsed sheet's top edge.
            servicesItemsContainer.layoutParams.height = view.measuredHeight +
                    resources.getDimension(R.dimen.default_margin_half).toInt() - shrinkedListHeight
            servicesItemsContainer.requestLayout()

            // The sheet cannot be hidden by dragging.
            isHideable = false

            // Reapplies the state remembered in onStateChanged or restored in onViewStateRestored.
            lastStableBottomSheetState?.let {
                setState(it)
            }

            peekHeight = shrinkedListHeight
            // The anchor leaves room above the collapsed part for one place card, a default margin
            // and the title. Example: view 2000, collapsed 400, card 300, margin 32 and title 60
            // put the anchor 1208 px from the top.
            anchorOffset = view.measuredHeight -
                    shrinkedListHeight -
                    resources.getDimension(R.dimen.short_place_container_height).toInt() -
                    resources.getDimension(R.dimen.default_margin).toInt() -
                    places_list_map_title.measuredHeight

            skipAnchored = false
            // From here on, slides and state changes drive the list layout, the fades and the
            // presenter calls.
            addBottomSheetCallback(bottomSheetCallback)
        }
    }

    override fun setQuery(text: String, allowClear: Boolean) {
        // Animates header changes such as the clear button appearing.
        TransitionManager.beginDelayedTransition(headerContainer, AutoTransition())
        searchViewText.text = text
        search_text_clear.visibleOrGone(allowClear)
    }

    override fun showContent(
        diff: AdapterData<out List<DisplayableItem>>,
        hasFocus: Boolean,
    ) {
        // Any content hides the toolbar loader started by showToolbarLoader.
        toggleToolbarLoader(false)
        // Items are applied only with a diff result; without one the list is left as it is.
        diff.diffResult
            ?.let { listAdapter.set(diff.items, it) }

        // When focus is requested, the list jumps to the top and the first item is focused without
        // moving the camera. This happens only if that item is a place and the map exists.
        if (hasFocus) {
            val place = diff.items
                .firstOrNull() as? ShortPlace
            val mapInstance = map
            if (place != null && mapInstance != null) {
                val zoom = mapInstance.cameraPosition.zoom
                places_list_map_recycler.scrollToPosition(0)
                presenter.onCarouselPlaceFocused(zoom, place, false)
            }
        }
        // Markers are redrawn at the current zoom on every content update.
        map?.let { mapInstance ->
            presenter.redrawMarkers(mapInstance.cameraPosition.zoom)
        }
    }

    override fun scrollListToPlace(place: ShortPlace) {
        // indexOf gives -1 when the place is not in the list; focusPlace then does nothing.
        val positionToScroll = listAdapter.items.indexOf(place)
        // From state 7 the scroll waits 300 ms, the same as ANIMATION_DURATION, after state 6 is
        // requested. From any other state it runs on the next post with no delay.
        val preAnimationDelay = if (behavior.getState() == 7)
            300L
        else
            0L

        behavior.setState(6)
        view?.postDelayed({
            focusPlace(positionToScroll)
            places_list_map_recycler.smoothScrollToPosition(positionToScroll)
        }, preAnimationDelay)
    }

    override fun switchToPlacesScreen(
        placeId: Long,
        source: Events.PlaceScreenSource,
        itemTitle: String,
    ) {
        // The source sent to PlaceActivity is chosen by the sheet state: state 3 gives
        // SEARCH_TABLE, and any other state gives SEARCH_MAP.
        PlaceActivity
            .getIntent(
                requireContext(),
                placeId,
                if (behavior.getState() == 3)
                    Events.PlaceScreenSource.SEARCH_TABLE.value
                else
                    Events.PlaceScreenSource.SEARCH_MAP.value,
                itemTitle,
            ).let(::startActivity)
    }

    override fun switchToTagsScreen(selectedTagIds: Set<Int>) {
        // Request code 1001 routes the result to the tag branch of onActivityResult.
        TagGroupsActivity
            .getIntent(
                requireContext(),
                selectedTagIds
            )
            .let { startActivityForResult(it, 1001) }
    }

    override fun switchToActiveSearchScreen(selectedTagsId: Set<Int>) {
        // Passes the shown query with the active search title removed from its start; the result
        // comes back with code 666.
        ActiveSearchActivity
            .getIntent(
                requireContext(),
                selectedTagsId,
                // fn.g_2.j0 taken as removePrefix (removePrefix or removeSuffix, cannot be settled)
                searchViewText.text.toString().removePrefix(getString(R.string.active_search_title))
            )
            .let { startActivityForResult(it, 666) }

        // Zero enter and exit animations make the switch to ActiveSearchActivity instant.
        requireActivity().overridePendingTransition(0, 0)
    }

    override fun updateFiltersView(selectedTagsId: Set<Int>) {
        places_list_bottom_filter_view.apply {
            animateChanges()
            // Price levels are updated in place: each one's isSelected becomes whether its id is
            // in the selected set, and the filter count becomes the set size.
            priceLevels = priceLevels.map { rate -> rate.apply { isSelected = selectedTagsId.contains(rate.id) } }
            filtersCount = selectedTagsId.size
            setSelectedTags(selectedTagsId)
        }
    }

    override fun setTitle(title: String) {
        // The title shows only when it has text and the sheet is in state 3; onSlide also shows it
        // above offset 0.6.
        places_list_map_title.visibleOrGone(title.isNotEmpty() && behavior.getState() == 3)
        places_list_map_title.text = title
    }

    override fun showError(text: String) {
        // Posted to the main looper, so callers on any thread can report errors.
        Handler(Looper.getMainLooper()).post {
            showSnackbar(requireActivity(), text)
        }
    }

    private fun toggleMapButtons(visible: Boolean) {
        // The locate-me button gets multiplier 0.4 instead of 0.8 when the my-location layer is
        // off; with no map it counts as enabled.
        val locationControlsDisabled = map?.let { !it.isMyLocationEnabled } ?: false
        val views = map_controls_group.children
        views.forEach { v ->
            val multiplier = if (v.id == R.id.map_locate_me && locationControlsDisabled) {
                0.4F
            } else {
                0.8F
            }
            v.toggleVisibility(visible, multiplier, true)
        }
    }

    override fun showToolbarLoader() {
        toggleToolbarLoader(true)
    }

    private fun toggleToolbarLoader(visible: Boolean) {
        // Swaps the search icon for the loader with an animated transition.
        TransitionManager.beginDelayedTransition(searchControlContainer, AutoTransition())
        feed_search_main_icon.setVisibleOrGone(!visible)
        main_search_toolbar_loader.setVisibleOrGone(visible)
    }

    override fun showBottomSheet() {
        // A sheet in state 3 is left alone; otherwise it moves to state 6.
        if (behavior.getState() != 3)
            behavior.setState(6)
    }

    override fun hideBottomSheet() {
        // A sheet in state 3 is left alone; otherwise it moves to state 4.
        if (behavior.getState() != 3)
            behavior.setState(4)
    }

    /**
     * Stores the last fully visible place. NO_POSITION or a non-place row leaves the previous
     * value.
     */
    private fun saveLastVisibleItem() {
        val lastVisiblePosition = places_list_map_recycler.let(::findLastVisibleItemPos)
        if (lastVisiblePosition == RecyclerView.NO_POSITION) return
        searchListHideData = listAdapter
            .getItem(lastVisiblePosition)
            ?.let { it as? ShortPlace }
            ?.let { currentLast ->
                SearchListHideData(
                    lastVisiblePlaceId = currentLast.idAfisha,
                    lastVisiblePlacePosition = lastVisiblePosition
                )
            } ?: return
    }

    private fun focusPlace(position: Int) {
        // Focuses the place at this position. An out-of-range position, a non-place row or a
        // missing map does nothing. shouldMoveCameraToPlace decides whether the camera moves,
        // given the visible map band between the header bottom and the sheet top.
        val place = listAdapter.items.getOrNull(position) as? ShortPlace ?: return
        val zoom = map?.cameraPosition?.zoom ?: return
        presenter.onCarouselPlaceFocused(
            zoom,
            place,
            shouldMoveCameraToPlace(
                place,
                headerContainer.bottom,
                places_list_bottom_sheet.top
            )
        )
    }

    /**
     * NONE means no segment is in progress.
     */
    private enum class ScrollDirection {
        NONE, UP, DOWN, LEFT, RIGHT
    }

    /**
     * Data sent with presenter.onSearchHide.
     */
    private data class SearchListHideData(
        val lastVisiblePlaceId: Long,
        val lastVisiblePlacePosition: Int
    )

    /**
     * Start of a scroll segment: the place id and its adapter position.
     */
    private data class SearchListScrollStartData(
        val listStartPositionId: Long,
        val listStartPositionNumber: Int,
    )

}

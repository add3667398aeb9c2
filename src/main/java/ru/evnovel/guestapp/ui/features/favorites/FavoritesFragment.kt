/*
 * Shows the user's favorite places in a draggable bottom sheet over a map, where the same
 * RecyclerView acts as a vertical list or a horizontal paged carousel depending on the sheet's
 * position. The sheet is sized after the view's first layout while the fragment is visible. From
 * then on, slide callbacks switch the list orientation and fade the carousel and map shadow, and
 * state callbacks show or hide the map buttons and page dots. The presenter delivers items through
 * showContent, showEmpty and showError, and hears back about focused carousel places, orientation
 * changes and swiped-away favorites. initViews must assign behavior before onViewCreated registers
 * the sheet callback.
 */
package ru.evnovel.guestapp.ui.features.favorites

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import extensions.childViews
import androidx.core.view.doOnLayout
import extensions.getStatusBarHeight
import app.rx.hide
import com.arellomobile.mvp.presenter.InjectPresenter
import extensions.hostActivity
import extensions.isNull
import extensions.setVisible
import extensions.show
import extensions.toggleVisibility

import kotlinx.android.synthetic.main.fragment_main_favorites.view.*

import ru.evnovel.client.R

import ru.evnovel.guestapp.model.active_search.TitleItem
import ru.evnovel.guestapp.model.common.LoadingItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.adapters.common.LoadingDelegate
import ru.evnovel.guestapp.ui.adapters.common.SpeedyLinearLayoutManager
import ru.evnovel.guestapp.ui.adapters.favorites_list.FavoritesTitleDelegate
import ru.evnovel.guestapp.ui.adapters.short_place_list.ShortPlaceItemDelegate
import ru.evnovel.guestapp.ui.behavior.CustomBottomSheetBehavior
import ru.evnovel.guestapp.ui.decorator.place.ShortPlaceItemDecorator
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.fragment.map.BaseMapFragment
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter

class FavoritesFragment :
    BaseMapFragment<FavoritesPresenter>(),
    FavoritesView {

    companion object {
        const val TAG = "FavoritesFragment"
        private const val ANIMATION_DURATION = 300L

        fun newInstance(): FavoritesFragment = FavoritesFragment()
    }
    @InjectPresenter
    override lateinit var presenter: FavoritesPresenter

    /**
     * Kept from onViewCreated so showContent can tell a fresh start (null) from a restored one;
     * the sheet moves automatically from state 7 to state 3 only on a fresh start.
     */
    private var savedState: Bundle? = null

    /**
     * Lazy, so the injected presenter exists before its method references are bound; the same
     * instance also receives location updates in onLocationUpdated.
     */
    private val itemDelegate by lazy {
        ShortPlaceItemDelegate(presenter::onPlaceClicked, presenter::isFavorite)
    }
    /**
     * Serves three item kinds (title, place, loading placeholder); items set here are diffed
     * asynchronously against the previous list.
     */
    private val favoritesAdapter by lazy {
        AsyncListDifferDelegationAdapter<DisplayableItem>(
            FavoritesTitleDelegate(),
            itemDelegate,
            LoadingDelegate(R.layout.adapter_place_loader)
        )
    }

    /**
     * A single snap helper, attached only while the list is horizontal so the carousel settles on
     * one card at a time.
     */
    private val itemsSnapHelper = PagerSnapHelper()

    private lateinit var behavior: CustomBottomSheetBehavior<CardView>

    override fun getLayoutId(): Int = R.layout.fragment_main_favorites

    /**
     * Retries sheet setup, because tryToInitBottomSheet does nothing while the fragment is not
     * visible, and reloads favorites each time the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        tryToInitBottomSheet()
        if (!hidden) {
            presenter.updateFavorites()
        }
    }

    override fun onLocationUpdated(location: Location) {
        itemDelegate.updateUserLocation(location)
    }

    override fun onLocationUpdateError(throwable: Throwable) { }

    override fun onResume() {
        super.onResume()
        presenter.updateFavorites()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedState = savedInstanceState
        initViews()
        tryToInitBottomSheet()
        // Must come after initViews, which assigns behavior.
        behavior.addBottomSheetCallback(bottomSheetCallback)
    }

    private fun initBottomSheet() {
        view ?: return
        requireView().page_indicator.setDotsDisabled(true)
        applyBottomSheetSize()
        requireView().state_group.showContent()
    }

    /**
     * Sizes are taken from measuredHeight, so this only gives real values after layout;
     * showContent calls it again so values follow current measurements.
     */
    private fun applyBottomSheetSize() {
        val rootView = view ?: return

        val bottomSheetView = rootView.favorites_list_bottom_sheet

        bottomSheetView.layoutParams.height = rootView.measuredHeight - resources.getStatusBarHeight()
        val root = rootView.parent.parent as ViewGroup
        // The navigation bar is looked up two parents above the root; first throws if no child has
        // that id.
        val navBar = root.childViews().first { it.id == R.id.bottom_navigation }

        // Example: navigation bar 150 px plus 34dp at 100 px gives a peek height of 250 px.
        val peekHeight = navBar.measuredHeight + resources.getDimension(R.dimen.dimen_34dp).toInt()

        // Bottom padding equal to the navigation bar lets the last items scroll out from under it.
        rootView.split_recycler.setPadding(0, 0, 0, navBar.measuredHeight)
        rootView.list_recycler.setPadding(0, 0, 0, navBar.measuredHeight)
        // Example: root 1800 px, 16dp at 48 px and peek 250 gives a 1598 px button area above the
        // peeking sheet.
        rootView.location_buttons.layoutParams.height = rootView.measuredHeight + resources.getDimension(R.dimen.dimen_16dp).toInt() - peekHeight
        rootView.location_buttons.requestLayout()

        // Example: 1800 - 250 - 400 (card container) - 48 - 24 - 24 gives an anchor offset of 1054
        // px from the top.
        val peekAnchorHeight = rootView.measuredHeight -
                peekHeight -
                resources.getDimension(R.dimen.short_place_container_height).toInt() -
                resources.getDimension(R.dimen.dimen_16dp).toInt() -
                resources.getDimension(R.dimen.dimen_8dp).toInt() -
                resources.getDimension(R.dimen.dimen_8dp).toInt()

        behavior.apply {
            hideable = false
            this.peekHeight = peekHeight
            anchorOffset = peekAnchorHeight
            skipAnchored = false
            disableExpanded = false
        }

    }

    /**
     * On every scroll state change, focuses the first fully visible card; when none is fully
     * visible the position is -1, getOrNull returns null and focusPlace does nothing.
     */
    private val horizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val layoutManager = requireView().places_list_map_recycler.layoutManager
            (layoutManager as LinearLayoutManager).let {
                val position = it.findFirstCompletelyVisibleItemPosition()
                focusPlace(position)
            }
        }
    }

    /**
     * Title and loading rows, or a missing map, are skipped; the camera-move decision uses the
     * sheet's current top as the lower edge of the visible map.
     */
    private fun focusPlace(position: Int) {
        val place = favoritesAdapter.getItems().getOrNull(position) as? ShortPlace
        val map = map ?: return
        if (place != null) {
            presenter.onCarouselPlaceFocused(
                map.cameraPosition.zoom,
                place,
                shouldMoveCameraToPlace(place, 0, requireView().favorites_list_bottom_sheet.top)
            )
        }
    }

    private val bottomSheetCallback = object : CustomBottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // A NaN offset is treated as fully open.
            val offset = if (slideOffset.isNaN()) 1f else slideOffset
            val top = requireView().favorites_list_bottom_sheet.top
            // The list is vertical while the sheet top is above the anchor; setUpLayoutManager
            // returns early unless this crosses the anchor.
            setUpLayoutManager(top < behavior.anchorOffset)
            // Example: offset 0.1 gives carousel alpha 0.5, and 0.2 gives 1; at 0 or below the
            // carousel is hidden.
            requireView().places_list_map_recycler.alpha = offset / 0.2f
            requireView().places_list_map_recycler.setVisible(offset > 0)
            if (offset >= 0.3f) {
                requireView().favorites_shadow_over_map.show()
            } else {
                requireView().favorites_shadow_over_map.hide()
            }
            // Example: offset 0.5 gives shadow alpha 0.5, and 0.7 gives 1; below 0.3 the shadow is
            // hidden.
            requireView().favorites_shadow_over_map.alpha = (offset - 0.3f) / 0.4f
        }

        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
            // Map buttons show only in state 4, and the page dots are enabled only in state 6.
            toggleMapButtons(newState == 4)
            requireView().page_indicator.setDotsDisabled(newState != 6)
        }
    }

    private fun initRecycler() {
        requireView().places_list_map_recycler.layoutManager = SpeedyLinearLayoutManager(requireContext())
        requireView().places_list_map_recycler.apply {
            itemAnimator?.removeDuration = ANIMATION_DURATION
            itemAnimator?.addDuration = ANIMATION_DURATION
            itemAnimator?.changeDuration = ANIMATION_DURATION
            adapter = favoritesAdapter
        }
        // The swipe handler passes the swiped row to the presenter as a ShortPlace to remove it
        // from favorites.
        val touchHelper = FavoritesItemTouchHelper(requireContext()) { position ->
            presenter.removeFromFavorites(favoritesAdapter.getItems()[position] as ShortPlace)
        }
        ItemTouchHelper(touchHelper).attachToRecyclerView(requireView().places_list_map_recycler)

        requireView().places_list_map_recycler.addItemDecoration(ShortPlaceItemDecorator())
        // Starts vertical with a single loading row until the presenter delivers items.
        setUpLayoutManager(true)
        favoritesAdapter.setItems(mutableListOf(LoadingItem))
    }

    private fun initViews() {
        // The controls start hidden at alpha 0, and toggleMapButtons fades them in later.
        requireView().map_controls_group.childViews().forEach {
            it.alpha = 0f
            it.hide()
        }
        behavior = CustomBottomSheetBehavior.from<CardView>(requireView().favorites_list_bottom_sheet)

        requireView().giveUp_button.setOnClickListener { presenter.onReloadClick() }
        requireView().goToTap_button.setOnClickListener {
            requireActivity().startActivity(MainActivity.getIntentClearTop(requireContext(), R.id.tab_search))
        }
        initRecycler()
    }

    private fun setUpLayoutManager(isVertical: Boolean = false) {
        val layoutManager = requireView().places_list_map_recycler.layoutManager as LinearLayoutManager

        if (isVertical == (layoutManager.orientation == LinearLayoutManager.VERTICAL)) {
            return
        }

        // Before switching to the carousel, skips past a leading title row so the first card is
        // not a heading.
        if (!isVertical) {
            val position = layoutManager.findFirstVisibleItemPosition()
            val firstVisibleItem = favoritesAdapter.getItems().getOrNull(position)
            if (firstVisibleItem is TitleItem) {
                requireView().places_list_map_recycler.scrollToPosition(position + 1)
            }
        }

        presenter.onRecyclerOrientationChanged(isVertical)

        val recycler = requireView().places_list_map_recycler
        layoutManager.orientation = if (isVertical) {
            RecyclerView.VERTICAL
        } else {
            RecyclerView.HORIZONTAL
        }
        if (isVertical) {
            recycler.removeOnScrollListener(horizontalScrollListener)
            itemsSnapHelper.attachToRecyclerView(null)
            requireView().page_indicator.detachFromPager()
        } else {
            recycler.addOnScrollListener(horizontalScrollListener)
            itemsSnapHelper.attachToRecyclerView(recycler)
            requireView().page_indicator.attachToRecyclerView(recycler, 0)
            // Called by hand so the visible card is focused at once, without waiting for the user
            // to scroll.
            horizontalScrollListener.onScrollStateChanged(
                requireView().places_list_map_recycler,
                RecyclerView.SCROLL_STATE_DRAGGING
            )
        }
    }

    private fun toggleMapButtons(toShow: Boolean) {
        // When the map exists and its my-location layer is off, the locate-me button gets alpha
        // 0.4; every other control gets 0.8.
        val mapLoaded = map?.isMyLocationEnabled == false
        requireView().map_controls_group.childViews().forEach {
            val alpha = if (it.id == R.id.map_locate_me && mapLoaded) {
                0.4f
            } else {
                0.8f
            }
            it.toggleVisibility(toShow, alpha, true)
        }
    }

    /**
     * Runs setup at most once: the flag is set only inside the layout callback, so a hidden
     * fragment is retried on the next onHiddenChanged.
     */
    private fun tryToInitBottomSheet() {
        if (isBottomSheetInitiated || !isVisible) return
        view?.doOnLayout {
            isBottomSheetInitiated = true
            initBottomSheet()
        }
    }

    internal var isBottomSheetInitiated = false

    override fun hideBottomSheet() {
        // States 3 and 7 are left alone; any other state becomes 4.
        if (behavior.state != 3 &&
            behavior.state != 7) {
            behavior.state = 4
        }
    }

    override fun showMapLoadingError() { }

    override fun showError(text: String) {
        // The snackbar is posted to the main looper, while the stub, state 3 and the drag lock
        // apply at once.
        Handler(Looper.getMainLooper()).post {
            showSnack(requireActivity(), text)
        }
        requireView().state_group.showStub()
        behavior.state = 3
        behavior.setAllowUserDragging(false)
    }

    override fun showContent(
        favorites: List<DisplayableItem>,
        dropMap: Boolean,
        noPlacesWithVerification: Boolean
    ) {
        requireView().state_group.showContent()
        favoritesAdapter.setItems(favorites)
        // After a reset, scrolls to the first item and focuses it without moving the camera.
        if (dropMap) {
            val place = favorites.firstOrNull() as? ShortPlace
            val map = map
            if (place != null && map != null) {
                requireView().places_list_map_recycler.scrollToPosition(0)
                presenter.onCarouselPlaceFocused(map.cameraPosition.zoom, place, false)
            }
        }
        map?.let {
            presenter.redrawMarkers(it.cameraPosition.zoom)
        }
        // Dragging is turned off when noPlacesWithVerification is true, and the auto-move below is
        // skipped.
        behavior.setAllowUserDragging(!noPlacesWithVerification)
        applyBottomSheetSize()
        if (behavior.state == 7
            && !noPlacesWithVerification
            && savedState.isNull()) {
            // Only from state 7 and only on a fresh start, the sheet moves to state 3 after 600
            // ms.
            Handler().postDelayed({
                behavior.state = 3
            }, 600)
        }
    }

    override fun showEmpty() {
        requireView().state_group.showEmpty()
        behavior.state = 3
        behavior.setAllowUserDragging(false)
    }

    override fun close() {
        hostActivity().finish()
    }

    override fun scrollListToPlace(place: ShortPlace) {
        // indexOf returns -1 for an absent place, so focusPlace then does nothing.
        val itemIndex = favoritesAdapter.getItems().indexOf(place)
        // When the sheet was in state 7, the scroll waits ANIMATION_DURATION (300 ms); otherwise
        // it runs on the next post.
        val delay = if (behavior.state == 7) {
            ANIMATION_DURATION
        } else {
            0L
        }
        behavior.state = 6

        view?.postDelayed({
            focusPlace(itemIndex)
            requireView().places_list_map_recycler.smoothScrollToPosition(itemIndex)
        }, delay)
    }

    override fun correctMapActiveZone() {
        // Gives the map a bottom padding of half the default margin.
        map?.setPadding(0, 0, 0, resources.getDimension(R.dimen.default_margin_half).toInt())
    }

    override fun switchToPlacesScreen(
        placeId: Long,
        source: Events.PlaceScreenSource,
        itemName: String
    ) {
        // Passes the source's value, not the enum itself, to PlaceActivity.
        startActivity(
            PlaceActivity.getIntent(requireContext(), placeId, source.value, itemName)
        )
    }
}

/*
 * Shows places on a map above a horizontal carousel of cards that snaps one card at a time, driven
 * by a PlacesListMapPresenter built from the MapParams argument. The presenter receives each
 * settled card with the current zoom, redraws markers after every content update and handles card
 * taps. It drives the view back through showContent, scrollListToPlace and the navigation calls.
 * Location updates go to the card delegate, and correctMapActiveZone matches the map padding to
 * the carousel height.
 */
package ru.evnovel.guestapp.ui.activity.map

import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.presenter.map.PlacesListMapPresenter
import ru.evnovel.guestapp.presentation.view.map.PlacesListMapView
import ru.evnovel.guestapp.ui.adapters.common.LoadingDelegate
import ru.evnovel.guestapp.ui.adapters.short_place_list.ShortPlaceItemDelegate
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.fragment.map.BaseMapFragment

/**
 * The places [MapParams] describe, on a map with a carousel of their cards at the bottom. A card
 * that settles in the carousel is focused on the map; a marker tap scrolls the carousel to it.
 */
class PlacesListMapFragment : BaseMapFragment<PlacesListMapPresenter>(), PlacesListMapView {

    companion object {
        private const val EXTRA_PARAMS = "PlacesListMapFragment.params"

        fun newInstance(params: MapParams): PlacesListMapFragment = PlacesListMapFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_PARAMS, params) }
        }
    }

    @InjectPresenter
    override lateinit var presenter: PlacesListMapPresenter

    /**
     * Moxy calls this to build the presenter. The MapParams are read from the arguments that
     * newInstance stores, so the fragment must be created through newInstance.
     */
    @ProvidePresenter
    fun providePresenter(): PlacesListMapPresenter =
        PlacesListMapPresenter(extractNonNull(EXTRA_PARAMS) as MapParams)

    private val listAdapter = DelegationAdapter<DisplayableItem>()

    /**
     * This is lateinit because the delegate needs the injected presenter and is created in
     * onViewCreated. Reading it earlier, as an early onLocationUpdated would, throws.
     */
    private lateinit var itemDelegate: ShortPlaceItemDelegate

    private val snapHelper = PagerSnapHelper()

    override fun getLayoutId(): Int = R.layout.fragment_places_list_map

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        itemDelegate = ShortPlaceItemDelegate(presenter::onPlaceClicked, presenter::isFavorite)
        listAdapter.addDelegates(itemDelegate, LoadingDelegate(R.layout.adapter_place_loader))
        view.findViewById<RecyclerView>(R.id.places_list_map_recycler).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = listAdapter
            snapHelper.attachToRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the idle state is handled, so focusing happens once per scroll, after
                    // the snap settles.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The call returns RecyclerView.NO_POSITION (-1) when no card is fully
                        // shown; getOrNull(-1) then gives null and focusPlace returns.
                        val position = (recyclerView.layoutManager as LinearLayoutManager)
                            .findFirstCompletelyVisibleItemPosition()
                        focusPlace(position, moveCamera = true)
                    }
                }
            })
        }
    }

    private fun focusPlace(position: Int, moveCamera: Boolean) {
        // Returns quietly when the position is out of range or the item there is not a ShortPlace.
        val place = listAdapter.items.getOrNull(position) as? ShortPlace ?: return
        // Without a ready map there is no zoom to pass, so nothing is focused.
        val zoom = map?.cameraPosition?.zoom ?: return
        presenter.onCarouselPlaceFocused(zoom, place, moveCamera)
    }

    override fun showContent(
        diff: AdapterData<out List<DisplayableItem>>,
        focusOnFirstElement: Boolean,
        isLocationEnabled: Boolean
    ) {
        // The list changes only when the data carries a DiffResult; with a null diffResult the
        // items are ignored.
        diff.diffResult?.let { listAdapter.set(diff.items, it) }
        if (focusOnFirstElement) {
            // On an empty list, getOrNull(0) is null and nothing is focused.
            focusPlace(0, moveCamera = false)
        }
        // Markers are redrawn for the current zoom after every content update, whatever the diff.
        map?.let { presenter.redrawMarkers(it.cameraPosition.zoom) }
    }

    override fun showError(text: String) {
        showSnackbar(activity, text)
    }

    override fun close() {
        activity?.finish()
    }

    override fun showMapLoadingError() {}

    override fun correctMapActiveZone() {
        // Keeps the Google logo and the focused markers above the carousel.
        val carousel = view?.findViewById<View>(R.id.places_list_map_recycler) ?: return
        // Before layout the carousel height is 0, which leaves the map with no bottom padding.
        map?.setPadding(0, 0, 0, carousel.height)
    }

    override fun onLocationUpdated(location: Location) {
        itemDelegate.updateUserLocation(location)
        // Rebinds every card so each one picks up the new location from the delegate.
        listAdapter.notifyDataSetChanged()
    }

    override fun onLocationUpdateError(throwable: Throwable) {}

    override fun hideBottomSheet() {}

    override fun scrollListToPlace(place: ShortPlace) {
        // indexOf relies on the place's equals; a place not in the list gives -1, and the carousel
        // does not scroll.
        val position = listAdapter.items.indexOf(place)
        if (position >= 0) {
            view?.findViewById<RecyclerView>(R.id.places_list_map_recycler)?.smoothScrollToPosition(position)
        }
    }

    override fun switchToPlacesScreen(placeId: Long, source: Events.PlaceScreenSource, compilationId: String) {
        startActivity(PlaceActivity.getIntent(requireContext(), placeId, source.value, compilationId))
    }
}

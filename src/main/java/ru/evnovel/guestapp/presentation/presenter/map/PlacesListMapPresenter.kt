/*
 * Loads the places for one map screen, picks the source from the kind of MapParams it was built
 * with, and feeds them to the map's quad tree and to a list in the view. refreshPlaces first shows
 * placeholder loading items. It then either sorts a fixed list after a delay or subscribes to a
 * use-case Single, and every result passes through processAction into updateAdapterList. That
 * method rebuilds sortedPlaces and diffs the new list against listState. It stores the result as
 * listState before handing it to the view. Focusing a place in the carousel builds a camera update
 * that either fits all of the place's target coordinates or zooms to one of them.
 */
package ru.evnovel.guestapp.presentation.presenter.map

import com.arellomobile.mvp.InjectViewState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.toLatLong
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import app.component.AppComponentHolder
import app.rx.computationToMainSingle
import app.rx.ioToMainSingle
import extensions.isNotNullOrEmpty
import app.rx.subscribeSingle
import app.rx.subscribeSingleReport
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.model.common.LoadingItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.view.map.PlacesListMapView
import ru.evnovel.guestapp.ui.adapters.short_place_list.ShortPlaceDiffUtilsCallback
import ru.evnovel.guestapp.usecase.place.map.PlacesAction
import ru.evnovel.guestapp.usecase.place.map.PlacesUseCase
import ru.evnovel.guestapp.utils.recycler.calculateDiff

@InjectViewState
class PlacesListMapPresenter(
    private val params: MapParams
) : BaseMapPresenter<PlacesListMapView>() {

    @Inject
    internal lateinit var useCase: PlacesUseCase

    /**
     * Holds only the ShortPlace items of the latest list, highest rating first; it is cleared and
     * refilled on every update.
     */
    override val sortedPlaces = mutableListOf<ShortPlace>()

    /**
     * Items last handed to the view; the next diff is computed against them, so they are replaced
     * only after a diff succeeds, in doOnSuccess.
     */
    private var listState = emptyList<DisplayableItem>()

    init {
        // Injection has to run before anything touches useCase, because reading the lateinit
        // property earlier would throw.
        AppComponentHolder.instance.getMap().inject(this)
        // Seeds the quad tree with an empty list before any places are loaded.
        addPlacesToQuadTree(emptyList())
    }

    private fun fetchPlaces(
        placesObservable: Single<PlacesAction>
    ) {
        safeSubscribe {
            placesObservable
                .ioToMainSingle()
                .subscribeSingle(::processAction)
        }
    }

    private fun processAction(action: PlacesAction) {
        when (action) {
            is PlacesAction.ShowPlaces -> updateAdapterList(action.places)
            is PlacesAction.ShowError -> {
                // An error action still carries items, and they are shown before the error text.
                updateAdapterList(action.data)
                viewState.showError(action.errorText)
            }
        }
    }

    override fun onFirstViewAttach() {
        refreshPlaces()
    }

    override fun onPlaceClicked(place: ShortPlace) {
        val source = when (params) {
            is MapParams.FixedPlacesParams -> Events.PlaceScreenSource.LIST
            is MapParams.CampaignPlacesParams -> Events.PlaceScreenSource.CAMPAIGN
            else -> Events.PlaceScreenSource.OTHER
        }
        // Only fixed-place lists carry a compilation id; for every other params type an empty
        // string is passed on.
        val compilationId = (params as? MapParams.FixedPlacesParams)?.compilationId
        viewState.switchToPlacesScreen(place.idAfisha, source, compilationId?.toString().orEmpty())
    }

    override fun onUserStartCameraMove() {
        viewState.hideBottomSheet()
    }

    override fun onPlaceFocusedOnMap(place: ShortPlace) {
        viewState.scrollListToPlace(place)
    }

    // Several target points are fitted into the camera bounds, a single one is zoomed to.
    fun onCarouselPlaceFocused(zoom: Float, place: ShortPlace, shouldZoom: Boolean) {
        val targetCoordinates = useCase.getTargetCoordinates(place)
        val cameraUpdate = when {
            // With shouldZoom and two target coordinates, the camera fits bounds around both with
            // 310 padding. With one coordinate it zooms there at the given zoom. If shouldZoom is
            // false or there are no coordinates, a null update goes to onPlaceFocused.
            shouldZoom && targetCoordinates.size > 1 -> {
                val boundsBuilder = LatLngBounds.builder()
                targetCoordinates.forEach { boundsBuilder.include(it.toLatLong()) }
                val bounds = boundsBuilder.build()
                CameraUpdateFactory.newLatLngBounds(bounds, 310)
            }
            shouldZoom && targetCoordinates.isNotNullOrEmpty() -> {
                CameraUpdateFactory.newLatLngZoom(targetCoordinates.first().toLatLong(), zoom)
            }
            else -> {
                null
            }
        }
        onPlaceFocused(zoom, place, cameraUpdate)
    }

    private fun refreshPlaces() {
        // Shows five LoadingItem placeholders at once; the diff against real data later replaces
        // them.
        val loadingItems = List(EXPANDED_LIST_LOADING_ITEMS_COUNT) { LoadingItem }
        processAction(PlacesAction.ShowPlaces(loadingItems))
        // Fixed params are sorted locally, while every other params type is loaded through the use
        // case.
        when (params) {
            is MapParams.FixedPlacesParams -> showCompilationPlaces(params.places)
            is MapParams.BribeRiaPrams -> fetchPlaces(useCase.getBribeRia(params.networkId))
            is MapParams.CampaignPlacesParams -> fetchPlaces(useCase.getCampaignPlaces(params.campaignId))
            is MapParams.CouponPlacesParams -> fetchPlaces(useCase.getCouponPlaces(params.couponId))
            is MapParams.AbonementPlacesParams -> fetchPlaces(useCase.getAbonementPlaces(params.abonementId))
            is MapParams.GiftPlacesParams -> fetchPlaces(useCase.getGiftPlaces(params.giftId))
        }
    }

    private fun showCompilationPlaces(places: List<ShortPlace>) {
        safeSubscribe {
            // Waits 1200 ms, then sorts by rating in descending order on the scheduler chosen by
            // computationToMainSingle before switching to the main thread.
            Single.just(places)
                .delay(1200, TimeUnit.MILLISECONDS)
                .map { it.sortedByDescending { it.rating } }
                .computationToMainSingle()
                .subscribeSingleReport { action -> processAction(PlacesAction.ShowPlaces(action)) }
        }
    }

    private fun updateAdapterList(list: List<DisplayableItem>, willZoom: Boolean = false) {
        // Loading items are not ShortPlace, so while placeholders are shown the quad tree and
        // sortedPlaces end up empty.
        val places = list.filterIsInstance<ShortPlace>()
        addPlacesToQuadTree(places)
        sortedPlaces.apply {
            clear()
            addAll(places.sortedByDescending { it.rating })
        }

        safeSubscribe {
            Single.fromCallable {
                ShortPlaceDiffUtilsCallback(
                    listState,
                    list
                ).calculateDiff(list)
            }
                .computationToMainSingle()
                .doOnSuccess { listState = it.items }
                .subscribeSingle {
                    // The second argument is true only when no place is selected and willZoom is
                    // false, and no shown caller passes willZoom. The third argument tells the
                    // view whether location is enabled.
                    viewState.showContent(it, selectedPlace == null && !willZoom,
                        useCase.getLocationState() is LocationState.LocationEnabled)
                }
        }
    }

    override fun isFavorite(id: Long) = useCase.isFavorite(id)

    fun onBackClick() {
        viewState.close()
    }

    companion object {
        private const val TAG = "PlacesListMapPresenter"

        const val EXPANDED_LIST_LOADING_ITEMS_COUNT = 5
    }
}

/*
 * Presenter for the favorites screen: the use case emits favorites states, each state is mapped to
 * a FavoritesScreenAction on an io thread, and processAction applies the action on the main
 * thread. A ShowPlaces action stores the raw places and their grouping by city. Those feed the map
 * markers (updateMarkers → updateMapPlaces) and let the list be rebuilt without reloading when the
 * list orientation changes. listState holds what the list currently shows; while it is empty, a
 * load gets a delay and loading placeholders. currentIsVerticalState is read inside the io-thread
 * mapping, which is why it is volatile.
 */
package ru.evnovel.guestapp.ui.features.favorites

import app.component.AppComponentHolder
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import com.arellomobile.mvp.InjectViewState
import extensions.isNotNullOrEmpty
import extensions.scheduleSingle
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import extensions.subscribeSingleSuccess
import com.google.android.gms.maps.model.LatLngBounds
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.toLatLong
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.google.android.gms.maps.CameraUpdateFactory
import io.reactivex.Single
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers
import ru.evnovel.guestapp.model.common.LoadingItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.presenter.map.BaseMapPresenter
import ru.evnovel.guestapp.usecase.favorites.FavoritesScreenUseCase

@InjectViewState
class FavoritesPresenter : BaseMapPresenter<FavoritesView>() {

    @Inject
    internal lateinit var useCase: FavoritesScreenUseCase

    /**
     * Refilled by updateMapPlaces with the newest places, highest rating first.
     */
    override val sortedPlaces: MutableList<ShortPlace> = ArrayList()

    /**
     * Items last sent to the view; empty means nothing is shown yet, which turns on the loading
     * delay and the placeholders.
     */
    private var listState: List<DisplayableItem> = emptyList()

    /**
     * Both are replaced on ShowPlaces and cleared on ShowEmpty, so markers and orientation
     * rebuilds always use the latest loaded data.
     */
    private var rawPlaces: List<ShortPlace> = emptyList()
    private var rawGroupedPlaces: Map<City, List<ShortPlace>> = emptyMap()

    @Volatile
    private var currentIsVerticalState: Boolean = true

    init {
        AppComponentHolder.instance.getUser().inject(this)
        addPlacesToQuadTree(emptyList())
    }

    private fun loadFavorites() {
        safeSubscribe {
            // On a first load this waits 600 ms; on a reload while items are shown it passes 0.
            val delayInMillis = if (listState.isEmpty()) LOADING_DELAY_IN_MILLIS else 0L
            useCase.loadFavorites(delayInMillis)
                .observeOn(Schedulers.io())
                .map { state ->
                    state.toFavoritesScreenAction(resourceManager, currentIsVerticalState)
                }
                .ioToMainObservable()
                .subscribeObservable(::processAction)
        }
    }

    private fun logOpenScreenEvent(list: List<ShortPlace>) {
        useCase.logFavoritesScreenShowEvent(list)
    }

    private fun processAction(action: FavoritesScreenAction) {
        when (action) {
            is FavoritesScreenAction.ShowPlaces -> {
                val (list, groupedPlaces) = action.places
                rawPlaces = action.rawPlaces
                rawGroupedPlaces = groupedPlaces
                updateMarkers()
                // clear = false here, while showLoading passes true.
                showContent(list, clear = false)
                logOpenScreenEvent(action.rawPlaces)
            }
            is FavoritesScreenAction.ShowEmpty -> {
                // listState is reset as well, so the next load gets the delay and placeholders
                // again.
                rawPlaces = emptyList()
                rawGroupedPlaces = emptyMap()
                listState = emptyList()
                updateMarkers()
                viewState.showEmpty()
            }
            is FavoritesScreenAction.ShowLoading -> {
                // Placeholders are shown only when the list is empty, so a refresh does not hide
                // places that are already visible.
                if (listState.isEmpty()) showLoading()
            }
            is FavoritesScreenAction.ShowError -> viewState.showError(action.errorText)
        }
    }

    private fun showContent(list: List<DisplayableItem>, clear: Boolean) {
        // The second argument is true only while no place is selected on the map.
        viewState.showContent(list, selectedPlace == null, clear)
        listState = list
    }

    private fun showLoading() {
        val loadingItems = mutableListOf<DisplayableItem>().apply {
            repeat(EXPANDED_LIST_LOADING_ITEMS_COUNT) {
                add(LoadingItem)
            }
        }
        // This makes listState non-empty, so another load started before results arrive gets no
        // delay and shows no second set of placeholders.
        listState = loadingItems
        showContent(listState, clear = true)
    }

    /**
     * Используем для обновления маркеров.
     */
    private fun updateMarkers() {
        safeSubscribe {
            Single.just(rawPlaces).scheduleSingle().subscribeSingleSuccess(::updateMapPlaces)
        }
    }

    private fun updatePlaceList(isVerticalState: Boolean) {
        safeSubscribe {
            Single.just(rawGroupedPlaces)
                .observeOn(Schedulers.io())
                .map { it.toDisplayableItems(resourceManager, isVerticalState) }
                .ioToMainSingle()
                .subscribeSingle {
                    showContent(it, clear = false)
                    // Keeps only items that are places and drops any other item types before
                    // logging.
                    val places = it.filterIsInstance<ShortPlace>()
                    logOpenScreenEvent(places)
                }
        }
    }

    override fun onPlaceFocusedOnMap(place: ShortPlace) {
        viewState.scrollListToPlace(place)
    }

    /**
     * Every place on this screen comes from favorites, so this always answers true.
     */
    override fun isFavorite(id: Long) = true

    fun onCarouselPlaceFocused(
        zoom: Float,
        place: ShortPlace,
        scrollCarouselToPlace: Boolean,
    ) {
        val places = useCase.getTargetCoordinates(place)
        // With two or more target coordinates the camera fits all of them with 310 px padding;
        // with exactly one it centers on it at the given zoom; otherwise no camera move is passed
        // on.
        val cameraUpdate = when {
            scrollCarouselToPlace && places.size > 1 -> {
                val boundsBuilder = LatLngBounds.builder()
                places.forEach { boundsBuilder.include(it.toLatLong()) }
                CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 310)
            }
            scrollCarouselToPlace && places.isNotNullOrEmpty() -> {
                CameraUpdateFactory.newLatLngZoom(places.first().toLatLong(), zoom)
            }
            else -> null
        }
        onPlaceFocused(zoom, place, cameraUpdate)
    }

    override fun onPlaceClicked(place: ShortPlace) {
        viewState.switchToPlacesScreen(place.idAfisha, Events.PlaceScreenSource.FAVORITES, "")
    }

    override fun onUserStartCameraMove() {
        viewState.hideBottomSheet()
    }

    fun onRecyclerOrientationChanged(isVerticalState: Boolean) {
        // Rebuilds only on a real change; the rebuild uses the argument, and the field is updated
        // afterwards so later loads map with the new orientation.
        if (isVerticalState != currentIsVerticalState) {
            updatePlaceList(isVerticalState)
            currentIsVerticalState = isVerticalState
        }
    }

    fun updateFavorites() = loadFavorites()

    fun onReloadClick() = loadFavorites()

    fun removeFromFavorites(placeToDelete: ShortPlace) {
        safeSubscribe {
            // The removal result goes through the same mapping as a load, so removing the last
            // place leads to ShowEmpty if the use case reports Empty.
            useCase.removeFromFavorites(placeToDelete)
                .observeOn(Schedulers.io())
                .map { state ->
                    state.toFavoritesScreenAction(resourceManager, currentIsVerticalState)
                }
                .ioToMainSingle()
                .subscribeSingle(::processAction)
        }
    }

    private fun updateMapPlaces(places: List<ShortPlace>) {
        addPlacesToQuadTree(places)
        sortedPlaces.clear()
        // Ratings 3.5, 4.8, 4.1 end up in the order 4.8, 4.1, 3.5.
        sortedPlaces.addAll(places.sortedByDescending { it.rating })
    }

    companion object {
        private const val LOADING_DELAY_IN_MILLIS = 600L

        private const val EXPANDED_LIST_LOADING_ITEMS_COUNT = 4
    }
}

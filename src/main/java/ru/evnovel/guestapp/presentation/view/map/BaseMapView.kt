/*
 * Declares the map commands that SearchView and PlacesListMapView inherit. Methods without a
 * strategy annotation use Moxy's default, AddToEndStrategy, so every call is queued and replayed
 * in order to each new view. Three moveCamera calls replay as three camera moves. Only opening a
 * place and the permission request run once.
 */
package ru.evnovel.guestapp.presentation.view.map

import android.location.Location
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.MarkerIconData

/**
 * The map part every screen with a places map shares (search, favourites, places of a list): the
 * camera, the markers, the user's location and the settings it needs.
 */
interface BaseMapView : MvpView {

    /**
     * Queued like other unannotated commands, so each new view gets the listener again on replay.
     */
    fun setOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener)

    fun moveCamera(cameraUpdate: CameraUpdate)

    /**
     * The zoom level may be null and is passed on as given, and the animate flag is replayed as
     * sent.
     */
    fun moveCamera(position: LatLng, animate: Boolean, zoomLevel: Float?)

    fun changeZoomLevel(zoomLevel: Float)

    fun correctMapActiveZone()

    fun showData(markerIconDataList: List<MarkerIconData>)

    fun showMapLoadingError()

    fun hideBottomSheet()

    fun scrollListToPlace(place: ShortPlace)

    fun toggleControlsVisibility(showControls: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPlacesScreen(placeId: Long, source: Events.PlaceScreenSource, compilationId: String)

    fun onLocationEnabled()

    fun onLocationUpdated(location: Location)

    fun onLocationUpdateError(throwable: Throwable)

    /**
     * The delay flag travels with the state, and every such call is replayed.
     */
    fun onLocationDisabled(state: LocationState, showErrorWithDelay: Boolean)

    fun showLocationDialog(state: LocationState)

    /**
     * Runs once, so a re-created view does not ask for the permission again on replay.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestLocationPermission()

    fun showSettingsScreen(mode: MapSettingsMode)
}

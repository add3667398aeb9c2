/*
 * Records every PlacesListMapView call as a Moxy ViewCommand in mViewCommands, then delivers it to
 * each view in mViews, or leaves it queued when no view is attached. Each override runs the same
 * steps: build the command, call beforeApply, check for a view, call the view method directly on
 * each view, then call afterApply. Content, markers, controls visibility and active-zone
 * correction are kept as latest state for replay. Navigation, errors, camera moves, location
 * events and the marker listener are one-shot commands that leave the queue once delivered.
 */
package ru.evnovel.guestapp.presentation.view.map

import android.location.Location
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.MarkerIconData
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

/**
 * Moxy view state for PlacesListMapView, following the same record-then-deliver pattern. It mixes
 * two strategies: AddToEndSingleStrategy and OneExecutionStateStrategy, each fixed per
 * command class.
 */
class `PlacesListMapView$$State` : MvpViewState<PlacesListMapView>(), PlacesListMapView {

    /**
     * The command class for this call is declared further down, next to the other OneExecutionStateStrategy
     * commands.
     */
    override fun showMapLoadingError() {
        val command = ShowMapLoadingErrorCommand()
        mViewCommands.beforeApply(command)
        // this.hasNotView() is the same check as the unqualified hasNotView() used by the other
        // overrides.
        if (this.hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showMapLoadingError()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued only until one view receives it, so a map view attached after a delivered close does
     * not close again.
     */
    inner class CloseCommand : ViewCommand<PlacesListMapView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.close()
        }
    }

    override fun close() {
        val command = CloseCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.close()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy appends without removing earlier entries, so two showError calls
     * made while detached both replay in order when a view attaches.
     */
    inner class ShowErrorCommand(
        val text: String
    ) : ViewCommand<PlacesListMapView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.showError(text)
        }
    }

    override fun showError(text: String) {
        val command = ShowErrorCommand(text)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showError(text)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * All three arguments are replayed together. After showContent(diff, true, false), a
     * reattached view again focuses the first element and again treats location as off, until a
     * later showContent replaces this command.
     */
    inner class ShowContentCommand(
        val diff: AdapterData<out List<DisplayableItem>>,
        val focusOnFirstElement: Boolean,
        val isLocationEnabled: Boolean
    ) : ViewCommand<PlacesListMapView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.showContent(diff, this.focusOnFirstElement, isLocationEnabled)
        }
    }

    override fun showContent(
        diff: AdapterData<out List<DisplayableItem>>,
        focusOnFirstElement: Boolean,
        isLocationEnabled: Boolean
    ) {
        val command = ShowContentCommand(diff, focusOnFirstElement, isLocationEnabled)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            // Every attached view gets the same diff instance, so the views receive the same
            // content.
            view.showContent(diff, focusOnFirstElement, isLocationEnabled)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The scroll is one-shot: a reattached view keeps its own scroll position rather than jumping
     * back to this place.
     */
    inner class ScrollListToPlaceCommand(
        val place: ShortPlace
    ) : ViewCommand<PlacesListMapView>("scrollListToPlace", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.scrollListToPlace(place)
        }
    }

    override fun scrollListToPlace(place: ShortPlace) {
        val command = ScrollListToPlaceCommand(place)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.scrollListToPlace(place)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Hiding the sheet is delivered once; a view attached after delivery starts with whatever its
     * own layout shows.
     */
    inner class HideBottomSheetCommand :
        ViewCommand<PlacesListMapView>("hideBottomSheet", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.hideBottomSheet()
        }
    }

    override fun hideBottomSheet() {
        val command = HideBottomSheetCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.hideBottomSheet()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Only the latest marker list is kept, so a reattached view redraws the markers from the last
     * showData call, not from each earlier one.
     */
    inner class ShowDataCommand(
        val markerIconDataList: List<MarkerIconData>
    ) : ViewCommand<PlacesListMapView>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.showData(markerIconDataList)
        }
    }

    override fun showData(markerIconDataList: List<MarkerIconData>) {
        val command = ShowDataCommand(markerIconDataList)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showData(markerIconDataList)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Once delivered, this command leaves the queue, so a view attached later does not get this
     * listener from the queue; it needs a new setOnMarkerClickListener call.
     */
    inner class SetOnMarkerClickListenerCommand(
        val listener: GoogleMap.OnMarkerClickListener
    ) : ViewCommand<PlacesListMapView>("setOnMarkerClickListener", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.setOnMarkerClickListener(listener)
        }
    }

    override fun setOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener) {
        val command = SetOnMarkerClickListenerCommand(listener)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setOnMarkerClickListener(listener)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Zoom and camera moves use OneExecutionStateStrategy, as does the position-based moveCamera overload
     * below.
     */
    inner class ChangeZoomLevelCommand(
        val zoomLevel: Float
    ) : ViewCommand<PlacesListMapView>("changeZoomLevel", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.changeZoomLevel(this.zoomLevel)
        }
    }

    override fun changeZoomLevel(zoomLevel: Float) {
        val command = ChangeZoomLevelCommand(zoomLevel)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            // Each attached view applies the same zoom value; while detached, the zoom changes
            // queue up and replay in the order they were made.
            view.changeZoomLevel(zoomLevel)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries a prepared CameraUpdate, unlike the overload below, which carries a position, an
     * animation flag and an optional zoom.
     */
    inner class MoveCameraCommand(
        val cameraUpdate: CameraUpdate
    ) : ViewCommand<PlacesListMapView>("moveCamera", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.moveCamera(this.cameraUpdate)
        }
    }

    override fun moveCamera(cameraUpdate: CameraUpdate) {
        val command = MoveCameraCommand(cameraUpdate)
        mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in mViews) {
            view.moveCamera(cameraUpdate)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * It shares the "moveCamera" tag with MoveCameraCommand, and the "1" suffix keeps the class
     * names apart. Both strategies used here work by command class, not by tag.
     */
    inner class MoveCamera1Command(
        val position: LatLng,
        val animate: Boolean,
        val zoomLevel: Float?
    ) : ViewCommand<PlacesListMapView>("moveCamera", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            // zoomLevel may be null and is passed through unchanged, so the view decides what a
            // missing zoom means.
            view.moveCamera(this.position, this.animate, this.zoomLevel)
        }
    }

    override fun moveCamera(position: LatLng, animate: Boolean, zoomLevel: Float?) {
        val command = MoveCamera1Command(position, animate, zoomLevel)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.moveCamera(position, animate, zoomLevel)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The permission request is one-shot, so a view attached after delivery does not prompt again
     * from the queue.
     */
    inner class RequestLocationPermissionCommand :
        ViewCommand<PlacesListMapView>("requestLocationPermission", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.requestLocationPermission()
        }
    }

    override fun requestLocationPermission() {
        val command = RequestLocationPermissionCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.requestLocationPermission()
        }
        mViewCommands.afterApply(command)
    }

    inner class OnLocationEnabledCommand :
        ViewCommand<PlacesListMapView>("onLocationEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.onLocationEnabled()
        }
    }

    /**
     * Carries no data, so each call made while detached adds its own entry and replays as a
     * separate onLocationEnabled.
     */
    override fun onLocationEnabled() {
        val command = OnLocationEnabledCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.onLocationEnabled()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The field is named locationState while the override's parameter is named state; both hold
     * the same value.
     */
    inner class OnLocationDisabledCommand(
        val locationState: LocationState,
        val showErrorWithDelay: Boolean
    ) : ViewCommand<PlacesListMapView>("onLocationDisabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.onLocationDisabled(this.locationState, this.showErrorWithDelay)
        }
    }

    /**
     * showErrorWithDelay is passed through as given; this class does not act on it.
     */
    override fun onLocationDisabled(state: LocationState, showErrorWithDelay: Boolean) {
        val command = OnLocationDisabledCommand(state, showErrorWithDelay)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.onLocationDisabled(state, showErrorWithDelay)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowMapLoadingErrorCommand :
        ViewCommand<PlacesListMapView>("showMapLoadingError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.showMapLoadingError()
        }
    }

    /**
     * Each dialog request waits in the queue until one view shows it, then it is dropped.
     */
    inner class ShowLocationDialogCommand(
        val locationState: LocationState
    ) : ViewCommand<PlacesListMapView>("showLocationDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.showLocationDialog(this.locationState)
        }
    }

    override fun showLocationDialog(state: LocationState) {
        val command = ShowLocationDialogCommand(state)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showLocationDialog(state)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The mode decides which settings screen opens and travels with the command for delayed
     * delivery.
     */
    inner class ShowSettingsScreenCommand(
        val mode: MapSettingsMode
    ) : ViewCommand<PlacesListMapView>("showSettingsScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.showSettingsScreen(this.mode)
        }
    }

    override fun showSettingsScreen(mode: MapSettingsMode) {
        val command = ShowSettingsScreenCommand(mode)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showSettingsScreen(mode)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Controls visibility is a state setter on AddToEndSingleStrategy, like showContent and showData.
     */
    inner class ToggleControlsVisibilityCommand(
        val showControls: Boolean
    ) : ViewCommand<PlacesListMapView>("toggleControlsVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.toggleControlsVisibility(this.showControls)
        }
    }

    /**
     * AddToEndSingleStrategy keeps just the last showControls value, so a reattached view restores
     * the most recent visibility.
     */
    override fun toggleControlsVisibility(showControls: Boolean) {
        val command = ToggleControlsVisibilityCommand(showControls)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.toggleControlsVisibility(showControls)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Throwable is held in the queue until a view takes it. Errors raised while detached all
     * arrive, in order, on the next attach.
     */
    inner class OnLocationUpdateErrorCommand(
        val throwable: Throwable
    ) : ViewCommand<PlacesListMapView>("onLocationUpdateError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.onLocationUpdateError(this.throwable)
        }
    }

    override fun onLocationUpdateError(throwable: Throwable) {
        val command = OnLocationUpdateErrorCommand(throwable)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.onLocationUpdateError(throwable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Every update is queued while detached: three location fixes received with no view attached
     * become three onLocationUpdated calls on attach.
     */
    inner class OnLocationUpdatedCommand(
        val location: Location
    ) : ViewCommand<PlacesListMapView>("onLocationUpdated", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.onLocationUpdated(this.location)
        }
    }

    override fun onLocationUpdated(location: Location) {
        val command = OnLocationUpdatedCommand(location)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.onLocationUpdated(location)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * With no arguments and AddToEndSingleStrategy, the queue holds at most one of these, so a
     * reattached view runs the correction once however many times it was requested.
     */
    inner class CorrectMapActiveZoneCommand :
        ViewCommand<PlacesListMapView>("correctMapActiveZone", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.correctMapActiveZone()
        }
    }

    override fun correctMapActiveZone() {
        val command = CorrectMapActiveZoneCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.correctMapActiveZone()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * placeId, source and compilationId are all captured, so a switch waiting in the queue opens
     * the place screen with the values from this call.
     */
    inner class SwitchToPlacesScreenCommand(
        val placeId: Long,
        val source: Events.PlaceScreenSource,
        val compilationId: String
    ) : ViewCommand<PlacesListMapView>("switchToPlacesScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlacesListMapView) {
            view.switchToPlacesScreen(this.placeId, this.source, this.compilationId)
        }
    }

    /**
     * This uses OneExecutionStateStrategy, as do showSettingsScreen and showLocationDialog.
     */
    override fun switchToPlacesScreen(
        placeId: Long,
        source: Events.PlaceScreenSource,
        compilationId: String
    ) {
        val command = SwitchToPlacesScreenCommand(placeId, source, compilationId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            // Any attached view gets the navigation call; afterApply then drops the command so a
            // later view does not navigate again.
            view.switchToPlacesScreen(placeId, source, compilationId)
        }
        mViewCommands.afterApply(command)
    }
}

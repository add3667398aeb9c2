/*
 * Keeps a queue of commands for a favourites screen that shows places as a list and as map
 * markers, with location handling, and forwards each call to every attached view. Each interface
 * method wraps its arguments in a matching inner command and hands it to
 * mViewCommands.beforeApply, which lets the command's strategy put it in the queue. It then
 * returns at once if no view is attached, or else calls the same method on each view and passes
 * the command to afterApply. The queue is replayed onto views that attach later, so each strategy
 * decides what a view sees after being recreated or reattached.
 */
package ru.evnovel.guestapp.ui.features.favorites

import android.location.Location
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.MarkerIconData

/**
 * View state of [FavoritesView]: every call is recorded as a command and forwarded to the attached views.
 */
open class `FavoritesView$$State` : MvpViewState<FavoritesView>(), FavoritesView {

    /**
     * The command is queued before the view check. When no view is attached, the early return
     * skips afterApply, so a one-off command stays queued until a view attaches and receives it.
     */
    override fun changeZoomLevel(zoomLevel: Float) {
        val command = ChangeZoomLevelCommand(zoomLevel)
        // beforeApply always runs before any view is called, so the queue is up to date even if a
        // view throws. For AddToEndSingleStrategy this step first drops any earlier command of the
        // same class.
        this.mViewCommands.beforeApply(command)

        // hasNotView is true when no view is attached. Example: close() is called while the screen
        // is detached. The CloseCommand stays queued, and it is applied once to the next attached
        // view.
        if (hasNotView()) {
            return
        }

        // mViews can hold more than one view, and each gets the call in iteration order with the
        // same arguments.
        for (view in mViews) {
            view.changeZoomLevel(zoomLevel)
        }

        // For OneExecutionStateStrategy, afterApply removes the command that was just delivered,
        // so it is not replayed to views that attach later. For AddToEndSingleStrategy it leaves
        // the command queued.
        this.mViewCommands.afterApply(command)
    }

    override fun close() {
        val command = CloseCommand()
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.close()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * CorrectMapActiveZoneCommand is kept under AddToEndSingleStrategy, so only its latest call is
     * queued and it is replayed on every reattach, unlike the one-off map commands.
     */
    override fun correctMapActiveZone() {
        val command = CorrectMapActiveZoneCommand()
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.correctMapActiveZone()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun hideBottomSheet() {
        val command = HideBottomSheetCommand()
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.hideBottomSheet()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Two moveCamera overloads exist, and they are told apart by command class, MoveCameraCommand
     * versus MoveCamera1Command, even though both carry the tag "moveCamera".
     */
    override fun moveCamera(cameraUpdate: CameraUpdate) {
        val command = MoveCameraCommand(cameraUpdate)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.moveCamera(cameraUpdate)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * LocationState and the delay flag are captured in the command, so a queued call replays with
     * the values from the moment it was made, not current ones.
     */
    override fun onLocationDisabled(
        locationState: ru.evnovel.guestapp.dto.LocationState,
        showErrorWithDelay: Boolean
    ) {
        val command = OnLocationDisabledCommand(locationState, showErrorWithDelay)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onLocationDisabled(locationState, showErrorWithDelay)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun onLocationEnabled() {
        val command = OnLocationEnabledCommand()
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onLocationEnabled()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun onLocationUpdateError(throwable: Throwable) {
        val command = OnLocationUpdateErrorCommand(throwable)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onLocationUpdateError(throwable)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Each update is a separate one-off command. Example: three updates arrive while detached. All
     * three are queued and replayed in order when a view attaches, then each is removed.
     */
    override fun onLocationUpdated(location: Location) {
        val command = OnLocationUpdatedCommand(location)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onLocationUpdated(location)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun requestLocationPermission() {
        val command = RequestLocationPermissionCommand()
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.requestLocationPermission()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The ShortPlace reference is kept in the command, so a delayed replay scrolls to the place
     * passed at call time.
     */
    override fun scrollListToPlace(place: ShortPlace) {
        val command = ScrollListToPlaceCommand(place)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.scrollListToPlace(place)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Because this is one-off, once the listener has been delivered it is removed from the queue.
     * A view that attaches afterwards does not get it from replay.
     */
    override fun setOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener) {
        val command = SetOnMarkerClickListenerCommand(listener)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setOnMarkerClickListener(listener)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * showContent, showEmpty and showError are distinct command classes, so calling one does not
     * evict the others from the queue.
     */
    override fun showContent(
        favorites: List<DisplayableItem>,
        focusOnFirstElement: Boolean,
        loadingState: Boolean
    ) {
        // Example: showContent(listA, true, true) and then showContent(listB, false, false) are
        // called while detached. The second call's beforeApply removes the first command, so a
        // view that attaches receives only listB.
        val command = ShowContentCommand(favorites, focusOnFirstElement, loadingState)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showContent(favorites, focusOnFirstElement, loadingState)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Marker data is replaced as a whole. Only the last ShowDataCommand stays queued and is
     * replayed on every reattach.
     */
    override fun showData(markerIconDataList: List<MarkerIconData>) {
        val command = ShowDataCommand(markerIconDataList)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showData(markerIconDataList)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showEmpty() {
        val command = ShowEmptyCommand()
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showEmpty()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The error text stays queued after delivery, so a recreated view shows it again until it is
     * evicted by a later ShowErrorCommand.
     */
    override fun showError(text: String) {
        val command = ShowErrorCommand(text)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showError(text)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * A one-off dialog request. If it is delivered to an attached view, it is not shown again
     * after recreation.
     */
    override fun showLocationDialog(locationState: LocationState) {
        val command = ShowLocationDialogCommand(locationState)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showLocationDialog(locationState)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showMapLoadingError() {
        val command = ShowMapLoadingErrorCommand()
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showMapLoadingError()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showSettingsScreen(mode: MapSettingsMode) {
        val command = ShowSettingsScreenCommand(mode)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showSettingsScreen(mode)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The identifiers are captured, so a navigation requested while detached is performed once on
     * attach, with these values.
     */
    override fun switchToPlacesScreen(
        placeId: Long,
        source: Events.PlaceScreenSource,
        compilationId: String
    ) {
        val command = SwitchToPlacesScreenCommand(placeId, source, compilationId)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToPlacesScreen(placeId, source, compilationId)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Only the latest visibility flag is kept. Example: calls with true and then false leave a
     * single command with false for replay.
     */
    override fun toggleControlsVisibility(showControls: Boolean) {
        val command = ToggleControlsVisibilityCommand(showControls)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.toggleControlsVisibility(showControls)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun moveCamera(position: LatLng, animate: Boolean, zoomLevel: Float?) {
        val command = MoveCamera1Command(position, animate, zoomLevel)
        this.mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.moveCamera(position, animate, zoomLevel)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * CloseCommand's apply simply forwards to the view. Its strategy means close reaches exactly
     * one round of views, either immediately or on the next attach.
     */
    inner class CloseCommand :
        ViewCommand<FavoritesView>("close", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.close()
        }
    }

    /**
     * ShowError, ShowEmpty, ShowContent, ShowData, ToggleControlsVisibility and
     * CorrectMapActiveZone all use AddToEndSingleStrategy; changing one of them to another strategy
     * can change how it is kept in the queue with the others.
     */
    inner class ShowErrorCommand(val text: String) :
        ViewCommand<FavoritesView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.showError(text)
        }
    }

    /**
     * ShowEmptyCommand has no parameters. Being AddToEndSingle, repeated calls collapse to one
     * queued entry, which stays queued after delivery.
     */
    inner class ShowEmptyCommand :
        ViewCommand<FavoritesView>("showEmpty", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.showEmpty()
        }
    }

    /**
     * The list reference is stored as given. Replay passes the same List object, so its contents
     * at replay time are what the view renders.
     */
    inner class ShowContentCommand(
        val favorites: List<DisplayableItem>,
        val focusOnFirstElement: Boolean,
        val loadingState: Boolean
    ) :
        ViewCommand<FavoritesView>("showContent", AddToEndSingleStrategy::class.java) {
        /**
         * apply is what replay calls on a newly attached view, and it uses the same argument order
         * as the direct forwarding call.
         */
        override fun apply(view: FavoritesView) {
            view.showContent(favorites, focusOnFirstElement, loadingState)
        }
    }

    /**
     * OneExecutionStateStrategy is used for one-off actions here: close, scrolling, hiding the sheet,
     * zoom, camera updates, the permission request and switching screens.
     */
    inner class ScrollListToPlaceCommand(val place: ShortPlace) :
        ViewCommand<FavoritesView>("scrollListToPlace", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.scrollListToPlace(place)
        }
    }

    inner class HideBottomSheetCommand :
        ViewCommand<FavoritesView>("hideBottomSheet", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.hideBottomSheet()
        }
    }

    /**
     * ShowDataCommand is queued under AddToEndSingleStrategy, which keeps only its latest instance
     * queued, separately from ShowContentCommand.
     */
    inner class ShowDataCommand(val markerIconDataList: List<MarkerIconData>) :
        ViewCommand<FavoritesView>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.showData(markerIconDataList)
        }
    }

    /**
     * The listener object is held by the command only until it is delivered, because afterApply
     * removes one-off commands.
     */
    inner class SetOnMarkerClickListenerCommand(val listener: GoogleMap.OnMarkerClickListener) :
        ViewCommand<FavoritesView>("setOnMarkerClickListener", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.setOnMarkerClickListener(listener)
        }
    }

    /**
     * Zoom changes are one-off, so several calls made while detached are all replayed in order
     * rather than collapsed to the last.
     */
    inner class ChangeZoomLevelCommand(val zoomLevel: Float) :
        ViewCommand<FavoritesView>("changeZoomLevel", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.changeZoomLevel(zoomLevel)
        }
    }

    /**
     * The CameraUpdate is held as passed and replayed unchanged.
     */
    inner class MoveCameraCommand(val cameraUpdate: CameraUpdate) :
        ViewCommand<FavoritesView>("moveCamera", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.moveCamera(cameraUpdate)
        }
    }

    /**
     * zoomLevel is nullable, and the null value is stored and passed through to the view
     * unchanged.
     */
    inner class MoveCamera1Command(
        val position: com.google.android.gms.maps.model.LatLng,
        val animate: Boolean,
        val zoomLevel: Float?
    ) :
        ViewCommand<FavoritesView>("moveCamera", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.moveCamera(position, animate, zoomLevel)
        }
    }

    /**
     * Kept one-off, so the permission request is delivered once and not repeated when a view is
     * recreated after delivery.
     */
    inner class RequestLocationPermissionCommand :
        ViewCommand<FavoritesView>(
            "requestLocationPermission",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: FavoritesView) {
            view.requestLocationPermission()
        }
    }

    /**
     * OnLocationEnabledCommand and OnLocationDisabledCommand are separate one-off commands. If
     * both are queued while detached, both are replayed in the order they were called.
     */
    inner class OnLocationEnabledCommand :
        ViewCommand<FavoritesView>("onLocationEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.onLocationEnabled()
        }
    }

    inner class OnLocationDisabledCommand(
        val locationState: LocationState,
        val showErrorWithDelay: Boolean
    ) :
        ViewCommand<FavoritesView>("onLocationDisabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.onLocationDisabled(locationState, showErrorWithDelay)
        }
    }

    /**
     * Has no parameters and is one-off, so the map loading error reaches views once per call.
     */
    inner class ShowMapLoadingErrorCommand :
        ViewCommand<FavoritesView>("showMapLoadingError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.showMapLoadingError()
        }
    }

    inner class ShowLocationDialogCommand(val locationState: LocationState) :
        ViewCommand<FavoritesView>("showLocationDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.showLocationDialog(locationState)
        }
    }

    /**
     * MapSettingsMode is captured at call time and passed to the view on delivery.
     */
    inner class ShowSettingsScreenCommand(val mode: MapSettingsMode) :
        ViewCommand<FavoritesView>("showSettingsScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.showSettingsScreen(mode)
        }
    }

    /**
     * One of the six AddToEndSingle commands, so the last visibility state is restored on every
     * reattach.
     */
    inner class ToggleControlsVisibilityCommand(val showControls: Boolean) :
        ViewCommand<FavoritesView>("toggleControlsVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.toggleControlsVisibility(showControls)
        }
    }

    /**
     * The Throwable is kept in the command until delivery, so an error raised while detached is
     * reported once a view attaches.
     */
    inner class OnLocationUpdateErrorCommand(val throwable: Throwable) :
        ViewCommand<FavoritesView>("onLocationUpdateError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.onLocationUpdateError(throwable)
        }
    }

    /**
     * Holds the Location object passed in, and each update gets its own command instance.
     */
    inner class OnLocationUpdatedCommand(val location: Location) :
        ViewCommand<FavoritesView>("onLocationUpdated", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.onLocationUpdated(location)
        }
    }

    /**
     * Takes no arguments. Repeated calls leave one queued entry, which is re-applied to each view
     * that attaches.
     */
    inner class CorrectMapActiveZoneCommand :
        ViewCommand<FavoritesView>("correctMapActiveZone", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.correctMapActiveZone()
        }
    }

    /**
     * compilationId is a non-null String stored as given and forwarded with placeId and source in
     * the same order.
     */
    inner class SwitchToPlacesScreenCommand(
        val placeId: Long,
        val source: Events.PlaceScreenSource,
        val compilationId: String
    ) :
        ViewCommand<FavoritesView>("switchToPlacesScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesView) {
            view.switchToPlacesScreen(placeId, source, compilationId)
        }
    }
}

/*
 * Records each SearchView call as a Moxy view command and forwards it to every attached view, so a
 * presenter can call the view while none is attached. Each public method builds a command holding
 * its arguments and passes it to mViewCommands.beforeApply, where the command's strategy may queue
 * it. The method then returns if no view is attached; otherwise it calls the same method on each
 * view in mViews and finishes with afterApply. The inner command classes replay a stored call
 * through apply when a view attaches later. Whether a call survives a detached period depends only
 * on the strategy class its command passes to ViewCommand.
 */
package ru.evnovel.guestapp.presentation.view.main_search

import android.location.Location
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.google.android.gms.maps.GoogleMap
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.MarkerIconData
import ru.evnovel.guestapp.ui.model.PriceLevel
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.google.android.gms.maps.CameraUpdate
// The obfuscated strategies (i1.a_2, i1.d_2, i1.e_2, td.a_2) are taken as AddToEndSingle, OneExecutionState,
// SingleState and Skip, as their comments imply (most likely; not settled by use).

class `SearchView$$State` : MvpViewState<SearchView>(), SearchView {

    /**
     * The zoom change uses SkipStrategy, so beforeApply does not queue it. With no view attached
     * the call is lost, and a view attached later never receives it.
     */
    override fun changeZoomLevel(zoomLevel: Float) {
        val command = ChangeZoomLevelCommand(zoomLevel)
        // beforeApply must run before the hasNotView check because it is the only step that
        // records the command. A call made while detached survives only if its strategy queued it
        // here.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply. A queued OneExecutionState command therefore stays in
        // the queue until a view attaches and it is replayed.
        if (hasNotView()) return

        mViews.forEach { it.changeZoomLevel(zoomLevel) }

        // afterApply lets the strategy act on a command that has been delivered. OneExecutionState
        // removes the command here, while AddToEndSingle keeps it so it can be replayed to later
        // views.
        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingle, repeated calls collapse to one queued entry of this command class.
     * That entry is replayed to every view that attaches afterwards.
     */
    override fun correctMapActiveZone() {
        val command = CorrectMapActiveZoneCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.correctMapActiveZone() }

        mViewCommands.afterApply(command)
    }

    override fun hideBottomSheet() {
        val command = HideBottomSheetCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.hideBottomSheet() }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps only the newest InitFiltersViewCommand. If this is called with list A
     * and then list B, a newly attached view receives only B.
     */
    override fun initFiltersView(costRates: List<PriceLevel>) {
        val command = InitFiltersViewCommand(costRates)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.initFiltersView(costRates) }

        mViewCommands.afterApply(command)
    }

    /**
     * This CameraUpdate overload uses SkipStrategy, but the LatLng overload below uses
     * OneExecutionState. Only the LatLng form reaches a view that attaches after the call.
     */
    override fun moveCamera(cameraUpdate: CameraUpdate) {
        val command = MoveCameraCommand(cameraUpdate)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.moveCamera(cameraUpdate) }

        mViewCommands.afterApply(command)
    }

    /**
     * OneExecutionState appends every call. Two calls made while detached are both replayed in
     * order on attach, and each is removed once it has been delivered.
     */
    override fun onLocationDisabled(locationState: LocationState, showErrorWithDelay: Boolean) {
        val command = OnLocationDisabledCommand(locationState, showErrorWithDelay)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.onLocationDisabled(locationState, showErrorWithDelay) }

        mViewCommands.afterApply(command)
    }

    override fun onLocationEnabled() {
        val command = OnLocationEnabledCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.onLocationEnabled() }

        mViewCommands.afterApply(command)
    }

    /**
     * The throwable reference is held in the queued command until a view receives it. After that,
     * afterApply drops it.
     */
    override fun onLocationUpdateError(throwable: Throwable) {
        val command = OnLocationUpdateErrorCommand(throwable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.onLocationUpdateError(throwable) }

        mViewCommands.afterApply(command)
    }

    /**
     * Location updates are not coalesced. Each update made while detached is queued, and all of
     * them are replayed in arrival order when a view attaches.
     */
    override fun onLocationUpdated(location: Location) {
        val command = OnLocationUpdatedCommand(location)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.onLocationUpdated(location) }

        mViewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy, a permission request made while no view is attached is dropped and not
     * retried.
     */
    override fun requestLocationPermission() {
        val command = RequestLocationPermissionCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.requestLocationPermission() }

        mViewCommands.afterApply(command)
    }

    /**
     * The scroll request is skipped when no view is attached, so it has no effect on a view that
     * attaches later.
     */
    override fun scrollListToPlace(place: ShortPlace) {
        val command = ScrollListToPlaceCommand(place)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.scrollListToPlace(place) }

        mViewCommands.afterApply(command)
    }

    /**
     * The listener is delivered once, to the next attached view, and is then removed from the
     * queue. A view attached after that delivery does not receive it again.
     */
    override fun setOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener) {
        val command = SetOnMarkerClickListenerCommand(listener)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setOnMarkerClickListener(listener) }

        mViewCommands.afterApply(command)
    }

    /**
     * Text and showClearButton are stored together, so replay restores them as a pair. Only the
     * latest pair is kept, because AddToEndSingle removes the previous SetQueryCommand.
     */
    override fun setQuery(text: String, showClearButton: Boolean) {
        val command = SetQueryCommand(text, showClearButton)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setQuery(text, showClearButton) }

        mViewCommands.afterApply(command)
    }

    /**
     * Only the most recent title is kept for replay.
     */
    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setTitle(title) }

        mViewCommands.afterApply(command)
    }

    /**
     * Both showBottomSheet and hideBottomSheet use SkipStrategy. Neither is queued, so a
     * reattached view gets no sheet state from these calls.
     */
    override fun showBottomSheet() {
        val command = ShowBottomSheetCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showBottomSheet() }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps only the last ShowContentCommand. On reattach the view receives that
     * single diff object, not the sequence of diffs sent before it.
     */
    override fun showContent(
        diff: AdapterData<out List<DisplayableItem>>,
        focusOnFirstElement: Boolean
    ) {
        val command = ShowContentCommand(diff, focusOnFirstElement)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showContent(diff, focusOnFirstElement) }

        mViewCommands.afterApply(command)
    }

    /**
     * Each call replaces the previously queued marker list. A new view receives only the latest
     * list.
     */
    override fun showData(markerIconDataList: List<MarkerIconData>) {
        val command = ShowDataCommand(markerIconDataList)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showData(markerIconDataList) }

        mViewCommands.afterApply(command)
    }

    /**
     * Errors raised while no view is attached are dropped.
     */
    override fun showError(text: String) {
        val command = ShowErrorCommand(text)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showError(text) }

        mViewCommands.afterApply(command)
    }

    /**
     * A dialog request made while detached waits in the queue and is shown once, to the first view
     * that attaches.
     */
    override fun showLocationDialog(locationState: LocationState) {
        val command = ShowLocationDialogCommand(locationState)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showLocationDialog(locationState) }

        mViewCommands.afterApply(command)
    }

    override fun showMapLoadingError() {
        val command = ShowMapLoadingErrorCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showMapLoadingError() }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other OneExecutionState calls, this is delivered once even if it was requested
     * while detached.
     */
    override fun showSettingsScreen(mode: MapSettingsMode) {
        val command = ShowSettingsScreenCommand(mode)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showSettingsScreen(mode) }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued until delivered, then removed, so a view that attaches later does not show the loader
     * again from this call.
     */
    override fun showToolbarLoader() {
        val command = ShowToolbarLoaderCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.showToolbarLoader() }

        mViewCommands.afterApply(command)
    }

    /**
     * Navigation requested while no view is attached is lost under SkipStrategy.
     */
    override fun switchToActiveSearchScreen(selectedTagsId: Set<Int>) {
        val command = SwitchToActiveSearchScreenCommand(selectedTagsId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.switchToActiveSearchScreen(selectedTagsId) }

        mViewCommands.afterApply(command)
    }

    /**
     * All three arguments are carried into SwitchToPlacesScreenCommand. The call is skipped
     * entirely when no view is attached.
     */
    override fun switchToPlacesScreen(
        placeId: Long,
        source: Events.PlaceScreenSource,
        compilationId: String
    ) {
        val command = SwitchToPlacesScreenCommand(placeId, source, compilationId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.switchToPlacesScreen(placeId, source, compilationId) }

        mViewCommands.afterApply(command)
    }

    override fun switchToTagsScreen(selectedTagIds: Set<Int>) {
        val command = SwitchToTagsScreenCommand(selectedTagIds)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.switchToTagsScreen(selectedTagIds) }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps the last value. If this is called with true and then false, only false
     * is queued and replayed.
     */
    override fun toggleControlsVisibility(showControls: Boolean) {
        val command = ToggleControlsVisibilityCommand(showControls)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.toggleControlsVisibility(showControls) }

        mViewCommands.afterApply(command)
    }

    /**
     * UpdateFiltersViewCommand is a different class from InitFiltersViewCommand, so AddToEndSingle
     * keeps one of each. For the sequence init(A), update(X), init(B), the queue becomes
     * update(X), init(B), and replay runs update before init.
     */
    override fun updateFiltersView(selectedTagsId: Set<Int>) {
        val command = UpdateFiltersViewCommand(selectedTagsId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.updateFiltersView(selectedTagsId) }

        mViewCommands.afterApply(command)
    }

    /**
     * The nullable zoomLevel is stored as given, and a null value is replayed as null.
     */
    override fun moveCamera(position: LatLng, animate: Boolean, zoomLevel: Float?) {
        val command = MoveCamera1Command(position, animate, zoomLevel)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.moveCamera(position, animate, zoomLevel) }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command keeps the arguments of one call as properties, and apply re-issues that call on
     * a view. The string is the command's tag, and the class argument chooses how the queue treats
     * it.
     */
    inner class SetTitleCommand(val title: String) :
        ViewCommand<SearchView>("setTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.setTitle(title)
        }
    }

    inner class SetQueryCommand(val text: String, val showClearButton: Boolean) :
        ViewCommand<SearchView>("setQuery", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.setQuery(text, showClearButton)
        }
    }

    /**
     * The diff is held by reference until the command is replaced by a newer ShowContentCommand.
     */
    inner class ShowContentCommand(
        val diff: AdapterData<out List<DisplayableItem>>,
        val focusOnFirstElement: Boolean
    ) : ViewCommand<SearchView>("showContent", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.showContent(diff, focusOnFirstElement)
        }
    }

    /**
     * SkipStrategy commands are never stored, so their apply runs only through the forwarding
     * path, never through replay.
     */
    inner class SwitchToActiveSearchScreenCommand(val selectedTagsId: Set<Int>) :
        ViewCommand<SearchView>("switchToActiveSearchScreen", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.switchToActiveSearchScreen(selectedTagsId)
        }
    }

    inner class ShowErrorCommand(val text: String) :
        ViewCommand<SearchView>("showError", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.showError(text)
        }
    }

    inner class SwitchToTagsScreenCommand(val selectedTagIds: Set<Int>) :
        ViewCommand<SearchView>("switchToTagsScreen", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.switchToTagsScreen(selectedTagIds)
        }
    }

    inner class InitFiltersViewCommand(val costRates: List<PriceLevel>) :
        ViewCommand<SearchView>("initFiltersView", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.initFiltersView(costRates)
        }
    }

    inner class UpdateFiltersViewCommand(val selectedTagsId: Set<Int>) :
        ViewCommand<SearchView>("updateFiltersView", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.updateFiltersView(selectedTagsId)
        }
    }

    inner class ScrollListToPlaceCommand(val place: ShortPlace) :
        ViewCommand<SearchView>("scrollListToPlace", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.scrollListToPlace(place)
        }
    }

    /**
     * This command has no arguments. Every call creates a fresh instance, which is forwarded but
     * never queued.
     */
    inner class ShowBottomSheetCommand :
        ViewCommand<SearchView>("showBottomSheet", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.showBottomSheet()
        }
    }

    inner class HideBottomSheetCommand :
        ViewCommand<SearchView>("hideBottomSheet", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.hideBottomSheet()
        }
    }

    /**
     * OneExecutionState means apply runs for at most one view delivery after the command is
     * queued.
     */
    inner class ShowToolbarLoaderCommand :
        ViewCommand<SearchView>("showToolbarLoader", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.showToolbarLoader()
        }
    }

    inner class ShowDataCommand(val markerIconDataList: List<MarkerIconData>) :
        ViewCommand<SearchView>("showData", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.showData(markerIconDataList)
        }
    }

    inner class SetOnMarkerClickListenerCommand(val listener: GoogleMap.OnMarkerClickListener) :
        ViewCommand<SearchView>("setOnMarkerClickListener", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.setOnMarkerClickListener(listener)
        }
    }

    inner class ChangeZoomLevelCommand(val zoomLevel: Float) :
        ViewCommand<SearchView>("changeZoomLevel", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.changeZoomLevel(zoomLevel)
        }
    }

    inner class MoveCameraCommand(val cameraUpdate: CameraUpdate) :
        ViewCommand<SearchView>("moveCamera", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.moveCamera(cameraUpdate)
        }
    }

    /**
     * This command shares the "moveCamera" tag with MoveCameraCommand. Neither Skip nor
     * OneExecutionState groups commands by tag, so the shared tag does not make one command
     * replace the other.
     */
    inner class MoveCamera1Command(val position: LatLng, val animate: Boolean, val zoomLevel: Float?) :
        ViewCommand<SearchView>("moveCamera", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.moveCamera(position, animate, zoomLevel)
        }
    }

    inner class RequestLocationPermissionCommand :
        ViewCommand<SearchView>("requestLocationPermission", SkipStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.requestLocationPermission()
        }
    }

    inner class OnLocationEnabledCommand :
        ViewCommand<SearchView>("onLocationEnabled", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.onLocationEnabled()
        }
    }

    /**
     * Both arguments are captured at call time, so replay uses the LocationState passed to the
     * original call.
     */
    inner class OnLocationDisabledCommand(val locationState: LocationState, val showErrorWithDelay: Boolean) :
        ViewCommand<SearchView>("onLocationDisabled", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.onLocationDisabled(locationState, showErrorWithDelay)
        }
    }

    inner class ShowMapLoadingErrorCommand :
        ViewCommand<SearchView>("showMapLoadingError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.showMapLoadingError()
        }
    }

    inner class ShowLocationDialogCommand(val locationState: LocationState) :
        ViewCommand<SearchView>("showLocationDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.showLocationDialog(locationState)
        }
    }

    inner class ShowSettingsScreenCommand(val mode: MapSettingsMode) :
        ViewCommand<SearchView>("showSettingsScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.showSettingsScreen(mode)
        }
    }

    /**
     * The Boolean is stored at call time, so replay applies the value from the last queued call.
     */
    inner class ToggleControlsVisibilityCommand(val showControls: Boolean) :
        ViewCommand<SearchView>("toggleControlsVisibility", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.toggleControlsVisibility(showControls)
        }
    }

    inner class OnLocationUpdateErrorCommand(val throwable: Throwable) :
        ViewCommand<SearchView>("onLocationUpdateError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.onLocationUpdateError(throwable)
        }
    }

    /**
     * The Location object is kept unchanged in the queue until it is delivered.
     */
    inner class OnLocationUpdatedCommand(val location: Location) :
        ViewCommand<SearchView>("onLocationUpdated", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.onLocationUpdated(location)
        }
    }

    /**
     * This command has no arguments. Under AddToEndSingle it stays queued after delivery, so each
     * newly attached view runs correctMapActiveZone again.
     */
    inner class CorrectMapActiveZoneCommand :
        ViewCommand<SearchView>("correctMapActiveZone", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SearchView) {
            view.correctMapActiveZone()
        }
    }

    inner class SwitchToPlacesScreenCommand(
        val placeId: Long,
        val source: Events.PlaceScreenSource,
        val compilationId: String
    ) : ViewCommand<SearchView>("switchToPlacesScreen", SkipStrategy::class.java) {

        /**
         * Replays the call with the stored placeId, source and compilationId in their original
         * order.
         */
        override fun apply(view: SearchView) {
            view.switchToPlacesScreen(placeId, source, compilationId)
        }
    }
}

/*
 * Drives automatic detection of the user's nearest city, falling back to manual location choice
 * when detection cannot finish. On first attach it shows loading and checks the location state
 * from the use case. If location is enabled, it runs the detection on a background thread and
 * handles the result on the main thread. Otherwise it asks the view to show a permission or
 * settings dialog, and every user answer or return from settings re-enters checkLocationState. The
 * lateinit router and use case must be assigned before onFirstViewAttach, or the first access
 * throws UninitializedPropertyAccessException.
 */
package ru.evnovel.guestapp.presentation.presenter.city_select

import app.auth.AuthHolder
import base.BasePresenter
import app.component.AppComponentHolder
import app.rx.asUnit
import app.rx.ioToMainSingle
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.presentation.view.city_select.AutoLocationDetectView
import ru.evnovel.guestapp.ui.dialog.location.LocationPermissionsDialog
import ru.evnovel.guestapp.usecase.city_select.ChooseUserLocationUseCase
import ru.evnovel.guestapp.usecase.city_select.CityDetectAction
import ru.evnovel.guestapp.usecase.city_select.UserLocationData
import ru.evnovel.guestapp.usecase.user.start.StartNavigationAction

@InjectViewState
class AutoLocationDetectPresenter(
    private val userLocationData: UserLocationData,
) : BasePresenter<AutoLocationDetectView>() {

    /**
     * Used only when a city is found, to continue with the external action stored in
     * userLocationData.
     */
    internal lateinit var startRouter: StartRouter

    internal lateinit var chooseUserLocationUseCase: ChooseUserLocationUseCase

    private fun detectNearestCity() {
        // Loading is shown on subscription, so each retry through checkLocationState shows it
        // again before the request starts.
        safeSubscribe {
            chooseUserLocationUseCase
                .detectNearestCity()
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoadingState() }
                .subscribe(
                    ::onCityDetectAction,
                    ::onCityDetectError
                )
        }
    }

    private fun onCityDetectionFailed() {
        viewState.switchToChooseLocationScreen(userLocationData.externalAction)
    }

    private fun onCityDetected() {
        startRouter.navigate(
            StartNavigationAction.SwitchToPerformAction(
                userLocationData.externalAction
            )
        )
        // The navigation request is issued first, and the user-location data in the app component
        // is cleared after it.
        AppComponentHolder.instance.clearUserLocation()
    }

    internal lateinit var authHolder: AuthHolder

    /**
     * After a successful API resolution the state is checked again, so detection reruns if
     * location is now enabled.
     */
    fun onSuccessfulReturnedFromApiResolution() {
        checkLocationState()
    }

    fun onDismissReturnedFromApiResolution() {
        viewState.showErrorState()
    }

    private fun checkLocationState() {
        // Both non-enabled states go to the same dialog call, and the state itself is passed so
        // the view gets the exact case.
        when (val locationState: LocationState = chooseUserLocationUseCase.getUserLocationState()) {
            is LocationState.LocationEnabled -> detectNearestCity()

            is LocationState.PermissionsNotGranted, is LocationState.DeviceLocationDisabled ->
                viewState.showLocationDialog(locationState)
        }.asUnit
    }

    /**
     * The error is ignored, so any failure of the detection Single ends on the manual choice
     * screen, just like a city that was not found.
     */
    private fun onCityDetectError(error: Throwable) {
        onCityDetectionFailed()
    }

    private fun onCityDetectAction(action: CityDetectAction) {
        // Timeout shows the error state, from which onTryAgainClicked checks again; an API
        // exception goes to the view for resolution, which comes back through
        // onSuccessfulReturnedFromApiResolution or onDismissReturnedFromApiResolution.
        when (action) {
            is CityDetectAction.CityFound -> onCityDetected()

            is CityDetectAction.ErrorFetchingNearestCity,
            is CityDetectAction.CityNotFound,
            is CityDetectAction.ErrorFetchingLocation ->
                onCityDetectionFailed()

            is CityDetectAction.ErrorFetchLocationTimeout ->
                viewState.showErrorState()

            is CityDetectAction.ErrorFetchLocationApi ->
                viewState.resolveApiException(action.apiException)
        }.asUnit
    }

    fun onLocationDialogCancelClicked() {
        onCityDetectionFailed()
    }

    fun onLocationDialogConfirmClicked(dialogMode: LocationPermissionsDialog.DialogMode) {
        // Dialog modes other than the two handled here do nothing.
        when (dialogMode) {
            LocationPermissionsDialog.DialogMode.APP_SETTINGS ->
                viewState.showSettingsScreen(MapSettingsMode.App)
            LocationPermissionsDialog.DialogMode.CONTINUE_PERMISSION ->
                viewState.requestLocationPermission()
            else -> Unit
        }
    }

    fun onLocationPermissionGranted() {
        checkLocationState()
    }

    fun onLocationPermissionNotAllowed() {
        // The never-ask-again flag is saved before falling back to manual choice.
        chooseUserLocationUseCase.setNeverAskAgainLocationPermission()
        onCityDetectionFailed()
    }

    fun onLocationSettingsDialogCancelClicked() {
        onCityDetectionFailed()
    }

    fun onLocationSettingsDialogConfirmClicked() {
        viewState.showSettingsScreen(MapSettingsMode.Device)
    }

    fun onReturnedFromSettings() {
        checkLocationState()
    }

    fun onTryAgainClicked() {
        checkLocationState()
    }

    fun onChooseCityClicked() {
        viewState.switchToChooseLocationScreen(userLocationData.externalAction)
    }

    override fun onFirstViewAttach() {
        viewState.showLoadingState()
        checkLocationState()
    }
}

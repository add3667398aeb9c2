/*
 * Hosts the city detection screen and hands every outcome to AutoLocationDetectPresenter, which
 * decides what comes next. The presenter asks this activity to show progress or an error, raise a
 * location dialog, request the permission, open settings or resolve a Play services error. Each of
 * these comes back into the presenter through onRequestPermissionsResult, onActivityResult or a
 * dialog listener. The optional ExternalAction travels in the intent and goes to the component
 * that injects the presenter.
 */
package ru.evnovel.guestapp.ui.features.city_select

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import app.component.ComponentControllerImpl
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import com.redmadrobot.plazius.ui.activity.BaseActivity
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.presentation.presenter.city_select.AutoLocationDetectPresenter
import ru.evnovel.guestapp.presentation.view.city_select.AutoLocationDetectView
import ru.evnovel.guestapp.ui.dialog.location.LocationPermissionsDialog
import ru.evnovel.guestapp.ui.dialog.location.LocationSettingsDialog
import ru.evnovel.guestapp.usecase.city_select.UserLocationData
import utils.openAppSettingsForResult
import utils.openLocationSettingsForResult

/**
 * Detects the guest's city from the device location during the start flow: asks for the
 * location permission or for location to be switched on when needed, shows progress meanwhile,
 * and an error with "try again" and "choose the city" when detection timed out. Without a city
 * the guest goes to [ChooseUserLocationActivity].
 */
class AutoLocationDetectActivity : BaseActivity(), AutoLocationDetectView,
    LocationPermissionsDialog.DialogListener, LocationSettingsDialog.DialogListener {

    companion object {

        /**
         * Key of the ExternalAction extra; getIntent writes it and externalAction reads it back.
         */
        private const val KEY_EXTERNAL_ACTION = "AutoLocationDetectActivity.external_action"

        /**
         * Distinct request codes tell returning results apart: the permission request, either
         * settings screen, and the Play services resolution.
         */
        private const val REQUEST_CODE_PERMISSION = 4101
        private const val REQUEST_CODE_SETTINGS = 4102
        private const val REQUEST_CODE_RESOLUTION = 4103

        /** A null action adds no extra. */
        fun getIntent(context: Context, action: ExternalAction?): Intent =
            Intent(context, AutoLocationDetectActivity::class.java).apply {
                // With no extra, externalAction reads null through its safe cast.
                action?.let { putExtra(KEY_EXTERNAL_ACTION, it) }
            }
    }

    /**
     * Dagger fills this in injector, and providePresenter hands that same instance to Moxy, so
     * injection has to come before Moxy asks for the presenter.
     */
    @Inject
    @InjectPresenter
    internal lateinit var presenter: AutoLocationDetectPresenter

    @ProvidePresenter
    fun providePresenter(): AutoLocationDetectPresenter = presenter

    /**
     * Read from the intent on each access; a missing extra or one of another type gives null.
     */
    private val externalAction: ExternalAction?
        get() = intent.getSerializableExtra(KEY_EXTERNAL_ACTION) as? ExternalAction

    /**
     * Builds the location component from the external action and false, then injects this
     * activity.
     */
    override val injector: (ComponentController) -> Unit = { di ->
        (di as ComponentControllerImpl)
            .getUserLocation(UserLocationData(externalAction, false))
            .inject(this)
    }

    override val contentViewId: Int = R.layout.activity_auto_location_detect

    /**
     * The buttons only report taps; the presenter picks the next state.
     */
    override val initViews: (Bundle?) -> Unit = {
        findViewById<View>(R.id.auto_location_try_again).setOnClickListener { presenter.onTryAgainClicked() }
        findViewById<View>(R.id.auto_location_choose_city).setOnClickListener { presenter.onChooseCityClicked() }
    }

    /**
     * Progress and the error group are switched together, so only one of them is visible.
     */
    override fun showLoadingState() {
        findViewById<View>(R.id.auto_location_progress).visibility = View.VISIBLE
        findViewById<View>(R.id.auto_location_error_group).visibility = View.GONE
    }

    override fun showErrorState() {
        findViewById<View>(R.id.auto_location_progress).visibility = View.GONE
        findViewById<View>(R.id.auto_location_error_group).visibility = View.VISIBLE
    }

    override fun switchToChooseLocationScreen(externalAction: ExternalAction?) {
        // finish removes this screen, so going back from the city list does not return to
        // detection.
        startActivity(ChooseUserLocationActivity.getIntent(this, externalAction, false))
        finish()
    }

    override fun showLocationDialog(locationState: LocationState) {
        // DeviceLocationDisabled shows the settings dialog. PermissionsNotGranted uses
        // APP_SETTINGS when the system will no longer ask, leaving only the app's settings to
        // grant it, and CONTINUE_PERMISSION otherwise. LocationEnabled returns without a dialog.
        val dialog = when (locationState) {
            is LocationState.DeviceLocationDisabled -> LocationSettingsDialog.newInstance()
            is LocationState.PermissionsNotGranted -> LocationPermissionsDialog.newInstance(
                if (locationState.isNeverAskAgain()) {
                    LocationPermissionsDialog.DialogMode.APP_SETTINGS
                } else {
                    LocationPermissionsDialog.DialogMode.CONTINUE_PERMISSION
                }
            )
            is LocationState.LocationEnabled -> return
        }
        // Both dialog kinds are shown under LocationPermissionsDialog.TAG.
        dialog.show(supportFragmentManager, LocationPermissionsDialog.TAG)
    }

    override fun requestLocationPermission() {
        // Fine and coarse location are requested together; the answer arrives in
        // onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_CODE_PERMISSION
        )
    }

    override fun showSettingsScreen(mode: MapSettingsMode) {
        when (mode) {
            // Both settings screens share REQUEST_CODE_SETTINGS, so onActivityResult reports a
            // return from either in the same way.
            MapSettingsMode.App -> openAppSettingsForResult(this, REQUEST_CODE_SETTINGS)
            MapSettingsMode.Device -> openLocationSettingsForResult(this, REQUEST_CODE_SETTINGS)
        }
    }

    /**
     * Lets Play services resolve [apiException] (e.g. switch location on); the outcome comes back
     * in onActivityResult. An exception that cannot be resolved counts as dismissed.
     */
    override fun resolveApiException(apiException: ApiException) {
        try {
            (apiException as ResolvableApiException).startResolutionForResult(this, REQUEST_CODE_RESOLUTION)
        } catch (e: ClassCastException) {
            presenter.onDismissReturnedFromApiResolution()
        } catch (e: IntentSender.SendIntentException) {
            // The resolution intent could not be started.
            presenter.onDismissReturnedFromApiResolution()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE_PERMISSION) return
        // Any granted entry counts: with grantResults of [DENIED, GRANTED], only coarse granted,
        // the presenter still hears granted. An empty array, as after a cancelled request, counts
        // as not allowed.
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            presenter.onLocationPermissionGranted()
        } else {
            presenter.onLocationPermissionNotAllowed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the return is reported; the resultCode of a settings screen is not read.
            REQUEST_CODE_SETTINGS -> presenter.onReturnedFromSettings()
            // RESULT_OK means the guest accepted the resolution; any other code, back included,
            // counts as dismissed.
            REQUEST_CODE_RESOLUTION -> if (resultCode == Activity.RESULT_OK) {
                presenter.onSuccessfulReturnedFromApiResolution()
            } else {
                presenter.onDismissReturnedFromApiResolution()
            }
        }
    }

    override fun onLocationPermissionAccessAllowed(mode: LocationPermissionsDialog.DialogMode) {
        // The dialog's mode goes to the presenter so it can tell a permission request from opening
        // app settings.
        presenter.onLocationDialogConfirmClicked(mode)
    }

    override fun onLocationPermissionAccessDenied(mode: LocationPermissionsDialog.DialogMode) {
        // A denial drops the mode: cancelling is reported the same way for both modes.
        presenter.onLocationDialogCancelClicked()
    }

    override fun onLocationSettingsAccessAllowed() {
        presenter.onLocationSettingsDialogConfirmClicked()
    }

    override fun onLocationSettingsAccessDenied() {
        presenter.onLocationSettingsDialogCancelClicked()
    }
}

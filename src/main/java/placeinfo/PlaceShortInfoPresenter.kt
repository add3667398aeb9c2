/*
 * Presenter for a short place card that forwards organization data to the view state. Its injected
 * collaborators are filled from the app component during construction. bindOrganization shows a
 * loading state and then subscribes to location updates. For each fix it shows either the distance
 * to the organization or, for the default location, its address.
 */
package placeinfo

import android.location.Location
import base.BasePresenter
import app.checkin2.CheckInView
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import app.rx.CurrentCurrencyProvider
import app.rx.ioToMain
import config.AppConfigManager
import app.component.AppComponentHolder
import app.location.LocationUtils
import logging.Logger
import permissions.PermissionsManager
import analytics.EventDurationTracker
import app.places.load.LocationUseCase
import javax.inject.Inject

@InjectViewState
class PlaceShortInfoPresenter : BasePresenter<CheckInView>() {

  @Inject
  lateinit var permissionsManager: PermissionsManager

  @Inject
  lateinit var locationUseCase: LocationUseCase

  @Inject
  internal lateinit var appConfigManager: AppConfigManager

  @Inject
  internal lateinit var eventDurationTracker: EventDurationTracker

  init {
    // Injection runs in init, so every lateinit field is set before any method can be called.
    AppComponentHolder.instance.mapInfo.inject(this)
  }

  fun showCheckInPlaceInfo(organizationInfo: OrganizationMapInfo) {
    // The currency is read at call time, so the info reflects whichever currency is current when
    // the card is shown.
    viewState.showCheckInInfo(organizationInfo.toCheckInPlaceInfo(CurrentCurrencyProvider.currentCurrency()))
  }

  fun showOrganizationId(organizationInfo: OrganizationMapInfo) {
    viewState.showHint(organizationInfo.id)
  }

  fun bindOrganization(organizationMapInfo: OrganizationMapInfo) {
    with(organizationMapInfo) {
      viewState.setLoading(appConfigManager.mapCarouselShowCheckInButton())
      // The location stream is wrapped by the base presenter's safeSubscribe instead of being kept
      // here.
      safeSubscribe {
        locationUseCase.observeLocation()
            .ioToMain()
            .subscribe(
                {
                  // A default location is not a real fix, so no distance is shown; the address
                  // becomes the title, and a null address shows nothing.
                  if (LocationUtils.isDefaultLocation(it)) {
                    with(organizationMapInfo) {
                      address?.let(viewState::showTitle)
                    }
                  } else {
                    // The empty provider name is irrelevant here, because this Location only
                    // serves as a target for distanceTo.
                    val organizationLocation = Location("").apply {
                      longitude = organizationMapInfo.coordinates.lon
                      latitude = organizationMapInfo.coordinates.lat
                    }
                    // distanceTo returns metres, so points one degree of latitude apart give
                    // roughly 111000.
                    val distanceMeters = it.distanceTo(organizationLocation).toDouble()

                    viewState.showDistance(distanceMeters)
                  }
                }, {
              // Errors are only logged, and under RxJava rules the stream ends, so no further
              // distance updates arrive.
              Logger.tag("PlaceShortInfoPresenter").d(it)
            }
            )
      }
    }
  }

  fun showOrganizationDetails(organizationInfo: OrganizationMapInfo) {
    viewState.showSubtitle(organizationInfo.id)
  }

  fun openMenu(organizationInfo: OrganizationMapInfo) {
    // Timing of the preorder-to-menu event starts before the view is told to show the organization
    // id.
    eventDurationTracker.startEvent(DurationEvent.PreorderToMenuEvent())
    viewState.showMessage(organizationInfo.id)
  }

  companion object

}

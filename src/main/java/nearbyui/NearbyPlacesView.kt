package nearbyui

import android.content.Intent
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.NearbyPlacesListItem
import com.redmadrobot.plazius.model.app.OrganizationInfo

/**
 * A place's check-in popup with the other places of its chain near the guest; the guest's choice
 * goes back to the caller as the screen's result.
 */
interface NearbyPlacesView : MvpView {

    fun showOrganization(organization: OrganizationInfo)

    fun showLoading()

    /** The nearby places could not be loaded; a retry is offered. */
    fun showStub()

    fun showNearbyPlaces(places: List<NearbyPlacesListItem>)

    fun finishWithResult(intent: Intent)

    fun close()
}

package bd

import android.location.Location
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfo

/**
 * The places of one chain as a paged list, with a map of them opened on request.
 */
interface BribeRiaView : MvpView {

    fun showLoading()

    fun showStub()

    fun showContent(organizations: List<AdapterItem<OrganizationInfo>>)

    /** Drops the list shown, before a reloaded list comes. */
    fun clearState()

    fun updateLocation(location: Location)

    fun openOrganization(guid: String)

    /** The map's places are being loaded. */
    fun startUploading()

    fun stopUploading()

    fun openMap(bribeRia: List<OrganizationMapInfo>)
}

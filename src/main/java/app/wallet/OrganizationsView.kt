/*
 * Declares the calls a presenter makes on the wallet organizations screen: loading and stub
 * states, the organization list, a location, a message, and a state reset.
 */
package app.wallet

import android.location.Location
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.OrganizationWithWallet

interface OrganizationsView : MvpView {
    fun showLoading()

    fun showStub()

    fun showContent(data: List<AdapterItem<OrganizationWithWallet>>)

    fun clearState()

    fun showLocation(location: Location)

    fun showMessage(message: String)
}

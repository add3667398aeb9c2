package organization.view

import android.location.Location
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.OrganizationInfo

interface OrganizationListView : MvpView {
    // Показывает список заведений.
    fun showContent(organizationsList: List<AdapterItem<OrganizationInfo>>)

    // Показывает, что контент загружается.
    fun showLoading()

    // Показывает сообщение о том, что контента нет.
    fun showStub()

    /**
     * Passes the latest device location to the list, apart from the content itself.
     */
    fun updateLocation(location: Location)
}

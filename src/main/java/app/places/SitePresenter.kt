/*
 * Presenter for a place's site: openUrl hands the URL to the view's showMessage, and
 * trackSiteOpened logs an analytics event with the organization's name and id. The init block
 * injects analytics, so it is set before either method runs.
 */
package app.places

import analytics.Analytics
import app.component.AppComponentHolder
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import javax.inject.Inject
import ui.exit.view.ExitView

@InjectViewState
class SitePresenter: BasePresenter<ExitView>() {

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    open fun openUrl(url: String) {
        viewState.showMessage(url)
    }

    open fun trackSiteOpened(organizationInfo: OrganizationInfo) {
        analytics.track(Events.placesScreenSite(organizationInfo.name, organizationInfo.id))
    }

}

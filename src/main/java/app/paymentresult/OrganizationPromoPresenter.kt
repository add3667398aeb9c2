/*
 * Presenter that records an analytics event when the promo view opens, in an enabled or a disabled
 * form, each built from the organization's name and id plus the order id; analytics comes from the
 * order component, and a click on the promo info asks the view to reload.
 */
package app.paymentresult

import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo

import javax.inject.Inject

import analytics.Analytics

import app.component.AppComponentHolder

import base.BasePresenter

import app.view2.ReloadableView

@InjectViewState
class OrganizationPromoPresenter : BasePresenter<ReloadableView>() {

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    @Inject
    lateinit var analytics: Analytics

    fun trackPromoDisabledOpen(organization: OrganizationInfo, orderId: String) {
        val eventAction = Events.checkPromoDisabledOpen(organization.name, organization.id, orderId)
        analytics.track(eventAction)
    }

    fun trackPromoEnabledOpen(organization: OrganizationInfo, orderId: String) {
        val eventAction = Events.checkPromoEnabledOpen(organization.name, organization.id, orderId)
        analytics.track(eventAction)
    }

    fun onPromoInfoClicked() {
        viewState.reload()
    }
}

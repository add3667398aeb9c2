/*
 * Gives the services screen its content: the first attach of the view binds the place, and each
 * tap handler passes that same organization to one view command, with no other state kept here.
 */
package app.presenters

import app.views.ServicesView
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

/**
 * Shows the services of [organization] and opens the one the guest picks.
 */
@InjectViewState
class ServicesPresenter(private val organization: OrganizationCheckInInfo) : BasePresenter<ServicesView>() {

    override fun onFirstViewAttach() {
        viewState.bindPlace(organization)
    }

    /**
     * Taps on RPK and on table go to router-notifying view commands; preorder and delivery open
     * their screens directly.
     */
    fun onRpkClick() = viewState.notifyRpkRouters(organization)

    fun onTableClick() = viewState.notifyTableRouters(organization)

    fun onPreorderClick() = viewState.openPreorder(organization)

    fun onDeliveryClick() = viewState.openDelivery(organization)
}

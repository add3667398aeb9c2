/*
 * Presenter for a screen with no view commands of its own: it gets its analytics from the device
 * component when created and records the about-security open event on first view attach.
 */
package app.paymentresult

import com.redmadrobot.plazius.model.analytics.Events

import javax.inject.Inject

import analytics.Analytics

import app.component.AppComponentHolder

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView

@InjectViewState
class AboutSecurityPresenter : BasePresenter<MvpView>() {

    init {
        AppComponentHolder.instance.getDevice().inject(this)
    }

    @Inject internal lateinit var analytics: Analytics

    override fun onFirstViewAttach() {
        analytics.track(Events.ABOUT_SECURITY_OPEN)
    }
}

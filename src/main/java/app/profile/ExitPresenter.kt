/*
 * Forwards a logout request, with an optional order id, to AuthHolder, and reports the exit
 * dialog's submit and cancel choices as analytics events.
 */
package app.profile

import analytics.Analytics
import app.auth.AuthHolder
import app.component.AppComponentHolder
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.analytics.Events
import javax.inject.Inject

@InjectViewState
class ExitPresenter : BasePresenter<MvpView>() {
    init {
        // Injection runs in init, so both fields are set before any method can be called.
        AppComponentHolder.instance.getDevice().inject(this)
    }

    @Inject
    internal lateinit var authHolder: AuthHolder
    @Inject
    internal lateinit var analytics: Analytics

    fun logout(orderId: String? = null) {
        authHolder.logout(orderId)
    }

    fun onExitSubmit() {
        analytics.track(Events.EXIT_SUBMIT)
    }

    fun onExitCancel() {
        analytics.track(Events.EXIT_CANCEL)
    }
}

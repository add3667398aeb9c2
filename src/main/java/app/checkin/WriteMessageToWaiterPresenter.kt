/*
 * Sends a free-text message to the waiter for a fixed order and closes the view once the call
 * completes.
 */
package app.checkin

import base.BasePresenter
import app.component.AppComponentHolder
import com.arellomobile.mvp.InjectViewState
import logging.Logger
import app.rx.ioToMainCompletable
import guest.WaiterUseCase
import views.WriteMessageView
import javax.inject.Inject

@InjectViewState
class WriteMessageToWaiterPresenter(val orderId: String) : BasePresenter<WriteMessageView>() {

    @Inject
    lateinit var callWaiterUseCase: WaiterUseCase

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    fun sendMessageToWaiter(message: String) {
        safeSubscribe {
            // The order id is fixed at construction, so every message from this presenter targets
            // that one order.
            callWaiterUseCase.callWaiter(orderId, message)
                    .ioToMainCompletable()
                    .subscribe({ viewState.close() },
                            {
                                // A failure is only logged at debug level; the view is neither
                                // closed nor told of the error.
                                Logger.tag("WriteMessageToWaiterPresenter").debug(it)
                            })
        }
    }

}

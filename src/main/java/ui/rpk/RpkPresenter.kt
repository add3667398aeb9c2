/*
 * Presenter that shows a payment code as a QR image and renews it after the code expires.
 * refreshRpk loads the code through PaymentCodeInteractor and shows loading while it waits. It
 * then either shows the QR and starts a timer, or shows the stub on error. When the timer ends,
 * the view gets notifyToRefreshRpk. onNotifyToRefresh, onRetryClicked and refresh all run
 * refreshRpk again.
 */
package ui.rpk

import app.component.AppComponentHolder
import app.payment.PaymentCodeInteractor
import app.rx.QrCodeGenerator
import app.rx.computationToMainSingle
import app.rx.dp
import app.rx.ioToMainSingle
import app.rx.subscribeSingle
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import resources.ResourceManager
import views.RpkView

@InjectViewState
class RpkPresenter : BasePresenter<RpkView>() {

    @Inject
    internal lateinit var generateRpkUseCase: PaymentCodeInteractor

    @Inject
    lateinit var resourceManager: ResourceManager

    init {
        // Injection runs in the constructor, so both lateinit fields are set before
        // onFirstViewAttach loads the first code.
        AppComponentHolder.instance.getRpk().inject(this)
    }

    override fun onFirstViewAttach() {
        refreshRpk()
    }

    fun onNotifyToRefresh() {
        refreshRpk()
    }

    private fun notifyRefreshRpkAfterDelay(delay: Long) {
        safeSubscribe {
            Single.timer(delay, TimeUnit.SECONDS)
                .computationToMainSingle()
                .run {
                    subscribeSingle(
                        single = this,
                        onSuccess = {
                            viewState.notifyToRefreshRpk()
                        }
                    )
                }

        }
    }

    private fun refreshRpk() {
        safeSubscribe {
            generateRpkUseCase.getPaymentCode().ioToMainSingle()
                .doOnSubscribe {
                    viewState.showLoading()
                }
                .subscribe(
                    { paymentCode ->
                        viewState.showContent(
                            QrCodeGenerator.generate(
                                paymentCode.code,
                                dp(184),
                                dp(70),
                                margin = 0
                            )
                        )

                        // Waits two seconds past the code's lifetime; for example, ttlSeconds 60
                        // gives a 62-second timer. The error branch starts no timer, so after a
                        // failure only a retry or refresh loads a new code.
                        notifyRefreshRpkAfterDelay(paymentCode.ttlSeconds + 2L)
                    },
                    {
                        viewState.showStub()
                    }
                )
        }
    }

    fun onRetryClicked() {
        refreshRpk()
    }

    fun refresh() {
        refreshRpk()
    }

    companion object
}

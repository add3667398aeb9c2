/*
 * Wraps a payments gateway for Google Pay. It reports whether Google Pay can be offered, hands out
 * the payment tasks for orders and tips, and turns the gateway's token into a Base64 string. The
 * availability check turns the gateway's callback into a Single, and it reports failures to the
 * crash reporter instead of emitting errors.
 */
package ru.evnovel.guestapp.usecase.user.payment.google_pay

import android.util.Base64
import app.visits.DisposableScope
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.redmadrobot.plazius.model.analytics.CrashReporter
import config.AppConfigManager
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import ru.evnovel.guestapp.repository.payment.GooglePayGateway

class GooglePayUseCase(
    private val googlePayGateway: GooglePayGateway,
    private val appConfigManager: AppConfigManager,
    private val crashReporter: CrashReporter
) : DisposableScope() {

    companion object {
        private const val TAG = "GooglePayUseCase"
    }


    /**
     * Emits false without calling the gateway when the app config disables Google Pay; otherwise
     * it emits the gateway's answer, or false on any error.
     */
    fun getGooglePayState(): Single<Boolean> {
        return if (!appConfigManager.isGooglePayEnabled()) {
            Single.just(false)
        } else {
            val subject = BehaviorSubject.create<Boolean>()
            try {
                // The callback pushes one value and completes the subject, so singleOrError below
                // receives exactly one item; the Single stays pending until the callback fires.
                googlePayGateway.getGooglePayState {
                    subject.onNext(it)
                    subject.onComplete()
                }
            } catch (e: Throwable) {
                // If the gateway throws at once, the subject ends with that error, which
                // onErrorReturn then logs and maps to false.
                subject.onError(e)
            }
            subject
                .singleOrError()
                .onErrorReturn {
                    crashReporter.logMessage("Exception while getting GooglePay state")
                    crashReporter.recordException(it)
                    false
                }
        }
    }

    fun getOrderPaymentTask(price: String, currencyName: String): Task<PaymentData> {
        return googlePayGateway.getOrderPaymentTask(price, currencyName)
    }

    fun getTipsPaymentTask(price: String, currencyName: String): Task<PaymentData> {
        return googlePayGateway.getTipsPaymentTask(price, currencyName)
    }

    fun getTokenFromResponseData(responseData: String): Single<String> {
        return Single.just(responseData)
            .map {
                // The token string's bytes are encoded with Base64.DEFAULT, which inserts line
                // breaks into long output.
                Base64.encodeToString(
                    googlePayGateway.getTokenFromResponse(responseData).toByteArray(),
                    Base64.DEFAULT
                )
            }
    }
}

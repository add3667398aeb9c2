/*
 * Wraps the Google Pay PaymentsClient to check whether the device can pay, to start payment sheets
 * for orders and tips, and to pull the token out of a payment response. GooglePayConverter builds
 * or parses all request and response JSON, and this class only turns that JSON into Wallet
 * requests and Tasks. The readiness check reports its result through a callback, while the payment
 * calls return the Task for the caller to observe.
 */
package ru.evnovel.guestapp.business_logic.payment

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.redmadrobot.plazius.model.analytics.CrashReporter
import org.json.JSONException
import ru.evnovel.guestapp.model.converter.google_pay.GooglePayConverter
import ru.evnovel.guestapp.repository.payment.GooglePayGateway

class GooglePayGatewayImpl(
    private val context: Context,
    private val crashReporter: CrashReporter
): GooglePayGateway {
    /**
     * Built on first access, so the Wallet client is created only when a payment feature is used,
     * and it always targets the production environment.
     */
    private val paymentsClient: PaymentsClient by lazy {
        Wallet.getPaymentsClient(
            context,
            Wallet.WalletOptions.Builder()
                .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                .build()
        )
    }

    /**
     * Shared by the order and tips paths, which differ only in the JSON they pass.
     */
    private fun getPaymentDataRequest(requestJson: String): Task<PaymentData> {
        val request = PaymentDataRequest.fromJson(requestJson)

        return paymentsClient.loadPaymentData(request)
    }

    /**
     * Records the cancellation as an exception so it appears in crash reports, then reports false
     * to the caller.
     */
    private fun onGetPayStateTaskCanceled(onComplete: (Boolean) -> Unit) {
        crashReporter.logMessage("GPay payment canceled")
        crashReporter.recordException(IllegalStateException("GPay payment canceled"))

        onComplete(false)
    }

    /**
     * A failed check is logged and recorded, then reported as false, as is a null result, so the
     * callback always gets a definite Boolean.
     */
    private fun onGetPayStateTaskCompleted(task: Task<Boolean>, onComplete: (Boolean) -> Unit) {
        var result = false
        try {
            val isReadyToPayTaskResult = task.getResult(ApiException::class.java);
            result = isReadyToPayTaskResult ?: false
        } catch (exception: ApiException) {
            crashReporter.logMessage("GPay failed with Exception")
            crashReporter.recordException(exception)
        }
        onComplete(result)
    }

    @Throws(JSONException::class)
    override fun getGooglePayState(onComplete: (Boolean) -> Unit) {
        val request = IsReadyToPayRequest.fromJson(GooglePayConverter.getReadyToPayRequestJson())
        val task = paymentsClient.isReadyToPay(request)

        task.addOnCompleteListener {
            onGetPayStateTaskCompleted(it, onComplete)
        }

        task.addOnCanceledListener {
            onGetPayStateTaskCanceled(onComplete)
        }
    }

    override fun getOrderPaymentTask(price: String, currencyName: String): Task<PaymentData> {
        val requestJson = GooglePayConverter.getOrderTokenRequestJson(price, currencyName)
        return getPaymentDataRequest(requestJson)
    }

    override fun getTipsPaymentTask(price: String, currencyName: String): Task<PaymentData> {
        val requestJson = GooglePayConverter.getTipsTokenRequestJson(price, currencyName)
        return getPaymentDataRequest(requestJson)
    }

    override fun getTokenFromResponse(responseData: String): String {
        return GooglePayConverter.getTokenFromResponseJson(responseData)
    }

}

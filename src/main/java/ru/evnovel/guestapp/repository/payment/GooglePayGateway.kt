/*
 * Google Pay gateway. It reports availability through a callback, builds Task objects for order
 * and tip payments, and reads a token from response data.
 */
package ru.evnovel.guestapp.repository.payment

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData

interface GooglePayGateway {

    fun getGooglePayState(onComplete: (Boolean) -> Unit)

    fun getOrderPaymentTask(price: String, currencyName: String): Task<PaymentData>

    fun getTipsPaymentTask(price: String, currencyName: String): Task<PaymentData>

    fun getTokenFromResponse(responseData: String): String
}

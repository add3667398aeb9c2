/*
 * Stand-in for Google Pay's PaymentsClient (com.google.android.gms:play-services-wallet, not
 * served). Google Pay is billing and is not available here: isReadyToPay answers false ("not ready
 * to pay") and loadPaymentData fails with an ApiException whose status says the API is not
 * connected. Both answers come as completed Tasks of the real play-services-tasks.
 */
package com.google.android.gms.wallet

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PaymentsClient internal constructor(
    private val context: Context,
    private val options: Wallet.WalletOptions
) {

    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(false)

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")))
}

/*
 * Stand-in for Google Pay's Wallet entry point (com.google.android.gms:play-services-wallet, not
 * served). Google Pay is a billing service and cannot be had here: the PaymentsClient it gives
 * answers "not ready to pay", and a payment request fails as unavailable.
 */
package com.google.android.gms.wallet

import android.content.Context

object Wallet {

    @JvmStatic
    fun getPaymentsClient(context: Context, options: WalletOptions): PaymentsClient =
        PaymentsClient(context.applicationContext, options)

    /**
     * Options of the client; the environment is one of the WalletConstants.ENVIRONMENT_* values.
     */
    class WalletOptions private constructor(val environment: Int) {

        class Builder {

            private var environment: Int = WalletConstants.ENVIRONMENT_PRODUCTION

            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }
}

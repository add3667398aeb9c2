/*
 * Stand-in for Google Pay's WalletConstants (com.google.android.gms:play-services-wallet, not
 * served): the environment the code selects, with the library's value.
 */
package com.google.android.gms.wallet

object WalletConstants {

    const val ENVIRONMENT_PRODUCTION = 1
}

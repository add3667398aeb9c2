/*
 * Wallet payment result read by Gson from codes "0" (in progress) to "2" (error).
 */
package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

enum class WalletPaymentResultStatus {
    @SerializedName("0") PAYMENT_IN_PROGRESS,
    @SerializedName("1") SUCCESS,
    @SerializedName("2") ERROR
}

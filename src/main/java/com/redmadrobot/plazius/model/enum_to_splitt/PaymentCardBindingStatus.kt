/*
 * Card binding progress read by Gson from codes "0" to "3"; "3" gives AUTH_REQUIRED.
 */
package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

enum class PaymentCardBindingStatus {
    @SerializedName("0") IN_PROGRESS,
    @SerializedName("1") SUCCESS,
    @SerializedName("2") ERROR,
    @SerializedName("3") AUTH_REQUIRED
}

package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Like the payment statuses, plus 3 when the binding needs authentication.
 */
enum class PaymentCardBindingStatus {
    @c_2("0") IN_PROGRESS,
    @c_2("1") SUCCESS,
    @c_2("2") ERROR,
    @c_2("3") AUTH_REQUIRED
}

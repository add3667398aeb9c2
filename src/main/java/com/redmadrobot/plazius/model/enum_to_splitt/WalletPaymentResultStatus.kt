package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same codes and order as OrderPaymentResultStatus; 1 means success.
 */
enum class WalletPaymentResultStatus {
    @c_2("0") PAYMENT_IN_PROGRESS,
    @c_2("1") SUCCESS,
    @c_2("2") ERROR
}

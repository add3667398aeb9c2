package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Here 0 is SUCCESS and 1 ERROR, unlike the payment statuses.
 */
enum class ScanResultStatus {
    @c_2("0") SUCCESS,
    @c_2("1") ERROR
}

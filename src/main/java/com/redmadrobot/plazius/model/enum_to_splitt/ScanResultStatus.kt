/*
 * Scan outcome read by Gson: "0" gives SUCCESS and "1" gives ERROR.
 */
package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

enum class ScanResultStatus {
    @SerializedName("0") SUCCESS,
    @SerializedName("1") ERROR
}

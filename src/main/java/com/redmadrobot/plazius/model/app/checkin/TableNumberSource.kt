package com.redmadrobot.plazius.model.app.checkin

import com.google.gson.annotations.SerializedName

/**
 * Renaming a constant leaves its SerializedName string unchanged; both must be kept consistent.
 */
enum class TableNumberSource {
    @SerializedName("table")
    TABLE,

    @SerializedName("nfc")
    NFC,

    @SerializedName("qr")
    QR
}

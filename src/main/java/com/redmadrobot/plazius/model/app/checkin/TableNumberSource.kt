package com.redmadrobot.plazius.model.app.checkin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Renaming a constant leaves its c_2 string unchanged; both must be kept consistent.
 */
enum class TableNumberSource {
    @c_2("table")
    TABLE,

    @c_2("nfc")
    NFC,

    @c_2("qr")
    QR
}

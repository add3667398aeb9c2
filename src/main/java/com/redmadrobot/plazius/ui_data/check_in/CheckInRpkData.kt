package com.redmadrobot.plazius.ui_data.check_in

import com.redmadrobot.plazius.model.common.Url

/**
 * What the check-in by payment code screen shows: the place, its logo, the toolbar icon, the
 * payment code and its state, and whether the cheque code way and the table number are offered.
 */
data class CheckInRpkData(
    val name: String = "",
    val logoImageUrl: Url? = null,
    val leftIcon: Int? = null,
    val barcodeState: BarcodeState = BarcodeState.Loading,
    val barcodeData: BarcodeData = BarcodeData.Hidden,
    val isTalvoVioSupported: Boolean = false,
    val hideTable: Boolean = false
) {

    companion object {
        /** Nothing known yet; the code is loading. */
        fun initial() = CheckInRpkData()
    }
}

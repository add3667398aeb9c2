package com.redmadrobot.plazius.ui_data.check_in

import com.redmadrobot.plazius.model.common.Url

/**
 * What the cheque code screen shows of the place: its name and logo, and the toolbar icon (none
 * when [iconRes] is null).
 */
data class CheckInChequeCodeData(
    val placeName: String,
    val placeLogoUrl: Url?,
    val iconRes: Int? = null
)

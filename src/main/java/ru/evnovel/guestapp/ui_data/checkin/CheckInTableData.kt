package ru.evnovel.guestapp.ui_data.checkin

import com.redmadrobot.plazius.model.common.Url

/**
 * What the table number screen shows of the place: its logo, and whether the buttons of the
 * other check-in ways (cheque code, payment code) are shown.
 */
data class CheckInTableData(
    val logoImageUrl: Url?,
    val showTalvoVioButton: Boolean,
    val showRpkButton: Boolean
)

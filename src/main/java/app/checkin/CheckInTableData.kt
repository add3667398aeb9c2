package app.checkin

import com.redmadrobot.plazius.model.common.Url

/**
 * What the table number screen shows of the place: its logo and the other check-in way it offers.
 */
data class CheckInTableData(
    val logoImageUrl: Url?,
    val checkInMode: CheckInMode
)

package com.redmadrobot.plazius.ui_data.check_in

import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import java.io.Serializable

/**
 * What the cheque code screen opens with: the place the guest checks in at, what the screen starts
 * focused on, and the screen it was opened from (for analytics). Passed in fragment arguments, so
 * it stays Serializable.
 */
data class CheckInChequeCodeParams(
    val restaurantParams: OrganizationCheckInInfo,
    val focusedAction: FocusedAction,
    val type: Events.TalvoVioScreenType
) : Serializable {

    enum class FocusedAction {
        /** Nothing is preselected: the guest types the code. */
        NONE,

        /** Opened over another check-in screen, which back returns to. */
        BACK
    }
}

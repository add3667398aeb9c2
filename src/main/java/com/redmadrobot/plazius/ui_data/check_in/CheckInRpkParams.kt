package com.redmadrobot.plazius.ui_data.check_in

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import java.io.Serializable

/**
 * Arguments of the check-in by payment code (RPK) screen: the place and what the screen was asked
 * to do when it opened.
 */
data class CheckInRpkParams(
    val organization: OrganizationCheckInInfo,
    val action: Action
) : Serializable {

    enum class Action {
        /** The screen opens for the guest to scan or type the code. */
        NONE,

        /** The guest left the screen with the back button. */
        BACK
    }
}

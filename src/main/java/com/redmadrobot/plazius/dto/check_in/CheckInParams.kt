package com.redmadrobot.plazius.dto.check_in

import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import java.io.Serializable

/**
 * Arguments of the check-in screens: the place, the way of checking in it offers first, whether
 * the guest is checked in already, and the table number or the visit known so far.
 * [allowedTypes] is set when the caller asked for one way of checking in explicitly.
 * Passed in intents and fragment arguments as a Serializable.
 */
data class CheckInParams(
    val organization: OrganizationCheckInInfo,
    val mainCheckInType: CheckInType,
    val isCheckedIn: Boolean,
    val tableNumber: TableNumber?,
    val visit: ActiveVisit?,
    val allowedTypes: Boolean = false
) : Serializable

package com.redmadrobot.plazius.dto.check_in

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import java.io.Serializable

/**
 * Arguments of the screen that waits for the order at a table: the table number entered or read,
 * whether the guest is checked in already, and the place.
 */
data class OrderWaitingParams(
    val tableNumber: TableNumber,
    val isCheckedIn: Boolean,
    val organization: OrganizationCheckInInfo
) : Serializable

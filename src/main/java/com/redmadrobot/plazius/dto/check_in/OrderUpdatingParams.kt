package com.redmadrobot.plazius.dto.check_in

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import java.io.Serializable

/**
 * Arguments of the screen that shows an order as it is being updated: the order, the visit it
 * belongs to, whether the guest is checked in already, whether it is a part of a split order, and
 * the place.
 */
data class OrderUpdatingParams(
    val orderId: String,
    val visitId: String?,
    val isCheckedIn: Boolean,
    val isSubOrder: Boolean,
    val organization: OrganizationCheckInInfo
) : Serializable

package com.redmadrobot.plazius.model.network.reservation

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * Reserves a table at a place for the guest.
 */
data class NWReservationRequest(
    @c_2("organizationId")
    val organizationId: String,

    @c_2("userId")
    val userId: String,

    @c_2("date")
    val date: EvnovelDateTime,

    @c_2("guests")
    val guests: Int,

    @c_2("comment")
    val comment: String?
)

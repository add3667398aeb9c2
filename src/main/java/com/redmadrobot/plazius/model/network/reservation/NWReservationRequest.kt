package com.redmadrobot.plazius.model.network.reservation

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * Reserves a table at a place for the guest.
 */
data class NWReservationRequest(
    @SerializedName("organizationId")
    val organizationId: String,

    @SerializedName("userId")
    val userId: String,

    @SerializedName("date")
    val date: EvnovelDateTime,

    @SerializedName("guests")
    val guests: Int,

    @SerializedName("comment")
    val comment: String?
)

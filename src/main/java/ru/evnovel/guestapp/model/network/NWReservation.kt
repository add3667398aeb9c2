package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import ru.evnovel.guestapp.model.reservation.Reservation

/**
 * A reservation as the server lists it; all fields default to null. orgId is the place's catalogue
 * id.
 */
data class NWReservation(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("orgId")
    val orgId: Long? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("address")
    val address: String? = null,

    @SerializedName("cover")
    val cover: String? = null,

    @SerializedName("time")
    val time: EvnovelDateTime? = null,

    @SerializedName("guests")
    val guests: Int? = null,

    @SerializedName("status")
    val status: Reservation.Status? = null,

    @SerializedName("hasDeposit")
    val hasDeposit: Boolean? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("reservationUrl")
    val reservationURL: String? = null
)

package ru.evnovel.guestapp.model.network

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import ru.evnovel.guestapp.model.reservation.Reservation

/**
 * A reservation as the server lists it; all fields default to null. orgId is the place's catalogue
 * id.
 */
data class NWReservation(
    @c_2("id")
    val id: String? = null,

    @c_2("orgId")
    val orgId: Long? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("address")
    val address: String? = null,

    @c_2("cover")
    val cover: String? = null,

    @c_2("time")
    val time: EvnovelDateTime? = null,

    @c_2("guests")
    val guests: Int? = null,

    @c_2("status")
    val status: Reservation.Status? = null,

    @c_2("hasDeposit")
    val hasDeposit: Boolean? = null,

    @c_2("phone")
    val phone: String? = null,

    @c_2("reservationUrl")
    val reservationURL: String? = null
)

/*
 * Maps network reservations into Reservation models, requiring every field through getOrDie except
 * the reservation URL, which passes through as it is.
 */
package ru.evnovel.guestapp.model.converter

import com.redmadrobot.plazius.model.converter.getOrDie

import ru.evnovel.guestapp.model.network.NWReservation
import ru.evnovel.guestapp.model.reservation.Reservation

object ReservationItemConverter {

    fun fromNetwork(source: NWReservation): Reservation {
        return Reservation(
            id = source.id.getOrDie("id"),
            placeId = source.orgId.getOrDie("orgId"),
            name = source.name.getOrDie("name"),
            address = source.address.getOrDie("address"),
            cover = source.cover.getOrDie("cover"),
            time = source.time.getOrDie("time"),
            guests = source.guests.getOrDie("guests"),
            status = source.status.getOrDie("status"),
            hasDeposit = source.hasDeposit.getOrDie("hasDeposit"),
            phone = source.phone.getOrDie("phone"),
            reservationUrl = source.reservationURL
        )
    }

    /**
     * Keeps input order, and nothing catches here, so an exception raised for one reservation ends
     * the whole list conversion.
     */
    fun fromNetworkList(list: List<NWReservation>): List<Reservation> =
            list.map { fromNetwork(it) }
}

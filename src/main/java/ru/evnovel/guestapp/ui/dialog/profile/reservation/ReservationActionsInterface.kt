package ru.evnovel.guestapp.ui.dialog.profile.reservation

/** Told by [ReservationActionsDialog] what the guest chose to do with a reservation. */
interface ReservationActionsInterface {

    /** Book the place again through its reservation page [reservationUrl]. */
    fun onReserveAgainChosen(reservationUrl: String, placeId: Long)

    /** Cancel the reservation [reservationId]. */
    fun onCancelChosen(reservationId: String)

    /** Call the place at [phoneNumber]. */
    fun onCallChosen(phoneNumber: String)

    /** Open the card of the place [placeId]. */
    fun onShowPlaceChosen(placeId: Long)
}

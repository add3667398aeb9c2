/*
 * Reduces a ReservationState to the organization and booking details shown on the success screen.
 * The date is formatted through formatDate and the time as HH:mm.
 */
package app.reservation

import app.rx.formatDate
import com.redmadrobot.plazius.model.app.reservation.ReservationState

data class ReservationSuccessData(
    val organizationName: String,
    val organizationAddress: String,
    val reservationDate: String,
    val reservationTime: String?,
    val guestsCount: Int
) {

    companion object {

        /**
         * A missing organization address becomes an empty string. A null time stays null, so
         * reservationTime is the only field here that can be null.
         */
        fun fromState(state: ReservationState) = with(state) {
            ReservationSuccessData(
                organizationName = organization.name,
                organizationAddress = organization.address.orEmpty(),
                reservationDate = date.formatDate(),
                reservationTime = time?.toString("HH:mm"),
                guestsCount = guestCount
            )
        }
    }

}

/*
 * Turns a ReservationState into display values for the finish step. The date goes through
 * formatDate, the time becomes HH:mm text, and the other fields are copied over.
 */
package app.reservation

import app.rx.formatDate
import com.redmadrobot.plazius.model.app.reservation.ReservationState

data class ReservationFinishData(
    val reservationDate: String,
    val reservationTime: String?,
    val guestsCount: Int,
    val name: String,
    val formattedPhone: String,
    val reservationComment: String
) {

    companion object {

        /**
         * A null time gives a null reservationTime, while 19:30 gives "19:30". The phone is copied
         * unchanged into formattedPhone.
         */
        fun fromState(state: ReservationState) = with(state) {
            ReservationFinishData(
                reservationDate = date.formatDate(),
                reservationTime = time?.toString("HH:mm"),
                guestsCount = guestCount,
                name = name,
                formattedPhone = phone,
                reservationComment = comment
            )
        }

    }


}

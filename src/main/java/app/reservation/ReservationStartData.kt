/*
 * Builds the start-step screen model from a ReservationState. The loaded times become selectable
 * items. The button's enabled flag, its type and the list state are all worked out from the times
 * request's error, its processing flag and its result, so calling fromState again after a state
 * change gives a matching model.
 */
package app.reservation

import app.rx.formatDate
import com.redmadrobot.plazius.model.app.reservation.ReservationState

data class ReservationStartData(
    val guestsCount: Int,
    val reservationDate: String,
    val isButtonEnabled: Boolean,
    val buttonType: ButtonType,
    val reservationTimesState: ReservationTimesState,
    val reservationTimes: List<ReservationStartTimeItem>
) {


    enum class ReservationTimesState {

        Loading, Content, Error, Empty

    }

    enum class ButtonType {

        Continue, Repeat

    }

    companion object {

        fun fromState(state: ReservationState): ReservationStartData = with(state) {
            // A null result counts as an empty list. An item is marked selected when its time
            // equals the state's chosen time.
            val timesItems = times.result.orEmpty().map { time ->
                ReservationStartTimeItem(
                    time = time,
                    isSelected = time == this.time
                )
            }

            // On a loading error the button stays enabled so that the request can be repeated
            val isButtonEnabled =
                times.error != null
                        || (times.result.orEmpty().isNotEmpty() && this.time != null)

            // Repeat is chosen exactly when times.error is set, which is also a case where the
            // button is enabled.
            val buttonType =
                if (times.error != null) {
                    ReservationStartData.ButtonType.Repeat
                } else {
                    ReservationStartData.ButtonType.Continue
                }

            // The order of checks matters. An error wins over processing, so a request with both
            // shows Error. Empty is reached only with no error and no processing, for example when
            // the result is null.
            val timesState =
                when {
                    times.error != null -> ReservationStartData.ReservationTimesState.Error
                    times.isProcessing -> ReservationStartData.ReservationTimesState.Loading
                    timesItems.isEmpty() -> ReservationStartData.ReservationTimesState.Empty
                    else -> ReservationStartData.ReservationTimesState.Content
                }


            ReservationStartData(
                guestsCount = guestCount,
                reservationDate = date.formatDate(),
                isButtonEnabled = isButtonEnabled,
                buttonType = buttonType,
                reservationTimesState = timesState,
                reservationTimes = timesItems
            )
        }

    }

}

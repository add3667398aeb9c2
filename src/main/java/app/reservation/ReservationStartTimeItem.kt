/*
 * Wraps one bookable time for the recycler list, with its selection flag and HH:mm label.
 */
package app.reservation

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import org.joda.time.LocalTime

data class ReservationStartTimeItem(
    val time: LocalTime,
    val isSelected: Boolean
) : DisplayableItem {

    val formattedTime: String
        get() = time.toString("HH:mm")


}

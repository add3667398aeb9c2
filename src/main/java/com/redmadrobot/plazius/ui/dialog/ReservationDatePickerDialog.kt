package com.redmadrobot.plazius.ui.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import org.joda.time.DateTime
import ru.evnovel.client.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog as MaterialDatePickerDialog

/**
 * The day of a reservation: a date picker that allows only the days between the first and the
 * last one a table can be reserved for. The caller sets the listener the chosen date goes to. Its
 * header and buttons take the app's accent colour.
 */
class ReservationDatePickerDialog : MaterialDatePickerDialog() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setAccentColor(ContextCompat.getColor(context, R.color.colorAccent))
    }

    companion object {

        /**
         * A picker opened on [currentDate] that allows no day before [minDate] or after [maxDate].
         */
        fun newInstance(currentDate: DateTime, minDate: DateTime, maxDate: DateTime): ReservationDatePickerDialog =
            ReservationDatePickerDialog().apply {
                // The picker counts months from zero.
                initialize(null, currentDate.year, currentDate.monthOfYear - 1, currentDate.dayOfMonth)
                setMinDate(minDate.toGregorianCalendar())
                setMaxDate(maxDate.toGregorianCalendar())
            }

        fun tag(): String = "ReservationDatePickerDialog"
    }
}

package com.redmadrobot.plazius.ui.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import org.joda.time.DateTime
import ru.evnovel.client.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog as MaterialDatePickerDialog

/**
 * A date picker that reports the chosen date to the activity it is shown in, when that activity
 * is a [MaterialDatePickerDialog.OnDateSetListener] (also after the activity is recreated). Its
 * header and buttons take the app's accent colour.
 */
class DatePickerDialog : MaterialDatePickerDialog() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setAccentColor(ContextCompat.getColor(context, R.color.colorAccent))
        (context as? OnDateSetListener)?.let { setOnDateSetListener(it) }
    }

    companion object {

        /**
         * A picker opened on [initial] (on [maxDate] when there is none) that allows no date after
         * [maxDate].
         */
        fun create(initial: DateTime?, maxDate: DateTime): DatePickerDialog {
            val date = initial ?: maxDate
            return DatePickerDialog().apply {
                initialize(null, date.year, date.monthOfYear - 1, date.dayOfMonth)
                setMaxDate(maxDate.toGregorianCalendar())
            }
        }
    }
}

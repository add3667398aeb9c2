package app.rx

import android.content.Context
import org.joda.time.DateTime
import org.joda.time.Hours
import ru.evnovel.client.R

/** Tells how many whole hours are left until a moment, e.g. the deadline to confirm a rank. */
object HoursLeftFormatter {

    /** "N hours left…" from now until [until]; none are left once it has passed. */
    fun format(context: Context, until: DateTime): String {
        val hours = Hours.hoursBetween(DateTime.now(), until).hours.coerceAtLeast(0)
        return context.resources.getQuantityString(R.plurals.wallet_rank_confirmation_hours_left, hours, hours)
    }
}

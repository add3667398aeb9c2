package app.rx

import android.content.Context
import ru.evnovel.client.R
import java.util.Locale

/**
 * Shows a distance in metres as the guest reads it: whole metres under a kilometre ("350 m"),
 * kilometres with one decimal under ten kilometres ("2.4 km"), whole kilometres beyond ("12 km").
 */
object DistanceFormatter {

    private const val METERS_IN_KILOMETER = 1000.0

    fun format(distanceInMeters: Double, context: Context): String {
        val kilometers = distanceInMeters / METERS_IN_KILOMETER
        return when {
            distanceInMeters < METERS_IN_KILOMETER ->
                context.getString(R.string.distance_meters, Math.round(distanceInMeters).toInt())
            kilometers < 10 ->
                context.getString(R.string.distance_kilometers, String.format(Locale.getDefault(), "%.1f", kilometers))
            else ->
                context.getString(R.string.distance_kilometers, Math.round(kilometers).toString())
        }
    }
}

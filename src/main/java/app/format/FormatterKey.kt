package app.format

import androidx.annotation.PluralsRes
import ru.evnovel.client.R

/**
 * The counted words the app formats, each with its plural forms.
 */
enum class FormatterKey(@PluralsRes val pluralsRes: Int) {
    /** "bonus" / "bonuses" after an amount of bonuses. */
    BONUSES_COUNT(R.plurals.formatter_bonuses_count),
    /** What the guest receives for an amount of bonuses. */
    BONUSES_RECEIVE(R.plurals.formatter_bonuses_receive),
    /** A number of dishes. */
    DISH(R.plurals.formatter_dish),
    /** A number of guests of a reservation. */
    GUESTS_COUNT(R.plurals.formatter_guests_count)
}

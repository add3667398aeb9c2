package bonuses

import androidx.annotation.StringRes

/**
 * A bonus choice that tells how many bonuses it spends or earns: [titleRes] is a format string
 * filled with the formatted amount and the "receive" word form; 0 means no title.
 */
interface BonusesCountItem : BonusesGroupItem {

    @get:StringRes
    val titleRes: Int

    val count: Int
}

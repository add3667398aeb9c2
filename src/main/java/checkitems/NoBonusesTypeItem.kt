package checkitems

import androidx.annotation.StringRes
import bonuses.BonusesCountItem

/**
 * The "keep my bonuses" choice: nothing is spent; [count] is what paying this way earns.
 */
data class NoBonusesTypeItem(
    override val isSelected: Boolean,
    override val count: Int = 0,
    @StringRes override val titleRes: Int = 0
) : BonusesCountItem

package bonuses

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * One choice in the bonus block of the check: a bonus type to spend, or not spending bonuses.
 */
interface BonusesGroupItem : DisplayableItem {

    /** Whether this choice is the one in use. */
    val isSelected: Boolean
}

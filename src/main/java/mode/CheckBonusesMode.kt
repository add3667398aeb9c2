package mode

import bonuses.BonusesGroupItem

/**
 * What the bonus block of the check shows: nothing, the loaded choices, or the choices blurred
 * under an error message.
 */
sealed class CheckBonusesMode {

    class Hidden : CheckBonusesMode()

    data class Loaded(val items: List<BonusesGroupItem>) : CheckBonusesMode()

    data class Error(val items: List<BonusesGroupItem>, val message: String) : CheckBonusesMode()
}

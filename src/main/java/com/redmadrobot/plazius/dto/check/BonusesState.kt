package com.redmadrobot.plazius.dto.check

import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType

/**
 * The bonuses block of the bill.
 */
sealed class BonusesState {

    /** No bonuses are shown. */
    object Hidden : BonusesState()

    /** The payment earns [value] bonuses; [bonusToEarn] is the amount shown as to be earned. */
    data class Earned(val value: Int, val bonusToEarn: Int?) : BonusesState()

    /**
     * The guest pays [amount] with bonuses of [type], counted as [kind]: [total] is the sum left to
     * pay, [minus] the sum before the bonuses, shown crossed out.
     */
    data class Spent(
        val amount: Int,
        val type: String,
        val kind: BonusesCalculationType,
        val total: String,
        val minus: String?,
        val bonusToEarn: Int?
    ) : BonusesState()
}

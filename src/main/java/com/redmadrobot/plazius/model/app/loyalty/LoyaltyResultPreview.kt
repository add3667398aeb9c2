package com.redmadrobot.plazius.model.app.loyalty

import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.app_logic.EarnableBonusesCase
import java.io.Serializable

/** Bonuses a planned payment would earn, as the server previews them before paying. */
data class LoyaltyResultPreview(
    val earnedBonuses: Int,
    val loyaltyResult: LoyaltyResult
) : Serializable {

    /**
     * The preview of a payment in money (as Google Pay pays) taken from the previewed ways of
     * paying; none previewed earns nothing.
     */
    constructor(earnableBonuses: List<EarnableBonusesCase>) : this(
        earnableBonuses.find { it.calcType == BonusesCalculationType.ROUBLES }?.loyaltyResult?.bonuses ?: 0,
        earnableBonuses.find { it.calcType == BonusesCalculationType.ROUBLES }?.loyaltyResult ?: LoyaltyResult.EMPTY
    )
}

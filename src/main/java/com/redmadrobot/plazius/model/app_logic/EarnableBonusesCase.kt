package com.redmadrobot.plazius.model.app_logic

import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import java.io.Serializable

/** The loyalty result the order would have if paid the [calcType] way. */
data class EarnableBonusesCase(
    val calcType: BonusesCalculationType,
    val loyaltyResult: LoyaltyResult
) : Serializable

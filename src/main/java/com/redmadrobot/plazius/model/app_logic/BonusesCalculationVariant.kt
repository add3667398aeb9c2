package com.redmadrobot.plazius.model.app_logic

import com.redmadrobot.plazius.model.app.WalletPayment
import java.io.Serializable

/** A way to pay an order ([calcType]) as the payments it would make, sent for a bonus preview. */
data class BonusesCalculationVariant(
    val calcType: BonusesCalculationType,
    val walletPayments: List<WalletPayment>
) : Serializable

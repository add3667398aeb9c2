package com.redmadrobot.plazius.model.app_logic

/** How an order is paid when the bonuses it earns are calculated. */
enum class BonusesCalculationType {
    /** Money only. */
    ROUBLES,
    /** Bonuses only. */
    BONUSES,
    /** Bonuses up to their limit, the rest in money. */
    ROUBLES_AND_BONUSES
}

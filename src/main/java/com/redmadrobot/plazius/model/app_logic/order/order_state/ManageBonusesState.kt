/*
 * A closed set of bonus-handling cases: two carry the chosen bonus type and one carries nothing,
 * so a when over it can be exhaustive.
 */
package com.redmadrobot.plazius.model.app_logic.order.order_state

import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType

import java.io.Serializable

sealed class ManageBonusesState: Serializable {
    class HasBonuses(val selectedBonusType: SelectedBonusType) : ManageBonusesState()
    /**
     * This is a plain class, not an object, so two instances are never equal under ==.
     */
    class WithoutBonuses : ManageBonusesState()
    class OnlyBonuses(val selectedBonusType: SelectedBonusType) : ManageBonusesState()
}

/*
 * Holds a selected bonus payment type, whether it is checked, and its maximum limit.
 */
package com.redmadrobot.plazius.model.ui_data.check

import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import java.io.Serializable

data class SelectedBonusType(val type: PaymentTypeCode?, val isChecked: Boolean, val bonusMaxLimit: Int) :
    Serializable {
    companion object {
        /**
         * The empty selection: no type, unchecked, zero limit.
         */
        val nothing = SelectedBonusType(null, false, 0)
    }
}

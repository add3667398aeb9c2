/*
 * A closed set of states for the order button. The payment variants share a sum, a currency and a
 * confirmation flag. The tip variants and the single actions carry no data, so the type alone
 * decides what the button does.
 */
package com.redmadrobot.plazius.model.app_logic.order.order_state

import com.redmadrobot.plazius.model.app.CurrencyInfo

import java.io.Serializable

sealed class OrderButtonState : Serializable {
    /**
     * The subclasses only pass their arguments up, so only the subtype tells which payment path
     * applies.
     */
    sealed class MobilePayment(val sum: Int,
                               val currency: CurrencyInfo,
                               val needConfirmation: Boolean) : OrderButtonState() {
        class PayCard(sum: Int, currency: CurrencyInfo, needConfirmation: Boolean) : MobilePayment(sum, currency, needConfirmation)
        class PayGPay(sum: Int, currency: CurrencyInfo, needConfirmation: Boolean) : MobilePayment(sum, currency, needConfirmation)
        class PayBonuses(sum: Int, currency: CurrencyInfo, needConfirmation: Boolean) : MobilePayment(sum, currency, needConfirmation)
    }

    sealed class Tips : OrderButtonState() {
        /**
         * Java deserialization of a plain object can produce a second instance, so use is-checks
         * rather than ===.
         */
        object DontPayTips : Tips()
        object PayTipsCard : Tips()
        object PayTipsGPay : Tips()
    }

    object Continue : OrderButtonState()

    object PayCash : OrderButtonState()

    object LinkCard : OrderButtonState()
}

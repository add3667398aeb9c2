package com.redmadrobot.plazius.model.app_logic.order.order_state

import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.ui_data.payment.PaymentControlState
import java.io.Serializable

/** The chosen way of paying and how its control looks. */
data class PaymentState(
    val paymentMethod: PaymentMethod,
    val controlState: PaymentControlState,
    val isVisible: Boolean
) : Serializable

/** The guest pays in cash. */
fun PaymentState.isCashChosen(): Boolean = paymentMethod == PaymentMethod.CASH

/** The guest pays with Google Pay. */
fun PaymentState.isGPayChosen(): Boolean = paymentMethod == PaymentMethod.GOOGLE_PAY

package com.redmadrobot.plazius.model.app_logic.order

import com.redmadrobot.plazius.model.app_logic.order.order_state.CommonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderItemsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderOptionalButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrganizationState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OverallState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PaymentState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PromocodeButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsState
import java.io.Serializable

/** The state of the check screen, block by block; the screen redraws the blocks that change. */
data class OrderState(
    val commonState: CommonState,
    val organizationState: OrganizationState,
    val items: OrderItemsState,
    val overallState: OverallState,
    val tipsState: TipsState,
    val paymentState: PaymentState,
    val orderButtonState: OrderButtonState,
    val optionalButtonState: OrderOptionalButtonState?,
    val canSplitOrder: Boolean,
    val promocodeButtonState: PromocodeButtonState
) : Serializable

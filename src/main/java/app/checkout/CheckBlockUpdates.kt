package app.checkout

import app.validation.PaymentControls
import app.validation.TipsBlock
import app.validation.OverallData
import com.redmadrobot.plazius.model.app.OrderPaymentState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderItemsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderOptionalButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrganizationState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PromocodeButtonState

/** The common part of the check changed: whether the order is completed and how much is paid. */
data class ShowCommonInfo(val isOrderCompleted: Boolean, val orderPaymentState: OrderPaymentState) : OrderState2()

/** The organisation block of the check changed. */
data class ShowOrganizationInfo(val organizationState: OrganizationState) : OrderState2()

/** The order items of the check changed. */
data class ShowOrderInfo(val orderItemsState: OrderItemsState) : OrderState2()

/** The tips block of the check changed. */
data class UpdateTipsInfo(val tipsBlock: TipsBlock) : OrderState2()

/** The payment block of the check changed. */
data class UpdatePaymentInfo(val paymentControls: PaymentControls) : OrderState2()

/** The pay button of the check changed. */
data class ShowPayButtonInfo(val orderButtonState: OrderButtonState) : OrderState2()

/** The optional button under the pay button changed; null hides it. */
data class ShowOrderOptionalButtonInfo(val orderOptionalButtonState: OrderOptionalButtonState?) : OrderState2()

/** The sums block of the check changed. */
data class ShowOverallInfo(val overallData: OverallData) : OrderState2()

/** The promo code button of the check changed. */
data class ShowPromocodeButtonInfo(val promocodeButtonState: PromocodeButtonState) : OrderState2()

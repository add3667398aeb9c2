/*
 * Checks OrderPaymentCalculator against one fixed order: a bill of 1000 at a place using the rub
 * currency, with an EVNOVEL_CARD limit of 5000 and a SPASIBO_BONUS limit of 300. Each test builds
 * an OrderState through state(), which feeds the same data into buildOverallState with a given
 * payment method and with bonuses switched on or off. It then compares the calculator's wallet
 * payments, Google Pay sum or loyalty result with the expected values.
 */
package app.checkout

import com.redmadrobot.evnovel.model.app.TipsInfo
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.OrderPaymentState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.WalletPayment
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResultPreview
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.app_logic.order.order_state.CommonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderItemsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrganizationState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PaymentState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PromocodeButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.SelectedTipsData
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsViewState
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import com.redmadrobot.plazius.model.ui_data.payment.PaymentControlState
import com.redmadrobot.plazius.model.ui_data.payment.PaymentControlType
import order.checkout.buildOverallState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.evnovel.guestapp.model.payment.PaymentLimitState

/** How the sum to pay is split between bonuses and money, and what a finished payment earns. */
class OrderPaymentCalculatorTest {

    /**
     * The place and the tips state share this one currency.
     */
    private val rub = CurrencyInfo("RUB", "rub", "₽", 100)
    private val place = OrganizationInfo(
        "p1", "Cafe", null, null, null, null, null, null, null, rub, null, null, emptyList(), emptyList(),
        emptyList(), emptyList(), null, null, emptyList()
    )
    /**
     * The 1000 carried by the order is the sum the expected results split; the SPASIBO_BONUS limit
     * of 300 is the most bonuses the expectations use.
     */
    private val data = PaymentData(
        Table("o1"), Order("o1", "p1", OrderStatus.PAYMENT, emptyList(), 1000, 1000, "RUB"), place, null,
        listOf(
            PaymentLimit(PaymentTypeCode.EVNOVEL_CARD, "Card", PaymentLimitState.AVAILABLE, null, null, 5000, 0),
            PaymentLimit(PaymentTypeCode.SPASIBO_BONUS, "Spasibo", PaymentLimitState.AVAILABLE, null, null, 300, 0)
        ),
        null, OrderType.REGULAR, false, OrderExtraInfo(null, null, true, listOf(10))
    )

    /**
     * method sets the PaymentState, and bonuses switches SelectedBonusType on or off, with the
     * same 300 as the bonus limit in data. The lambda handed to buildOverallState returns its
     * second parameter unchanged.
     */
    private fun state(method: PaymentMethod, bonuses: Boolean): OrderState {
        val payment = PaymentState(method, PaymentControlState(PaymentControlType.CARD, "card"), true)
        val type = SelectedBonusType(PaymentTypeCode.SPASIBO_BONUS, bonuses, 300)
        val overall = buildOverallState(OrderElements(data), payment, { _, c -> c }, type)
        // Every state has the same tips: a custom tip of 100 paid from EVNOVEL_CARD. The expected
        // wallet payments still add up to the order's 1000, so the tip stays out of them.
        val tips = TipsState(
            TipsViewState.Available, null, TipsInfo(emptyList(), -1, 5000, 0), SelectedTipsData.Custom(100),
            listOf(WalletPayment(PaymentTypeCode.EVNOVEL_CARD, 100)), 100, rub, true, null
        )
        return OrderState(
            CommonState(false, OrderPaymentState.NOT_PAID), OrganizationState("Cafe", null, null), OrderItemsState(emptyList()),
            overall, tips, payment, OrderButtonState.Continue, null, false, PromocodeButtonState(false)
        )
    }

    @Test
    fun `chosen bonuses pay up to their limit and the chosen way of paying pays the rest`() {
        // With bonuses on, SPASIBO_BONUS pays its limit of 300 first and the card pays 1000 − 300
        // = 700; assertEquals also checks the order of the list.
        assertEquals(
            listOf(WalletPayment(PaymentTypeCode.SPASIBO_BONUS, 300), WalletPayment(PaymentTypeCode.EVNOVEL_CARD, 700)),
            OrderPaymentCalculator.buildWalletPayments(state(PaymentMethod.BANK_CARD, true), data, PaymentMethod.BANK_CARD, null)
        )
        // With bonuses off, the whole 1000 goes to the card.
        assertEquals(
            listOf(WalletPayment(PaymentTypeCode.EVNOVEL_CARD, 1000)),
            OrderPaymentCalculator.buildWalletPayments(state(PaymentMethod.BANK_CARD, false), data, PaymentMethod.BANK_CARD, null)
        )
        // With PaymentMethod.NOTHING only the bonus part is listed, and the remaining 700 gets no
        // entry.
        assertEquals(
            listOf(WalletPayment(PaymentTypeCode.SPASIBO_BONUS, 300)),
            OrderPaymentCalculator.buildWalletPayments(state(PaymentMethod.NOTHING, true), data, PaymentMethod.NOTHING, null)
        )
    }

    @Test
    fun `Google Pay is asked for the money part only and carries its token`() {
        val gpay = state(PaymentMethod.GOOGLE_PAY, true)
        // The sum is 700, not 1000, because the 300 of bonuses is taken off first.
        assertEquals(700, OrderPaymentCalculator.getGooglePaySum(gpay, data, PaymentMethod.GOOGLE_PAY))
        // The result is null when the method passed is not Google Pay, even though the state was
        // built for it, so the method argument decides.
        assertNull(OrderPaymentCalculator.getGooglePaySum(gpay, data, PaymentMethod.BANK_CARD))
        // Only the last entry is checked: the Google Pay payment of 700 carrying the token.
        assertEquals(
            WalletPayment(PaymentTypeCode.EVNOVEL_GPAY, 700, "token"),
            OrderPaymentCalculator.buildWalletPayments(gpay, data, PaymentMethod.GOOGLE_PAY, "token").last()
        )
    }

    @Test
    fun `only a successful payment earns the previewed bonuses`() {
        // before holds 0 as its bonuses, the value the failed and preview-less cases expect back.
        val before = LoyaltyResult(0, false, true, null, null)
        val preview = LoyaltyResultPreview(45, before)
        val st = state(PaymentMethod.BANK_CARD, false)
        fun result(status: OrderPaymentResultStatus) = OrderPaymentResult(status, 0, emptyList(), 0)
        // SUCCESS with a preview gives the preview's 45.
        assertEquals(45, OrderPaymentCalculator.calculateLoyaltyResult(st, result(OrderPaymentResultStatus.SUCCESS), data, preview, before).bonuses)
        // ERROR does not earn the previewed 45, so the result keeps 0.
        assertEquals(0, OrderPaymentCalculator.calculateLoyaltyResult(st, result(OrderPaymentResultStatus.ERROR), data, preview, before).bonuses)
        // SUCCESS without a preview also gives 0.
        assertEquals(0, OrderPaymentCalculator.calculateLoyaltyResult(st, result(OrderPaymentResultStatus.SUCCESS), data, null, before).bonuses)
    }
}

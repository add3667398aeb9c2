/*
 * Plain JUnit tests of the checkout's sums block, run without Android. Each test builds
 * PaymentData from one fixed place priced in roubles, a list of payment limits, and an order whose
 * defaults are 1200 full and 1000 to pay. The data is wrapped in OrderElements and passed to
 * buildOverallState with a chosen payment method and selected bonus. Because the helpers pin every
 * input a test does not vary, each assertion ties one limit, method or status to the fields it
 * changes. The last two tests call the PaymentData properties and PaymentMethodMapper directly.
 */
package order.checkout

import app.checkout.mapper.PaymentMethodMapper
import app.validation.OrderTotalType
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.WalletPayment
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.app_logic.EarnableBonusesCase
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.app_logic.order.isCompleted
import com.redmadrobot.plazius.model.app_logic.order.order_state.ManageBonusesState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PaymentState
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import com.redmadrobot.plazius.model.ui_data.payment.PaymentControlState
import com.redmadrobot.plazius.model.ui_data.payment.PaymentControlType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.evnovel.guestapp.model.payment.PaymentLimitState

/** The sums block of the check: bonus limits, the sum left after bonuses, the bonus variants. */
class OrderStateBuilderTest {

    private val rub = CurrencyInfo("RUB", "rub", "₽", 100)

    /**
     * The place's only feature code is LOYALTY_EVNOVEL, and the last test checks that it does not
     * support mobile card payment.
     */
    private val place = OrganizationInfo(
        "p1", "Cafe", null, null, null, null, null, null, null, rub, null, null, emptyList(), emptyList(),
        emptyList(), emptyList(), null, null, listOf(OrganizationFeatureCode.LOYALTY_EVNOVEL)
    )

    /**
     * Builds a limit of max for the code, available unless a state is given; the other fields are
     * null or zero.
     */
    private fun limit(code: PaymentTypeCode, max: Int, state: PaymentLimitState = PaymentLimitState.AVAILABLE) =
        PaymentLimit(code, code.name, state, null, null, max, 0)

    /**
     * The defaults are status PAYMENT, 1200 full and 1000 to pay; the table check-in, the order
     * and the place share one id scheme, o1 and p1.
     */
    private fun data(limits: List<PaymentLimit>, status: OrderStatus = OrderStatus.PAYMENT, full: Int = 1200, toPay: Int = 1000) =
        PaymentData(
            checkInData = Table("o1"),
            order = Order("o1", "p1", status, emptyList(), full, toPay, "RUB"),
            organization = place,
            paymentCard = null,
            limits = limits,
            tipsInfo = null,
            orderType = OrderType.REGULAR,
            isCashPaymentVerification = false,
            extraInfo = OrderExtraInfo(null, null, false, emptyList())
        )

    /**
     * The flags set whether the result comes from the loyalty program and whether bonuses can be
     * added; everything else is zero or null.
     */
    private fun loyalty(evnovel: Boolean = false, canAdd: Boolean = false) =
        LoyaltyResult(0, evnovel, canAdd, null, null)

    private fun payment(method: PaymentMethod) =
        PaymentState(method, PaymentControlState(PaymentControlType.CARD, "card"), true)

    private val card = payment(PaymentMethod.BANK_CARD)
    /**
     * Builds a SPASIBO bonus selection that is checked with 300 as its amount, the same as its
     * limit in the tests.
     */
    private val spasibo = SelectedBonusType(PaymentTypeCode.SPASIBO_BONUS, true, 300)

    private fun build(elements: OrderElements, state: PaymentState = card, type: SelectedBonusType = SelectedBonusType.nothing) =
        buildOverallState(elements, state, { _, default -> default }, type)

    @Test
    fun `a checked bonus limit is taken off the sum to pay, an unchecked one is not`() {
        val elements = OrderElements(
            data(listOf(limit(PaymentTypeCode.EVNOVEL_CARD, 5000), limit(PaymentTypeCode.SPASIBO_BONUS, 300))),
            bonuses = listOf(EarnableBonusesCase(BonusesCalculationType.ROUBLES, loyalty()))
        )

        // With SPASIBO checked at its 300 limit, the sum with bonuses is 1000 - 300 = 700, and the
        // total is shown as a discount.
        val checked = build(elements, type = spasibo)
        assertTrue(checked.manageBonusesState is ManageBonusesState.HasBonuses)
        assertEquals(1200, checked.orderSumFull)
        assertEquals(1000, checked.orderSumToPay)
        assertEquals(700, checked.orderSumToPayWithBonuses)
        assertEquals(PaymentTypeCode.SPASIBO_BONUS, checked.selectedPaymentBonusType!!.paymentTypeCode)
        assertEquals(spasibo, checked.selectedBonusType)
        assertTrue(checked.useBonuses())
        assertEquals(OrderTotalType.TotalDiscount, checked.orderTotalType)

        // Unchecking keeps the bonus on offer but takes nothing off, so 1000 stays 1000 and the
        // selection falls back to nothing.
        val unchecked = build(elements, type = spasibo.copy(isChecked = false))
        assertEquals(1000, unchecked.orderSumToPayWithBonuses)
        assertNull(unchecked.selectedPaymentBonusType)
        assertEquals(SelectedBonusType.nothing, unchecked.selectedBonusType)
        assertFalse(unchecked.useBonuses())
        assertTrue(unchecked.paymentBonusAvailable)
    }

    @Test
    fun `paying in cash drops the SPASIBO limit, and an unavailable SPASIBO limit shows its chip`() {
        // Paying in cash drops the SPASIBO limit, so nothing is taken off the 1000. No bonus is
        // offered, and no not-available chip is shown either.
        val cash = build(
            OrderElements(data(listOf(limit(PaymentTypeCode.CASH, 5000), limit(PaymentTypeCode.SPASIBO_BONUS, 300)))),
            state = payment(PaymentMethod.CASH), type = spasibo
        )
        assertTrue(cash.manageBonusesState is ManageBonusesState.WithoutBonuses)
        assertEquals(1000, cash.orderSumToPayWithBonuses)
        assertFalse(cash.paymentBonusAvailable)
        assertFalse(cash.spasiboNAVisible)

        // With the default card payment and SPASIBO marked UNAVAILABLE, the chip appears and the
        // state is still WithoutBonuses.
        val unavailable = build(OrderElements(data(listOf(
            limit(PaymentTypeCode.EVNOVEL_CARD, 5000),
            limit(PaymentTypeCode.SPASIBO_BONUS, 300, PaymentLimitState.UNAVAILABLE)
        ))))
        assertTrue(unavailable.spasiboNAVisible)
        assertTrue(unavailable.manageBonusesState is ManageBonusesState.WithoutBonuses)
    }

    @Test
    fun `without money payment the order is paid in bonuses only and keeps its full sum`() {
        // The only limit is EVNOVEL_BONUS, with no money limit, and the earnable case is in
        // bonuses rather than roubles.
        val elements = OrderElements(
            data(listOf(limit(PaymentTypeCode.EVNOVEL_BONUS, 1500))),
            bonuses = listOf(EarnableBonusesCase(BonusesCalculationType.BONUSES, loyalty(evnovel = true)))
        )
        val state = build(elements)
        // Without a money limit the state must be OnlyBonuses, with its bonus already checked.
        val onlyBonuses = state.manageBonusesState as ManageBonusesState.OnlyBonuses
        assertEquals(PaymentTypeCode.EVNOVEL_BONUS, onlyBonuses.selectedBonusType.type)
        assertTrue(onlyBonuses.selectedBonusType.isChecked)
        assertEquals(1500, onlyBonuses.selectedBonusType.bonusMaxLimit)
        // The 1500 bonus limit exceeds the 1000 due, yet the sum with bonuses stays at the order's
        // own 1000.
        assertEquals(1000, state.orderSumToPayWithBonuses)
        assertEquals(PaymentTypeCode.EVNOVEL_BONUS, state.selectedPaymentBonusType!!.paymentTypeCode)
    }

    @Test
    fun `a paid order offers no bonuses to add and no bonus switch`() {
        val elements = OrderElements(
            data(listOf(limit(PaymentTypeCode.EVNOVEL_CARD, 5000), limit(PaymentTypeCode.SPASIBO_BONUS, 300)), OrderStatus.PAID, 1000, 1000),
            bonuses = listOf(EarnableBonusesCase(BonusesCalculationType.ROUBLES, loyalty(canAdd = true)))
        )
        // isCompleted is true for the PAID status, which the flags asserted below depend on.
        assertTrue(elements.paymentData.order.isCompleted)
        val paid = build(elements)
        assertFalse(paid.isNotCompleted)
        assertFalse(paid.showBonusesSwitch)
        assertFalse(paid.earnableBonusesVisible)
        assertEquals(OrderTotalType.Total, paid.orderTotalType)

        // The same limits and bonuses under the default PAYMENT status bring back the switch and
        // the earnable bonuses, so the status alone decides them.
        val open = build(elements.copy(paymentData = data(elements.paymentData.limits)))
        assertTrue(open.earnableBonusesVisible)
        assertTrue(open.showBonusesSwitch)
    }

    @Test
    fun `bonus previews are asked for money only, money with bonuses, and bonuses that cover the order`() {
        val partly = data(listOf(limit(PaymentTypeCode.EVNOVEL_CARD, 5000), limit(PaymentTypeCode.EVNOVEL_BONUS, 300)))
        // ROUBLES pays the whole 1000 by card. ROUBLES_AND_BONUSES uses the 300 bonus first and
        // leaves 1000 - 300 = 700 for the card. The map holds exactly these two entries, so no
        // BONUSES variant is asked for when the bonus cannot cover the order.
        assertEquals(
            mapOf(
                BonusesCalculationType.ROUBLES to listOf(WalletPayment(PaymentTypeCode.EVNOVEL_CARD, 1000)),
                BonusesCalculationType.ROUBLES_AND_BONUSES to listOf(
                    WalletPayment(PaymentTypeCode.EVNOVEL_BONUS, 300), WalletPayment(PaymentTypeCode.EVNOVEL_CARD, 700)
                )
            ),
            partly.bonusesCalculationVariants.associate { it.calcType to it.walletPayments }
        )

        val covered = data(listOf(limit(PaymentTypeCode.CASH, 5000), limit(PaymentTypeCode.EVNOVEL_BONUS, 2000)))
        val variants = covered.bonusesCalculationVariants.associate { it.calcType to it.walletPayments }
        // A 2000 bonus limit covers the 1000 due, so BONUSES and ROUBLES_AND_BONUSES each pay 1000
        // in bonus and nothing in money.
        assertEquals(listOf(WalletPayment(PaymentTypeCode.EVNOVEL_BONUS, 1000)), variants[BonusesCalculationType.BONUSES])
        assertEquals(listOf(WalletPayment(PaymentTypeCode.EVNOVEL_BONUS, 1000)), variants[BonusesCalculationType.ROUBLES_AND_BONUSES])
        // The covered case has a cash limit and no card limit, while the partly covered case has
        // an EVNOVEL_CARD limit.
        assertFalse(covered.isPayWithOnlyCard)
        assertTrue(partly.isPayWithOnlyCard)
    }

    @Test
    fun `a place that takes no cards is paid with Google Pay even when the guest has a bound card`() {
        assertFalse(place.supportsMobilePaymentCard())
        // The only limit is EVNOVEL_GPAY, and a bound card is added by copy so that the card is on
        // hand but not chosen.
        val withCard = data(listOf(limit(PaymentTypeCode.EVNOVEL_GPAY, 5000))).copy(paymentCard = PaymentCard("c1", "•••• 4242", "visa"))
        // The device is reported to have Google Pay, and the default falls to Google Pay because
        // the place does not take cards.
        assertEquals(PaymentMethod.GOOGLE_PAY, PaymentMethodMapper.getDefaultPaymentMethod(withCard, isGooglePayAvailableOnDevice = true))
    }
}

/*
 * Declares what the order payment screen must support for the code that drives checkout. Its calls
 * fall into three groups: rendering state objects for the order, organization, buttons, tips,
 * promocodes and totals; opening follow-up screens by passing parameter objects; and showing
 * dialogs. Plain errors and the jump to the payment result screen come from the inherited
 * PaymentErrorView.
 */
package app.view2

import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.app.OrderPaymentState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.evnovel.model.app.TipsLimits
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderItemsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderOptionalButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrganizationState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PromocodeButtonState
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import app.checkout.CheckContext
import googlepay.GooglePayPaymentParams
import app.validation.OrderAppliedCampaignsParams
import com.redmadrobot.plazius.dto.check.OverallData
import com.redmadrobot.plazius.dto.check.PaymentInfo
import com.redmadrobot.plazius.dto.check.TipsData
import app.validation.ValidateCodeParams
import splitorder.SplitOrderParams

interface OrderPaymentView : PaymentErrorView {
    /**
     * Отображение основной инфы для скупки заказа
     */
    fun showCompleteOrderInfo(isSplitOrderEnable: Boolean, state: OrderPaymentState)

    /**
     * Нижние кнопки
     */
    fun showPayButtonInfo(state: OrderButtonState)
    /**
     * The optional button gets its own state object, apart from the pay button's, so each can be
     * updated on its own.
     */
    fun showOrderOptionalButtonInfo(state: OrderOptionalButtonState)

    /**
     * Общие кнопки с оплатой
     */
    fun showTipsInfo(tips: TipsData)
    /**
     * Takes the same PromocodeButtonState type that showMyPromocodes receives with its list.
     */
    fun showPromocodeButtonInfo(state: PromocodeButtonState)

    /**
     * Список промокодов
     */
    fun showMyPromocodes(promocodes: List<FeedCampaignAdapterItem>, state: PromocodeButtonState)

    /**
     * Информация об организации
     */
    fun showOrganizationInfo(state: OrganizationState)

    /**
     * Информация о продукте
     */
    fun showOrderInfo(state: OrderItemsState)

    /*BottomSheet с оплатой*/
    fun showOverallInfo(overallInfo: OverallData)
    /**
     * Totals and payment data arrive in separate calls, so the bottom sheet can refresh one
     * without the other.
     */
    fun showPaymentInfo(paymentInfo: PaymentInfo)
    /**
     * Receives the whole TipsLimits value for the alert to display.
     */
    fun showTipsAlert(tipsLimits: TipsLimits)

    /*Введение промокода*/
    fun switchToEnterPromocodeScreen(
        placeInfo: PromocodeCampaignPlaceInfo,
        promocode: String,
        source: String,
    )

    /**
     * Takes the campaign together with the current OrganizationInfo.
     */
    fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
    )

    /*Показ сплита*/
    fun showSplitHint()

    /*Используем платежку*/
    fun startGooglePayment(paymentParams: GooglePayPaymentParams)

    fun switchToBindCardScreen()

    fun switchToValidateCodeScreen(params: ValidateCodeParams)

    /**
     * The flag tells whether the screen closes after a successful outcome.
     */
    fun close(success: Boolean)

    fun switchToSpasiboHintScreen()

    /**
     * The withResult flag is handed on to the card-linking screen.
     */
    fun switchToLinkCardScreen(withResult: Boolean)

    fun showErrorDialog(message: String)

    fun showConfirmExitDialog()

    fun onSuccessTipsCheck()

    fun switchToSplitOrderScreen(params: SplitOrderParams)

    fun showSplitOrderButton(show: Boolean)

    fun showPaymentLimitDialog(message: String)

    fun showConfirmPaymentDialog(message: String)

    /**
     * Gets both the current and the proposed payment type, so the dialog can show the change.
     */
    fun openChangePaymentCardDialog(oldCard: PaymentTypeData, newCard: PaymentTypeData)
    fun openPaymentMethodsScreen(paymentMethodsData: PaymentMethodsData)

    fun dismissPaymentMethodView()

    /**
     * Card number and holder arrive as plain strings, together with the CheckContext of the
     * current check.
     */
    fun switchToLinkCardHintScreen(
        showSpent: Boolean,
        cardNumber: String,
        cardHolder: String,
        params: CheckContext
    )

    fun openOrderAppliedCampaignsPopUp(params: OrderAppliedCampaignsParams)

    /**
     * Controls the visibility of the toolbar close button, apart from close(success).
     */
    fun showToolbarCloseButton(show: Boolean)
}

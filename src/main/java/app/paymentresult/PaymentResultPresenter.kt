/*
 * Loads and shows the payment result screen, gathers the feedback the user enters, and turns close
 * actions into view navigation. When the view first attaches, currencies are loaded, and only then
 * is the result list built. The list is rebuilt every time the expanded flag relay emits a value.
 * The sections in each build depend on the order type and that flag. Rating, factors and comment
 * build up through the setters and are read by sendFeedback, pay and confirmPayment. Every close
 * action ends by calling the component holder's release method for the order type.
 */
package app.paymentresult

import android.content.Context
import android.content.Intent
import android.net.Uri
import base.BasePresenter
import app.builder.PaymentResultBuilder
import app.checkout.CheckoutItem
import app.checkout.CloseAction
import app.checkout.CloseOrderWithFeedBackAction
import app.checkout.DialogButton
import app.checkout.FeedbackTag
import app.checkout.PaymentResultUseCase
import app.component.AppComponentHolder
import config.AppConfigManager
import logging.Logger
import paymentresult.PaymentResultParams
import resources.ResourceManager
import app.result.PaymentResultData
import app.rx.ActivityNavigator
import app.rx.canHandle
import app.rx.PhoneFormatter
import app.rx.PriceFormatter
import app.rx.ioToMain
import app.rx.subscribeCompletable
import app.view2.PaymentResultView
import com.arellomobile.mvp.InjectViewState
import com.jakewharton.rxrelay2.BehaviorRelay
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.redmadrobot.plazius.ui.adapter.toAdapterData
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.model.common.WebOrderType

@InjectViewState
class PaymentResultPresenter(
    private val params: PaymentResultParams
) : BasePresenter<PaymentResultView>() {

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    lateinit var paymentResultUseCase: PaymentResultUseCase

    @Inject
    internal lateinit var appConfigManager: AppConfigManager

    /**
     * Read once at construction and used for the organization opened and selected calls and for
     * error reporting.
     */
    private val organizationId = params.info.paymentData.organization.id
    /**
     * Stays null until setFactors is called, and is passed on unchanged to submitFeedback.
     */
    private var factors: Set<FeedbackTag>? = null
    private var rating: DialogButton = DialogButton.NEUTRAL
    private var comment: String = ""
    /**
     * Starts as true, so the first build includes the collapse and costs sections. Each later
     * value rebuilds the whole result in loadPaymentResult.
     */
    private val expandableGroupExpandedRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(true)

    /**
     * Injection runs during construction, so the lateinit fields are set before onFirstViewAttach
     * or any view call uses them.
     */
    init {
        AppComponentHolder.instance.getPaymentResult(params.info).inject(this)
    }

    /**
     * Picks the release call from the order type. PREORDER uses releaseWebOrder with no argument,
     * and ABONEMENT and VITRINA pass their WebOrderType.
     */
    private fun openOrderTypeScreen() {
        when (params.info.paymentData.orderType) {
            OrderType.REGULAR -> AppComponentHolder.instance.releaseOrder()
            OrderType.PREORDER -> AppComponentHolder.instance.releaseWebOrder()
            OrderType.ABONEMENT -> AppComponentHolder.instance.releaseWebOrder(WebOrderType.ABONEMENT)
            OrderType.VITRINA -> AppComponentHolder.instance.releaseWebOrder(WebOrderType.VITRINA)
        }
    }

    /**
     * The `!!` throws if the adapter data has no diff result. The third flag is true only for
     * REGULAR orders, and the fourth is true once the rating is anything but NEUTRAL.
     */
    private fun buildPaymentResult(
        data: AdapterData<out List<DisplayableItem>>
    ): PaymentResultData {
        return PaymentResultData(
            data.items,
            data.diffResult!!,
            params.info.paymentData.orderType == OrderType.REGULAR,
            rating != DialogButton.NEUTRAL
        )
    }

    /**
     * For example, REGULAR with true gives head, info, gifts, stamps, feedback, collapse and costs
     * (seven keys). PREORDER with false gives the four base keys plus history and expand, and
     * leaves out costs.
     */
    private fun buildSections(initialOrder: Boolean, orderType: OrderType): Set<String> {
        val sections = mutableSetOf(HEAD_SECTION, INFO_SECTION, GIFTS_SECTION, STAMPS_SECTION)
        when (orderType) {
            OrderType.REGULAR -> sections += FEEDBACK_SECTION
            OrderType.PREORDER,
            OrderType.ABONEMENT,
            OrderType.VITRINA -> sections += HISTORY_SECTION
        }
        when (initialOrder) {
            true -> {
                sections += COLLAPSE_SECTION
                sections += COSTS_SECTION
            }
            false -> sections += EXPAND_SECTION
        }

        return sections.toSet()
    }

    /**
     * The view is told to close or redirect first, and only after that is the order component
     * released.
     */
    private fun handleNavigation(action: CloseAction) {
        when (action) {
            is CloseAction.ShowReferrerScreen -> viewState.closeAndShowReferrerScreen(action.params)
            is CloseAction.CloseWithoutReferral -> viewState.close(action.result)
        }
        openOrderTypeScreen()
    }

    /**
     * Item types that match none of these branches are ignored.
     */
    private fun handleAction(action: CheckoutItem) {
        when (action) {
            CloseOrderWithFeedBackAction.ShowFeedbackSentToast -> viewState.showFeedbackSentToast()
            CloseOrderWithFeedBackAction.CloseOrderAction -> viewState.showPlayStoreRateDialog()
            is CloseAction -> handleNavigation(action)
            is CloseOrderWithFeedBackAction.ShowErrorMessage -> viewState.showError(action.message)
        }
    }

    /**
     * Alerts are cleared before subscribing. Each relay value builds a new PaymentResultBuilder
     * with freshly built result info, so toggling the group rebuilds the whole list rather than
     * patching it.
     */
    private fun loadPaymentResult() {
        paymentResultUseCase.clearAlerts()
        safeSubscribe {
            val paymentResultSource = expandableGroupExpandedRelay.map { initialOrder ->
                PaymentResultBuilder(appConfigManager)
                    .withInfo(paymentResultUseCase.buildPaymentResultInfo())
                    .build(buildSections(initialOrder, params.info.paymentData.orderType))
            }
            paymentResultSource
                .toAdapterData()
                .ioToMain()
                .doOnSubscribe { viewState.showLoading() }
                .doAfterTerminate { viewState.hideLoading() }
                .subscribe({ data ->
                    viewState.showPaymentResult(buildPaymentResult(data))
                    // This runs on every emission, including rebuilds after expand toggles, and
                    // not only the first time.
                    paymentResultUseCase.onOrganizationOpened(organizationId)
                    paymentResultUseCase.onOrganizationSelected(organizationId)

                    // The alert appears only when the use case returns non-null params. This
                    // lambda parameter shadows the constructor params.
                    paymentResultUseCase.buildNotificationsParams()?.let { params ->
                        viewState.showEnableNotificationsAlert(params)
                    }
                }, { error ->
                    paymentResultUseCase.trackError(error, organizationId)
                    paymentResultUseCase.reportError(error, organizationId)
                    Logger.tag("PaymentResultPresenter").error(error)
                })
        }
    }

    /*
     * Presenter methods
     */

    override fun onDestroy() {
        // The parent teardown runs first, and the use case's info cache is cleared after it.
        super.onDestroy()
        paymentResultUseCase.clearInfoCache()
    }

    /**
     * The result load and the default receipt events both wait for the currency load to complete.
     */
    override fun onFirstViewAttach() {
        safeSubscribe {
            paymentResultUseCase
                .loadCurrencies()
                .doOnSubscribe { viewState.showLoading() }
                .ioToMain()
                .subscribeCompletable {
                    loadPaymentResult()
                    paymentResultUseCase.sendDefaultReceiptEvents()
                }
        }
    }

    /**
     * The log records whether the rating was POSITIVE and whether the comment is non-empty (as
     * tipsIncluded). The returned actions are then handled in the order they arrive.
     */
    fun sendFeedback() {
        paymentResultUseCase.logReceiptSubmit(
            ratingPositive = rating == DialogButton.POSITIVE,
            tipsIncluded = comment.isNotEmpty()
        )
        safeSubscribe {
            paymentResultUseCase.submitFeedback(rating, factors, comment, params.place)
                .ioToMain()
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe { actions ->
                    actions.forEach { action ->
                        handleAction(action)
                    }
                }
        }
    }

    /**
     * Logs the tap, then navigates using the pay-specific close action built from the current
     * rating and place.
     */
    fun pay() {
        paymentResultUseCase.logPayTapped()
        handleNavigation(paymentResultUseCase.getPayCloseAction(rating, params.place))
    }

    /**
     * Reads the relay's current value once, negates it and pushes it back. For example, true
     * becomes false, which swaps the collapse and costs sections for the expand section in the
     * next build.
     */
    fun observeExpandableGroup() {
        paymentResultUseCase.logReceiptShowMoreTapped()
        safeSubscribe {
            // Toggles the expanded state of the expandable group
            expandableGroupExpandedRelay.firstElement()
                .map { initialOrder -> !initialOrder }
                .subscribe(expandableGroupExpandedRelay::accept)
        }
    }

    /**
     * This local params shadows the constructor params and is built only from the order id and the
     * given organization info.
     */
    fun showOrderDetails(orderId: String, info: OrganizationInfo) {
        val params = HistoryDetailParams(orderId, info.id, info.name, info.currency)
        viewState.switchToHistoryScreen(params)
    }

    fun setComment(comment: String) {
        this.comment = comment
    }

    fun setRating(state: DialogButton) {
        this.rating = state
    }

    fun setFactors(factors: Set<FeedbackTag>) {
        this.factors = factors
    }

    fun getAsMoney(value: Int, info: CurrencyInfo) = PriceFormatter.format(value, info, resourceManager)

    /**
     * The number is normalized and put into a tel: URI. The dialer opens only if some activity can
     * handle ACTION_DIAL; otherwise an error string from resources is shown.
     */
    fun dialPhone(context: Context, value: String) {
        val callIntent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:" + PhoneFormatter.normalize(value))
        }

        val hasActivityForCall = ActivityNavigator.canHandle(callIntent)
        if (hasActivityForCall) {
            viewState.openDialerScreen(callIntent)
        } else {
            val errorMessage = context
                .getString(R.string.error_cannot_make_a_call)
            viewState.showError(errorMessage)
        }
    }

    fun dismissPaymentResult() {
        paymentResultUseCase.logPaymentResultDismissed()
    }

    /**
     * Works like pay, but uses getCloseAction and logs nothing.
     */
    fun confirmPayment() {
        handleNavigation(paymentResultUseCase.getCloseAction(rating, params.place))
    }

    fun acknowledgeResult() {
        paymentResultUseCase.logResultAcknowledged()
    }

    /**
     * The string values, not the constant names, are the keys buildSections hands to
     * PaymentResultBuilder.build.
     */
    companion object {

        private const val HEAD_SECTION = "HEAD_SECTION"
        private const val INFO_SECTION = "OVERALL_AND_BONUS_INCOME_SECTION"
        private const val GIFTS_SECTION = "GIFTS_SECTION"
        private const val STAMPS_SECTION = "STAMPS_SECTION"
        private const val FEEDBACK_SECTION = "REVIEW_SECTION"
        private const val COSTS_SECTION = "COSTS_SECTION"
        private const val EXPAND_SECTION = "EXPANDABLE_GROUP_SECTION_EXPAND"
        private const val COLLAPSE_SECTION = "EXPANDABLE_GROUP_SECTION_COLLAPSE"
        private const val HISTORY_SECTION = "ORDER_HISTORY_SECTION"
    }
}

/*
 * Turns one finished payment, held in data, into what the payment result screen shows and into the
 * steps taken when the guest leaves it. buildPaymentResultInfo assembles status text, payment
 * rows, summary rows and, only for paid or closed orders, gift and stamp lists. Each currency
 * lookup reads the list that loadCurrencies fills, and falls back to the organization's currency
 * until that list has a match. submitFeedback completes the order and maps the outcome to close
 * actions: a possible toast, then either a rate-app close or a referral decision. Most steps take
 * function parameters that default to the class's own helpers, and the analytics calls share the
 * organization name, organization id and order id.
 */
package app.checkout

import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.WalletPaymentResult
import com.redmadrobot.plazius.model.app.loyalty.MarketingCampaignResult
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftSettings
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.MarketingCampaignReferral
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerStatus
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.model.app.marketing_campaigns.stamps.StampMarketingCampaignDescriptor
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.ui_data.notifications.EnableNotificationsParams
import com.redmadrobot.plazius.model.ui_data.ty_page.CardPaymentSystem
import com.redmadrobot.plazius.model.ui_data.ty_page.GiftData
import com.redmadrobot.plazius.model.ui_data.ty_page.PaymentResultRowType
import com.redmadrobot.plazius.model.ui_data.ty_page.StampData
import io.reactivex.Completable
import io.reactivex.Single
import app.repository2.InformationRepository
import app.repository2.OrderCompletionRepository
import app.repository2.RateRepository
import utils.formatPrice
import utils.handleResult
import utils.singletonListOf
import ru.evnovel.guestapp.repository.CurrencyRepository
import ru.evnovel.guestapp.utils.getErrorMessage
import common.AlertManager
import resources.ResourceManager
import ru.evnovel.client.R.string as AppStrings
import analytics.Analytics
import analytics.EventDurationTracker
import config.AppConfigManager
import referral.ReferrerParams

/**
 * data is fixed for the life of the instance; every builder and analytics method reads it again on
 * each call rather than caching results.
 */
class PaymentResultUseCase(
    private val data: PaymentResultData,
    private val paymentResultRepository: OrderCompletionRepository,
    private val rateAppRepository: RateRepository,
    private val infoRepository: InformationRepository,
    private val currencyRepository: CurrencyRepository,
    private val appConfigManager: AppConfigManager,
    private val analytics: Analytics,
    private val eventDurationTracker: EventDurationTracker,
    private val alertManager: AlertManager,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) {

    /**
     * Starts empty and is replaced only by loadCurrencies. findCurrencyByName searches it, so
     * currency rows built before loading finishes use the organization's currency.
     */
    var currencies: List<CurrencyInfo> = emptyList()
        private set

    /**
     * Sends the submit event with the organization name, organization id, order id, whether the
     * rating was positive and whether tips were included.
     */
    fun logReceiptSubmit(ratingPositive: Boolean, tipsIncluded: Boolean) {
        val organization = data.paymentData.organization
        analytics.track(
            Events.receiptSubmit(
                organization.name,
                organization.id,
                data.paymentData.orderId,
                ratingPositive,
                tipsIncluded
            )
        )
    }

    /**
     * Returns null when paymentResults is empty. The first entry is taken whatever its payment
     * code, and getPaymentItems passes it to the card row as the source of that row's sum.
     */
    internal fun getFirstPaymentResult(paymentResult: OrderPaymentResult) =
        paymentResult.paymentResults
            .firstOrNull()

    /**
     * Each of the log* one-liners passes an Events factory to sendAnalyticEvent, which supplies
     * the organization name, organization id and order id.
     */
    fun logReceiptCloseTapped() = sendAnalyticEvent(Events::receiptCloseTapped)

    fun logPayTapped() = sendAnalyticEvent(Events::receiptPayTapped)

    fun logPaymentResultDismissed() = sendAnalyticEvent(Events::receiptDismissed)

    fun logResultAcknowledged() = sendAnalyticEvent(Events::receiptAcknowledged)

    /**
     * count comes from the caller; getGiftsData passes the number of gifts that share this gift's
     * settings id.
     */
    internal fun getGiftData(gift: Gift, labelsCount: Int) = GiftData(
        campaignId = gift.campaignId,
        giftDescription = gift.chosenGift.giftDescription,
        imageUrl = gift.chosenGift.smallImageUrl,
        expirationDate = gift.expirationDate,
        count = labelsCount
    )

    fun logReceiptRateAppShown() = sendAnalyticEvent(Events::receiptRateAppShown)

    /**
     * Takes the first setting in list order whose stampsCount is at least the user's count. For
     * settings of 5 and 10 stamps, a count of 7 picks the 10 setting, and a count of 12 yields
     * null.
     */
    internal fun getGiftSettings(
        descriptor: StampMarketingCampaignDescriptor,
        stampsCount: Int
    ): GiftSettings? = descriptor.giftSettings
        .find { setting -> stampsCount <= setting.stampsCount}

    fun logReceiptReferralShown() = sendAnalyticEvent(Events::receiptReferralShown)

    /**
     * Counts only gifts with a non-null chosenGift across all campaigns. Campaigns holding 2 and 1
     * such gifts give 3, and an empty list gives 0.
     */
    internal fun getGiftsCount(marketingCampaigns: List<MarketingCampaignResult>) = marketingCampaigns.sumBy { result ->
        result.gifts.mapNotNull { gift -> gift.chosenGift }.size
    }

    /**
     * Ends the measurement that onOrganizationOpened started for the same organization id,
     * stopping it before reporting it as a success.
     */
    fun onOrganizationSelected(organizationId: String) {
        eventDurationTracker.stopTracking(organizationId)
        eventDurationTracker.trackSuccess(organizationId)
    }

    /**
     * Derives the cash already paid as the order sum minus every wallet payment.
     */
    internal fun getPaidCashItem(
        paymentData: PaymentData,
        paymentResult: OrderPaymentResult,
        currency: CurrencyInfo
    ): PaymentResultCheckInfo.Item? {
        val paymentSum = paymentData.order.orderSumToPay
        // sumBy adds the sums of all wallet results, whatever their codes.
        val paidSum = paymentResult.paymentResults.sumBy { it.sum }

        val paidCashSum = paymentSum - paidSum

        // The row appears only for a closed order with no cash still owed and a positive
        // remainder. An order of 1000 with 700 paid from wallets gives a PAID_CASH row of 300.
        return if (paymentData.orderStatus == OrderStatus.CLOSED &&
            paymentResult.requiredCashPaymentSum == 0 &&
            paidCashSum > 0) {
            PaymentResultCheckInfo.Item(PaymentResultRowType.PAID_CASH, paidCashSum, currency)
        } else null
    }

    /**
     * Ends the running measurements as failed with the error.
     */
    fun reportError(error: Throwable, description: String?) {
        eventDurationTracker.trackError(error, description)
    }

    internal fun getPayCashItem(
        paymentResult: OrderPaymentResult,
        currency: CurrencyInfo
    ): PaymentResultCheckInfo.Item? {
        // Any non-zero amount owed, negative included, gives a PAY_CASH row with that amount. Zero
        // gives null.
        return if (paymentResult.requiredCashPaymentSum != 0) {
            PaymentResultCheckInfo.Item(PaymentResultRowType.PAY_CASH, paymentResult.requiredCashPaymentSum, currency)
        } else null
    }

    /**
     * Completes the order on the server and emits the actions to run afterward. The two function
     * parameters let a caller replace comment building and success mapping.
     */
    fun submitFeedback(
        feedbackState: ReviewState,
        tags: Set<FeedbackTag>?,
        description: String?,
        tipsIncluded: Boolean,
        getCommentWithTags: (String?, Set<FeedbackTag>?) -> String = ::composeFeedbackWithTags,
        getSuccessActions: (feedbackState: ReviewState, tipsIncluded: Boolean)
        -> List<CloseOrderWithFeedBackAction> = ::handleCompleteOrderSuccessCurried

    ): Single<List<CloseOrderWithFeedBackAction>> {

        // A NEUTRAL review sends only the order id, so the comment and the positive flag are left
        // out.
        val requiredFeedback = feedbackState != ReviewState.NEUTRAL
        // Built even when the review is NEUTRAL, although it is not sent then. For the description
        // "Nice" and one tag titled "Fast", the comment is "Nice#Fast".
        val comment = getCommentWithTags(description, tags)

        val orderId = data.paymentData.orderId
        val completeOrderSource = if (requiredFeedback) {
            // The positive flag is true only for POSITIVE, so a NEGATIVE review sends false along
            // with the comment.
            paymentResultRepository.completeOrder(orderId, comment, feedbackState == ReviewState.POSITIVE)
        } else {
            paymentResultRepository.completeOrder(orderId)
        }

        // Success, known-error, no-connection and generic-error handlers, in that order.
        return completeOrderSource.handleResult(
            { getSuccessActions(feedbackState, tipsIncluded) },
            { error ->
                singletonListOf(CloseOrderWithFeedBackAction.ShowErrorMessage(error.getErrorMessage(resourceManager, crashReporter, "PaymentResultUseCase"))) },
            { singletonListOf(CloseOrderWithFeedBackAction.ShowErrorMessage(resourceManager.getString(AppStrings.noConnectionError))) },
            { handleError -> singletonListOf(CloseOrderWithFeedBackAction.ShowErrorMessage(resourceManager.getString(AppStrings.commonError))) }
        ) {
        }
    }

    /**
     * Finds the first payment with the given code and a non-zero sum, and returns a row of the
     * given type with that sum. Returns null when none matches. It serves the Google Pay, bonus
     * and tips rows.
     */
    internal fun getPaymentItem(
        walletPayments: List<WalletPaymentResult>,
        currency: CurrencyInfo,
        paymentTypeCode: PaymentTypeCode,
        paymentResultRowType: PaymentResultRowType
    ) = walletPayments
        .firstOrNull { payment ->
            payment.code == paymentTypeCode && payment.sum != 0
        }
        ?.let { payment ->
            PaymentResultCheckInfo.Item(paymentResultRowType, payment.sum, currency)
        }

    /**
     * Returns a BONUSES_INCOME row carrying data.bonusesIncomeSum when the predicate accepts it.
     * The default predicate needs loyalty support and a non-zero income.
     */
    fun createBonusesIncomeItem(
        shouldAddBonusesIncomeItem: (PaymentData, Int) -> Boolean = ::shouldAddBonusesIncomeItem
    ): PaymentResultCheckInfo.Item? {

        val bonusesIncomeSum = data.bonusesIncomeSum
        val paymentData = data.paymentData
        val currency = paymentData.order.getCurrency(::findCurrencyByName)


        return if (shouldAddBonusesIncomeItem(
                paymentData,
                bonusesIncomeSum
            )) {
            PaymentResultCheckInfo.Item(
                PaymentResultRowType.BONUSES_INCOME,
                bonusesIncomeSum,
                currency
            )
        } else null

    }

    /**
     * The default ends in getReferralCloseAction, by way of closeOrShowReferrerScreen.
     */
    fun getCloseAction(
        feedbackState: ReviewState,
        tipsIncluded: Boolean,
        getCloseAction: (feedbackState: ReviewState, tipsIncluded: Boolean)
        -> CloseAction = ::closeOrShowReferrerScreen
    ) = getCloseAction(feedbackState, tipsIncluded)

    /**
     * The guest goes on to pay the rest of the bill: the screen closes without offering the
     * referral, whatever the review.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getPayCloseAction(feedbackState: ReviewState, tipsIncluded: Boolean): CloseAction =
        CloseAction.CloseWithoutReferral(tipsIncluded)

    fun clearAlerts() =
        alertManager.markResultShown()

    /**
     * Needs both conditions. An income of 50 at an organization with loyalty support gives true;
     * an income of 0 gives false whatever the organization.
     */
    internal fun shouldAddBonusesIncomeItem(
        paymentData: PaymentData,
        bonusesIncomeSum: Int
    ) = paymentData.organization.supportsEvnovelLoyality()
            && bonusesIncomeSum != 0

    /**
     * Builds the payment rows. Each row builder can be replaced through a parameter, except the
     * Google Pay row, which calls getPaymentItem directly.
     */
    fun getPaymentItems(
        isPaymentByCard: (OrderPaymentResult) -> Boolean = ::isPaymentByCard,
        getFirstPaymentResult: (OrderPaymentResult) -> WalletPaymentResult? = ::getFirstPaymentResult,
        getCardItem: (Boolean, PaymentCard?, WalletPaymentResult?, CurrencyInfo) -> PaymentResultCheckInfo.CardItem? = ::getCardItem,
        getPayCashItem: (OrderPaymentResult, CurrencyInfo) -> PaymentResultCheckInfo.Item? = ::getPayCashItem,
        getPaidCashItem: (PaymentData, OrderPaymentResult, CurrencyInfo) -> PaymentResultCheckInfo.Item? = ::getPaidCashItem,
        getBonusesPaymentItem: (
            List<WalletPaymentResult>,
            CurrencyInfo,
            PaymentTypeCode,
            PaymentResultRowType) -> PaymentResultCheckInfo.Item? = ::getPaymentItem
    ): List<PaymentResultCheckInfo> {

        val paymentResult = data.paymentResult
        val paymentData = data.paymentData
        val paymentCard = paymentData.paymentCard
        val currency = paymentData.order.getCurrency(::findCurrencyByName)
        val firstPaymentResult = getFirstPaymentResult(paymentResult)
        // The card row needs an EVNOVEL_CARD payment, a saved card and a first payment result. Its
        // sum is taken from that first result.
        val cardItem = getCardItem(
            isPaymentByCard(paymentResult),
            paymentCard,
            firstPaymentResult,
            currency
        )

        val gpayResultItem = getPaymentItem(paymentResult.paymentResults, currency, PaymentTypeCode.EVNOVEL_GPAY, PaymentResultRowType.GOOGLE_PAY)
        val payCashItem: PaymentResultCheckInfo.Item? = getPayCashItem(paymentResult, currency)
        val paidCashItem: PaymentResultCheckInfo.Item? = getPaidCashItem(paymentData, paymentResult, currency)

        // The rows keep a fixed order: Google Pay, card, Evnovel bonuses, Spasibo bonuses, cash to
        // pay, cash paid. listOfNotNull drops the rows that came back null.
        return listOfNotNull(
            gpayResultItem,
            cardItem,
            getBonusesPaymentItem(paymentResult.paymentResults, currency, PaymentTypeCode.EVNOVEL_BONUS, PaymentResultRowType.PAY_EVNOVEL_BONUSES),
            getBonusesPaymentItem(paymentResult.paymentResults, currency, PaymentTypeCode.SPASIBO_BONUS, PaymentResultRowType.PAY_SPASIBO_BONUSES),
            payCashItem,
            paidCashItem
        )
    }

    /**
     * True only for a POSITIVE review when the stored rated version differs from the current app
     * version. With no stored rate info, the result is true unless the app version is null as
     * well.
     */
    internal fun shouldShowRateDialog(feedbackState: ReviewState) =
        feedbackState == ReviewState.POSITIVE
                && rateAppRepository.getRateInfo()?.version != resourceManager.getAppVersion()

    /**
     * CLOSED and PAID count directly. With the default predicate, PAYMENT also counts when the
     * payment result state is SUCCESS.
     */
    fun isOrderPaidOrClosed(isPreCheckButPaid: (orderStatus: OrderStatus) -> Boolean = ::isPreCheckButPaidCurried): Boolean {
        val orderStatus = data.paymentData.orderStatus
        return    (orderStatus == OrderStatus.CLOSED
                || orderStatus == OrderStatus.PAID)
                || isPreCheckButPaid(orderStatus)
    }

    /**
     * Gifts and stamps are filled only when isOrderPaidOrClosed is true and are null otherwise.
     * Summary rows come in the order overall, tips, bonuses income, and absent ones are dropped.
     */
    fun buildPaymentResultInfo(): PaymentResultScreenData {
        val paymentStatus = getStatusInfo()
        val paymentResultItems = getPaymentResultItems()

        val orderClosed = isOrderPaidOrClosed()
        val orderCurrency = data.paymentData.order.getCurrency(::findCurrencyByName)

        // The overall row always shows orderSumToPay, even when that sum is zero.
        val overallPaymentItem = PaymentResultCheckInfo.Item(
            type = PaymentResultRowType.OVERALL,
            sum = data.paymentData.order.orderSumToPay,
            currency = orderCurrency
        )

        val bonusesIncomeItem = getBonusesIncomeItem()
        // Tips come from tipsResults, not paymentResults. The row uses the first EVNOVEL_CARD tip
        // with a non-zero sum.
        val tipsPaymentItem = getPaymentItem(
            data.paymentResult.tipsResults,
            orderCurrency, PaymentTypeCode.EVNOVEL_CARD,
            PaymentResultRowType.TIPS
        )

        return PaymentResultScreenData(
            paymentStatus,
            paymentResultItems,
            listOfNotNull(overallPaymentItem, tipsPaymentItem, bonusesIncomeItem),
            if (orderClosed) getGiftsData() else null,
            if (orderClosed) getStampDataList() else null,
            getPhoneInfo(),
            getOrderInfo()
        )
    }

    /**
     * Storing the current version makes shouldShowRateDialog return false until the app version
     * changes, so the dialog is offered at most once per version.
     */
    fun markRateAppShown() {
        rateAppRepository.saveRatedVersion(resourceManager.getAppVersion())
    }

    /**
     * Keeps the text before the first comma: "111, 222" gives "111". A phone without a comma is
     * returned whole, and a null phone gives null.
     */
    internal fun getPhone(paymentData: PaymentData) =
        paymentData.organization.phone
            ?.substringBefore(",")

    /**
     * Only PREORDER and ABONEMENT orders get a PhoneInfo, and its phone may still be null. All
     * other order types give null.
     */
    fun getPhoneInfo(
        getPhone: (PaymentData) -> String? = ::getPhone
    ): PhoneInfo? {
        val paymentData = data.paymentData
        val orderType = paymentData.orderType
        return if (orderType != OrderType.PREORDER && orderType != OrderType.ABONEMENT) {
            null
        } else {
            PhoneInfo(
                getPhone(paymentData)
            )
        }
    }

    /**
     * Pairs each campaign with the order's organization and returns the first pair the predicate
     * accepts, or null. The default predicate is isValidReferrerCampaign.
     */
    fun findMatchingReferralCampaign(
        doesMarketingCampaignFitsCondition: (MarketingCampaignWithOrganizationSafe) -> Boolean = ::isValidReferrerCampaign
    ): MarketingCampaignWithOrganizationSafe? {
        val organizationInfo = data.paymentData.organization

        return data.marketingCampaigns
            .map { campaignResult ->
                MarketingCampaignWithOrganizationSafe(
                    marketingCampaign = campaignResult.marketingCampaign,
                    organization = organizationInfo
                )
            }
            .find (doesMarketingCampaignFitsCondition)
    }

    /**
     * Any review other than NEUTRAL leads to the feedback-sent toast.
     */
    internal fun getShowFeedbackSentToastAction(feedbackState: ReviewState) =
        if (feedbackState != ReviewState.NEUTRAL) {
            CloseOrderWithFeedBackAction.ShowFeedbackSentToast
        } else null


    internal fun getStampData(marketingCampaignResult: MarketingCampaignResult) =
        createStampData(marketingCampaignResult)


    /**
     * Returns null unless there are new stamps, the campaign is a stamp campaign and a gift
     * setting is found.
     */
    fun createStampData(
        marketingCampaignResult: MarketingCampaignResult,
        getGiftSettings: (StampMarketingCampaignDescriptor, Int) -> GiftSettings? = ::getGiftSettings
    ): StampData? =
        if (marketingCampaignResult.newStampsCount > 0) {
            val campaign = (marketingCampaignResult.marketingCampaign as? MarketingCampaignStamp)?.descriptor
            if (campaign != null) {
                // For example, 1 new stamp with progress 7 and settings of 5 and 10 stamps gives
                // StampData(1, 7, 10, image url).
                val stampsCount = campaign.userProgress.stampCount
                val giftSettings = getGiftSettings(campaign, stampsCount)

                if (giftSettings != null) {
                    StampData(
                        marketingCampaignResult.newStampsCount,
                        stampsCount,
                        giftSettings.stampsCount,
                        giftSettings.giftDescription.smallImageUrl.orEmpty()
                    )
                } else null
            } else null
        } else null

    /**
     * Sums newStampsCount over all campaigns; an empty list gives 0.
     */
    internal fun getStampsCount(marketingCampaigns: List<MarketingCampaignResult>) = marketingCampaigns.sumBy { it.newStampsCount }

    /**
     * The toast comes first when present, followed by the close action, which is always there.
     */
    fun getCloseOrderActions(
        feedbackState: ReviewState,
        tipsIncluded: Boolean,

        getShowFeedbackSentToastAction: (feedbackState: ReviewState) -> CloseOrderWithFeedBackAction.ShowFeedbackSentToast? = ::getShowFeedbackSentToastAction,
        getCloseOrderAction: (feedbackState: ReviewState, tipsIncluded: Boolean) -> CloseOrderWithFeedBackAction = ::getCloseOrderActionCurried
    ): List<CloseOrderWithFeedBackAction> = listOfNotNull(
            getShowFeedbackSentToastAction(feedbackState),
            getCloseOrderAction(feedbackState, tipsIncluded)
        )

    // One entry per gift setting: the gift that expires first, with the number of gifts of that setting.
    fun getGiftsData(getGiftData: (Gift, Int) -> GiftData = ::getGiftData): List<GiftData> {

        // Referral campaigns are left out before grouping. Two gifts of one setting, expiring on
        // different days, give a single entry holding the earlier one with a count of 2.
        return data
            .marketingCampaigns
            .filter { it.marketingCampaign !is MarketingCampaignReferral }
            .flatMap { it.gifts }
            .groupBy { it.settingsId }
            .map { (_, gifts) ->
                gifts
                    .minBy { gift -> gift.expirationDate.value }
                    .let { gift -> getGiftData(gift!!, gifts.size) }
            }
    }

    /**
     * Yields one entry per campaign that produces stamp data, in campaign order; the others are
     * skipped.
     */
    fun getStampDataList(getStampData: (MarketingCampaignResult) -> StampData? = ::getStampData): List<StampData> {
        return data
            .marketingCampaigns
            .mapNotNull { campaignResult -> getStampData(campaignResult) }
    }

    fun closeOrShowReferrerScreen(feedbackState: ReviewState, tipsIncluded: Boolean) =
        getReferralCloseAction(feedbackState, tipsIncluded)

    /**
     * True if any wallet payment has the EVNOVEL_CARD code, wherever it sits in the list.
     */
    internal fun isPaymentByCard(paymentResult: OrderPaymentResult) =
        paymentResult.paymentResults.any {
            it.code == PaymentTypeCode.EVNOVEL_CARD
        }

    /**
     * Offers the referrer screen only if the review is not NEGATIVE, inviting friends is enabled
     * in the app config, and a matching campaign exists. A NEUTRAL review can therefore still lead
     * to the referral screen.
     */
    fun getReferralCloseAction(
        feedbackState: ReviewState,
        tipsIncluded: Boolean,
        getReferralCampaign: () -> MarketingCampaignWithOrganizationSafe? = ::getReferralCampaignCurried
    ): CloseAction {
        val showReferrerScreen = feedbackState != ReviewState.NEGATIVE
        // The campaign is looked up even when the review is NEGATIVE, because the lookup runs
        // before the checks.
        val matchingCampaign = getReferralCampaign()

        return if (showReferrerScreen
            && appConfigManager.isInviteFriendsEnabled()
            && matchingCampaign != null)
        {
            CloseAction.ShowReferrerScreen(ReferrerParams(tipsIncluded, matchingCampaign))
        } else {
            CloseAction.CloseWithoutReferral(tipsIncluded)
        }
    }

    internal fun isPaymentResultStatusSuccess(): Boolean =
        data.paymentResult.state == OrderPaymentResultStatus.SUCCESS


    /**
     * Requires the PAYMENT order status and a SUCCESS payment result state together.
     * isOrderPaidOrClosed then treats such an order as paid.
     */
    fun isPaymentStatusSuccessful(
        orderStatus: OrderStatus,
        isPaymentResultStatusSuccess: () -> Boolean = ::isPaymentResultStatusSuccess
    ): Boolean =
        orderStatus == OrderStatus.PAYMENT
                && isPaymentResultStatusSuccess()


    /**
     * Appends the description, then "#" and the title of each tag, with no separators. When both
     * are null the result is an empty string.
     */
    internal fun composeFeedbackWithTags(description: String?, tags: Set<FeedbackTag>?) =
        StringBuilder().apply {
            description?.let { append(it)}
            tags?.forEach { tag -> append("#").append(resourceManager.getString(tag.titleRes)) }
        }.toString()

    /**
     * A positive cash sum gives the pay-cash text, a newline and the formatted price. A zero or
     * negative sum gives the order-paid text.
     */
    internal fun createDescriptionStatusLine(cashSum: Int, currency: CurrencyInfo) = if (cashSum > 0) {
        val paymentSumString = formatPrice(
            cashSum,
            currency,
            resourceManager
        )
        resourceManager.getString(AppStrings.payCashDescription) + "\n$paymentSumString"
    } else {
        resourceManager.getString(AppStrings.orderPaidDescription)
    }

    /**
     * Tells the information repository that its data changed.
     */
    fun clearInfoCache() = infoRepository.notifyInformationChanged()

    /**
     * Accepts only referral campaigns whose referrer status allows the user to be a referrer.
     */
    internal fun isValidReferrerCampaign(marketingCampaignWithOrganization: MarketingCampaignWithOrganizationSafe): Boolean {
        val campaign = marketingCampaignWithOrganization.marketingCampaign
        return campaign is MarketingCampaignReferral
                && campaign.descriptor.referrerStatus != ReferrerStatus.CAN_NOT_BE_REFERRER
    }

    /**
     * Uses the default card payment system mapping of createCardItem.
     */
    internal fun getCardItem(cardPayment: Boolean,
                    card: PaymentCard?,
                    walletPaymentResult: WalletPaymentResult?,
                    currency: CurrencyInfo) =
        createCardItem(cardPayment, card, walletPaymentResult, currency)

    /**
     * A failed load is turned into an empty list, so the Completable completes and currencies is
     * reset to empty. map is used only to store the list.
     */
    fun loadCurrencies(): Completable = currencyRepository.getCurrenciesList()
        .onErrorReturn { emptyList() }
        .map { currencies = it }
        .ignoreElement()

    /**
     * Returns a CardItem only when the payment was by card and both the card and the wallet result
     * exist; the title comes from card.description.
     */
    fun createCardItem(cardPayment: Boolean,
                    card: PaymentCard?,
                    walletPaymentResult: WalletPaymentResult?,
                    currency: CurrencyInfo,
                    getPaymentCardSystem: (PaymentCard) -> CardPaymentSystem = CardPaymentSystem.Companion::from): PaymentResultCheckInfo.CardItem? {
        return if (cardPayment
            && card != null
            && walletPaymentResult != null)
        {
            PaymentResultCheckInfo.CardItem(
                cardTitle = card.description,
                paymentSystem = getPaymentCardSystem(card),
                sum = walletPaymentResult.sum,
                currency = currency
            )
        } else {
            null
        }
    }

    internal fun getCashSum(result: OrderPaymentResult?): Int {
        // A null result gives a cash sum of 0, which getStatusInfo treats as paid away.
        return result?.requiredCashPaymentSum ?: 0
    }

    /**
     * Calls the factory with the organization name, organization id and order id, in that order,
     * then tracks the event it returns.
     */
    fun sendAnalyticEvent(callback: (String, String, String) -> AnalyticEvent) {
        val organization = data.paymentData.organization
        analytics.track(
            callback(organization.name, organization.id, data.paymentData.orderId)
        )
    }

    /**
     * Rating takes priority. When the rate dialog is due, the version is stored and a plain close
     * follows. Otherwise the referral decision from closeOrShowReferrerScreen is returned.
     */
    fun getCloseOrderAction(feedbackState: ReviewState,
                            tipsIncluded: Boolean,
                            shouldShowRateDialog: (feedbackState: ReviewState) -> Boolean = ::shouldShowRateDialog,
                            closeOrShowReferrerScreen: (feedbackState: ReviewState, tipsIncluded: Boolean) -> CloseAction = ::closeOrShowReferrerScreen): CloseOrderWithFeedBackAction {
        return if (shouldShowRateDialog(feedbackState)) {
            markRateAppShown()
            CloseOrderWithFeedBackAction.CloseOrderAction
        } else {
            closeOrShowReferrerScreen(feedbackState, tipsIncluded)
        }
    }

    /**
     * Passes the error and domain to recordError on the tracker; reportError calls trackError on
     * it instead.
     */
    fun trackError(error: Throwable, domain: String?) {
        eventDurationTracker.recordError(error, domain)
    }

    /**
     * Starts a measurement keyed by organization id; onOrganizationSelected ends it.
     */
    fun onOrganizationOpened(organizationId: String) {
        eventDurationTracker.startTracking(organizationId)
    }

    /**
     * Sends the receipt events using every default factory and counter.
     */
    fun sendDefaultReceiptEvents() = sendReceiptEvents()

    /**
     * Returns the first loaded currency with a matching name, or else the organization's currency.
     * Before loadCurrencies has run, that is always the organization's currency.
     */
    private fun findCurrencyByName(name: String?) =
        currencies.firstOrNull { info -> info.currencyName == name }
            ?: data.paymentData.organization.currency

    /**
     * Builds the payment method string, then logs according to order type. A PREORDER logs the
     * preorder events, a REGULAR order logs one open event, and any other type logs nothing.
     */
    fun sendReceiptEvents(
        getReceiptOpenEvent: (organizationName: String, id: String, orderId: String, method: String, storyAvailable: Boolean, stampsCount: Int, giftCount: Int) -> AnalyticEvent = Events::receiptOpenEvent,
        getReceiptPreorderOpenEvent: (organizationName: String, id: String, orderId: String, method: String) -> List<AnalyticEvent> = Events::receiptPreorderOpenEvent,
        getGiftsCount: (campaigns: List<MarketingCampaignResult>) -> Int = ::getGiftsCount,
        getStampsCount: (campaigns: List<MarketingCampaignResult>) -> Int = ::getStampsCount
    ) {
        val organization = data.paymentData.organization
        val orderIdString = data.paymentData.orderId
        val paymentMethods = mutableListOf<String>()

        // Method names keep a fixed order: card, googlepay, bonus_evnovel. For example, card plus
        // bonus gives "card,bonus_evnovel". Payments of any other code alone give "other".
        if (data.paymentResult.paymentResults.any { it.code == PaymentTypeCode.EVNOVEL_CARD }) {
            paymentMethods.add("card")
        }
        if (data.paymentResult.paymentResults.any { it.code == PaymentTypeCode.EVNOVEL_GPAY}) {
            paymentMethods.add("googlepay")
        }
        if (data.paymentResult.paymentResults.any { it.code == PaymentTypeCode.EVNOVEL_BONUS}) {
            paymentMethods.add("bonus_evnovel")
        }
        val paymentMethodsString = if (paymentMethods.isEmpty()) "other" else paymentMethods.joinToString(separator = ",")

        val analyticsEvents =
            if (data.paymentData.orderType == OrderType.PREORDER) {
                getReceiptPreorderOpenEvent(organization.name, organization.id, orderIdString, paymentMethodsString)
            } else if (data.paymentData.orderType == OrderType.REGULAR) {
                val marketingCampaigns = data.marketingCampaigns;
                // The storyAvailable argument receives the alert manager's permissions flag. The
                // stamp and gift counts cover every campaign in data.
                listOf(
                    getReceiptOpenEvent(
                        organization.name,
                        organization.id,
                        orderIdString,
                        paymentMethodsString,
                        alertManager.arePermissionsGranted(),
                        getStampsCount(marketingCampaigns),
                        getGiftsCount(marketingCampaigns)
                    )
                )
            } else {
                null
            }
        // Other order types leave analyticsEvents null, so nothing is logged.
        analyticsEvents?.let { analytics.logEvents(it) }
    }

    /**
     * Returns params only when the alert manager says the result should be shown, and null
     * otherwise. This method uses order.orderId, while the rest of the class uses
     * paymentData.orderId.
     */
    fun buildNotificationsParams(
        getParams: (OrganizationInfo, String) -> EnableNotificationsParams = { o, id -> EnableNotificationsParams(o, id) }
    ) = alertManager.shouldShowResult()
        .let { enableNotificationsParams ->
            if (enableNotificationsParams) {
                val paymentData = data.paymentData
                getParams(paymentData.organization, paymentData.order.orderId)
            } else {
                null
            }
        }

    /**
     * Unlike sendAnalyticEvent, this event gets only the order id.
     */
    fun logReceiptShowMoreTapped() {
        val orderId = data.paymentData.orderId
        analytics.track(Events.receiptShowMoreTapped(orderId))
    }

    private fun getBonusesIncomeItem() = createBonusesIncomeItem()

    private fun getPaymentResultItems() = getPaymentItems()

    /**
     * Pairs the organization with paymentData.orderId.
     */
    private fun getOrderInfo() = data.paymentData.organization.let { OrderInfo2(it, data.paymentData.orderId) }

    /**
     * Default campaign lookup for getReferralCloseAction.
     */
    private fun getReferralCampaignCurried() = findMatchingReferralCampaign()

    /**
     * Default close-action builder for getCloseOrderActions.
     */
    private fun getCloseOrderActionCurried(feedbackState: ReviewState, tipsIncluded: Boolean) =
        getCloseOrderAction(feedbackState, tipsIncluded)

    /**
     * The default success mapping of submitFeedback follows the chain getCloseOrderActions,
     * getCloseOrderAction, closeOrShowReferrerScreen, getReferralCloseAction,
     * findMatchingReferralCampaign.
     */
    private fun handleCompleteOrderSuccessCurried(feedbackState: ReviewState, tipsIncluded: Boolean) =
        getCloseOrderActions(feedbackState, tipsIncluded)

    /**
     * Default predicate for isOrderPaidOrClosed; it accepts PAYMENT orders whose payment result
     * succeeded.
     */
    private fun isPreCheckButPaidCurried(orderStatus: OrderStatus) =
        isPaymentStatusSuccessful(orderStatus)

    /**
     * A cash sum of 0 or less counts as paid away.
     */
    fun getStatusInfo(getCashSum: (result: OrderPaymentResult) -> Int = ::getCashSum,
                      getDescriptionStatusLine: (cashSum: Int, currency: CurrencyInfo) -> String = ::createDescriptionStatusLine): PaymentStatus {
        val paymentResult = data.paymentResult
        val orderCurrency = data.paymentData.order.getCurrency(::findCurrencyByName)

        val cashSum = getCashSum(paymentResult)
        val isPreOrder = OrderType.PREORDER == data.paymentData.orderType
        val isAbonement = OrderType.ABONEMENT == data.paymentData.orderType
        val isPaidAway = cashSum <= 0

        // A paid-away PREORDER gets the preorder text and a title, and a paid-away ABONEMENT gets
        // its own text with no title. Everything else uses the status line: for example, a REGULAR
        // order owing 300 gets the pay-cash text with the price.
        val description = when {
            isPreOrder && isPaidAway -> resourceManager.getString(AppStrings.preorderPaidDescription)
            isAbonement && isPaidAway -> resourceManager.getString(AppStrings.abonementPaidDescription)
            else -> getDescriptionStatusLine(cashSum, orderCurrency)
        }

        val title = if (isPreOrder && isPaidAway) {
            resourceManager.getString(AppStrings.preorderPaidTitle)
        } else {
            null
        }

        return PaymentStatus(
            description = description,
            title = title,
            orderType = data.paymentData.orderType,
            isPaidAway = isPaidAway
        )
    }

    /**
     * The companion has no body, so the declarations after it are members of the class, not of the
     * companion.
     */
    companion object


    /**
     * Uses the first currency with a matching name. Falls back to the organization's currency when the
     * order's organization has no currency list or nothing matches.
     */
    private fun getCurrencyByName(currencyName: String?): CurrencyInfo =
        data.paymentData.organization.currencies
            ?.let { currencies ->
                currencies.firstOrNull { currency -> currency.currencyName == currencyName }
            }
            ?: data.paymentData.organization.currency

    /**
     * Its parameters accept nulls, so it can also serve where a function taking non-null values is
     * expected, such as getParams of buildNotificationsParams.
     */
    object NotificationParamsFactory : Function2<OrganizationInfo?, String?, EnableNotificationsParams> {

        override fun invoke(p1: OrganizationInfo?, p2: String?): EnableNotificationsParams = EnableNotificationsParams(p1, p2)
    }

    /**
     * Has the three-string shape of the sendAnalyticEvent callback and delegates to the
     * tap-to-cancel event of the given Events instance.
     */
    class ReceiptCancelEventFunction(private val events: Events) : Function3<String, String, String, AnalyticEvent > {
        override fun invoke(p0: String, p1: String, p2: String): AnalyticEvent = events.receiptTapToCancelEvent(p0, p1, p2)
    }

    /**
     * Same shape as ReceiptCancelEventFunction, built for the tap-to-present event.
     */
    class ReceiptPresentEventFunction(private val events: Events) : Function3<String, String, String, AnalyticEvent > {
        override fun invoke(p0: String, p1: String, p2: String): AnalyticEvent = events.receiptTapToPresentEvent(p0, p1, p2)
    }

    /**
     * Same shape as ReceiptCancelEventFunction, built for the tap-to-stamp event.
     */
    class ReceiptStampEventFunction(private val events: Events) : Function3<String, String, String, AnalyticEvent > {
        override fun invoke(p0: String, p1: String, p2: String): AnalyticEvent = events.receiptTapToStampEvent(p0, p1, p2)
    }

    // Bound references to getCurrencyByName
    class CurrencyByNameResolver(private val useCase: PaymentResultUseCase): Function1<String?, CurrencyInfo > {
        /**
         * getCurrencyByName searches the organization's own currency list, not the loaded
         * currencies property that findCurrencyByName uses.
         */
        override fun invoke(p1: String?): CurrencyInfo = useCase.getCurrencyByName(p1)
    }

    /**
     * Performs the same lookup as CurrencyByNameResolver.
     */
    class CurrencyByNameLookup(private val useCase: PaymentResultUseCase): Function1<String?, CurrencyInfo> {
        override fun invoke(p1: String?): CurrencyInfo = useCase.getCurrencyByName(p1)
    }

    // Defers the call of block with the captured button and flag
    class DeferredResultInvoker(
        private val block: (DialogButton, Boolean) -> List<CheckoutItem>,
        private val button: DialogButton,
        private val flag: Boolean
    ) : Function0<List<CheckoutItem>> {
        /**
         * Calls block anew on every invoke; no result is kept.
         */
        override fun invoke(): List<CheckoutItem> = block(button, flag)
    }

    /**
     * Performs the same lookup as CurrencyByNameResolver.
     */
    class CurrencyFinder(private val useCase: PaymentResultUseCase) : Function1<String?, CurrencyInfo> {
        override fun invoke(p1: String?): CurrencyInfo = useCase.getCurrencyByName(p1)
    }

    /**
     * Performs the same lookup as CurrencyByNameResolver.
     */
    class CurrencyLookup(private val useCase: PaymentResultUseCase) : Function1<String?, CurrencyInfo> {
        override fun invoke(p1: String?): CurrencyInfo = useCase.getCurrencyByName(p1)
    }

    /**
     * Discards any throwable and returns an empty list.
     */
    object ErrorToEmptyList: Function1<Throwable, List<CheckoutItem>> {
        override fun invoke(it: Throwable): List<CheckoutItem> = emptyList()
    }
}

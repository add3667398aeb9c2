/*
 * Presenter for the profile screen that turns data from injected use cases into calls on the
 * ProfileMainView state. On first attach it starts a stream that zips user and payment info with
 * activated promo-code campaigns into one profile render, starts the nearby-wallets stream when
 * the config allows it, and then asks the use cases to refresh. Both streams therefore see the
 * emissions from that refresh. Payment methods are loaded on demand and cached in paymentMethods,
 * so a later selection can be checked against the current choice. Support channels and
 * public-offer documents are also loaded on demand, and each load ends in a view call or an error
 * message.
 */
package app.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import base.BasePresenter
import app.component.AppComponentHolder
import com.arellomobile.mvp.InjectViewState
import config.AppConfigManager
import info.InfoUseCase
import app.information.InformationLink
import app.information.isOfferType
import app.information.toInformationLink
import app.profile.interactor.PaymentMethodsInteractor
import app.profile.interactor.ProfileInteractor
import app.profile.view.ProfileMainView
import resources.ResourceManager
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import extensions.isNotNullOrEmpty
import app.rx.plusIf
import app.rx.asUnit
import app.rx.subscribeSingle
import app.wallet.pagination.WalletsPaginationUseCase
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.InformationUrl
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.app.WalletShowAllListItem
import com.redmadrobot.evnovel.model.app.profile.UserAndPaymentInfo
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.model.ui_data.profile.SupportListData
import com.redmadrobot.plazius.model.ui_data.profile.SupportTypeData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.producer.wallet.WalletDataProducer
import ru.evnovel.guestapp.usecase.feed.toFakeOrganizationInfo
import ru.evnovel.guestapp.usecase.feed.toMarketingCampaign
import ru.evnovel.guestapp.usecase.place.PlaceCouponUseCase
import ru.evnovel.guestapp.utils.getErrorMessage
import timber.log.Timber
import java.net.UnknownHostException

private const val TAG = "ProfileMainPresenter"

/**
 * Caps how many campaign elements toPromocodeCampaignAdapterItems puts in the adapter list; a
 * trailing "more" item marks that the cap was passed.
 */
private const val RULE_COUNT_LIMIT = 7

@InjectViewState
class ProfileMainPresenter2 : BasePresenter<ProfileMainView>() {

    @Inject internal lateinit var resourceManager: ResourceManager
    @Inject internal lateinit var profileInfoUseCase: ProfileInteractor
    @Inject internal lateinit var walletsPaginationUseCase: WalletsPaginationUseCase
    @Inject internal lateinit var placeCouponUseCase: PlaceCouponUseCase
    @Inject lateinit var infoUseCase: InfoUseCase
    @Inject internal lateinit var paymentMethodProfileListUseCase: PaymentMethodsInteractor
    @Inject internal lateinit var appConfigManager: AppConfigManager
    @Inject internal lateinit var crashReporter: CrashReporter

    /**
     * Filled only by a successful loadPaymentVariants; until then it is empty, so
     * onPaymentTypeDataSelected finds no selected method and never shows the confirmation dialog.
     */
    private var paymentMethods: PaymentMethodsData = PaymentMethodsData(emptyList())

    /**
     * Starts out already disposed so the first dispose call in subscribeToUserInfo has nothing to
     * cancel.
     */
    private var subscription: Disposable = Disposables.disposed()

    init {
        // Runs at construction, so every lateinit dependency is set before onFirstViewAttach or
        // any click handler can use it.
        AppComponentHolder.instance.getProfile().inject(this)
    }

    fun showCampaigns(marketingCampaigns: List<MarketingCampaignWithOrganizationSafe>) {
        viewState.showCampaigns(marketingCampaigns)
    }

    fun loadPaymentVariants() {
        safeSubscribe {
            paymentMethodProfileListUseCase.getPaymentMethods()
                .ioToMainSingle()
                .subscribe({
                    paymentMethods = it
                    // If the first method in the list is NEW_BANK_CARD, the user goes straight to
                    // card binding. For example, [NEW_BANK_CARD, CASH] goes to binding, while an
                    // empty list or [CARD, NEW_BANK_CARD] opens the picker.
                    when {
                        it.list.isNotNullOrEmpty()
                        && it.list.first().paymentMethod == PaymentMethod.NEW_BANK_CARD -> {
                            switchToBindCardScreen(redirectFromCheckout = false)
                        }
                        else -> viewState.openPaymentMethodsScreen(it)
                    }
                }, {
                    viewState.showError(
                        it.getErrorMessage(
                            resourceManager,
                            crashReporter,
                            TAG
                        )
                    )
                })
        }
    }

    fun onPaymentTypeDataSelected(paymentTypeData: PaymentTypeData) {
        // Tapping the method that is already selected only closes the picker, with no change.
        if (paymentTypeData.selected) {
            viewState.dismissPaymentMethodView()
            return
        }
        val selectedType = paymentMethods.list.firstOrNull { it.selected }
        // Only the choice of a new card while another method is selected asks for confirmation;
        // any other combination falls through and does nothing here.
        if (paymentTypeData.paymentMethod == PaymentMethod.NEW_BANK_CARD
            && selectedType != null
        ) {
            viewState.showChangeCardConfirmationDialog(selectedType, paymentTypeData)
        }
    }

    fun onCardChangeConfirmed() {
        // Passes true because this path starts from the change-card confirmation and not from the
        // initial payment-methods load.
        switchToBindCardScreen(true)
    }
	
	 fun onAboutItemClicked() {
        profileInfoUseCase.trackAboutAppTap()
		viewState.showAboutScreen()
    }

    /**
     * The user-info stream lives in its own field rather than in safeSubscribe, so it is disposed
     * here by hand.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscription.dispose()
    }

    /**
     * Subscriptions are set up first and onProfileTabShown runs last, so the refresh it triggers
     * reaches streams that are already observed.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeToUserInfo()
        if (appConfigManager.isWalletsAvailable()) {
            subscribeWallets()
        } else {
            viewState.hideWallets()
        }

        onProfileTabShown()
    }

    fun onHistoryItemClicked() {
        profileInfoUseCase.trackHistoryTap()
        viewState.showHistoryScreen()
    }

    fun onLogoutItemClicked() {
        profileInfoUseCase.trackExit()
        viewState.showQuitAskDialog()
    }

    fun onPaymentVariantsItemClicked() {
        profileInfoUseCase.trackPaymentVariantsOpen()
        viewState.showPaymentVariantsScreen()
    }

    fun onProfileTabShown() {
        profileInfoUseCase.trackProfileScreenOpen()
        refreshData()
    }

    fun onQuestionsItemClicked() {
        profileInfoUseCase.trackFaqButtonClick()
        viewState.showQuestionsScreen()
    }

    fun onRuleClicked(urlType: InformationLink) {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(urlType.url)

        if (fileExtension == "pdf") {
            val path = Uri.parse(urlType.url)
            viewState.openPdfUriViewActivity(path, R.string.information_error_cannot_open_pdf)
        } else {
            viewState.showRuleInformationScreen(urlType.type)
        }
    }

    fun onSupportTypeSelected(type: SupportTypeData) {
        when (type) {
            is SupportTypeData.DefaultSupportData -> {
                viewState.showFeedbackScreen()
            }

            is SupportTypeData.ExternalAppData -> {
                // The intent only views the support URL; launching it, and coping with the case
                // where no app handles it, is left to the view.
                val externalAppIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(type.url)
                )
                viewState.openSupportChat(externalAppIntent)
            }
        }.asUnit
    }

    fun onWalletItemClicked(walletListItem: WalletListItem) {
        profileInfoUseCase.trackWalletTap(walletListItem.wallet, walletListItem.evdaDex)
        viewState.showBonusesInfo(walletListItem.evdaDex.id)
    }

    fun onWalletsContainerClicked() {
        profileInfoUseCase.trackAllWalletsTap()
        viewState.openWalletsScreen()
    }

    fun onEditProfileClicked() {
        viewState.showEditProfileScreen()
    }

    fun onQuitConfirmed() {
        viewState.logout()
    }

    fun onSupportClicked(context: Context) {
        profileInfoUseCase.trackFeedbackScreenOpen()
        // When messenger support is enabled, the available channels are loaded; if that fails, the
        // chooser still opens with one default feedback entry. Otherwise the feedback screen opens
        // directly.
        if (appConfigManager.isSupportInMessengersEnabled()) {
            safeSubscribe {
                profileInfoUseCase
                        .getSupportTypes(context)
                        .onErrorReturn {
                            val defaultSupportType =
                                SupportTypeData.getDefaultSupportData(resourceManager)
                            listOf(defaultSupportType)
                        }.subscribeSingle {
                            viewState.showSupportChooserScreen(SupportListData(it))
                        }
            }
        } else {
            viewState.showFeedbackScreen()
        }
    }

    private fun switchToBindCardScreen(redirectFromCheckout: Boolean) {
        profileInfoUseCase.trackTryToBindCard(redirectFromCheckout)
        viewState.switchToBindCardScreen()
    }

    /**
     * Resubscribes before refreshing so the new stream picks up the refreshed data. This is also
     * the way back after a user-info error has ended the old stream and shown the stub.
     */
    fun reloadUserInfo() {
        viewState.showLoading()
        subscribeToUserInfo()
        refreshData()
    }

    private fun refreshData() {
        // Asks both use cases to reload. Fresh data reaches the view only through the user-info
        // and wallet streams subscribed elsewhere, not as a return value.
        profileInfoUseCase.refreshAll()
        walletsPaginationUseCase.reload()
    }

    fun onCampaignClicked(campaign: MarketingCampaignWithOrganizationSafe) {
        viewState.showMarketingCampaignScreen(
                campaign.marketingCampaign,
                campaign.organization
        )
    }

    private fun loadRules(): Single<List<InformationLink>> {
        return infoUseCase.loadUrls()
                .map(RuleUrlsMapper)
    }

    /**
     * Drops URLs that do not convert to a link, links without a title and links that are not of
     * offer type, then sorts ascending by order. For example, orders 3 and 1 come out as 1, 3.
     */
    private object RuleUrlsMapper : Function1<List<InformationUrl>, List<InformationLink>> {
        override fun invoke(privacyUrls: List<InformationUrl>): List<InformationLink> {
            return privacyUrls.mapNotNull { it.toInformationLink() }
                    .filter { it.hasTitle }
                    .filter { it.isOfferType() }
                    .sortedWith(RuleUrlComparator)
        }
    }

    private object RuleUrlComparator : Comparator<InformationLink> {
        override fun compare(
            a: InformationLink,
            b: InformationLink
        ): Int = compareValues(a.order, b.order)
    }

    private fun subscribeToUserInfo() {
        subscription.dispose()
        // zip pairs emissions one to one, so a render happens only after both streams have
        // produced their next value. The Triple carries the user info, the raw campaigns and the
        // adapter items built from those campaigns. An error in either stream shows the stub and
        // ends the subscription.
        subscription = Observable.zip(
            profileInfoUseCase.observeUserAndPaymentInfo(),
            profileInfoUseCase.observeActivatedCampaigns().map(PromocodeCampaignMapper).toObservable(),
            { userAndPayment: UserAndPaymentInfo, campaigns: List<MarketingCampaignWithOrganizationSafe> ->
                Triple(
                    userAndPayment,
                    campaigns,
                    campaigns.toPromocodeCampaignAdapterItems()
                )
            }
        )
            .ioToMainObservable()
            .subscribe(
                {
                    // Feature flags are read from the config at each render, so a config change
                    // shows up with the next zipped emission.
                    viewState.showProfile(
                        it.first.userInfo,
                        it.first.userPaymentAccountsInfo.paymentCard,
                        Pair(it.second, it.third),
                        appConfigManager.isUserPermittedPayByCard(),
                        appConfigManager.findMyBonusesEnabled(),
                        appConfigManager.showPublicOfferDocuments(),
                        appConfigManager.isSupportInMessengersEnabled()
                    )
                },
                {
                    viewState.showStub()
                }
            )
    }

    /**
     * Wraps each promo-code campaign's marketing campaign and place into the same
     * campaign-with-organization model that the feed uses.
     */
    private object PromocodeCampaignMapper : Function1<List<PromocodeCampaign>, List<MarketingCampaignWithOrganizationSafe>> {
        override fun invoke(promocodeCampaignList: List<PromocodeCampaign>): List<MarketingCampaignWithOrganizationSafe> {
            return promocodeCampaignList.map {
                MarketingCampaignWithOrganizationSafe(
                    it.marketingCampaign.toMarketingCampaign(),
                    it.place.toFakeOrganizationInfo()
                )
            }
        }
    }

    /**
     * The result is [Add, up to seven campaign elements, More when there are more than seven]. For
     * example, 10 campaigns give Add plus 7 elements plus More, 9 items in all; exactly 7
     * campaigns give 8 items with no More.
     */
    private fun List<MarketingCampaignWithOrganizationSafe>.toPromocodeCampaignAdapterItems(): List<FeedCampaignAdapterItem> {
        val list = emptyList<FeedCampaignAdapterItem>() + FeedCampaignAdapterItem.PromocodesListItemAdd
        return (list +
            this.take(RULE_COUNT_LIMIT).map {
                FeedCampaignAdapterItem.FeedItemCampaignElement(
                    MarketingCampaignWithOrganizationSafe(
                        it.marketingCampaign,
                        it.organization
                    )
                )
            }
        ).plusIf(FeedCampaignAdapterItem.PromocodesListItemMore) {
            this.size > RULE_COUNT_LIMIT
        }
    }

    private fun subscribeWallets() {
        safeSubscribe {
            // Each page of wallets is expanded item by item. The coupons for each wallet's place
            // id are fetched, and each wallet is combined with its coupons into a WalletListItem.
            // toList then gathers one list per page, and flatMapSingle emits those lists
            // downstream.
            walletsPaginationUseCase.subscribeToNearbyWallets()
                .flatMapSingle { pageList ->
                    Observable.fromIterable(pageList.items)
                        .flatMap({
                            placeCouponUseCase.getCouponsObservable(it.second!!.id)
                        }, { walletWithPlace, couponList ->
                            val walletListItem = WalletDataProducer.produceWalletListItemWithPromoBonus(
                                walletWithPlace,
                                couponList,
                                resourceManager
                            )
                            walletListItem
                        })
                        .toList()
                }
                .ioToMainObservable()
                .subscribe({
                    viewState.showWallets(getWalletsRange(it))
                }, {
                    // On failure the view shows the empty wallet pager, and the error is logged
                    // under TAG.
                    viewState.showWalletsPagerZero()
                    Timber.tag(TAG).e(it)
                })
        }
    }

    private fun getWalletsRange(walletList: List<WalletListItem>): List<DisplayableItem> {
        // More than four wallets shows the first four plus a "show all" item holding the rest. For
        // example, 6 wallets give 4 items plus WalletShowAllListItem(2); exactly 4 are shown
        // unchanged.
        return if (walletList.size > 4) {
            walletList.take(4) + WalletShowAllListItem(
                walletList.size - 4
            )
        } else {
            walletList
        }
    }

    fun onPublicOfferDocumentsClicked() {
        safeSubscribe {
            // The progress indicator starts on subscribe and stops in doFinally, so it is hidden
            // after success, error or disposal alike.
            loadRules()
                .ioToMainSingle()
                .doOnSubscribe { viewState.startUploading() }
                .doFinally { viewState.stopUploading() }
                .subscribe({
                    if (it.isNotEmpty()) {
                        viewState.showRulesPicker(it)
                    } else {
                        // A successful load that leaves no offer documents after filtering is
                        // shown as an error, not as an empty picker.
                        viewState.showError(resourceManager.getString(R.string.profile_error_no_agreements))
                    }
                }, {
                    processAgreementErrors(it)
                })
        }
    }

    private fun processAgreementErrors(throwable: Throwable) {
        // A host that cannot be resolved is reported as no connection; every other failure gets
        // the generic message that the agreements cannot be opened.
        val messageResId = if (throwable is UnknownHostException) {
            R.string.error_server_no_connection_text
        } else {
            R.string.authorization_error_open_agreements
        }
        viewState.showError(resourceManager.getString(messageResId))
    }

    fun onHelpClicked() {
        viewState.showBonusesAbout()
    }
}

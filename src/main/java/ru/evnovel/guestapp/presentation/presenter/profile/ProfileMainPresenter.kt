/*
 * Builds the profile tab for an MVP view: on first attach it subscribes to user and payment info,
 * nearby wallets, activated campaigns and the city list, then starts a refresh and pushes config
 * flags and the version name to the view. Each stream result becomes a ProfileMainView call, and
 * click handlers record analytics through the interactor before opening screens. Most
 * subscriptions go through safeSubscribe, while the user-info subscription is kept in its own
 * disposable so it can be replaced on reload and disposed in onDestroy. Payment methods loaded on
 * demand are cached in paymentMethodData and read later when the user picks a payment type.
 */
package ru.evnovel.guestapp.presentation.presenter.profile

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri

import analytics.Analytics
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import config.AppConfigManager
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.app.WalletShowAllListItem
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.model.ui_data.profile.SupportListData
import com.redmadrobot.plazius.model.ui_data.profile.SupportTypeData

import app.component.AppComponentHolder
import app.paginator.PageState
import app.profile.interactor.PaymentMethodsInteractor
import app.profile.interactor.ProfileInteractor
import extensions.exhaustive
import extensions.hasSingleItem
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import app.rx.subscribeSingle
import app.rx.subscribeSingleReport
import app.wallet.pagination.WalletsPaginationUseCase

import io.reactivex.disposables.Disposables

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import base.BasePresenter
import ru.evnovel.guestapp.presentation.view.profile.ProfileMainView
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.ui.producer.wallet.WalletDataProducer
import logging.Logger
import resources.ResourceManager
import ru.evnovel.guestapp.utils.getErrorMessage

@InjectViewState
class ProfileMainPresenter : BasePresenter<ProfileMainView>() {

    /**
     * TAG labels logged and reported errors, and WALLET_PAGER_LIMIT caps how many wallets the
     * profile pager shows before a "show all" item.
     */
    companion object {
        private const val TAG = "ProfileMainPresenter"
        private const val WALLET_PAGER_LIMIT = 4
    }


    @Inject
    internal lateinit var resourceManager: ResourceManager
    @Inject
    internal lateinit var profileInfoUseCase: ProfileInteractor
    @Inject
    internal lateinit var paymentMethodProfileListUseCase: PaymentMethodsInteractor
    @Inject
    internal lateinit var authHolder: AuthHolder
    @Inject
    internal lateinit var crashReporter: CrashReporter
    @Inject
    internal lateinit var countiesWithCitiesRepository: CountriesWithCitiesRepository
    @Inject
    internal lateinit var appConfigManager: AppConfigManager
    @Inject
    internal lateinit var locationRepository: LocationRepository
    @Inject
    internal lateinit var walletsPaginationUseCase: WalletsPaginationUseCase
    @Inject
    internal lateinit var analytics: Analytics

    /**
     * Holds the last result of loadPaymentVariants and starts empty, so until that call
     * onPaymentTypeDataSelected finds no selected item and opens no dialog.
     */
    private var paymentMethodData = PaymentMethodsData(listOf())

    /**
     * Turns a page of network, organization and wallet triples into a page of list items while
     * carrying the page error through unchanged.
     */
    private val walletMapper:
            (PageState<Triple<Network?, OrganizationInfo?, Wallet>, Location>) -> PageState<WalletListItem, Location>

    /**
     * Replaced on every user-info emission.
     */
    private var paymentCard: PaymentCard? = null

    /**
     * Starts out disposed, so the first dispose call in subscribeToUserInfo does nothing.
     */
    private var infoDisposable = Disposables.disposed()

    init {
        // Injection runs in init, so every lateinit field is set before onFirstViewAttach or any
        // click handler reads it.
        AppComponentHolder.instance.getProfile().inject(this)
        walletMapper = { paginationState ->
            PageState(
                items = paginationState.items.map {
                    // resourceManager is read each time the mapper runs, not when the lambda is
                    // created.
                    WalletDataProducer.produceWalletListItem(it, resourceManager)
                },
                error = paginationState.error
            )
        }
    }

    private fun applyAppConfig() {
        viewState.applyConfig(
            appConfigManager.isReservationEnabled(),
            appConfigManager.isUserPermittedPayByCard()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The user-info subscription is not registered through safeSubscribe, so it has to be
        // released here.
        infoDisposable.dispose()
    }

    fun onEditPersonalDataButtonClicked() {
        viewState.showEditProfileScreen()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The streams are subscribed before onProfileTabShown calls refreshData, so they are
        // already observed when that refresh starts new loads.
        subscribeToUserInfo()
        subscribeWallets()
        subscribeCampaigns()

        onProfileTabShown()

        subscribeToCities()
        showVersionName()
        applyAppConfig()
    }

    fun onHistoryItemClicked() {
        profileInfoUseCase.trackHistoryTap()
        viewState.showHistoryScreen()
    }

    fun onLogoutCancelled() {
        analytics.track(Events.EXIT_CANCEL)
    }

    fun onLogoutConfirmed() {
        analytics.track(Events.EXIT_SUBMIT)
        // The exit event is tracked before logout, while the session is still active.
        authHolder.logout()
        viewState.logout()
    }

    fun onLogoutItemClicked() {
        profileInfoUseCase.trackExit()
        viewState.showQuitAskDialog()
    }


    fun onPayButtonClicked() {
        viewState.openCheckInByCodeScreen()
    }

    fun onPaymentTypeDataSelected(paymentTypeData: PaymentTypeData) {
        // Choosing the option that is already selected does nothing.
        if (paymentTypeData.selected) {
            return
        }
        val selectedItem = paymentMethodData.list.find { it.selected }
        // The dialog appears only when switching to a new bank card while another method is
        // selected; any other choice is ignored here.
        if (paymentTypeData.paymentMethod == PaymentMethod.NEW_BANK_CARD && selectedItem != null) {
            viewState.showChangeCardConfirmationDialog(selectedItem, paymentTypeData)
        }
    }

    fun onPaymentVariantsItemClicked() {
        viewState.showPaymentVariantsScreen()
    }

    fun onPromocodeCampaignClicked(campaignId: String) {
    }

    fun onQuestionsItemClicked() {
        profileInfoUseCase.trackFaqButtonClick()
        viewState.showQuestionsScreen()
    }

    fun onReservationItemClicked() {
        viewState.showReservationsScreen()
    }

    fun onSelectCityItemClicked() {
        viewState.showSelectCityScreen()
    }

    fun onSupportItemClicked(context: Context) {
        profileInfoUseCase.trackSupportChatClick()
        // If the config flag is off, the user goes straight to the feedback screen. Otherwise, if
        // loading support types fails, the chooser falls back to a single default entry, so it
        // never opens empty.
        if (appConfigManager.isSupportInMessengersEnabled()) {
            safeSubscribe {
                profileInfoUseCase.getSupportTypes(context)
                    .onErrorReturn { listOf(SupportTypeData.getDefaultSupportData(resourceManager)) }
                    .subscribeSingle { viewState.showSupportChooserScreen(SupportListData(it)) }
            }
        } else {
            viewState.showFeedbackScreen()
        }
    }

    fun onSupportTypeSelected(type: SupportTypeData) {
        profileInfoUseCase.trackSupportChannelSelect(type.title)
        // The default entry opens the feedback screen, and an external app entry becomes an
        // ACTION_VIEW intent built from its url.
        when (type) {
            is SupportTypeData.DefaultSupportData -> viewState.showFeedbackScreen()
            is SupportTypeData.ExternalAppData -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(type.url)
                viewState.openSupportChat(intent)
            }
        }.exhaustive
    }

    fun onWalletItemClicked(walletListItem: WalletListItem) {
        profileInfoUseCase.trackWalletTap(walletListItem.wallet, walletListItem.evdaDex)
        viewState.openPlaceScreen(walletListItem.evdaDex.id)
    }

    fun onWalletsContainerClicked() {
        profileInfoUseCase.trackAllWalletsTap()
        viewState.openWalletsScreen()
    }

    /**
     * The user-info stream is resubscribed first, so the following refresh of profile data and
     * wallets is observed by the new subscription.
     */
    fun reloadUserInfo() {
        subscribeToUserInfo()
        refreshData()
    }

    fun onAboutItemClicked() {
        profileInfoUseCase.trackAboutAppTap()
        viewState.showAboutScreen()
    }

    /**
     * isTrySwitch is false when the presenter skips the chooser on its own and true when the user
     * confirmed replacing the card.
     */
    private fun switchToBindCardScreen(isTrySwitch: Boolean) {
        profileInfoUseCase.trackTryToBindCard(isTrySwitch)
        viewState.switchToBindCardScreen()
    }

    fun loadPaymentVariants() {
        safeSubscribe {
            paymentMethodProfileListUseCase.getPaymentMethods()
                .ioToMainSingle()
                .subscribe({ data ->
                    paymentMethodData = data
                    // When the only method returned is NEW_BANK_CARD, a chooser with one option is
                    // pointless, so the user goes straight to card binding. With, for example, a
                    // card plus cash, the methods screen opens instead.
                    if (paymentMethodData.list.hasSingleItem()
                        && paymentMethodData.list.single().paymentMethod == PaymentMethod.NEW_BANK_CARD
                    ) {
                        switchToBindCardScreen(false)
                    } else viewState.openPaymentMethodsScreen(data)
                }, {
                    // A load failure shows an error message and leaves paymentMethodData
                    // unchanged.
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

    fun onCardChangeConfirmed() {
        switchToBindCardScreen(true)
    }

    private fun onProfileTabShown() {
        profileInfoUseCase.trackProfileScreenOpen()
        refreshData()
    }

    private fun refreshData() {
        profileInfoUseCase.refreshAll()
        walletsPaginationUseCase.reload()
    }

    private fun showVersionName() {
        // The version label is a fixed string passed to the view.
        viewState.showVersionName("6.7.5 (597)")
    }

    private fun subscribeCampaigns() {
        safeSubscribe {
            // Each activated-campaigns result reaches the view 500 ms after it is emitted.
            val delayedLoadingSignal = profileInfoUseCase.observeActivatedCampaigns()
                .delay(500, TimeUnit.MILLISECONDS)
            delayedLoadingSignal.ioToMainSingle()
                .doOnSubscribe {
                    // Loading is shown as soon as the subscription starts, before the delayed
                    // result arrives.
                    viewState.updateCampaignsViews(SavedCampaignsAction.ShowLoading)
                }
                .subscribe({ result ->
                    if (result.isNotEmpty()) {
                        viewState.updateCampaignsViews(
                            SavedCampaignsAction.ShowContent(
                                result
                            )
                        )
                    } else {
                        viewState.updateCampaignsViews(
                            SavedCampaignsAction.ShowEmpty
                        )
                    }
                }, {
                    viewState.updateCampaignsViews(
                        SavedCampaignsAction.ShowError
                    )
                })
        }
    }

    private fun subscribeToCities() {
        safeSubscribe {
            countiesWithCitiesRepository.getAllCities().ioToMainSingle()
                .subscribeSingleReport { countries ->
                    countries.forEach {
                        // Every city whose id equals the stored city id has its name shown, and if
                        // none match, the view is not updated.
                        if (it.id == locationRepository.getCityId()) {
                            viewState.showCurrentCity(it.name)
                        }
                    }
                }
        }
    }

    private fun subscribeToUserInfo() {
        // Disposing the previous subscription stops repeated reloadUserInfo calls from stacking
        // several live subscriptions on the same view.
        infoDisposable.dispose()
        infoDisposable = profileInfoUseCase.observeUserAndPaymentInfo()
            .subscribe({ info ->
                paymentCard = info.userPaymentAccountsInfo.paymentCard
                // The stored card is passed together with the user info, so the view and the
                // presenter hold the same card.
                viewState.showContent(info.userInfo, paymentCard)
            }, {
                viewState.showStub(
                    it.getErrorMessage(
                        resourceManager,
                        crashReporter,
                        TAG
                    )
                )
            })
    }

    private fun subscribeWallets() {
        safeSubscribe {
            // throttleLast emits only the latest page state in each 500 ms window, so bursts of
            // pagination updates redraw the pager once per window.
            walletsPaginationUseCase.subscribeToNearbyWallets()
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .map(walletMapper)
                .ioToMainObservable()
                .subscribe({
                    // An empty page without an error shows the zero state, and a page without an
                    // error shows the wallets. A page carrying an error changes nothing, and only
                    // a terminal stream error is logged.
                    if (it.items.isEmpty() && it.error == null) viewState.showWalletsPagerZero()
                    else if (it.error == null) viewState.showWallets(getWalletsRange(it.items))
                }, { t ->
                    Logger.tag(TAG).d(t)
                })
        }
    }

    // At most WALLET_PAGER_LIMIT wallets, followed by a "show all" item for the rest
    private fun getWalletsRange(walletItems: List<WalletListItem>): List<DisplayableItem> =
        if (walletItems.size > WALLET_PAGER_LIMIT) {
            // With 7 wallets, the result is the first 4 plus a show-all item carrying 3, while
            // exactly 4 wallets come back unchanged with no extra item.
            walletItems.take(WALLET_PAGER_LIMIT) + WalletShowAllListItem(
                walletItems.size - WALLET_PAGER_LIMIT
            )
        } else walletItems

}

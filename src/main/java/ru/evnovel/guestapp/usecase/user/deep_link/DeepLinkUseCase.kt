/*
 * Turns an optional external action (a push, an NFC tag or a deep link) into a stream of
 * navigation actions when the app starts. performStartNavigation first checks login, onboarding,
 * agreements and city, and starts background refreshes for a logged-in user. It then hands the
 * action to processExternalAction, which dispatches by kind. Some branches emit a fixed
 * NavigationAction at once; others load organization, campaign or order data on io, observe on
 * main, and map success or each error category to an action. retryStartNavigation repeats only the
 * dispatch step.
 */
package ru.evnovel.guestapp.usecase.user.deep_link

import ru.evnovel.client.R.string as AppStrings
import app.checkout.OrderPaymentUseCase
import analytics.Analytics
import app.validation.CheckParams
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.plazius.model.app.CampaignDeepLink
import com.redmadrobot.plazius.model.app.CampaignsFeedDeepLink
import com.redmadrobot.plazius.model.app.TalvoVioDeepLink
import com.redmadrobot.plazius.model.app.CompilationDeepLink
import com.redmadrobot.plazius.model.app.DeepLink
import com.redmadrobot.plazius.model.app.DeepLinkPush
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.app.FeedDeepLink
import com.redmadrobot.plazius.model.app.FeedbackAndTipsPush
import com.redmadrobot.plazius.model.app.FeedbackPush
import com.redmadrobot.plazius.model.app.InfoPush
import com.redmadrobot.plazius.model.app.MapDeepLink
import com.redmadrobot.plazius.model.app.MapWithTagsDeeplink
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.NfcTag
import com.redmadrobot.plazius.model.app.OrganizationDeepLink
import com.redmadrobot.plazius.model.app.OrganizationRoutingDeepLink
import com.redmadrobot.plazius.model.app.PosNfcTag
import com.redmadrobot.plazius.model.app.ProfileDeepLink
import com.redmadrobot.plazius.model.app.Push
import com.redmadrobot.plazius.model.app.RankChangedPush
import com.redmadrobot.plazius.model.app.ReferralCampaignDeepLink
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.plazius.model.app.TableDeepLink
import com.redmadrobot.plazius.model.app.TableNfcTag
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.app.type
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.storage.PersistentStorage
import io.reactivex.Observable
import io.reactivex.Single
import push.RefreshPushUseCase
import app.repository2.FullOrganizationRepository
import app.repository2.InformationRepository
import app.repository2.MarketingCampaignRepository
import app.repository2.OrganizationWalletRepository
import app.rx.ioToMainCompletable
import app.rx.ioToMainSingle
import app.rx.mapSingle
import app.rx.mapWithErrorHandlers
import app.rx.toObservable
import app.rx.subscribeCompletable
import app.auth.AuthHolder
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.usecase.onboarding.OnboardingUseCase
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.processError
import resources.ResourceManager
import logging.Logger

class DeepLinkUseCase(
    private val orderPaymentUseCase: OrderPaymentUseCase,
    private val refreshPushUseCase: RefreshPushUseCase,
    private val onboardingUseCase: OnboardingUseCase,
    private val campaignsRepository: MarketingCampaignRepository,
    private val organizationRepository: FullOrganizationRepository,
    private val organizationLintRepository: OrganizationWalletRepository,
    private val infoRepository: InformationRepository,
    private val favoritePlacesRepository: FavoritePlacesRepository,
    private val locationRepository: LocationRepository,
    private val persistentStorage: PersistentStorage,
    private val authHolder: AuthHolder,
    val resourceManager: ResourceManager,
    private val analytics: Analytics,
    private val crashReporter: CrashReporter
) {
    /**
     * Shared error mapping for every getOrganizationInternal call (TableDeepLink,
     * OrganizationRoutingDeepLink, TableNfcTag). Each failure becomes either the main screen or an
     * ErrorWithRetryAction with the localized retry message, and the last lambda logs the error.
     */
    private val organizationInternalErrorMapper: (Throwable) -> DeepLinkAction = {
        it.processError(
            { NavigationAction.SwitchToMainScreenAction },
            { ErrorWithRetryAction(resourceManager.getString(AppStrings.retryErrorMessage)) },
            { NavigationAction.SwitchToMainScreenAction },
            { Logger.tag(TAG).error(it) }
        )
    }


    /**
     * Zip waits for both Singles and fails if either fails. The organization is looked up by name
     * using campaignId, and first() throws when the list is empty, so a campaign with no matching
     * organization goes through the error handlers. On success the campaign screen gets both
     * objects. Failures lead to the main screen or a retry-error action, and the last handler logs
     * them.
     */
    private fun getMarketingCampaignWithOrganization(campaignId: String): Observable<DeepLinkAction> = Single
        .zip(
            organizationLintRepository.getOrganizationsByName(campaignId).map { it.first() },
            campaignsRepository.loadMarketingCampaign(campaignId)
        ) { organizationInfo, marketingCampaign -> MarketingCampaignWithOrganizationSafe(marketingCampaign, organizationInfo) }
        .ioToMainSingle()
        .mapWithErrorHandlers(
            { NavigationAction.SwitchToCampaignScreenAction(it.marketingCampaign, it.organization) },
            { NavigationAction.SwitchToMainScreenAction },
            { ErrorWithRetryAction(resourceManager.getString(AppStrings.retryErrorMessage)) },
            { NavigationAction.SwitchToMainScreenAction },
            { Logger.tag(TAG).error(it) }
        )
        .toObservable()

    /**
     * No schedulers are applied here; getOrganizationInternal adds ioToMainSingle.
     */
    private fun getOrganizationCheckInInfo(organizationId: String): Single<OrganizationCheckInInfo> {
        return organizationRepository.getOrganizationDetails(organizationId)
            .map {
                it.toCheckInPlaceInfo()
            }
    }

    /**
     * The caller's lambda turns the loaded check-in info into a screen action. mapSingle applies
     * either that lambda or organizationInternalErrorMapper, so the returned Observable emits
     * exactly one action.
     */
    private fun getOrganizationInternal(organizationId: String, action: (checkInPlaceInfo: OrganizationCheckInInfo) -> DeepLinkAction): Observable<out DeepLinkAction> =
        getOrganizationCheckInInfo(organizationId)
            .ioToMainSingle()
            .mapSingle(action, organizationInternalErrorMapper)
            .toObservable()

    /**
     * Fire-and-forget: the subscription is not kept, and only successful completion is logged. The
     * city comes from LocationRepository, not PersistentStorage.
     */
    private fun loadUserFavorites() {
        favoritePlacesRepository.loadFavorites(cityId = locationRepository.getCityId())
            .ioToMainCompletable()
            .subscribeCompletable {
                Logger.tag(TAG).info("Favorites loaded")
            }
    }

    /**
     * Legacy gating with no onboarding, agreement or city checks. A logged-in user gets a data
     * refresh and then the action, or the main screen when the action is null. A logged-out user
     * is sent to login with the action attached, so it can be handled after login.
     */
    private fun performStartNavigationOld(action: ExternalAction?): Observable<out DeepLinkAction> =
        if (authHolder.isLoggedIn()) {
            // Runs eagerly while the Observable is being built, not when it is subscribed, so it
            // fires even if the result is never subscribed.
            updateData()

            (action?.let { processExternalAction(it) } ?: NavigationAction.SwitchToMainScreenAction.toObservable())
        } else {
            // Split invites are the only action that bypasses login.
            if (action is SplitDeepLink) {
                processExternalAction(action)
            } else {
                NavigationAction.SwitchToLoginAction(externalAction = action).toObservable()
            }
        }

    /**
     * The when is used as a value without an else branch, so every DeepLink subtype needs a branch
     * here. Only table, routing and campaign links hit the network; the others emit one action
     * immediately. MapDeepLink currently opens the main screen.
     */
    private fun processDeepLink(deepLink: DeepLink) =
        when (deepLink) {
            is TableDeepLink -> getOrganizationInternal(deepLink.organizationId) {
                NavigationAction.SwitchToCheckInScreenAction(
                    organizationInfo = it,
                    tableNumber = TableNumber(deepLink.organizationId, deepLink.source)
                )
            }
            is TalvoVioDeepLink -> NavigationAction.SwitchToMainPayScreenAction.toObservable()
            is OrganizationDeepLink -> NavigationAction.SwitchToPlaceScreenAction(deepLink.placeId).toObservable()
            is OrganizationRoutingDeepLink -> getOrganizationInternal(deepLink.organizationId) {
                // Opens check-in for the place without a table number.
                NavigationAction.SwitchToCheckInScreenWithPlaceAction(it)
            }
            is CampaignDeepLink -> getMarketingCampaignWithOrganization(deepLink.campaignId)
            is ReferralCampaignDeepLink -> NavigationAction.SwitchToReferralCampaignActivityAction(
                deepLink.campaignId,
                deepLink.linkId
            ).toObservable()
            is ProfileDeepLink -> NavigationAction.SwitchToProfileScreenAction.toObservable()
            is FeedDeepLink -> NavigationAction.SwitchToFeedScreenAction.toObservable()
            is MapDeepLink -> NavigationAction.SwitchToMainScreenAction.toObservable()
            is SplitDeepLink -> NavigationAction.SwitchToSplitInviteScreenAction(deepLink).toObservable()
            is CompilationDeepLink -> NavigationAction.SwitchToCompilationScreenAction(deepLink).toObservable()
            is MapWithTagsDeeplink -> NavigationAction.SwitchToMapScreenWithTagsAction(deepLink).toObservable()
            is CampaignsFeedDeepLink -> NavigationAction.SwitchToCampaignsFeedScreenAction.toObservable()
        }

    /**
     * Single dispatch point shared by both start paths and by retryStartNavigation. Push, NfcTag
     * and DeepLink must cover every ExternalAction, because the when has no else branch.
     */
    private fun processExternalAction(action: ExternalAction) =
        when (action) {
            is Push -> processPush(action)
            is NfcTag -> processNfcTag(action)
            is DeepLink -> processDeepLink(action)
        }

    /**
     * Table tags load the organization by GUID and mark the table number as coming from NFC. POS
     * tags go straight to their screen with no loading.
     */
    private fun processNfcTag(tag: NfcTag): Observable<out DeepLinkAction> =
        when (tag) {
            is TableNfcTag -> getOrganizationInternal(tag.organizationGuid) {
                NavigationAction.SwitchToCheckInScreenAction(
                    organizationInfo = it,
                    tableNumber = TableNumber(tag.tableId, TableNumberSource.NFC)
                )
            }
            is PosNfcTag -> NavigationAction.SwitchToSendPosNfcTagScreenAction(tag).toObservable()
        }

    /**
     * Both feedback push kinds open the same payment/check flow for the pushed order. For a rank
     * change, the raw organizationId is wrapped as PlaceId.Evnovel.
     */
    private fun processPush(push: Push) =
        when (push) {
            is DeepLinkPush -> processDeepLink(push.deepLink)
            is InfoPush -> NavigationAction.SwitchToMainScreenAction.toObservable()
            is FeedbackAndTipsPush -> runPayment(push.orderId)
            is FeedbackPush -> runPayment(push.orderId)
            is RankChangedPush -> NavigationAction.SwitchToPlaceScreenAction(PlaceId.Evnovel(push.organizationId)).toObservable()
            is BonusChangedPush -> NavigationAction.SwitchToHistoryScreenAction(push).toObservable()
        }.also {
            // The analytics event is sent while the Observable is built, before any loading, and
            // even if the loading later fails. Retrying a push through retryStartNavigation sends
            // the event again.
            sendOpenPushEvent(push)
        }

    /**
     * The order id is used as the Table, which is both the lookup key and part of the resulting
     * CheckParams. The organization id is taken from the loaded payment data.
     */
    private fun runPayment(orderId: String): Observable<DeepLinkAction> {
        val table = Table(orderId)

        return orderPaymentUseCase.getOrderElements(table)
            .ioToMainSingle()
            .mapWithErrorHandlers(
                onSuccess = {
                    val checkParams = CheckParams(
                        requestComment = true,
                        requestPlan = true,
                        orderType = OrderType.REGULAR,
                        checkInType = CheckInType.TABLE,
                        organizationId = it.paymentData.organization.id,
                        table = table,
                        orderElements = it
                    )
                    val action = NavigationAction.SwitchToCheckScreenAction(checkParams)
                    action
                },
                onServerBusinessError = {
                    if (it is XException.OrderException.InvalidOrderStateException) {
                        // Only InvalidOrderStateException is additionally logged and recorded as a
                        // non-fatal IllegalStateException. Every server business error, this one
                        // included, still leads to the main screen showing the localized message.
                        val message = it.getErrorMessage(resourceManager, crashReporter, TAG)
                        Logger.tag(TAG).info(message)
                        crashReporter.recordException(IllegalStateException(message))
                    }
                    NavigationAction.SwitchToMainWithErrorScreenAction(
                        it.getErrorMessage(
                            resourceManager,
                            crashReporter,
                            TAG
                        )
                    )
                },
                onNetworkConnectionError = { ErrorWithRetryAction(resourceManager.getString(AppStrings.retryErrorMessage)) },
                onAppBusinessError = { NavigationAction.SwitchToMainScreenAction },
                onAnyError = { Logger.tag(TAG).error(it) }
            )
            .toObservable()
    }

    /**
     * The event type comes from the push's `type` extension, so each push subclass is reported
     * under its own type.
     */
    private fun sendOpenPushEvent(push: Push) {
        analytics.track(Events.pushOpened(push.type))
    }

    /**
     * Both refreshes are fire-and-forget and do not delay or affect the navigation result.
     */
    private fun updateData() {
        updatePushToken()
        loadUserFavorites()
    }

    private fun updatePushToken() {
        refreshPushUseCase.refreshToken().ioToMainCompletable()
            .subscribeCompletable { Logger.tag(TAG).info("Push token updated") }
    }

    /**
     * Public entry point. isNewAuth defaults to true, so callers that omit it get the newer
     * gating. Because the Boolean comes first, passing only the action requires the named argument
     * `action =`.
     */
    fun performStartNavigation(isNewAuth: Boolean = true, action: ExternalAction?): Observable<out DeepLinkAction> =
        if (isNewAuth) {
            performStartNavigation(action)
        } else {
            performStartNavigationOld(action)
        }

    /**
     * Repeats only the dispatch: no login, agreement or city checks and no data refresh.
     */
    fun retryStartNavigation(externalAction: ExternalAction) = processExternalAction(externalAction)

    /**
     * For a logged-in user, agreements are checked before the city, and the pending action rides
     * along in each gating screen action so it can be resumed. For a logged-out user, onboarding
     * comes first, so even a SplitDeepLink waits until onboarding is shown.
     */
    private fun performStartNavigation(action: ExternalAction?): Observable<out DeepLinkAction> =
        if (authHolder.isLoggedIn()) {
            updateData()
            if (infoRepository.needAcceptAgreements()) { //Проверка на принятие соглашений
                NavigationAction.SwitchToAcceptAgreementsScreenAction(action).toObservable()
            } else {
                // A null current city means none is stored yet, so location auto-detection is
                // shown before the action is handled.
                if (persistentStorage.storage().getCurrentCity() == null) {
                    NavigationAction.SwitchToAutoDetectLocationScreenAction(action).toObservable()
                } else {
                    (action?.let { processExternalAction(it) } ?: NavigationAction.SwitchToMainScreenAction.toObservable())
                }
            }
        } else {
            if (onboardingUseCase.isNeedToShowOnboarding()) {
                NavigationAction.SwitchToOnboardingScreenAction(action).toObservable()
            } else {
                if (action is SplitDeepLink) {
                    processExternalAction(action)
                } else {
                    NavigationAction.SwitchToLoginAction(externalAction = action).toObservable()
                }
            }
        }

    companion object {
        /**
         * Logging tag, also passed to getErrorMessage as its tag.
         */
        private const val TAG = "DeepLinkUseCase"
    }
}

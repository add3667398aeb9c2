/*
 * Runs the place screen. On first attach it loads the place through the use case, turns each
 * emitted result into a screen action and dispatches it to the view state; favorite and loyalty
 * actions that arrive in that stream go to their own processors. Loyalty data can also be reloaded
 * on its own once the main info has supplied an evnovel id. The organization and that id are
 * shared mutable state: the processors write them, and the click handlers and analytics helpers
 * read them. So most organization-dependent clicks do nothing until loyalty data has been shown.
 */
package ru.evnovel.guestapp.ui.features.place

import com.arellomobile.mvp.InjectViewState
import extensions.exhaustive
import app.rx.getSymbol
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import app.scheduler.AppSchedulers
import app.component.AppComponentHolder
import analytics.Analytics
import analytics.EventDurationTracker
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import base.BasePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.model.gift.GiftGroup
import ru.evnovel.guestapp.di.scope.device.user.PlaceScope
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.router.place.PlaceRouter
import ru.evnovel.guestapp.ui.model.ServiceType
import ru.evnovel.guestapp.ui.model.organization.InstagramBubble
import ru.evnovel.guestapp.ui.model.organization.PhoneBubble
import ru.evnovel.guestapp.ui.model.organization.PlaceActiveBubble
import ru.evnovel.guestapp.ui.model.organization.RouteBubble
import ru.evnovel.guestapp.ui.model.organization.WebsiteBubble
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem
import ru.evnovel.guestapp.usecase.place.PlaceNavigationAction
import ru.evnovel.guestapp.usecase.place.PlaceScreenUseCase
import resources.ResourceManager
import java.util.concurrent.TimeUnit

/**
 * Bound to the place scope; onDestroy clears that place component from AppComponentHolder before
 * the base class tears down.
 */
@PlaceScope
@InjectViewState
class PlacePresenter(
    private val placeScreenData: PlaceScreenData,
    private val placeUseCase: PlaceScreenUseCase,
    private val resourceManager: ResourceManager,
    private val analytics: Analytics,
    private val eventDurationTracker: EventDurationTracker,
    private val router: PlaceRouter
) : BasePresenter<PlaceView>() {

    companion object {
        /**
         * Every item from the place stream is delayed by 1000 ms, so no result replaces the
         * loading state sooner than one second after subscription.
         */
        private const val MINIMAL_LOADING_DURATION = 1000L
    }

    /**
     * Both fields stay null until the data arrives. Handlers that need the organization do nothing
     * while it is null, and the loyalty retry does nothing while evnovelId is null.
     */
    private var organizationWithWallet: OrganizationWithWallet? = null
    private var evnovelId: String? = null

    /**
     * Moxy calls this once per presenter, for the first attached view, so later re-attaches do not
     * reload the place.
     */
    override fun onFirstViewAttach() {
        loadPlaceData(placeScreenData.placeId)
    }

    override fun onDestroy() {
        AppComponentHolder.instance.also {
            it.clearPlace()
        }
        super.onDestroy()
    }

    /**
     * Calling exhaustive on the when makes it an expression, so the compiler requires a branch for
     * every ServiceType value.
     */
    fun onServiceClicked(service: ServiceType, place: Place) {
        when (service) {
            ServiceType.PROMOCODE -> {
                val promocodeCampaignPlaceInfo =
                    PromocodeCampaignPlaceInfo(place.name, place.logoUrl)
                // Unlike pre-order and abonement, this branch still navigates when idEvnovel is
                // null.
                viewState.switchToEnterPromocodeScreen(promocodeCampaignPlaceInfo, place.idEvnovel ?: "")
            }

            ServiceType.CHECK_IN -> {
                // Navigation to check-in always happens; the analytics event inside
                // logCheckInClicked is sent only if the organization has already loaded.
                logCheckInClicked()
                viewState.switchToCheckIn(place)
            }

            ServiceType.PREORDER -> {
                val evnovelId = place.idEvnovel
                // Pre-order opens only with a Evnovel id, and the analytics event and duration
                // tracking start only when navigation happens.
                evnovelId?.let {
                    logPreOrderClicked()
                    router.navigate(PlaceNavigationAction.SwitchToWebOrderAction(placeId = evnovelId, orderType = WebOrderType.PREORDER))
                }
            }

            ServiceType.RESERVATION -> {
                // Reservation needs a URL. With none, the click does nothing and no reserve event
                // is logged.
                val reservationUrl = place.reservationUrl
                reservationUrl?.let {
                    logReserveClicked()
                    viewState.switchToReservation(reservationUrl, place.idAfisha)
                }
            }

            // Like pre-order, this opens the web order only with an evnovel id, but it sends no
            // analytics event and starts no duration tracking.
            ServiceType.ABONEMENT -> {
                place.idEvnovel?.let { evnovelId ->
                    router.navigate(PlaceNavigationAction.SwitchToWebOrderAction(placeId = evnovelId, orderType = WebOrderType.ABONEMENT))
                }
            }
        }.exhaustive
    }

    fun onPromocodeCampaignClicked(promocodeCampaignItem: PromocodeCampaignListItem) {
        // Nothing happens unless the organization has loaded and the list item still holds its
        // original campaign; either being null makes the click a no-op.
        organizationWithWallet?.organization?.let { org ->
            promocodeCampaignItem.originalCampaign?.let { campaign ->
                switchToCampaignScreen(
                    campaign = campaign,
                    info = org
                )
            }
        }
    }

    fun onActivatePromocodeCampaignClicked(promocodeCampaignItem: PromocodeCampaignListItem) {
        // The place id passed here is the organization's id, not the place's evnovel id. The
        // campaign id comes from the item's marketing campaign.
        organizationWithWallet?.organization?.let { org ->
            viewState.switchToEnterPromocodeScreen(
                placeInfo = promocodeCampaignItem.place,
                placeId = org.id,
                campaignId = promocodeCampaignItem.marketingCampaign.id
            )
        }
    }

    fun onCampaignClicked(campaign: MarketingCampaignFeedDisplayableItem) {
        organizationWithWallet?.organization?.let { org ->
            switchToCampaignScreen(
                campaign = campaign.marketingCampaign,
                info = org
            )
        }
    }

    fun onAllCampaignsClicked(campaigns: List<MarketingCampaign>) {
        organizationWithWallet?.organization?.let { org ->
            viewState.switchToMarketingCampaignsListScreen(campaigns, org)
        }
    }

    fun onRetryLoyaltyTabClicked() {
        // evnovelId is set only by ShowPlaceMainInfo, so there is nothing to retry before the main
        // info has loaded.
        evnovelId?.let { loadLoyaltyData(it) }
    }

    /**
     * The symbol comes from getSymbol, which uses resourceManager for the lookup.
     */
    fun getCurrencySymbol(currencyInfo: CurrencyInfo) = currencyInfo.getSymbol(
        resourceManager = resourceManager
    )

    fun onMapClicked(address: String, coordinates: LatLng) {
        router.navigate(PlaceNavigationAction.SwitchToMapAppAction(address = address, coordinates = coordinates))
    }

    fun onAbonementClick(abonement: Abonement) {
        router.navigate(PlaceNavigationAction.SwitchToAbonementAction(abonement = abonement))
    }

    fun onCloseClick() {
        viewState.closeScreen()
    }

    fun onCommonRetryClicked() {
        // dispose() runs first; the reload then uses the same place id from placeScreenData, so it
        // repeats the first load, including the loading state and the one-second delay.
        dispose()
        loadPlaceData(placeScreenData.placeId)
    }

    fun onCouponClick(coupon: Coupon) {
        router.navigate(PlaceNavigationAction.SwitchToCouponAction(coupon))
    }

    fun onGiftClicked(gift: Gift) {
        organizationWithWallet?.organization?.let { org ->
            router.navigate(PlaceNavigationAction.SwitchToGiftAction(gift = gift, placeInfo = org))
        }
    }

    fun onGiftClicked(giftGroup: GiftGroup) {
        organizationWithWallet?.organization?.let { org ->
            router.navigate(PlaceNavigationAction.SwitchToGiftGroupAction(group = giftGroup, placeInfo = org))
        }
    }

    /**
     * This when is a statement, so an unmatched bubble type falls through silently. A PhoneBubble
     * must hold at least one number, because first() throws on an empty list; only the first
     * number is dialled.
     */
    fun onActiveBubbleClicked(activeBubble: PlaceActiveBubble) {
        when (activeBubble) {
            is RouteBubble -> viewState.showRoute(activeBubble.coordinates)
            is WebsiteBubble -> viewState.switchToWebsite(activeBubble.url)
            is PhoneBubble -> viewState.performPhoneCall(activeBubble.phoneNumbers.first())
            is InstagramBubble -> viewState.switchToInstagram(activeBubble.userName)
        }
    }

    fun onAllBribeRiaClicked(network: Network) {
        // Opens the places list filtered to this network, passing its name and id.
        router.navigate(PlaceNavigationAction.SwitchToPlacesAction(MapParams.BribeRiaPrams(network.name, network.id)))
    }

    fun onGiftProgressClicked(marketingCampaign: MarketingCampaign) {
        organizationWithWallet?.organization?.let { org ->
            switchToCampaignScreen(
                campaign = marketingCampaign,
                info = org
            )
        }
    }

    fun onGalleryClicked(photos: List<GalleryItem>) {
        router.navigate(PlaceNavigationAction.SwitchToGalleryAction(photos))
    }

    fun showAboutScreen(type: PlaceAboutType) {
        // Only RANK passes the organization along, and it is passed even while still null. Every
        // other type opens the about screen with the type alone.
        when (type) {
            PlaceAboutType.RANK -> {
                router.navigate(PlaceNavigationAction.SwitchToPlaceAboutAction(
                    type = type,
                    organization = organizationWithWallet
                ))
            }

            else -> {
                router.navigate(PlaceNavigationAction.SwitchToPlaceAboutAction(
                    type = type
                ))
            }
        }
    }

    private fun loadPlaceData(placeId: PlaceId) {
        // Flow: subscribing shows loading; getPlaceData receives the click source and compilation
        // id; each item is delayed and then mapped to a screen action with resourceManager;
        // ioToMainObservable switches threads; processPlaceAction handles each action. The stream
        // may emit several actions, such as main info and then loyalty data.
        safeSubscribe {
            placeUseCase
                    .getPlaceData(placeId, placeScreenData.clickSource, placeScreenData.compilationId)
                    .delay(MINIMAL_LOADING_DURATION, TimeUnit.MILLISECONDS)
                    .map { it.toPlaceScreenAction(resourceManager) }
                    .ioToMainObservable()
                    .doOnSubscribe { viewState.showLoading() }.subscribeObservable(this@PlacePresenter::processPlaceAction)
        }
    }

    private fun loadLoyaltyData(evnovelId: String) {
        // Here observeOn moves toLoyaltyAction onto the map scheduler before results go to the
        // main thread. Unlike the place load, there is no showLoading call and no minimal delay.
        safeSubscribe {
            placeUseCase
                    .getLoyaltyData(evnovelId)
                    .observeOn(AppSchedulers.mapScheduler())
                    .map { it.toLoyaltyAction(resourceManager) }
                    .ioToMainObservable().subscribeObservable(this@PlacePresenter::processLoyaltyAction)
        }
    }

    private fun processLoyaltyAction(loyaltyAction: LoyaltyAction) {
        when (loyaltyAction) {
            is LoyaltyAction.ShowLoyaltyData -> {
                // This is the only place organizationWithWallet is assigned. Until it runs, the
                // campaign, gift and analytics paths that read it stay inactive, and each new
                // ShowLoyaltyData replaces it.
                organizationWithWallet = loyaltyAction.place

                //campaigns tab
                loyaltyAction.campaignsData?.let {
                    // A null campaigns payload removes the campaigns tab instead of showing it
                    // empty; the wallet tab below follows the same rule.
                    viewState.showCampaignsTabData(it)
                } ?: viewState.deleteCampaignsTab()

                //wallet tab
                loyaltyAction.privilegesData?.let { list ->
                    viewState.showWalletTabData(list)

                    // The privileges card opens only when wallet data exists and the screen was
                    // opened with PRIVILEGES as the default card. Because this runs on every
                    // ShowLoyaltyData, a successful loyalty retry opens it again.
                    if (placeScreenData.defaultOpenCard == PlaceActivity.DefaultOpenCard.PRIVILEGES) {
                        viewState.openPrivilegesCard()
                    }
                } ?: viewState.deleteWalletTab()
            }

            LoyaltyAction.DeleteLoyaltyTabs -> viewState.deleteLoyaltyTabs()

            is LoyaltyAction.ShowLoyaltyLoading -> {
                // The loading and stub states push their items into both tabs, in the same
                // wallet-then-campaigns order as the data branch.
                viewState.showWalletTabData(loyaltyAction.item)
                viewState.showCampaignsTabData(loyaltyAction.item)
            }

            is LoyaltyAction.ShowLoyaltyStub -> {
                viewState.showWalletTabData(loyaltyAction.walletTabData)
                viewState.showCampaignsTabData(loyaltyAction.campaignsTabData)
            }
        }
    }

    private fun processPlaceAction(placeAction: PlaceScreenAction) {
        // Place actions come from the same stream as favorite and loyalty actions, so those two
        // kinds are handed to their dedicated processors instead of being handled here.
        when (placeAction) {
            is PlaceAction.ShowPlaceMainInfo -> {
                // A null idEvnovel here leaves the loyalty retry with nothing to reload. The
                // favorite control gets onFavoriteClick, so taps come back to this presenter.
                evnovelId = placeAction.placeWithCity.place.idEvnovel
                viewState.showHeaderData(placeAction.placeHeaderData)
                viewState.showInfoTabData(placeAction.placeInfoTabData)
                viewState.updateFavorite(
                    place = placeAction.place,
                    onFavoriteClick = this::onFavoriteClick
                )
            }

            is PlaceAction.ShowPlaceStub -> {
                // The generic stub uses the title and button text carried by the action, with no
                // description and a gray button.
                viewState.showStub(placeAction.title, placeAction.buttonText, R.color.gray_eleven)
            }

            is PlaceAction.ShowPlaceDeletedStub -> {
                // A deleted place always shows the same stub text from string resources, with its
                // own button color.
                viewState.showStub(
                    title = resourceManager.getString(R.string.place_tab_stub_title),
                    buttonText = resourceManager.getString(R.string.place_tab_stub_button_text),
                    description = resourceManager.getString(R.string.place_tab_stub_description),
                    buttonColor = R.color.place_deleted_stub_button
                )
            }

            is PlaceFavoriteAction -> {
                processFavoriteAction(placeFavoriteAction = placeAction)
            }

            is LoyaltyAction -> {
                processLoyaltyAction(placeAction)
            }
        }
    }

    private fun onFavoriteClick(place: ShortPlace) {
        // The toggle result becomes a favorite state and goes through processFavoriteAction.
        // Unlike the loads, this subscription is not wrapped in safeSubscribe.
        placeUseCase
                .toggleFavorite(place)
                .map { it.toPlaceFavoriteState() }
                .ioToMainSingle().subscribeSingle(this::processFavoriteAction)
    }

    private fun processFavoriteAction(placeFavoriteAction: PlaceFavoriteAction) {
        when (placeFavoriteAction) {
            is PlaceFavoriteAction.UpdatePlaceFavorite -> {
                // The same callback is passed back each time, so the refreshed favorite control
                // keeps toggling through this presenter.
                viewState.updateFavorite(
                    place = placeFavoriteAction.place,
                    onFavoriteClick = this::onFavoriteClick
                )
            }

            is PlaceFavoriteAction.ShowPlaceFavoriteError -> {
                // On a failed toggle only the error text is shown, and the control keeps the state
                // it already had.
                viewState.showError(placeFavoriteAction.errorText)
            }
        }
    }

    private fun switchToCampaignScreen(campaign: MarketingCampaign, info: OrganizationInfo) {
        // All campaign entry points funnel here with the campaign and the organization info
        // already checked as non-null.
        viewState.switchToMarketingCampaignScreen(
            marketingCampaign = campaign,
            organizationInfo = info
        )
    }

    private fun logPreOrderClicked() {
        // The analytics event needs the organization, but duration tracking starts regardless, so
        // PreorderToMenuEvent begins even before loyalty data has loaded.
        organizationWithWallet?.organization?.let { org ->
            analytics.track(
                Events.placesScreenPreorder(org.id, org.name)
            )
        }
        eventDurationTracker.startEvent(
            DurationEvent.PreorderToMenuEvent()
        )
    }

    private fun logCheckInClicked() {
        // With no organization loaded yet, the tap is not tracked.
        organizationWithWallet?.organization?.let { org ->
            analytics.track(
                Events.placesPayOrderButtonTap(org.id, org.name)
            )
        }
    }

    private fun logReserveClicked() {
        // Sent only from the reservation branch after a URL was found, and only when the
        // organization is known.
        organizationWithWallet?.organization?.let { org ->
            analytics.track(
                Events.placesReservationButtonTap(org.id, org.name)
            )
        }
    }
}

/*
 * Buffers and forwards every PlaceView call, so a presenter can issue UI commands whether or not a
 * screen is attached. Each override wraps its arguments in a ViewCommand and hands it to
 * mViewCommands.beforeApply so the strategy can queue it. It then calls the same method on each
 * attached view and finally calls afterApply. Each inner command class fixes a tag and a strategy.
 * One-shot navigation and messages use OneExecutionStateStrategy, and screen state uses
 * AddToEndSingleStrategy. When a view attaches, MvpViewState replays the queued commands through
 * their apply methods, which repeat the original call with the captured arguments.
 */
package ru.evnovel.guestapp.ui.features.place

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.organization.PlaceHeaderData
import ru.evnovel.guestapp.ui.model.organization.PlaceTabData

/**
 * Serves as the presenter's PlaceView in place of a real view. mViews holds the views attached
 * right now and mViewCommands holds the command queue, both inherited from MvpViewState.
 */
class `PlaceView$$State` : MvpViewState<PlaceView>(), PlaceView {
    override fun showLoading() {
        // The command is built first because mViewCommands.beforeApply receives it even when no view is
        // attached.
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        // With no attached view, nothing is dispatched and mViewCommands.afterApply is never reached for
        // this command.
        if (hasNotView()) {
            return
        }

        // Every view in mViews receives the same call, so if two views are attached, both switch
        // to the loading state.
        for (view in mViews) {
            view.showLoading()
        }

        // AddToEndSingleStrategy does nothing in afterApply, so ShowLoadingCommand stays queued
        // and is replayed to any view that attaches later. Within this class, only a newer
        // showLoading call takes it out of the queue.
        mViewCommands.afterApply(command)
    }

    /**
     * Default values declared on PlaceView.showStub are resolved at the call site, so this
     * override and ShowStubCommand always get concrete values. For example, they get the
     * place_stub_button_background resource id when the caller omits buttonColor.
     */
    override fun showStub(
        title: String,
        buttonText: String,
        buttonColor: Int,
        description: String?,
        shouldClose: Boolean
    ) {
        val command = ShowStubCommand(title, buttonText, buttonColor, description, shouldClose)
        // AddToEndSingleStrategy matches queued commands by class. After showLoading and then
        // showStub, the queue holds [ShowLoading, ShowStub]. A second showStub removes only the
        // first ShowStub, giving [ShowLoading, ShowStub(new)].
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showStub(title, buttonText, buttonColor, description, shouldClose)
        }

        mViewCommands.afterApply(command)
    }

    override fun showHeaderData(data: PlaceHeaderData) {
        // A repeat call drops the earlier ShowHeaderDataCommand, so a reattached view gets only
        // the latest header instead of every header sent.
        val command = ShowHeaderDataCommand(data)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showHeaderData(data)
        }

        mViewCommands.afterApply(command)
    }

    override fun showInfoTabData(data: List<PlaceTabData>) {
        // The command keeps the same list reference it was given, so a replay passes this very
        // list object to the view.
        val command = ShowInfoTabDataCommand(data)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showInfoTabData(data)
        }

        mViewCommands.afterApply(command)
    }

    override fun showCampaignsTabData(data: List<DisplayableItem>) {
        val command = ShowCampaignsTabDataCommand(data)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showCampaignsTabData(data)
        }

        mViewCommands.afterApply(command)
    }

    override fun showWalletTabData(data: List<DisplayableItem>) {
        val command = ShowWalletTabDataCommand(data)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showWalletTabData(data)
        }

        mViewCommands.afterApply(command)
    }

    override fun deleteWalletTab() {
        // ShowWalletTabDataCommand and DeleteWalletTabCommand are different classes, so neither
        // replaces the other. A showWalletTabData call followed by deleteWalletTab replays as the
        // data first, then the removal.
        val command = DeleteWalletTabCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.deleteWalletTab()
        }

        mViewCommands.afterApply(command)
    }

    override fun deleteCampaignsTab() {
        val command = DeleteCampaignsTabCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.deleteCampaignsTab()
        }

        mViewCommands.afterApply(command)
    }

    override fun deleteLoyaltyTabs() {
        // DeleteLoyaltyTabsCommand is its own class, so it sits in the queue beside any queued
        // DeleteWalletTabCommand or DeleteCampaignsTabCommand instead of replacing them.
        val command = DeleteLoyaltyTabsCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.deleteLoyaltyTabs()
        }

        mViewCommands.afterApply(command)
    }

    override fun updateFavorite(place: ShortPlace, onFavoriteClick: (ShortPlace) -> Unit) {
        // While it stays queued, the command holds onFavoriteClick and everything that handler
        // captures. The next updateFavorite call replaces both the place and the handler.
        val command = UpdateFavoriteCommand(place, onFavoriteClick)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.updateFavorite(place, onFavoriteClick)
        }

        mViewCommands.afterApply(command)
    }

    override fun switchToCheckIn(place: Place) {
        // Under OneExecutionStateStrategy, beforeApply appends the command. If no view is
        // attached, it waits in the queue and runs on the next attach, where afterApply then
        // removes it so the navigation happens once.
        val command = SwitchToCheckInCommand(place)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToCheckIn(place)
        }

        // Removing the command here keeps a later reattach from opening check-in a second time.
        mViewCommands.afterApply(command)
    }

    override fun switchToReservation(baseUrl: String, afishaPlaceId: Long) {
        val command = SwitchToReservationCommand(baseUrl, afishaPlaceId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToReservation(baseUrl, afishaPlaceId)
        }

        mViewCommands.afterApply(command)
    }

    override fun switchToWebsite(url: String) {
        // A website request made while no view is attached is forwarded when a view next attaches,
        // then dropped from the queue like the other one-shot commands.
        val command = SwitchToWebsiteCommand(url)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToWebsite(url)
        }

        mViewCommands.afterApply(command)
    }

    override fun switchToInstagram(username: String) {
        val command = SwitchToInstagramCommand(username)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToInstagram(username)
        }

        mViewCommands.afterApply(command)
    }

    override fun performPhoneCall(phone: String) {
        // With the same one-shot handling, a phone number passed while no view is attached is
        // forwarded on the next attach only, not on every later one.
        val command = PerformPhoneCallCommand(phone)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.performPhoneCall(phone)
        }

        mViewCommands.afterApply(command)
    }

    override fun showRoute(coordinates: Coordinates) {
        // The coordinates are captured at call time, so a route requested while no view is
        // attached uses those same coordinates on the next attach.
        val command = ShowRouteCommand(coordinates)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showRoute(coordinates)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(errorText: String) {
        // Errors use the one-shot strategy, so an error already shown to an attached view is not
        // shown again when the view is recreated.
        val command = ShowErrorCommand(errorText)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showError(errorText)
        }

        mViewCommands.afterApply(command)
    }

    override fun closeScreen() {
        // A close requested while no view is attached is kept in the queue and delivered to the
        // next view that attaches.
        val command = CloseScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.closeScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun openPrivilegesCard() {
        val command = OpenPrivilegesCardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openPrivilegesCard()
        }

        mViewCommands.afterApply(command)
    }

    override fun switchToMarketingCampaignsListScreen(marketingCampaigns: List<MarketingCampaign>, organizationInfo: OrganizationInfo) {
        // The campaign list is forwarded as the same list object, and the queued command keeps a
        // reference to it until it runs.
        val command = SwitchToMarketingCampaignsListScreenCommand(marketingCampaigns, organizationInfo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToMarketingCampaignsListScreen(marketingCampaigns, organizationInfo)
        }

        mViewCommands.afterApply(command)
    }

    override fun switchToMarketingCampaignScreen(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo) {
        val command = SwitchToMarketingCampaignScreenCommand(marketingCampaign, organizationInfo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo)
        }

        mViewCommands.afterApply(command)
    }

    override fun switchToEnterPromocodeScreen(placeInfo: PromocodeCampaignPlaceInfo, placeId: String, campaignId: String?) {
        // campaignId may be null; the command stores it as given and replays the null unchanged.
        val command = SwitchToEnterPromocodeScreenCommand(placeInfo, placeId, campaignId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToEnterPromocodeScreen(placeInfo, placeId, campaignId)
        }

        mViewCommands.afterApply(command)
    }

    inner class SwitchToEnterPromocodeScreenCommand(
        @JvmField val placeInfo: PromocodeCampaignPlaceInfo,
        @JvmField val placeId: String,
        @JvmField val campaignId: String?
    ) : ViewCommand<PlaceView>("switchToEnterPromocodeScreen", OneExecutionStateStrategy::class.java) {
        /**
         * Replay calls apply, which repeats the original call on the given view with the stored
         * arguments.
         */
        override fun apply(view: PlaceView) {
            view.switchToEnterPromocodeScreen(placeInfo, placeId, campaignId)
        }
    }

    /**
     * The navigation and one-shot commands below (check-in, reservation, website, Instagram,
     * phone, route, close, campaigns, error, privileges card) all use OneExecutionStateStrategy. A new
     * command of that kind should use the same class to stay in that group.
     */
    inner class SwitchToCheckInCommand(@JvmField val place: Place) :
        ViewCommand<PlaceView>("switchToCheckIn", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.switchToCheckIn(place)
        }
    }

    /**
     * Holds baseUrl and afishaPlaceId exactly as passed. A reattach replays them once if the
     * command is still queued.
     */
    inner class SwitchToReservationCommand(@JvmField val baseUrl: String, @JvmField val afishaPlaceId: Long) :
        ViewCommand<PlaceView>("switchToReservation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.switchToReservation(baseUrl, afishaPlaceId)
        }
    }

    inner class SwitchToWebsiteCommand(@JvmField val url: String) :
        ViewCommand<PlaceView>("switchToWebsite", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.switchToWebsite(url)
        }
    }

    inner class SwitchToInstagramCommand(@JvmField val username: String) :
        ViewCommand<PlaceView>("switchToInstagram", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.switchToInstagram(username)
        }
    }

    inner class PerformPhoneCallCommand(@JvmField val phone: String) :
        ViewCommand<PlaceView>("performPhoneCall", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.performPhoneCall(phone)
        }
    }

    inner class ShowRouteCommand(@JvmField val coordinates: Coordinates) :
        ViewCommand<PlaceView>("showRoute", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.showRoute(coordinates)
        }
    }

    /**
     * This command takes no arguments, yet the one-shot strategy does not merge copies. Two
     * closeScreen calls made while no view is attached reach the next attached view as two
     * closeScreen calls.
     */
    inner class CloseScreenCommand : ViewCommand<PlaceView>("closeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.closeScreen()
        }
    }

    inner class SwitchToMarketingCampaignsListScreenCommand(@JvmField val marketingCampaigns: List<MarketingCampaign>, @JvmField val organizationInfo: OrganizationInfo) :
        ViewCommand<PlaceView>("switchToMarketingCampaignsListScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.switchToMarketingCampaignsListScreen(marketingCampaigns, organizationInfo)
        }
    }

    inner class SwitchToMarketingCampaignScreenCommand(@JvmField val marketingCampaign: MarketingCampaign, @JvmField val organizationInfo: OrganizationInfo) :
        ViewCommand<PlaceView>("switchToMarketingCampaignScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.switchToMarketingCampaignScreen(marketingCampaign, organizationInfo)
        }
    }

    inner class ShowErrorCommand(@JvmField val errorText: String) :
        ViewCommand<PlaceView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.showError(errorText)
        }
    }

    inner class OpenPrivilegesCardCommand : ViewCommand<PlaceView>("openPrivilegesCard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.openPrivilegesCard()
        }
    }

    /**
     * Tab removal, favorite state and tab or header content all use AddToEndSingleStrategy. Changing the
     * strategy of one of them moves it out of that group.
     */
    inner class DeleteWalletTabCommand : ViewCommand<PlaceView>("deleteWalletTab", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.deleteWalletTab()
        }
    }

    /**
     * The removal of the campaigns tab stays queued for replay, so a recreated view loses the tab
     * again without the presenter repeating the call.
     */
    inner class DeleteCampaignsTabCommand :
        ViewCommand<PlaceView>("deleteCampaignsTab", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.deleteCampaignsTab()
        }
    }

    inner class DeleteLoyaltyTabsCommand :
        ViewCommand<PlaceView>("deleteLoyaltyTabs", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.deleteLoyaltyTabs()
        }
    }

    inner class UpdateFavoriteCommand(
        @JvmField val place: ShortPlace,
        @JvmField val onFavoriteClick: (ShortPlace) -> Unit
    ) : ViewCommand<PlaceView>("updateFavorite", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.updateFavorite(place, onFavoriteClick)
        }
    }

    inner class ShowHeaderDataCommand(@JvmField val data: PlaceHeaderData) :
        ViewCommand<PlaceView>("showHeaderData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.showHeaderData(data)
        }
    }

    /**
     * A new command of this class replaces only earlier wallet data commands in the queue; tab
     * removal commands stay where they are.
     */
    inner class ShowWalletTabDataCommand(@JvmField val data: List<DisplayableItem>) :
        ViewCommand<PlaceView>("showWalletTabData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.showWalletTabData(data)
        }
    }

    inner class ShowCampaignsTabDataCommand(@JvmField val data: List<DisplayableItem>) :
        ViewCommand<PlaceView>("showCampaignsTabData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.showCampaignsTabData(data)
        }
    }

    inner class ShowInfoTabDataCommand(@JvmField val data: List<PlaceTabData>) :
        ViewCommand<PlaceView>("showInfoTabData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlaceView) {
            view.showInfoTabData(data)
        }
    }

    /**
     * showStub uses AddToEndSingleStrategy, as showLoading does.
     */
    inner class ShowStubCommand(
        @JvmField val title: String,
        @JvmField val buttonText: String,
        @JvmField val buttonColor: Int,
        @JvmField val description: String?,
        @JvmField val shouldClose: Boolean
    ) : ViewCommand<PlaceView>("showStub", AddToEndSingleStrategy::class.java) {
        /**
         * Replay hands the stored values to the view, so a recreated view shows the same stub,
         * including the same shouldClose flag.
         */
        override fun apply(view: PlaceView) {
            view.showStub(title, buttonText, buttonColor, description, shouldClose)
        }
    }

    /**
     * Uses the same strategy class as ShowStubCommand, so a new screen-level state meant to share
     * their handling should also use AddToEndSingleStrategy.
     */
    inner class ShowLoadingCommand : ViewCommand<PlaceView>(
        "showLoading", AddToEndSingleStrategy::class.java
    ) {
        /**
         * This runs on every replay for as long as ShowLoadingCommand is still queued, even after
         * a stub has also been queued behind it.
         */
        override fun apply(view: PlaceView) {
            view.showLoading()
        }
    }
}

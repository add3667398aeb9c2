/*
 * Mirrors every MarketingCampaignView call into a command queue and onto the attached views. Each
 * method wraps its arguments in an inner ViewCommand and hands it to mViewCommands.beforeApply. It
 * stops if hasNotView() reports no attached view; otherwise it invokes the same method on each
 * view in mViews and finishes with afterApply. What stays queued therefore depends on the strategy
 * of each command. Content and favorite commands are kept for later views, the two state setters
 * are kept only until delivered, and navigation, sharing, error and close calls are never kept.
 */
package ru.evnovel.guestapp.presentation.view.marketing_campaign

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.evnovel.guestapp.presentation.presenter.marketing_campaign.MarketingCampaignPresenter
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `MarketingCampaignView$$State` : MvpViewState<MarketingCampaignView>(), MarketingCampaignView {

    /**
     * AddToEndSingleStrategy removes any earlier ShowContentCommand before appending the new one.
     * After two calls, a view that attaches later receives only the second campaign, organization
     * and promocode. A null promocode is stored and forwarded unchanged.
     */
    override fun showContent(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
        promocode: String?
    ) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> = ShowContentCommand(
            marketingCampaign, organizationInfo, promocode
        )
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showContent(marketingCampaign, organizationInfo, promocode)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    override fun switchToCampaignPlacesScreen(
        marketingCampaignId: String,
        organizationInfo: OrganizationInfo
    ) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> =
            SwitchToCampaignPlacesScreenCommand(
                marketingCampaignId, organizationInfo
            )
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.switchToCampaignPlacesScreen(marketingCampaignId, organizationInfo)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * Under OneExecutionStateStrategy, beforeApply queues the command and afterApply removes it
     * after the attached views have received it. If no view is attached, the early return leaves
     * it in the queue. For example, two calls made while detached leave two commands, and the next
     * view receives both, with the later state applied last.
     */
    override fun setInviteButtonState(state: MarketingCampaignPresenter.InviteFriendButtonState) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> = SetInviteButtonStateCommand(state)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setInviteButtonState(state)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * Queued and removed the same way as setInviteButtonState. While no view is attached, every
     * call is kept and later delivered once in order.
     */
    override fun setActivateViewState(state: PromocodeCampaignListItem.State) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> = SetActivateViewStateCommand(state)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setActivateViewState(state)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * Only the latest ToggleFavoriteCommand survives in the queue. Calling with true and then
     * false leaves a single command carrying false, and that is what a view attaching afterwards
     * receives.
     */
    override fun toggleFavorite(isFavorite: Boolean) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> = ToggleFavoriteCommand(isFavorite)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.toggleFavorite(isFavorite)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * Nothing is queued, so a request made while no view is attached opens no screen, even after a
     * view attaches. With several views attached, each one receives the call.
     */
    override fun switchToEnterPromocodeScreen(
        placeInfo: PromocodeCampaignPlaceInfo,
        placeId: String,
        campaignId: String
    ) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> =
            SwitchToEnterPromocodeScreenCommand(
                placeInfo, placeId, campaignId
            )
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.switchToEnterPromocodeScreen(placeInfo, placeId, campaignId)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * The link is not kept. Sharing requested with no view attached is dropped rather than
     * delivered later.
     */
    override fun navigateToSharing(link: ShareLink) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> = NavigateToSharingCommand(link)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.navigateToSharing(link)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * The error text is not queued. An error raised while no view is attached is never shown, and
     * a view that reattaches does not see an earlier error again.
     */
    override fun showError(text: String) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> = ShowErrorCommand(text)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showError(text)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * campaignId may be null and is passed to each view as is. Like the other SkipStrategy calls,
     * a close issued with no view attached is not kept for a later view.
     */
    override fun close(campaignId: String?) {
        val mvpViewCommand: ViewCommand<MarketingCampaignView> = CloseCommand(campaignId)
        mViewCommands.beforeApply(mvpViewCommand)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.close(campaignId)
        }
        mViewCommands.afterApply(mvpViewCommand)
    }

    /**
     * showContent and toggleFavorite use AddToEndSingleStrategy, the two state setters
     * OneExecutionStateStrategy. Navigation, sharing, errors and close use SkipStrategy. Changing a
     * command's strategy changes how it is kept for views that attach later.
     */
    inner class ShowContentCommand(
        val marketingCampaign: MarketingCampaign,
        val organizationInfo: OrganizationInfo,
        val promocode: String?
    ) :
        ViewCommand<MarketingCampaignView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.showContent(marketingCampaign, organizationInfo, promocode)
        }
    }

    inner class SwitchToCampaignPlacesScreenCommand(
        val marketingCampaignId: String,
        val organizationInfo: OrganizationInfo
    ) :
        ViewCommand<MarketingCampaignView>(
            "switchToCampaignPlacesScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.switchToCampaignPlacesScreen(marketingCampaignId, organizationInfo)
        }
    }

    /**
     * Holds only the target Boolean. Replay sets the view to that value rather than computing it
     * from the view's current state.
     */
    inner class ToggleFavoriteCommand(val isFavorite: Boolean) :
        ViewCommand<MarketingCampaignView>("toggleFavorite", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.toggleFavorite(isFavorite)
        }
    }

    inner class NavigateToSharingCommand(val shareLink: ShareLink) :
        ViewCommand<MarketingCampaignView>("navigateToSharing", SkipStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.navigateToSharing(shareLink)
        }
    }

    inner class ShowErrorCommand(val text: String) :
        ViewCommand<MarketingCampaignView>("showError", SkipStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.showError(text)
        }
    }

    inner class SetInviteButtonStateCommand(val state: MarketingCampaignPresenter.InviteFriendButtonState) :
        ViewCommand<MarketingCampaignView>("setInviteButtonState", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.setInviteButtonState(state)
        }
    }

    inner class SetActivateViewStateCommand(val state: PromocodeCampaignListItem.State) :
        ViewCommand<MarketingCampaignView>("setActivateViewState", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.setActivateViewState(state)
        }
    }

    /**
     * Carries all three arguments, so a replay through apply gets the same place info, place id
     * and campaign id as the original call.
     */
    inner class SwitchToEnterPromocodeScreenCommand(
        val placeInfo: PromocodeCampaignPlaceInfo,
        val placeId: String,
        val campaignId: String
    ) :
        ViewCommand<MarketingCampaignView>(
            "switchToEnterPromocodeScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.switchToEnterPromocodeScreen(placeInfo, placeId, campaignId)
        }
    }

    inner class CloseCommand(val campaignId: String?) :
        ViewCommand<MarketingCampaignView>("close", SkipStrategy::class.java) {
        override fun apply(mvpView: MarketingCampaignView) {
            mvpView.close(campaignId)
        }
    }
}

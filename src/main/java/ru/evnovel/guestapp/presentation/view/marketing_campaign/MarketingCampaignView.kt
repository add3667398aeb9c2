/*
 * Declares the campaign screen: its content, favourite state, invite and activation states, and
 * the ways out. SkipStrategy commands run only while a view is attached and are otherwise lost.
 * One-shot states are not replayed. Only the content and the favourite flag come back to a
 * re-created view.
 */
package ru.evnovel.guestapp.presentation.view.marketing_campaign

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import ru.evnovel.guestapp.presentation.presenter.marketing_campaign.MarketingCampaignPresenter
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem

/**
 * Moxy view interface whose commands `MarketingCampaignView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface MarketingCampaignView : MvpView {

    /**
     * The promocode may be null. Only the latest call is kept.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo, promocode: String?)

    @StateStrategyType(SkipStrategy::class)
    fun switchToCampaignPlacesScreen(marketingCampaignId: String, organizationInfo: OrganizationInfo)

    /**
     * Runs once, so a re-created view does not get the button state back unless it is sent again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setInviteButtonState(state: MarketingCampaignPresenter.InviteFriendButtonState)

    /**
     * Same as the invite state: it is shown once and not replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setActivateViewState(state: PromocodeCampaignListItem.State)

    /**
     * Only the last flag is kept, so true and then false replays as not favourite.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleFavorite(isFavorite: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun switchToEnterPromocodeScreen(placeInfo: PromocodeCampaignPlaceInfo, placeId: String, campaignId: String)

    /**
     * Dropped if no view is attached, so sharing never starts later by itself.
     */
    @StateStrategyType(SkipStrategy::class)
    fun navigateToSharing(link: ShareLink)

    @StateStrategyType(SkipStrategy::class)
    fun showError(text: String)

    /**
     * The campaign id may be null. Like the other skipped commands, the close is lost if no view
     * is attached.
     */
    @StateStrategyType(SkipStrategy::class)
    fun close(campaignId: String?)
}

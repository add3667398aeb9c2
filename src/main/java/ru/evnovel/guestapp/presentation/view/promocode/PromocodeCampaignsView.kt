/*
 * Moxy view contract for the campaigns a promo code opens. The title and the list are replayable
 * state; errors, the activation notice, navigation and leaving run once.
 */
package ru.evnovel.guestapp.presentation.view.promocode

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

/**
 * Moxy view interface whose commands `PromocodeCampaignsView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface PromocodeCampaignsView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initPromocodeTitle(promocode: String)

    /**
     * AdapterData bundles the new items with their diff, and only the latest one is kept for
     * replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateCampaignsList(diff: AdapterData<out List<DisplayableItem>>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorMessage: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCampaignActivatedNotification()

    /**
     * orderId is nullable, and the promo code travels with the campaign and its organization. The
     * command is held until a view attaches and then runs once.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToMarketingCampaignScreen(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo, promocode: String, orderId: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun leaveScreen()
}

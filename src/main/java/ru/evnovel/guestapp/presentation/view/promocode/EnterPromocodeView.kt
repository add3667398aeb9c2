/*
 * Moxy view contract for entering a promo code. The place info and the loading flag are replayable
 * state, while snacks, screen switches and leaving run once.
 */
package ru.evnovel.guestapp.presentation.view.promocode

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo

/**
 * Moxy view interface whose commands `EnterPromocodeView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface EnterPromocodeView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setContentInfo(placeInfo: PromocodeCampaignPlaceInfo)

    /**
     * OneExecutionStateStrategy holds the command while no view is attached and runs it once on
     * the next attach, so an error raised during recreation is still shown.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorSnack(errorMessage: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPromocodeCampaignsScreen(promocode: String, campaigns: List<PromocodeCampaign>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPromocodeErrorStubScreen(promocode: String, errorMessage: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleLoadingState(isLoadingState: Boolean)

    /**
     * Carries the list of campaigns activated here out of the screen. It is delivered once, even
     * if the view was detached when it was called.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun leaveScreen(activatedCampaigns: List<String>)
}

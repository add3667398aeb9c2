/*
 * Moxy view contract for a gift screen. Text, image, date, receiving info and the places button
 * are replayable state, and switching to the places screen runs once.
 */
package ru.evnovel.guestapp.presentation.view.stamps

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.OrganizationInfo

/**
 * Moxy view interface whose commands `GiftInfoView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface GiftInfoView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setGiftInfo(organizationName: String, giftTitle: String, giftDescription: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showGiftImage(imageUrl: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setGiftDateInfo(textInfo: String, expiresSoon: Boolean)

    /**
     * hideDate and setGiftDateInfo keep separate slots, so on replay whichever was called last is
     * applied last.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideDate()

    /**
     * textInfo defaults to null when only the flag is passed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setGiftReceivingInfo(visible: Boolean, textInfo: String? = null)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleShowPlacesViewVisibility(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToCampaignPlacesScreen(campaignId: String, organizationInfo: OrganizationInfo)

    /**
     * One overload takes a String campaign id and the other a Long gift id; each runs once after a
     * view attaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToCampaignPlacesScreen(giftId: Long, organizationInfo: OrganizationInfo)
}

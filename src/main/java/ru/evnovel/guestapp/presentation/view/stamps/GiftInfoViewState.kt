/*
 * Queues and forwards the calls made on GiftInfoView, so that a view attaching later is shown the
 * last known gift details. Each override builds a command and registers it with
 * mViewCommands.beforeApply. It returns if no view is attached, and otherwise calls the same
 * method on every view in mViews before finishing with afterApply. The text, image, date,
 * receiving-info and places-button calls are kept as latest state through AddToEndSingleStrategy.
 * Both overloads that open the campaign places screen run only once.
 */
package ru.evnovel.guestapp.presentation.view.stamps

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `GiftInfoView$$State` : MvpViewState<GiftInfoView>(), GiftInfoView {
    /**
     * Under AddToEndSingleStrategy a second call replaces the queued command, so only the last
     * organization name, title and description are replayed.
     */
    override fun setGiftInfo(organizationName: String, giftTitle: String, giftDescription: String) {
        val command = SetGiftInfoCommand(organizationName, giftTitle, giftDescription)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setGiftInfo(organizationName, giftTitle, giftDescription)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * imageUrl may be null, and the null is stored in the command and forwarded unchanged to each
     * view.
     */
    override fun showGiftImage(imageUrl: String?) {
        val command = ShowGiftImageCommand(imageUrl)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showGiftImage(imageUrl)
        }
        mViewCommands.afterApply(command)
    }

    override fun setGiftDateInfo(textInfo: String, expiresSoon: Boolean) {
        val command = SetGiftDateInfoCommand(textInfo, expiresSoon)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setGiftDateInfo(textInfo, expiresSoon)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * HideDateCommand and SetGiftDateInfoCommand are separate classes, so each keeps its own
     * latest entry. After setGiftDateInfo and then hideDate, an attaching view receives both in
     * that order. A further setGiftDateInfo moves its command to the end, giving hideDate then
     * setGiftDateInfo.
     */
    override fun hideDate() {
        val command = HideDateCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideDate()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * visible and textInfo are stored together, so replay restores both, and textInfo may be null.
     */
    override fun setGiftReceivingInfo(visible: Boolean, textInfo: String?) {
        val command = SetGiftReceivingInfoCommand(visible, textInfo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setGiftReceivingInfo(visible, textInfo)
        }
        mViewCommands.afterApply(command)
    }

    override fun toggleShowPlacesViewVisibility(visible: Boolean) {
        val command = ToggleShowPlacesViewVisibilityCommand(visible)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.toggleShowPlacesViewVisibility(visible)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This overload takes a String campaign id and is queued as
     * SwitchToCampaignPlacesScreenCommand, while the Long overload below uses a separate command
     * class.
     */
    override fun switchToCampaignPlacesScreen(campaignId: String, organizationInfo: OrganizationInfo) {
        val command = SwitchToCampaignPlacesScreenCommand(campaignId, organizationInfo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToCampaignPlacesScreen(campaignId, organizationInfo)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This overload is keyed by a Long gift id and needs its own command class,
     * SwitchToCampaignPlacesScreen1Command, because it carries a different argument type from the
     * String overload.
     */
    override fun switchToCampaignPlacesScreen(
        giftId: Long,
        organizationInfo: OrganizationInfo
    ) {
        val command = SwitchToCampaignPlacesScreen1Command(giftId, organizationInfo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToCampaignPlacesScreen(giftId, organizationInfo)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetGiftInfoCommand(val organizationName: String, val giftTitle: String, val giftDescription: String) :
        ViewCommand<GiftInfoView>("setGiftInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftInfoView) {
            view.setGiftInfo(organizationName, giftTitle, giftDescription)
        }
    }

    inner class ShowGiftImageCommand(val imageUrl: String?) : ViewCommand<GiftInfoView>("showGiftImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftInfoView) {
            view.showGiftImage(imageUrl)
        }
    }

    inner class SetGiftDateInfoCommand(val textInfo: String, val expiresSoon: Boolean) :
        ViewCommand<GiftInfoView>("setGiftDateInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftInfoView) {
            view.setGiftDateInfo(textInfo, expiresSoon)
        }
    }

    inner class HideDateCommand : ViewCommand<GiftInfoView>("hideDate", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftInfoView) {
            view.hideDate()
        }
    }

    inner class SetGiftReceivingInfoCommand(val visible: Boolean, val textInfo: String?) :
        ViewCommand<GiftInfoView>("setGiftReceivingInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftInfoView) {
            view.setGiftReceivingInfo(visible, textInfo)
        }
    }

    inner class ToggleShowPlacesViewVisibilityCommand(val visible: Boolean) :
        ViewCommand<GiftInfoView>("toggleShowPlacesViewVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftInfoView) {
            view.toggleShowPlacesViewVisibility(visible)
        }
    }

    /**
     * Shares its tag string with SwitchToCampaignPlacesScreen1Command but is a different class.
     * Both use the one-shot strategy, so each queued call is applied once and then removed.
     */
    inner class SwitchToCampaignPlacesScreenCommand(val campaignId: String, val organizationInfo: OrganizationInfo) :
        ViewCommand<GiftInfoView>("switchToCampaignPlacesScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GiftInfoView) {
            view.switchToCampaignPlacesScreen(campaignId, organizationInfo)
        }
    }

    inner class SwitchToCampaignPlacesScreen1Command(val giftId: Long, val organizationInfo: OrganizationInfo) :
        ViewCommand<GiftInfoView>("switchToCampaignPlacesScreen", OneExecutionStateStrategy::class.java) {
        /**
         * Replays the Long-id overload, so the call resolves to the giftId variant on the view.
         */
        override fun apply(view: GiftInfoView) {
            view.switchToCampaignPlacesScreen(giftId, organizationInfo)
        }
    }
}

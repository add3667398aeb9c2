package ru.evnovel.guestapp.ui.activity.stamps.gift

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.core.model.gift.Gift

/**
 * The gifts of one gift group at a place.
 */
interface GiftGroupView : MvpView {

    fun showGifts(gifts: List<DisplayableItem>)

    fun switchToGiftScreen(gift: Gift, organizationInfo: OrganizationInfo)
}

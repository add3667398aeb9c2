/*
 * One case only, ShowGifts, so the presenter's when needs no else branch.
 */
package ru.evnovel.guestapp.ui.activity.stamps.gift

import com.redmadrobot.plazius.model.recycler.DisplayableItem

sealed class GiftGroupScreenAction {

    class ShowGifts(val gifts: List<DisplayableItem>) : GiftGroupScreenAction()
}

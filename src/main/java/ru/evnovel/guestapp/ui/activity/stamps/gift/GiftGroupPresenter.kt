/*
 * Builds the gift list once from the group carried in the screen data, and routes item clicks to
 * the gift screen. onFirstViewAttach triggers getGifts, which maps each gift to a list item with
 * toGiftListItem and passes it through ioToMainSingle. processGiftGroupAction then sends the
 * resulting ShowGifts action to the view state.
 */
package ru.evnovel.guestapp.ui.activity.stamps.gift

import com.arellomobile.mvp.InjectViewState
import app.rx.ioToMainSingle
import app.rx.subscribeSingle
import app.rx.toSingle
import base.BasePresenter
import resources.ResourceManager
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.di.scope.device.user.GiftGroupScope
import ru.evnovel.guestapp.ui.producer.toGiftListItem

@InjectViewState
@GiftGroupScope
class GiftGroupPresenter(
    private val giftGroupScreenData: GiftGroupScreenData,
    private val resourceManager: ResourceManager
) : BasePresenter<GiftGroupView>() {

    private fun getGifts() {
        safeSubscribe {
            giftGroupScreenData.giftGroup.gifts
                .toSingle()
                .map { gifts ->
                    GiftGroupScreenAction.ShowGifts(
                        gifts.map { gift ->
                            gift.toGiftListItem(resourceManager)
                        }
                    )
                }
                .ioToMainSingle()
                .subscribeSingle(::processGiftGroupAction)
        }
    }

    private fun processGiftGroupAction(action: GiftGroupScreenAction) {
        when (action) {
            is GiftGroupScreenAction.ShowGifts -> viewState.showGifts(action.gifts)
        }
    }

    /**
     * Moxy calls this once per presenter, so the list is built once; views that attach later get
     * it replayed by the view state.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getGifts()
    }

    fun onGiftClicked(gift: Gift) {
        viewState.switchToGiftScreen(gift, giftGroupScreenData.organization)
    }
}

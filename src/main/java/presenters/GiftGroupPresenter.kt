package presenters

import app.marketing.view.ItemsView
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import delegates.GiftGroupHeaderItem

/**
 * The (old) gift group screen: a header with the gift, the place and the number of gifts, then
 * the gifts of the group, nearest expiry first. Everything comes from the screen's arguments.
 */
@InjectViewState
class GiftGroupPresenter(
    private val giftGroup: GiftGroup,
    private val organizationInfo: OrganizationInfo
) : BasePresenter<ItemsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The header shows the group's first gift; an empty group has no header and no rows.
        val header = giftGroup.gifts.firstOrNull()?.let {
            GiftGroupHeaderItem(it.chosenGift, organizationInfo.name, giftGroup.gifts.size)
        }
        viewState.showData(listOfNotNull(header) + giftGroup.gifts)
    }
}

package gifts

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.ProgressGift

/**
 * Keeps the gift the (old) gift screen shows and the place it belongs to. The screen binds the
 * gift itself and hands it here: a gift the guest holds or one still being collected by stamps.
 */
@InjectViewState
class GiftInfoPresenter2 : BasePresenter<MvpView>() {

    var gift: Gift? = null
        private set

    var progressGift: ProgressGift? = null
        private set

    var organizationInfo: OrganizationInfo? = null
        private set

    fun setGift(gift: Gift, organizationInfo: OrganizationInfo) {
        this.gift = gift
        this.progressGift = null
        this.organizationInfo = organizationInfo
    }

    fun setProgressGift(progressGift: ProgressGift, organizationInfo: OrganizationInfo) {
        this.progressGift = progressGift
        this.gift = null
        this.organizationInfo = organizationInfo
    }
}

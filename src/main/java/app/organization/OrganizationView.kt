/*
 * Declares the commands a presenter sends to the organization screen, covering loading and error
 * states, content, campaigns and gifts, map, wallet and action buttons. Through Moxy's view state,
 * each command is recorded according to the strategy set on the interface and replayed when a view
 * reattaches, except where a method sets its own strategy.
 */
package app.organization

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoData
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoShortData
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import java.util.ArrayList

/**
 * AddToEndStrategy appends every command to the stored queue and never drops earlier ones, so a
 * showLoading followed by hideLoading both replay, in that order, on reattach.
 */
@StateStrategyType(value = AddToEndStrategy::class, tag = "OrganizationActivity")
interface OrganizationView : MvpView {

    fun showStub()

    fun showLoading()

    fun showContent()

    fun showError(errorMessage: String)

    fun showDisplayableItems(items: List<DisplayableItem>)

    fun showGallery(images: List<String>, startImage: Int)

    fun showContacts(phoneNumber: String, email: String)


    /**
     * SkipStrategy keeps this command out of the stored state: it reaches only a view that is
     * attached at call time and is not replayed later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showOrganizationIcon(iconUrl: Url?)


    fun showMarketingCampaigns(
        advertisingFeed: List<FeedCampaignAdapterItem>,
        giftFeed: List<MarketingCampaign>
    )

    /**
     * Overload of the no-argument showContent; both overloads are queued under the same tag and
     * strategy.
     */
    fun showContent(
        info: OrganizationInfoData,
        isCheckInAvailable: Boolean,
        isFavorite: Boolean,
        images: ArrayList<String>
    )

    fun showRetry()

    fun hideLoading()

    fun showEmptyFeed()

    fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    )

    fun showOrganizationInfo(organizationInfo: OrganizationInfo)

    fun showOrganizationHeader(organizationInfo: OrganizationInfo)

    fun showFeed(feed: List<FeedCampaignAdapterItem>, gifts: List<MarketingCampaign>)

    fun showGift(nearestGift: Gift, organizationInfo: OrganizationInfo)

    fun showGiftGroup(nearestGiftGroup: GiftGroup, organizationInfo: OrganizationInfo)

    fun showCampaigns(campaigns: List<MarketingCampaign>, organizationInfo: OrganizationInfo)

    fun showCampaignsList(campaigns: List<MarketingCampaign>, organizationInfo: OrganizationInfo)

    fun showPromocodePlace(promocodePlace: PromocodeCampaignPlaceInfo)

    fun showCheckInButton(info: OrganizationInfo)

    fun showReservationButton(info: OrganizationInfo)

    fun showFavoriteButton(info: OrganizationInfo)

    fun showOnMap(mapInfo: OrganizationMapInfo)

    /**
     * myLocation may be null, so the view has to draw the map without a user position.
     */
    fun showMap(info: OrganizationInfo, myLocation: Coordinates?, isMapVisible: Boolean)

    /**
     * walletItem may be null, while paymentsRanks is always a list, possibly empty.
     */
    fun showWalletItem(
        walletItem: WalletListItem?,
        paymentsRanks: List<RankData>,
        hasPrivateOrganizationMembership: Boolean
    )

    fun showShortData(shortData: OrganizationInfoShortData)
}

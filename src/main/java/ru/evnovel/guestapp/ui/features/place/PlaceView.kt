/*
 * Declares what a place screen's presenter can ask of its view: loading and stub states, header
 * and tab content, tab removal, favorite state, navigation to other screens, a phone call, a route
 * and an error message. Presenter calls go through PlaceView$$State, which forwards each one to
 * attached views and queues it according to its command's strategy.
 */
package ru.evnovel.guestapp.ui.features.place

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.organization.PlaceHeaderData
import ru.evnovel.guestapp.ui.model.organization.PlaceTabData

interface PlaceView : MvpView {
    fun showLoading()

    /**
     * buttonColor defaults to a color resource id from R.color, so callers pass a resource id, not
     * a resolved color value; an omitted description stays null and shouldClose stays false.
     */
    fun showStub(
        title: String,
        buttonText: String,
        buttonColor: Int = R.color.place_stub_button_background,
        description: String? = null,
        shouldClose: Boolean = false
    )

    fun showHeaderData(data: PlaceHeaderData)

    fun showInfoTabData(data: List<PlaceTabData>)

    fun showCampaignsTabData(data: List<DisplayableItem>)

    fun showWalletTabData(data: List<DisplayableItem>)

    fun deleteWalletTab()

    fun deleteCampaignsTab()

    fun deleteLoyaltyTabs()

    /**
     * The click handler is passed with the place, so the presenter can supply a fresh handler on
     * each favorite update.
     */
    fun updateFavorite(place: ShortPlace, onFavoriteClick: (ShortPlace) -> Unit)

    fun switchToCheckIn(place: Place)

    fun switchToReservation(baseUrl: String, afishaPlaceId: Long)

    fun switchToWebsite(url: String)

    fun switchToInstagram(username: String)

    fun performPhoneCall(phone: String)

    fun showRoute(coordinates: Coordinates)

    fun showError(errorText: String)

    fun closeScreen()

    fun openPrivilegesCard()

    fun switchToMarketingCampaignsListScreen(
        marketingCampaigns: List<MarketingCampaign>,
        organizationInfo: OrganizationInfo
    )

    fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    )

    /**
     * campaignId defaults to null when the caller has only a place.
     */
    fun switchToEnterPromocodeScreen(
        placeInfo: PromocodeCampaignPlaceInfo,
        placeId: String,
        campaignId: String? = null
    )
}

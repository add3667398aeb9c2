package ru.evnovel.guestapp.usecase.promocode

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.marketing_campaigns.MarketingCampaignsConverter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import javax.inject.Inject

/**
 * The campaigns a promo code opens: activating one, and loading one with its place for its screen.
 */
class PromocodeCampaignsUseCase @Inject constructor(
    private val apiHolder: ApiHolder<Api>,
    private val persistentStorage: PersistentStorage
) {

    /** The campaigns activated through [savePromocodeCampaign]. */
    private val activatedCampaignIds = mutableSetOf<String>()

    /** Activates the campaign; the answer is the activated campaign's id. */
    fun savePromocodeCampaign(promocode: String, campaignId: String, orderId: String?): Single<String> =
        apiHolder.provide().activatePromocodeCampaign(promocode, campaignId, orderId)
            .toSingleDefault(campaignId)
            .doOnSuccess { activatedCampaignIds += it }

    /** Whether the campaign was activated through [savePromocodeCampaign]. */
    fun isCampaignActivated(campaignId: String): Boolean = campaignId in activatedCampaignIds

    /**
     * The campaign with the first (nearest) place that runs it; fails when the user is not signed
     * in or no place runs it.
     */
    fun getMarketingCampaignWithOrganization(id: String): Single<MarketingCampaignWithOrganizationSafe> =
        Single.defer {
            val userId = persistentStorage.secureStorage().getUserId()
                ?: return@defer Single.error(IllegalStateException("The user is not signed in"))
            val api = apiHolder.provide()
            Single.zip(
                api.getMarketingCampaign(id, userId).map(MarketingCampaignsConverter::fromNetwork),
                api.getMarketingCampaignNearbyOrganisationList(id, userId)
                    .map { OrganizationInfoConverter.fromNetwork(it.first()) }
            ) { campaign, organization -> MarketingCampaignWithOrganizationSafe(campaign, organization) }
        }
}

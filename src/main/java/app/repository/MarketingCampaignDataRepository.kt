package app.repository

import app.auth.AuthHolder
import app.repository2.MarketingCampaignRepository
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.marketing_campaigns.MarketingCampaignsConverter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single

class MarketingCampaignDataRepository(
    private val apiHolder: ApiHolder<Api>,
    private val persistentStorage: PersistentStorage,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), MarketingCampaignRepository {

    /**
     * One page of the campaigns with the places that run them; [page] counts pages of
     * [pageSize]. Entries without a campaign or a place are left out.
     */
    override fun loadMarketingCampaigns(
        page: Int,
        pageSize: Int,
        latitude: Double?,
        longitude: Double?
    ): Single<List<MarketingCampaignWithOrganizationSafe>> = withUserId { userId ->
        apiHolder.provide()
            .getMarketingCampaignWithOrganizationList(userId, pageSize, page * pageSize, latitude, longitude)
            .map { list ->
                list.mapNotNull { item ->
                    val campaign = item.campaign ?: return@mapNotNull null
                    val organization = item.organization ?: return@mapNotNull null
                    MarketingCampaignWithOrganizationSafe(
                        MarketingCampaignsConverter.fromNetwork(campaign),
                        OrganizationInfoConverter.fromNetwork(organization)
                    )
                }
            }
    }

    override fun loadMarketingCampaign(marketingCampaignId: String): Single<MarketingCampaign> =
        withUserId { userId ->
            apiHolder.provide()
                .getMarketingCampaign(marketingCampaignId, userId)
                .map(MarketingCampaignsConverter::fromNetwork)
        }

    /**
     * The user id is read from the secure storage, as the wallets do; without one the
     * authorization error is reported.
     */
    private fun <T> withUserId(action: (String) -> Single<T>): Single<T> =
        persistentStorage.secureStorage().getUserId()?.let(action)
            ?: processAuthorizationErrorSingle()
}

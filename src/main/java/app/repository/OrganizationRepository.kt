/*
 * Loads organization data for the signed-in user through the API holder and turns network models
 * into app models. Each public method obtains the user id through makeAuthRequestSingle and passes
 * it to the API calls. getNearestOrganization chains requests: it loads the first nearby
 * organization, then fetches its campaigns and gifts together, then builds a FullOrganization
 * through organizationAssembler. The private mapper objects convert API responses.
 * CampaignListMapper drops campaigns that are null or fail to convert, so one bad campaign does
 * not fail the whole list.
 */
package app.repository

import com.redmadrobot.plazius.model.app.FullOrganization
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.OrganizationWithWalletConverter
import com.redmadrobot.plazius.model.converter.OrganizationWithWalletObjectConverter
import com.redmadrobot.plazius.model.converter.marketing_campaigns.MarketingCampaignsConverter
import com.redmadrobot.plazius.model.network.NWOrganizationWithWallet
import com.redmadrobot.plazius.model.network.NWOrganizationWithWalletDataObject
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWGiftList
import ru.evnovel.guestapp.model.converter.campaigns.GiftConverter
import ru.evnovel.guestapp.model.mapper.toOldGift
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaign
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.auth.AuthHolder
import app.repository2.FullOrganizationRepository
import app.rx.ioToMainSingle
import ru.evnovel.guestapp.exception.XException
import logging.Logger
import functions.Combiner

class OrganizationRepository(
    private val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder),
    FullOrganizationRepository {

    /**
     * Combines an organization with its wallet and a campaigns-and-gifts pair into a
     * FullOrganization by delegating to assembleFullOrganization.
     */
    private val organizationAssembler =
        Combiner<OrganizationWithWallet, Pair<List<MarketingCampaign>, List<Gift>>, FullOrganization> { organizationWithWallet, campaignsAndGifts ->
            assembleFullOrganization(organizationWithWallet, campaignsAndGifts)
        }

    private fun assembleFullOrganization(
        organizationWithWallet: OrganizationWithWallet,
        campaignsAndGifts: Pair<List<MarketingCampaign>, List<Gift>>
    ): FullOrganization {
        // Destructuring takes the first two components of OrganizationWithWallet, so their order
        // decides which is the organization and which is the wallet.
        val (organization, wallet) = organizationWithWallet
        // The pair is read as campaigns first and gifts second, which matches the order that
        // getCampaignsWithGifts zips them in.
        val (campaigns, gifts) = campaignsAndGifts
        return FullOrganization(
            organization, wallet, campaigns, gifts
        )
    }

    /**
     * The organization id goes before the user id in this API call.
     */
    private fun loadGifts(userId: String, organizationId: String): Single<List<Gift>> =
        api.provide().getGiftsForOrganization(organizationId, userId).map(GiftListMapper)

    /**
     * Only the first page is fetched: at most 50 campaigns from offset 0. The organization id
     * comes before the user id here, as in the gifts call.
     */
    private fun loadCampaigns(userId: String, organizationId: String): Single<List<MarketingCampaign>> =
        api.provide().getMarketingCampaigns(organizationId, userId, 50, 0).map(CampaignListMapper)

    /**
     * FirstOrganizationMapper keeps only the first organization of the response and fails the
     * Single when the list is empty.
     */
    private fun loadNearestOrganization(
        userId: String,
        latitude: Double?,
        longitude: Double?
    ): Single<OrganizationWithWallet> =
        api.provide().getNearbyOrganisationList(userId, 1, 0, latitude, longitude)
            .map(FirstOrganizationMapper)

    /**
     * The campaigns request starts only after the organization has loaded, because it needs the
     * organization's id. An error in either step fails the returned Single.
     */
    override fun getNearestOrganization(
        latitude: Double?,
        longitude: Double?
    ): Single<FullOrganization> =
        makeAuthRequestSingle { userId ->
            loadNearestOrganization(userId, latitude, longitude)
                .flatMap { org ->
                    getCampaignsWithGifts(org.organization.id)
                        .map { organizationAssembler.apply(org, it) }
                }
        }

    override fun getOrganizationWithWallet(organizationId: String): Single<OrganizationWithWallet> =
        makeAuthRequestSingle { userId ->
            api.provide().getOrganisationInfoWithWallet(organizationId, userId)
                .map(OrganizationWithWalletMapper)
        }

    /**
     * Only this method applies ioToMainSingle inside the request.
     */
    override fun getOrganizationDetails(organizationGuid: String): Single<OrganizationInfo> =
        makeAuthRequestSingle { userId ->
            api.provide().getOrganizationInfo(organizationGuid, userId)
                .map(OrganizationInfoConverter::fromNetwork)
                .ioToMainSingle()
        }

    override fun getCampaignsWithGifts(organizationId: String): Single<Pair<List<MarketingCampaign>, List<Gift>>> =
        makeAuthRequestSingle { userId ->
            Single.zip(
                loadCampaigns(userId, organizationId),
                loadGifts(userId, organizationId),
                ::Pair
            )
        }

    override fun getCampaigns(organizationId: String): Single<List<MarketingCampaign>> =
        makeAuthRequestSingle { userId ->
            loadCampaigns(userId, organizationId)
        }

    /**
     * Wraps the converter in a function object so it can be passed straight to map.
     */
    private object OrganizationWithWalletMapper : (NWOrganizationWithWalletDataObject) -> OrganizationWithWallet {
        override fun invoke(network: NWOrganizationWithWalletDataObject) =
            OrganizationWithWalletObjectConverter.fromNetwork(network)
    }

    private object FirstOrganizationMapper : (List<NWOrganizationWithWallet>) -> OrganizationWithWallet {
        /**
         * An empty list throws a RuntimeException with the message "Organization not found", which
         * fails the Single.
         */
        override fun invoke(organizationsList: List<NWOrganizationWithWallet>): OrganizationWithWallet =
            organizationsList.firstOrNull()
                ?.let(OrganizationWithWalletConverter::fromNetwork)
                ?: throw RuntimeException("Organization not found")
    }

    // Campaigns that fail to convert are logged and skipped
    private object CampaignListMapper : (List<NWMarketingCampaign?>) -> List<MarketingCampaign> {
        /**
         * Null entries are removed first. A campaign whose conversion throws
         * XException.ConvertException is logged and left out. Any other exception still fails the
         * whole mapping.
         */
        override fun invoke(campaigns: List<NWMarketingCampaign?>): List<MarketingCampaign> =
            campaigns
                .filterNotNull()
                .mapNotNull { campaign ->
                    try {
                        MarketingCampaignsConverter.fromNetwork(campaign)
                    } catch (e: XException.ConvertException) {
                        Logger.logError(e)
                        null
                    }
                }
    }

    private object GiftListMapper : (NWGiftList) -> List<Gift> {
        /**
         * Converts the gifts field of the response, then maps each converted gift to the older
         * Gift model with toOldGift.
         */
        override fun invoke(network: NWGiftList): List<Gift> =
            GiftConverter.fromNetwork(network.gifts).map { it.toOldGift() }
    }
}

package mvp

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.component.AppComponentHolder
import app.organization.OrganizationView
import app.repository2.FullOrganizationRepository
import app.rx.ioToMainSingle
import app.rx.plusIf
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.FullOrganization
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoData
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoShortData
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.app.rank.RankData
import config.AppConfigManager
import gift.GiftProgressItemWithCampaign
import gifts.GiftItemsBuilder
import io.reactivex.Single
import navigation.ActivityRouter
import resources.ResourceManager
import ru.evnovel.guestapp.ui.producer.wallet.WalletDataProducer
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase
import timber.log.Timber
import utils.formatPrice
import javax.inject.Inject

/**
 * The place card (OrganizationInfoActivity): loads the place with the guest's wallet and ranks
 * there, its campaigns and the guest's gifts, and turns the card's taps into the view's commands.
 *
 * Each way to order has its own view command: pre-order [OrganizationView.showEmptyFeed],
 * delivery [OrganizationView.hideLoading], abonements [OrganizationView.showRetry] and the
 * showcase (vitrina) the parameterless [OrganizationView.showContent]. Checking in goes through
 * [OrganizationView.showCheckInButton] (at a table), [OrganizationView.showOrganizationInfo] (with
 * an RPK code), [OrganizationView.showReservationButton] (the popup that lets the guest choose)
 * and [OrganizationView.showFavoriteButton] (the place's main way).
 */
@InjectViewState
class OrganizationInfoPresenter(
    private val organizationId: String,
    private val router: ActivityRouter
) : BasePresenter<OrganizationView>() {

    @Inject
    internal lateinit var organizationRepository: FullOrganizationRepository

    @Inject
    internal lateinit var placeRankUseCase: PlaceRankUseCase

    @Inject
    internal lateinit var appConfigManager: AppConfigManager

    @Inject
    internal lateinit var resourceManager: ResourceManager

    /**
     * Set by each successful load. The taps that need the place do nothing before the first one,
     * since the card shows its content only after a load.
     */
    private var fullOrganization: FullOrganization? = null

    private val organization: OrganizationInfo?
        get() = fullOrganization?.organization

    init {
        AppComponentHolder
            .instance
            .getOrganization()
            .inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        load()
    }

    fun reload() {
        load()
    }

    /**
     * The place with the wallet comes first; its campaigns and gifts and its rank rows follow,
     * and a failure of any part fails the whole load.
     */
    private fun load() {
        safeSubscribe {
            organizationRepository.getOrganizationWithWallet(organizationId)
                .flatMap { organizationWithWallet ->
                    Single.zip(
                        organizationRepository.getCampaignsWithGifts(organizationId),
                        placeRankUseCase.getPlaceWithRankData(organizationWithWallet),
                        { campaignsAndGifts, rankData -> assemble(organizationWithWallet, campaignsAndGifts, rankData.second) }
                    )
                }
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe({ (full, ranks) ->
                    fullOrganization = full
                    showOrganization(full, ranks)
                }, { error ->
                    Timber.tag(TAG).d(error)
                    error.message?.let { viewState.showError(it) }
                    viewState.showStub()
                })
        }
    }

    private fun assemble(
        organizationWithWallet: OrganizationWithWallet,
        campaignsAndGifts: Pair<List<MarketingCampaign>, List<Gift>>,
        ranks: List<RankData>
    ): Pair<FullOrganization, List<RankData>> = Pair(
        FullOrganization(
            organizationWithWallet.organization,
            organizationWithWallet.wallet,
            campaignsAndGifts.first,
            campaignsAndGifts.second
        ),
        ranks
    )

    private fun showOrganization(full: FullOrganization, ranks: List<RankData>) {
        val organization = full.organization
        viewState.showOrganizationIcon(organization.logoImageUrl)
        viewState.showContent(
            OrganizationInfoData(full),
            // The promo code entry needs the place's own loyalty programme.
            organization.supportsEvnovelLoyality(),
            appConfigManager.showLottieAnimationsForServices(),
            appConfigManager.getOrganizationInfoSupportedFeatures()
        )
        viewState.showWalletItem(
            full.wallet?.let { WalletDataProducer.produceWalletListItem(Triple(null, organization, it), resourceManager) },
            ranks,
            // The ranks screen opens only for a guest with a wallet here and with ranks enabled.
            full.wallet != null && appConfigManager.isRanksEnabled()
        )
        viewState.showDisplayableItems(GiftItemsBuilder.buildGiftItems(full.gifts, full.campaigns))
        viewState.showMap(organization, organization.coordinates, organization.coordinates != null)

        // Campaigns a promo code activates go to the promo codes strip, the others to the
        // campaigns strip.
        val (promocodeCampaigns, campaigns) = full.campaigns.partition { it.activatableCampaignDescriptor != null }
        if (appConfigManager.isPromocodesAvailable()) {
            viewState.showMarketingCampaigns(
                buildFeedItems(promocodeCampaigns, organization, FeedCampaignAdapterItem.PromocodesListItemMore) {
                    FeedCampaignAdapterItem.ChequeItemPromocodeElement(it)
                },
                promocodeCampaigns
            )
        }
        if (campaigns.isNotEmpty()) {
            viewState.showFeed(
                buildFeedItems(campaigns, organization, FeedCampaignAdapterItem.FeedItemCampaignMore()) {
                    FeedCampaignAdapterItem.FeedItemCampaignElement(it)
                },
                campaigns
            )
        }
    }

    /**
     * At most [MAX_CAROUSEL_ITEMS] campaigns, then [more] when there are further ones.
     */
    private fun buildFeedItems(
        campaigns: List<MarketingCampaign>,
        organization: OrganizationInfo,
        more: FeedCampaignAdapterItem,
        element: (MarketingCampaignWithOrganizationSafe) -> FeedCampaignAdapterItem
    ): List<FeedCampaignAdapterItem> =
        campaigns
            .take(MAX_CAROUSEL_ITEMS)
            .map { element(MarketingCampaignWithOrganizationSafe(it, organization)) }
            .plusIf(more) { campaigns.size > MAX_CAROUSEL_ITEMS }

    fun getAsMoney(amount: Int, currency: CurrencyInfo): String = formatPrice(amount, currency, resourceManager)

    fun openRanks() {
        val full = fullOrganization ?: return
        viewState.showShortData(OrganizationInfoShortData(full.organization, full.wallet))
    }

    fun openPreorder() {
        if (organization != null) viewState.showEmptyFeed()
    }

    fun openDelivery() {
        if (organization != null) viewState.hideLoading()
    }

    fun openAbonement() {
        if (organization != null) viewState.showRetry()
    }

    fun openVitrina() {
        if (organization != null) viewState.showContent()
    }

    /**
     * A place with both ways to check in lets the guest choose in the popup; otherwise the one it
     * has is opened, or its main way when it names none.
     */
    fun openCheckIn() {
        val organization = organization ?: return
        val table = organization.isCheckInTableSupported()
        val rpk = organization.isCheckInWithRpkCodeSupported()
        when {
            table && rpk -> viewState.showReservationButton(organization)
            table -> viewState.showCheckInButton(organization)
            rpk -> viewState.showOrganizationInfo(organization)
            else -> viewState.showFavoriteButton(organization)
        }
    }

    fun checkInTable() {
        organization?.let { viewState.showCheckInButton(it) }
    }

    fun checkInRpk() {
        organization?.let { viewState.showOrganizationInfo(it) }
    }

    /** Opens the photos at the tapped one. */
    fun openImage(position: Int) {
        organization?.let { viewState.showGallery(it.images, position) }
    }

    fun openGallery() {
        openImage(0)
    }

    fun openMap(mapInfo: OrganizationMapInfo) {
        viewState.showOnMap(mapInfo)
    }

    fun openBuildRoute() {
        organization?.coordinates?.let { router.openRoute(it) }
    }

    /**
     * Opens the dialer from [context] with [phone] filled in; nothing happens when no app can
     * dial. The place's name and id tell which place's number it is.
     */
    fun callPhone(context: Context, phone: String, organizationName: String, organizationId: String) {
        Timber.tag(TAG).d("Call %s (%s)", organizationName, organizationId)
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /** The other places of the place's chain; a place of no chain has none. */
    fun openFilials(organization: OrganizationInfo) {
        organization.networkId?.let { viewState.showContacts(it, organization.name) }
    }

    fun openPromocodes() {
        val organization = organization ?: return
        viewState.showPromocodePlace(PromocodeCampaignPlaceInfo(organization.name, organization.logoImageUrl?.value))
    }

    fun addPromocode() {
        openPromocodes()
    }

    fun openCampaign(marketingCampaign: MarketingCampaign) {
        organization?.let { viewState.switchToMarketingCampaignScreen(marketingCampaign, it) }
    }

    fun openCampaigns(campaigns: List<MarketingCampaign>) {
        organization?.let { viewState.showCampaigns(campaigns, it) }
    }

    fun openPromocodesList(campaigns: List<MarketingCampaign>) {
        organization?.let { viewState.showCampaignsList(campaigns, it) }
    }

    fun onProgressGiftItemClick(item: GiftProgressItemWithCampaign) {
        openCampaign(item.campaign)
    }

    fun onGiftItemClick(gift: Gift) {
        organization?.let { viewState.showGift(gift, it) }
    }

    fun onGiftGroupItemClick(giftGroup: GiftGroup) {
        organization?.let { viewState.showGiftGroup(giftGroup, it) }
    }

    private companion object {
        const val TAG = "OrganizationInfoPresenter"

        /** A campaigns strip shows this many campaigns before its "more" card. */
        const val MAX_CAROUSEL_ITEMS = 7
    }
}

/*
 * Shows one organization's screen: a bonus and rank header, feature buttons, address, average
 * bill, photos, today's hours, contacts, stamps and gifts, promo codes and campaigns. The activity
 * is a passive view. The injected presenter is built from the organization id in the launch
 * intent, pushes data in through the OrganizationView callbacks, and gets every click back as a
 * method call. Several callbacks draw nothing and only start another screen, such as web order,
 * check-in, ranks, map, gallery or the campaign list. Three screens are started for a result, and
 * onActivityResult either reloads the presenter or dispatches the action chosen in the check-in
 * popup.
 */
package com.redmadrobot.plazius.ui.activity.places.info

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import adapters.CampaignsAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.campaign.CampaignListParams
import app.checkin3.createCheckInIntent
import rx.delayCall
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoData
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoShortData
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.network.deserializer.TimeDeserializer
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.ActivityMessages
import com.redmadrobot.plazius.ui.activity.campaigns.CampaignsListActivity
import com.redmadrobot.plazius.ui.activity.checkin_popup_orginfo.OrganizationInfoPopupCheckInActivity
import com.redmadrobot.plazius.ui.activity.image_viewer.ImageViewerActivity
import com.redmadrobot.plazius.ui.activity.places.about.OrganizationAboutActivity
import com.redmadrobot.plazius.ui.activity.places.network.BribeRiaActivity
import com.redmadrobot.plazius.ui.activity.places.network_map.BribeRiaMapActivity
import com.redmadrobot.plazius.ui.activity.places.ranks.PlaceRankActivity
import com.redmadrobot.plazius.ui.activity.stamps.GiftGroupActivity
import com.redmadrobot.plazius.ui.view.CollageView
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.plazius.ui.view.organization_info.SupportedFeaturesLayout
import ui.decoration3.BonusSpacingDecoration
import giftdelegates.GiftDelegate2
import giftdelegates.GiftGroupDelegate
import giftdelegates.ProgressGiftDelegate
import app.ids.ViewIds
import java.text.DecimalFormat
import com.bumptech.glide.Glide
import mvp.OrganizationInfoPresenter
import navigation.ActivityRouter
import app.nearby.NearbyAction
import app.organization.OrganizationView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.activity.places.weborder.WebOrderActivity
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity
import ru.evnovel.guestapp.ui.view.StateViewGroup
import app.rx.OrganizationLogoTarget
import utils.bindInt
import utils.bindText
import app.rx.currentDayOfWeek
import app.rx.HoursLeftFormatter
import app.rx.hide
import extensions.setVisible
import extensions.show

/**
 * Every show method finds its views through ViewIds on each call and caches none of them. So each
 * call works on whatever the current content view holds, and repeated calls simply overwrite text,
 * visibility and listeners.
 */
class OrganizationInfoActivity : BaseActivity(), OrganizationView {
    /**
     * Assigned by the MVP library, which builds the instance through createPresenter below.
     */
    @InjectPresenter
    lateinit var presenter: OrganizationInfoPresenter
    /**
     * A single adapter for the horizontal stamps list. initViews registers its delegates, and
     * showDisplayableItems replaces its contents.
     */
    private val adapter = DelegationAdapter<DisplayableItem>()

    /**
     * Reads the organization id with extras!!, so a launch without the extra from createIntent
     * throws here. The router gets this activity as its host.
     */
    @ProvidePresenter
    fun createPresenter() = OrganizationInfoPresenter(
            organizationId = intent.extras!![BUNDLE_ORGANIZATION_ID] as String,
            router = ActivityRouter(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization_info)
        // The toolbar, retry button, stamps list and my-order button are wired once here. The show
        // callbacks rely on those listeners and on the adapter delegates already being in place.
        initToolbar()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, whether or not the feature
        // block has been filled yet.
        findViewById<SupportedFeaturesLayout>(ViewIds.organization_info_supported_features).resetAnimations()
    }

    /**
     * Fills the bonus and rank header. A null item resets the bonus to "0" and shows the tip.
     * Otherwise the wallet's current rank picks an entry from ranksList and shows its name and
     * percent. The hours-left warning appears only when that rank carries a confirmation.
     * showNoRank is reached only when there is no item or no current rank.
     */
    override fun showWalletItem(item: WalletListItem?, ranksList: List<RankData>, isRankClickable: Boolean) {
        findViewById<View>(ViewIds.organization_info_header_rank_container).show()

        item?.let {
            // This method shows the tip only for a zero balance and never hides it;
            // resetBonusHeader shows it for a missing item as well.
            if (it.wallet.balance == 0) {
                findViewById<TextView>(ViewIds.organization_info_header_bonus_tip).show()
            }

            findViewById<TextView>(ViewIds.organization_info_header_bonus_title).text = it.bonusesTitle
            findViewById<TextView>(ViewIds.organization_info_header_bonus_value).text = it.bonuses
        } ?: resetBonusHeader()

        // Without isRankClickable, this method sets no listener, so the header does not open the
        // ranks screen from here.
        if (isRankClickable) findViewById<View>(ViewIds.organization_info_header_rank_container).setOnClickListener { onRankHeaderClick(it) }

        item?.wallet?.currentRank?.let {
            // currentRank.index is used directly as a position in ranksList, so the list must hold
            // an entry at that index. Example: index 2 reads ranksList[2], and if that rank has no
            // name the title is ranks_title filled with 3.
            val rank = ranksList[it.index]
            // The pattern keeps at most two decimals and drops trailing zeros: 5.5 gives "5.5",
            // 3.0 gives "3" and 2.456 gives "2.46".
            val bonusText = DecimalFormat("#.##").format(rank.rank.bonusPercentage)
            findViewById<TextView>(ViewIds.organization_info_header_rank_name).text = rank.rank.rankName ?: getString(R.string.ranks_title, rank.rank.index + 1)
            findViewById<TextView>(ViewIds.organization_info_header_rank_percent).text = getString(R.string.item_rank_percent_regex, bonusText)
            // With no confirmation the method returns here, leaving the rank shown and the warning
            // untouched. Both exits of this block skip showNoRank.
            val confirm = it.confirmation ?: return
            findViewById<TextView>(ViewIds.organization_info_header_rank_warning_text).let { textView ->
                textView.text = HoursLeftFormatter.format(this, confirm.hoursLeft.value)
                textView.show()
            }
            return
        }
        // Reached only when the item is null or its wallet has no current rank.
        showNoRank()
    }

    /**
     * Used for a missing wallet item, matching the zero-balance display. The bonus title is left
     * as it was.
     */
    private fun resetBonusHeader() {
        findViewById<TextView>(ViewIds.organization_info_header_bonus_value).text = "0"
        findViewById<TextView>(ViewIds.organization_info_header_bonus_tip).show()
    }

    private fun onRankHeaderClick(view: View) {
        presenter.openRanks()
    }

    /**
     * A placeholder rank: the no-rank text, and a 0 percent built through the same template a real
     * rank uses.
     */
    private fun showNoRank() {
        findViewById<TextView>(ViewIds.organization_info_header_rank_name).text = getString(R.string.ranks_no_rank_text)
        findViewById<TextView>(ViewIds.organization_info_header_rank_percent).text = getString(R.string.item_rank_percent_regex, "0")
    }

    override fun showDisplayableItems(items: List<DisplayableItem>) {
        // The stamps container is hidden for an empty list; the adapter is still cleared, so no
        // stale items remain.
        findViewById<View>(ViewIds.organization_info_stamps_container).setVisible(items.isNotEmpty())
        // Clearing before adding replaces the list instead of appending to it.
        adapter.clear()
        adapter.addAll(items)
    }

    /**
     * featuresOrder decides which feature buttons appear and in what order; see bindOrganization.
     */
    override fun showContent(organizationInfoData: OrganizationInfoData, isCallEnabled: Boolean, isPreorderAnimated: Boolean, featuresOrder: ArrayList<String>) {
        bindOrganization(organizationInfoData.fullOrganization.organization, isCallEnabled, isPreorderAnimated, featuresOrder)
        // The state view switches to content only after every field has been bound.
        findViewById<StateViewGroup>(ViewIds.organization_info_state_view).showContent()
        findViewById<FrameLayout>(ViewIds.activity_organization_title_wrapper).show()
    }

    /**
     * Binds the full organization: title, my-order button, feature buttons in the requested order,
     * address and map link, average bill, photo collage, today's hours and contacts.
     */
    private fun bindOrganization(organization: OrganizationInfo, isCallEnabled: Boolean, isPreorderAnimated: Boolean, featuresOrder: ArrayList<String>) {
        findViewById<TextView>(ViewIds.activity_organization_info_title).text = organization.name

        // The button is shown only when some check-in type is supported. Its click listener is set
        // once in initViews.
        findViewById<LinearLayout>(ViewIds.activity_organization_info_my_order_button).setVisible(organization.isAnyCheckInSupported)

        val supportedFeatureItems = mutableListOf<SupportedFeaturesLayout.FeatureItem>()

        // Order comes from featuresOrder. Unknown keys and unsupported features are skipped.
        // Example: ["delivery", "preorder", "x"] with only preorder supported yields one preorder
        // item. Duplicate keys produce duplicate buttons.
        for (item in featuresOrder) {
            val featureItem: SupportedFeaturesLayout.FeatureItem?

            when {
                // Only preorder can carry a Lottie file, and only when isPreorderAnimated is set.
                // Each presenter action is passed as onAnimationEndAction, and when it runs is up
                // to SupportedFeaturesLayout.
                item == "preorder" && organization.supportsPreorder() -> {
                    featureItem = SupportedFeaturesLayout.FeatureItem(
                            textRes = R.string.organization_sup_features_preorder_title,
                            iconRes = R.drawable.ic_organization_info_preorder,
                            lottieName = if (isPreorderAnimated) {
                                "organization_info_preorder_click_animation.json"
                            } else {
                                null
                            },
                            onAnimationEndAction = {
                                presenter.openPreorder()
                            }
                    )
                }
                item == "delivery" && organization.supportsDelivery() -> {
                    featureItem = SupportedFeaturesLayout.FeatureItem(
                            textRes = R.string.organization_sup_features_delivery_title,
                            iconRes = R.drawable.ic_organization_info_delivery,
                            lottieName = null,
                            onAnimationEndAction = {
                                presenter.openDelivery()
                            }
                    )
                }
                item == "abonement" && organization.supportsAbonement() -> {
                    featureItem = SupportedFeaturesLayout.FeatureItem(
                            textRes = R.string.organization_sup_features_abonement_title,
                            iconRes = R.drawable.ic_organization_info_abonement,
                            lottieName = null,
                            onAnimationEndAction = {
                                presenter.openAbonement()
                            }
                    )
                }
                item == "vitrina" && organization.supportsVitrina() -> {
                    featureItem = SupportedFeaturesLayout.FeatureItem(
                            textRes = R.string.organization_sup_features_vitrina_title,
                            iconRes = R.drawable.ic_organization_info_vitrina,
                            lottieName = null,
                            onAnimationEndAction = {
                                presenter.openVitrina()
                            }
                    )
                }
                // This branch checks isCheckInTableSupported, not the isAnyCheckInSupported used
                // for the my-order button, so the two can differ.
                item == "checkin" && organization.isCheckInTableSupported() -> {
                    featureItem = SupportedFeaturesLayout.FeatureItem(
                            textRes = R.string.organization_sup_features_checkin_title,
                            iconRes = R.drawable.ic_organization_info_checkin,
                            lottieName = null,
                            onAnimationEndAction = {
                                presenter.openCheckIn()
                            }
                    )
                }
                else -> continue
            }

            // Only the five matching branches reach this line, since else uses continue, so
            // featureItem is always assigned here.
            supportedFeatureItems.add(featureItem)
        }

        // Called even with an empty list when no key matched.
        findViewById<SupportedFeaturesLayout>(ViewIds.organization_info_supported_features).setupSupportedFeaturesBlock(supportedFeatureItems)

        findViewById<TextView>(ViewIds.organization_info_description_address_text).let {
            // The block only writes the address; how a missing address is shown is left to
            // bindText.
            it.bindText(organization.address) {
                findViewById<TextView>(ViewIds.organization_info_description_address_text).text = organization.address
            }
        }
        // Converts the organization to map info at click time, so the map gets the organization
        // captured by this bind.
        findViewById<ImageView>(ViewIds.activity_organization_info_map_button).setOnClickListener { onAddressMapClick(organization, it) }

        findViewById<TextView>(ViewIds.organization_info_description_average_cheque_info_text).let {
            // The amount is formatted with the organization's currency by the presenter. The empty
            // second block leaves the other case entirely to bindInt.
            it.bindInt(organization.averageCheque, {
                findViewById<TextView>(ViewIds.organization_info_description_average_cheque_info_text).text = presenter.getAsMoney(it, organization.currency)
            }, {})
        }

        // With no images, nothing here shows or hides the container or sets listeners, so it keeps
        // its layout or earlier state.
        if (organization.images.isNotEmpty()) {
            findViewById<View>(ViewIds.organization_info_images_container).show()
            findViewById<TextView>(ViewIds.organization_info_images_count).text = organization.images.size.toString()
            findViewById<CollageView>(ViewIds.activity_organization_info_collage).setImages(organization.images.toTypedArray())
            // Tapping one image opens it through openImage. Tapping the container elsewhere opens
            // the whole gallery.
            findViewById<CollageView>(ViewIds.activity_organization_info_collage).setImageClickListener { presenter.openImage(it) }
            findViewById<View>(ViewIds.organization_info_images_container).setOnClickListener { onImagesContainerClick(it) }
        }

        bindWorkingHours(organization)
        bindContacts(organization, isCallEnabled)
    }

    private fun onAddressMapClick(organization: OrganizationInfo, view: View) {
        presenter.openMap(organization.toMapPlaceInfo())
    }

    private fun onImagesContainerClick(view: View) {
        presenter.openGallery()
    }

    private fun bindWorkingHours(info: OrganizationInfo) {
        // workingHours is indexed by this value, so the list must be longer than the index.
        // Example: with 7 entries, index 6 uses the last one; with 5 entries, index 6 hides the
        // text.
        val currentDayIndex = currentDayOfWeek()
        if (info.workingHours.isNotEmpty() && info.workingHours.size > currentDayIndex) {
            val workingHours = info.workingHours[currentDayIndex]
            // The order decides ties: allDay wins over closed, and closed wins over explicit
            // times. An entry with only one of from or to hides the text.
            when {
                workingHours.allDay -> findViewById<TextView>(ViewIds.organization_info_description_hours_info_text).text = getString(R.string.organization_today_opened_hours_all_day)
                workingHours.closed -> findViewById<TextView>(ViewIds.organization_info_description_hours_info_text).text = getString(R.string.organization_today_opened_hours_closed)
                workingHours.from != null && workingHours.to != null -> {
                    // Both times are printed from their millis with the formatter shared with
                    // TimeDeserializer.
                    val formatter = TimeDeserializer.formatter
                    findViewById<TextView>(ViewIds.organization_info_description_hours_info_text).text = getString(
                            R.string.organization_today_opened_hours_template,
                            formatter.print(workingHours.from!!.value.millis),
                            formatter.print(workingHours.to!!.value.millis)
                    )
                }
                else -> findViewById<TextView>(ViewIds.organization_info_description_hours_info_text).hide()
            }
        } else {
            findViewById<TextView>(ViewIds.organization_info_description_hours_info_text).hide()
        }
    }

    /**
     * Wires the promo code, call and branches buttons, plus the dividers tied to the phone and
     * network values.
     */
    private fun bindContacts(organization: OrganizationInfo, isCallEnabled: Boolean) {
        findViewById<TextView>(ViewIds.organization_info_description_promocode_button).apply {
            // The promo code button's enabled state follows isCallEnabled, while its listener is
            // always set.
            isEnabled = isCallEnabled
            setOnClickListener { onPromocodeClick(it) }
        }

        findViewById<TextView>(ViewIds.organization_info_description_call_button).let {
            // Example: a phone value "A,B" dials "A". The name and id are passed along with it.
            it.bindText(organization.phone) { phone ->
                findViewById<TextView>(ViewIds.organization_info_description_call_button).setOnClickListener {
                    // only the first of several comma-separated numbers is called
                    presenter.callPhone(this, phone.substringBefore(","), organization.name, organization.id)
                }
            }
        }
        // The divider goes through the same bindText with the phone value and an empty block, so
        // it is handled the same way as the call button for that value.
        findViewById<View>(ViewIds.organization_info_description_divider_3).let {
            it.bindText(organization.phone, {})
        }

        findViewById<TextView>(ViewIds.organization_info_description_all_filials_button).let {
            // The listener is set only inside the networkId block. openFilials receives the whole
            // organization, not just the id.
            it.bindText(organization.networkId) {
                findViewById<TextView>(ViewIds.organization_info_description_all_filials_button).setOnClickListener {
                    presenter.openFilials(organization)
                }
            }
        }
        findViewById<View>(ViewIds.organization_info_description_divider_4).let {
            it.bindText(organization.networkId, {})
        }
    }

    private fun onPromocodeClick(view: View) {
        presenter.openPromocodes()
    }

    private fun onToolbarBackClick(view: View) {
        onBackPressed()
    }

    private fun onRetryClick(view: View) {
        presenter.reload()
    }

    private fun onMyOrderClick(view: View) {
        // Opens check-in through delayCall instead of calling the presenter directly.
        delayCall {
            presenter.openCheckIn()
        }
    }

    private fun onCampaignsClick(marketingCampaigns: List<MarketingCampaign>, view: View) {
        presenter.openCampaigns(marketingCampaigns)
    }

    private fun onAddPromocodeClick(view: View) {
        presenter.addPromocode()
    }

    private fun onPromocodesListClick(marketingCampaigns: List<MarketingCampaign>, view: View) {
        presenter.openPromocodesList(marketingCampaigns)
    }

    private fun onBuildRouteClick(view: View) {
        presenter.openBuildRoute()
    }

    override fun showOrganizationIcon(url: Url?) {
        // A null url becomes an empty string so the load gets a non-null model. The placeholder
        // shows while loading and the error drawable on failure, and the result is delivered into
        // the large logo target.
        Glide.with(this)
                .load(url?.value ?: "")
                .asBitmap()
                .error(R.drawable.placeholder_place_large)
                .placeholder(R.drawable.placeholder_place_large)
                .into(OrganizationLogoTarget(findViewById<ImageView>(ViewIds.activity_organization_info_image), R.dimen.organization_logo_big))
    }

    /**
     * Loading, stub and content all live in one StateViewGroup, so showing one state replaces the
     * others.
     */
    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.organization_info_state_view).showLoading()
    }

    override fun hideLoading() {
        // Starts the web order screen for this organization with WebOrderType.DELIVERY. The id is
        // read back from the launch intent, where createIntent stored it as a String.
        startActivity(WebOrderActivity.getIntent(this, intent.getSerializableExtra(BUNDLE_ORGANIZATION_ID) as String, WebOrderType.DELIVERY))
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.organization_info_state_view).showStub()
    }

    override fun showRetry() {
        // Starts the web order screen for this organization with WebOrderType.ABONEMENT.
        startActivity(WebOrderActivity.getIntent(this, intent.getSerializableExtra(BUNDLE_ORGANIZATION_ID) as String, WebOrderType.ABONEMENT))
    }

    override fun showError(message: String) {
        // The message is anchored to the FAB container inside the content layout.
        ActivityMessages.showMessage(this, message, R.id.organization_info_layout_content_fab_container)
    }

    override fun showContent() {
        // Starts the web order screen for this organization with WebOrderType.VITRINA.
        startActivity(WebOrderActivity.getIntent(this, intent.getSerializableExtra(BUNDLE_ORGANIZATION_ID) as String, WebOrderType.VITRINA))
    }

    override fun showOrganizationHeader(organizationInfo: OrganizationInfo) {
        startActivity(OrganizationAboutActivity.createIntent(this, organizationInfo))
    }

    override fun showContacts(networkId: String, organizationName: String) {
        startActivity(BribeRiaActivity.createIntent(this, networkId, organizationName))
    }

    override fun showFavoriteButton(organization: OrganizationInfo) {
        // No type is passed here, unlike the TABLE and RPK variants below, so the type is whatever
        // createCheckInIntent defaults to.
        startActivity(createCheckInIntent(this, organization.toCheckInPlaceInfo()))
    }

    override fun showCheckInButton(organization: OrganizationInfo) {
        startActivity(createCheckInIntent(
                this,
                organization = organization.toCheckInPlaceInfo(),
                type = CheckInType.TABLE
        ))
    }

    override fun showReservationButton(organization: OrganizationInfo) {
        // Started for a result, so the action chosen in the popup returns through onActivityResult
        // under CHECKIN_POPUP_REQUEST_CODE.
        startActivityForResult(
            OrganizationInfoPopupCheckInActivity.createIntent(this, organization),
            CHECKIN_POPUP_REQUEST_CODE
        )
    }

    override fun showOrganizationInfo(organization: OrganizationInfo) {
        startActivity(createCheckInIntent(
                this,
                organization = organization.toCheckInPlaceInfo(),
                type = CheckInType.RPK
        ))
    }

    override fun showPromocodePlace(placeInfo: PromocodeCampaignPlaceInfo) {
        // Started for a result. Coming back under this code reloads the presenter whatever the
        // result code is.
        startActivityForResult(EnterPromocodeActivity.getIntent(this, placeInfo), ENTER_PROMO_CODE_REQUEST_CODE)
    }

    override fun showShortData(organizationInfoData: OrganizationInfoShortData) {
        startActivity(PlaceRankActivity.createIntent(this, organizationInfoData))
    }

    override fun showMap(organization: OrganizationInfo, coordinates: Coordinates?, showRoute: Boolean) {
        // The route row and its divider appear only when a route is requested and coordinates are
        // known. Otherwise both are hidden, so a later call can hide a row shown earlier.
        if (showRoute && coordinates != null) {
            findViewById<View>(ViewIds.organization_info_description_divider_0).show()
            findViewById<LinearLayout>(ViewIds.organization_info_description_build_a_route_container).show()

            findViewById<LinearLayout>(ViewIds.organization_info_description_build_a_route_container).setOnClickListener { onBuildRouteClick(it) }
        } else {
            findViewById<View>(ViewIds.organization_info_description_divider_0).hide()
            findViewById<LinearLayout>(ViewIds.organization_info_description_build_a_route_container).hide()
        }
    }

    override fun showOnMap(organizationMapInfo: OrganizationMapInfo) {
        // Passes a one-element list and the false flag as they are to the map screen.
        startActivity(BribeRiaMapActivity.createIntent(this, listOf(organizationMapInfo), false))
    }

    override fun showGallery(images: List<String>, initial: Int) {
        startActivity(ImageViewerActivity.createIntent(this, images, initial))
    }

    override fun switchToMarketingCampaignScreen(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo) {
        // Tags the opened campaign with the PLACE source for analytics.
        startActivity(Router.getMarketingCampaignScreenIntent(
                context = this,
                marketingCampaign = marketingCampaign,
                organizationInfo = organizationInfo,
                source = Events.CampaignScreenSource.PLACE.value
        ))
    }

    /**
     * The promo code list and the add-promo-code entry are mutually exclusive: with 3 campaigns
     * the list shows with count "3" and the entry hides; with none only the entry shows.
     */
    override fun showMarketingCampaigns(carouselItems: List<FeedCampaignAdapterItem>, marketingCampaigns: List<MarketingCampaign>) {
        findViewById<Group>(ViewIds.organization_info_promocodes_list_group).setVisible(marketingCampaigns.isNotEmpty())

        findViewById<View>(ViewIds.organization_info_promocodes_add_promocode).let { addPromocodeContainer ->
            addPromocodeContainer.setVisible(marketingCampaigns.isEmpty())
            // The listener is set even while the entry is hidden.
            addPromocodeContainer.setOnClickListener { onAddPromocodeClick(it) }
        }

        if (marketingCampaigns.isNotEmpty()) {
            findViewById<TextView>(ViewIds.organization_info_promocodes_count).text = marketingCampaigns.size.toString()
            findViewById<TextView>(ViewIds.organization_info_promocodes_all_button).setOnClickListener { onPromocodesListClick(marketingCampaigns, it) }

            val adapterItems = carouselItems
            val marketingCampaignsRecyclerView = findViewById<RecyclerView>(ViewIds.organization_info_promocodes_list)
            // A new adapter is built on each call and replaces the previous one. carouselItems
            // fill the carousel, while marketingCampaigns drive the count and the show-all action.
            val adapter = CampaignsAdapter(
                    items = adapterItems,
                    showAdTag = false,
                    onItemClicked = {
                        presenter.openCampaign(it.marketingCampaign)
                    },
                    showAllClicked = {
                        presenter.openPromocodesList(marketingCampaigns)
                    },
                    onAddPromocodeClicked = {
                        presenter.addPromocode()
                    })
            adapter.notifyDataSetChanged()
            marketingCampaignsRecyclerView.adapter = adapter
        }
    }

    override fun showFeed(carouselItems: List<FeedCampaignAdapterItem>, marketingCampaigns: List<MarketingCampaign>) {
        // Shown on every call, even for an empty list, in which case the count reads "0".
        findViewById<View>(ViewIds.organization_info_campaigns_container).show()

        val adapterItems = carouselItems
        val marketingCampaignsRecyclerView = findViewById<RecyclerView>(ViewIds.organization_info_campaigns_list)
        val adapter = CampaignsAdapter(
                items = adapterItems,
                showAdTag = false,
                onItemClicked = {
                    presenter.openCampaign(it.marketingCampaign)
                },
                showAllClicked = {
                    presenter.openCampaigns(marketingCampaigns)
                },
                // The campaigns strip has no add-promo-code card.
                onAddPromocodeClicked = {})
        adapter.notifyDataSetChanged()
        marketingCampaignsRecyclerView.adapter = adapter

        findViewById<TextView>(ViewIds.organization_info_campaigns_count).text = marketingCampaigns.size.toString()
        findViewById<TextView>(ViewIds.organization_info_campaigns_all_button).setOnClickListener { onCampaignsClick(marketingCampaigns, it) }
    }

    override fun showEmptyFeed() {
        // Starts the web order screen without an explicit type, so getIntent's default applies.
        startActivity(WebOrderActivity.getIntent(this, intent.getSerializableExtra(BUNDLE_ORGANIZATION_ID) as String))
    }

    override fun showCampaigns(marketingCampaigns: List<MarketingCampaign>, organizationInfo: OrganizationInfo) {
        // Each campaign is paired with the same organization before being handed to the list
        // screen.
        val points = marketingCampaigns.map {
            MarketingCampaignWithOrganizationSafe(it, organizationInfo)
        }
        // Started for a result, so returning under CAMPAIGNS_LIST_REQUEST_CODE reloads the
        // presenter; showCampaignsList opens the same screen without that reload.
        startActivityForResult(CampaignsListActivity.createIntent(this, CampaignListParams(
                campaigns = points,
                organizationInfo = organizationInfo
        )), CAMPAIGNS_LIST_REQUEST_CODE)
    }

    override fun showCampaignsList(marketingCampaigns: List<MarketingCampaign>, organizationInfo: OrganizationInfo) {
        val points = marketingCampaigns.map {
            MarketingCampaignWithOrganizationSafe(it, organizationInfo)
        }
        startActivity(CampaignsListActivity.createIntent(this, CampaignListParams(
                campaigns = points,
                organizationInfo = organizationInfo
        )))
    }

    override fun showGiftGroup(giftGroup: GiftGroup, organizationInfo: OrganizationInfo) {
        startActivity(GiftGroupActivity.newIntent(this, giftGroup, organizationInfo))
    }

    override fun showGift(gift: Gift, organizationInfo: OrganizationInfo) {
        startActivity(Router.getGiftInfoScreenIntent(this, gift, organizationInfo))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads on any result code, so even a cancelled promo code entry or campaign list
        // refreshes the screen.
        if (requestCode == ENTER_PROMO_CODE_REQUEST_CODE || requestCode == CAMPAIGNS_LIST_REQUEST_CODE) presenter.reload()

        // Popup actions count only on RESULT_OK with data present; cancelling the popup does
        // nothing.
        if (requestCode == CHECKIN_POPUP_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val action = data.getSerializableExtra("key_action")
            // The is-check ignores an extra of any other type, and else ignores any other
            // NearbyAction value.
            if (action != null && action is NearbyAction) {
                when (action) {
                    NearbyAction.CHECKIN_TABLE -> presenter.checkInTable()
                    NearbyAction.CHECKIN_RPK -> presenter.checkInRpk()
                    NearbyAction.SWITCH_PLACE -> {
                        // SWITCH_PLACE requires a "key_param" string; without it this line throws.
                        val placeId = data.getStringExtra("key_param")!!
                        openSwitchedPlace(placeId)
                    }
                    NearbyAction.PREORDER -> {
                        presenter.openPreorder()
                    }
                    NearbyAction.DELIVERY -> {
                        presenter.openDelivery()
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun openSwitchedPlace(placeId: String) {
        // Opens a fresh instance of this screen for the other place and then finishes this one, so
        // going back does not return to the old place.
        startActivity(createIntent(this, placeId))
        finish()
    }

    private fun initToolbar() {
        // The back icon lives inside the included toolbar view, so it is looked up within that
        // view.
        findViewById<View>(ViewIds.activity_organization_toolbar).findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).let {
            it.show()
            it.setOnClickListener { onToolbarBackClick(it) }
        }
    }

    private fun initViews() {
        // Retry asks the presenter to reload; the state view decides when this button is visible.
        findViewById<Button>(ViewIds.view_retry_button).setOnClickListener { onRetryClick(it) }
        // Each delegate forwards its item's clicks to the matching presenter handler. These must
        // be registered before showDisplayableItems adds items.
        adapter.delegatesManager
            .addDelegate(ProgressGiftDelegate { trigger -> presenter.onProgressGiftItemClick(trigger) })
            .addDelegate(GiftDelegate2 { gift -> presenter.onGiftItemClick(gift) })
            .addDelegate(GiftGroupDelegate { groupGift -> presenter.onGiftGroupItemClick(groupGift) })

        findViewById<RecyclerView>(ViewIds.activity_organization_info_stamps_list).apply {
            // The stamps scroll horizontally in normal (not reversed) order.
            layoutManager = LinearLayoutManager(this@OrganizationInfoActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@OrganizationInfoActivity.adapter
            addItemDecoration(BonusSpacingDecoration(this@OrganizationInfoActivity))
        }
        findViewById<LinearLayout>(ViewIds.activity_organization_info_my_order_button).setOnClickListener { onMyOrderClick(it) }
    }

    companion object {
        /**
         * The extra key under which createIntent stores the id, and which createPresenter and the
         * web order callbacks read back.
         */
        const val BUNDLE_ORGANIZATION_ID = "OrganizationInfoActivity.bundle_organization_id"

        /**
         * The request codes only need to differ from each other, since onActivityResult tells
         * results apart by them.
         */
        const val ENTER_PROMO_CODE_REQUEST_CODE = 123
        const val CAMPAIGNS_LIST_REQUEST_CODE = 124
        const val CHECKIN_POPUP_REQUEST_CODE = 27

        /**
         * The only way in that sets the id extra createPresenter needs. openSwitchedPlace uses it
         * too.
         */
        fun createIntent(context: Context, organizationId: String): Intent {
            val intent = Intent(context, OrganizationInfoActivity::class.java)
            intent.putExtra(BUNDLE_ORGANIZATION_ID, organizationId)
            return intent
        }
    }
}

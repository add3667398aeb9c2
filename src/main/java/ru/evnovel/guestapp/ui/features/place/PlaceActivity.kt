/*
 * Shows a single place's screen: a header, plus privileges (wallet), campaigns and info tabs
 * hosted by place_container, all driven by a Moxy PlacePresenter through the PlaceView methods.
 * The screen is built from a PlaceScreenData extra that getIntent stores. The injector reads that
 * extra to build the place component and inject the presenter, and providePlacePresenter then
 * hands the presenter to Moxy. initViews builds the three tabs and passes them to the container.
 * Presenter results come back either as show/delete calls, which the activity forwards to the
 * container, or as switchTo calls, which start other screens; a successful promocode result
 * triggers a loyalty reload.
 */
package ru.evnovel.guestapp.ui.features.place

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.net.toUri
import androidx.recyclerview.widget.DiffUtil

import app.checkin3.placeIntent
import clicks.bindClick

import com.facebook.shimmer.ShimmerFrameLayout
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.BaseActivity

import app.component.ComponentControllerImpl
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import intents.canResolve

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_place.place_container

import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.model.AllCampaignsItem
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.activity.marketing_campaign.PlaceMarketingCampaignsListActivity
import ru.evnovel.guestapp.ui.activity.profile.webreservation.WebReservationActivity
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity
import ru.evnovel.guestapp.ui.adapters.campaigns.CampaignBigCardDelegate
import ru.evnovel.guestapp.ui.adapters.common.LoadingDelegate
import ru.evnovel.guestapp.ui.adapters.common.StubDelegate
import ru.evnovel.guestapp.ui.adapters.diff.PlaceTabDiffer
import ru.evnovel.guestapp.ui.adapters.organization.TitleBlockDelegate
import ru.evnovel.guestapp.ui.adapters.organization.info.ActiveBubblesBlockDelegate
import ru.evnovel.guestapp.ui.adapters.organization.info.AddressBlockDelegate
import ru.evnovel.guestapp.ui.adapters.organization.info.InactiveBubblesBlockDelegate
import ru.evnovel.guestapp.ui.adapters.organization.info.NetworkBlockDelegate
import ru.evnovel.guestapp.ui.adapters.organization.info.OpenHoursBlockDelegate
import ru.evnovel.guestapp.ui.adapters.organization.info.ServicesBlockDelegate
import ru.evnovel.guestapp.ui.adapters.organization.info.TextBlockDelegate
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.AbonementDelegate
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.BonusesDelegate
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.CouponDelegate
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.GiftDelegate
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.HorizontalDelegate
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.PrivilegesTitleDelegate
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.RankDelegate
import ru.evnovel.guestapp.ui.adapters.organization.loyalty.SubtitleDelegate
import ru.evnovel.guestapp.ui.adapters.profile.promocode.PromocodeCampaignBigCardDelegate
import ru.evnovel.guestapp.ui.adapters.profile.wallets.WalletsListDelegate
import ru.evnovel.guestapp.ui.decorator.place.PlaceHorizontalLoyaltyItemDecorator
import ru.evnovel.guestapp.ui.decorator.place.PlacePrivilegesBottomItemDecorator
import ru.evnovel.guestapp.ui.decorator.place.PlaceVerticalItemDecorator
import ru.evnovel.guestapp.ui.model.organization.CampaignsTab
import ru.evnovel.guestapp.ui.model.organization.InfoTab
import ru.evnovel.guestapp.ui.model.organization.PlaceHeaderData
import ru.evnovel.guestapp.ui.model.organization.PlaceTabData
import ru.evnovel.guestapp.ui.model.organization.PrivilegesTab
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate

import route.RouteManager

class PlaceActivity : BaseActivity(), PlaceView {

    /**
     * Built in the property initializer, so it exists as soon as the activity object does;
     * showRoute uses it to check whether a route can be opened before opening one.
     */
    private val routeManager = RouteManager(this)

    /**
     * Filled by Dagger in the injector, and the same instance is returned by
     * providePlacePresenter, so Moxy attaches the view to the Dagger-built presenter rather than
     * creating its own; being lateinit, reading it before injection throws.
     */
    @Inject
    @InjectPresenter
    internal lateinit var presenter: PlacePresenter

    /**
     * The activity_place layout contains place_container, which every tab and stub call below goes
     * through.
     */
    override val contentViewId: Int? = R.layout.activity_place

    /**
     * Needs the PlaceScreenData extra written by getIntent: a missing extra makes the non-null
     * cast throw, and the controller must be a ComponentControllerImpl for getPlace to exist.
     */
    override val injector: (ComponentController) -> Unit = {
        val component = (it as ComponentControllerImpl)
            .getPlace(intent.getSerializableExtra(KEY_PLACE_DATA) as PlaceScreenData)
        component.inject(this)
    }

    /**
     * The two flags let the layout draw behind the status bar while keeping insets stable, before
     * the tabs are created and handed to the container.
     */
    override val initViews: (Bundle?) -> Unit = {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initTabs()
    }

    /**
     * Each tab builder returns a fresh FrameLayout host, a shimmer placeholder, and an adapter
     * whose delegates send item clicks either to the presenter (actions) or to place_container
     * (title taps that only change the container's UI).
     */
    private fun getCampaignsTab(differ: DiffUtil.ItemCallback<DisplayableItem>): CampaignsTab {
        val view = FrameLayout(this)
        // Inflated with a null parent, so it gets no layout params from a parent; the container
        // decides where it goes. The campaigns and wallet tabs share this loyalty loading layout.
        val loading = LayoutInflater.from(this)
            .inflate(R.layout.item_place_tab_loyalty_loading, null, false) as ShimmerFrameLayout
        // Several delegates here are registered in one adapter; AsyncListDifferDelegationAdapter
        // is given the shared differ through diffCallback.
        val adapter = AsyncListDifferDelegationAdapter(
            LoadingDelegate(R.layout.layout_campaigns_tab_loading),
            StubDelegate(presenter::onRetryLoyaltyTabClicked),
            TitleBlockDelegate.titleBlockDelegate(place_container::onCampaignsTitleClicked),
            CampaignBigCardDelegate(
                true,
                presenter::onCampaignClicked
            ),
            PromocodeCampaignBigCardDelegate(
                presenter::onPromocodeCampaignClicked,
                presenter::onActivatePromocodeCampaignClicked
            ),
            adapterDelegate<AllCampaignsItem, DisplayableItem>(R.layout.item_place_tab_title) {
                // Inline delegate for AllCampaignsItem: the title text is fixed, and the click
                // forwards that item's own campaigns list, so the list screen shows exactly what
                // was bundled into the item.
                findViewById<TextView>(R.id.placeTabTitle).setText(R.string.campaigns_toolbar_all_campaigns)
                itemView.bindClick { presenter.onAllCampaignsClicked(item.campaigns) }
            },
            diffCallback = differ
        )
        // The campaigns and wallet tabs each get their own decorator; the info tab below is built
        // without one.
        val decorator = PlaceVerticalItemDecorator()

        return CampaignsTab(view, adapter, loading, decorator)
    }

    /**
     * Info rows are mostly display-only; only the address (map), services, active bubbles and
     * network blocks report clicks to the presenter.
     */
    private fun getInfoTab(differ: DiffUtil.ItemCallback<DisplayableItem>): InfoTab {
        val view = FrameLayout(this)
        val loading = LayoutInflater.from(this)
            .inflate(R.layout.item_place_tab_info_loading, null, false) as ShimmerFrameLayout
        val adapter = AsyncListDifferDelegationAdapter(
            AddressBlockDelegate(presenter::onMapClicked),
            TextBlockDelegate(),
            TitleBlockDelegate.titleBlockDelegate(place_container::onInfoTitleClicked),
            OpenHoursBlockDelegate(),
            InactiveBubblesBlockDelegate(),
            ServicesBlockDelegate(presenter::onServiceClicked),
            ActiveBubblesBlockDelegate(presenter::onActiveBubbleClicked),
            NetworkBlockDelegate(presenter::onAllBribeRiaClicked),
            diffCallback = differ
        )

        return InfoTab(view, adapter, loading)
    }

    /**
     * Both title delegates toggle the privileges tab in the container, so tapping either header
     * expands or collapses the same card.
     */
    private fun getWalletTab(differ: DiffUtil.ItemCallback<DisplayableItem>): PrivilegesTab {
        val view = FrameLayout(this)
        val loading = LayoutInflater.from(this)
            .inflate(R.layout.item_place_tab_loyalty_loading, null, false) as ShimmerFrameLayout
        // Coupons, abonements and gifts are not top-level rows: HorizontalDelegate holds them in a
        // nested horizontal list with its own decorator. Both gift and gift-group items call
        // onGiftClicked, while gifts tied to a campaign call onGiftProgressClicked instead.
        val adapter = AsyncListDifferDelegationAdapter(
            LoadingDelegate(R.layout.layout_privileges_tab_loading),
            PrivilegesTitleDelegate.privilegesTitleDelegate(place_container::togglePrivilegesTab),
            TitleBlockDelegate.titleBlockDelegate(place_container::togglePrivilegesTab),
            BonusesDelegate.bonusesDelegate(),
            WalletsListDelegate.walletDelegate(),
            SubtitleDelegate.subtitleDelegate(presenter::showAboutScreen),
            HorizontalDelegate.horizontalDelegate(
                PlaceHorizontalLoyaltyItemDecorator(),
                CouponDelegate.couponDelegate(presenter::onCouponClick),
                AbonementDelegate.abonementDelegate(presenter::onAbonementClick),
                GiftDelegate.giftDelegate(presenter::onGiftClicked),
                GiftDelegate.giftGroupDelegate(presenter::onGiftClicked),
                GiftDelegate.giftWithCampaignDelegate(presenter::onGiftProgressClicked)
            ),
            RankDelegate.rankDelegate(),
            RankDelegate.rankNotificationDelegate(),
            StubDelegate(presenter::onRetryLoyaltyTabClicked),
            diffCallback = differ
        )
        val decorator = PlacePrivilegesBottomItemDecorator()

        return PrivilegesTab(view, adapter, loading, decorator)
    }

    private fun initTabs() {
        // One PlaceTabDiffer instance is shared by all three adapters.
        val differ = PlaceTabDiffer()
        // The container takes the close callback first, then the wallet, campaigns and info tabs
        // in that order; each tab has a distinct type, so a mix-up fails to compile.
        place_container.init(
            onCloseClick = {
                presenter.onCloseClick()
            },
            getWalletTab(differ),
            getCampaignsTab(differ),
            getInfoTab(differ)
        )
    }

    override fun closeScreen() {
        finish()
    }

    override fun deleteCampaignsTab() {
        place_container.deleteCampaignsTab()
    }

    /**
     * Loyalty here means both the wallet and campaigns tabs; the info tab is kept.
     */
    override fun deleteLoyaltyTabs() {
        deleteWalletTab()
        deleteCampaignsTab()
    }

    override fun deleteWalletTab() {
        place_container.deleteWalletTab()
    }

    @ProvidePresenter
    fun providePlacePresenter(): PlacePresenter = presenter

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Runs the base handling first, then reloads the loyalty tab only when the promocode
        // screen (started with request code 123 in switchToEnterPromocodeScreen) returns
        // RESULT_OK; a cancel leaves the current data as it is.
        super.onActivityResult(requestCode, resultCode, data)

        // 123 is the request code of the promocode entry screen
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            presenter.onRetryLoyaltyTabClicked()
        }
    }

    override fun onBackPressed() {
        // The container gets the first chance at Back; only when it returns false does the default
        // handling finish the activity.
        if (!place_container.interceptBackPress()) {
            super.onBackPressed()
        }
    }

    override fun openPrivilegesCard() {
        place_container.togglePrivilegesTab()
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, for example "tel:123";
     * canResolve checks that some app handles it, and if none does, a message is shown instead of
     * starting it.
     */
    override fun performPhoneCall(phone: String) =
        Intent(Intent.ACTION_DIAL, "tel:$phone".toUri()).let { dialIntent ->
            when {
                dialIntent.canResolve(this) -> startActivity(dialIntent)
                else -> {
                    showMessage(this, getString(R.string.error_cannot_make_a_call))
                }
            }
        }

    override fun showCampaignsTabData(data: List<DisplayableItem>) {
        place_container.showCampaignsTabData(data)
    }

    override fun showError(errorText: String) {
        // Any favorite progress indicator is cleared before the error message is shown.
        place_container.hideFavoriteProgress()
        showMessage(this, errorText)
    }

    override fun showHeaderData(data: PlaceHeaderData) {
        // Gallery taps in the header are passed to the presenter with whatever value the container
        // supplies.
        place_container.showHeaderData(data) { presenter.onGalleryClicked(it) }
    }

    override fun showInfoTabData(data: List<PlaceTabData>) {
        place_container.showInfoTabData(data)
    }

    override fun showLoading() {
        place_container.showLoading()
    }

    override fun showRoute(coordinates: Coordinates) {
        // When no routing target is available, the user sees an error message and nothing is
        // launched.
        if (routeManager.isAvailable()) {
            routeManager.openRoute(coordinates)
        } else {
            showMessage(this, getString(R.string.place_tab_error_route))
        }
    }

    override fun showStub(
        title: String,
        buttonText: String,
        @DrawableRes icon: Int,
        subtitle: String?,
        isCancelVisible: Boolean
    ) {
        // Picks the stub button's action: with isCancelVisible true the button closes the screen,
        // otherwise it retries loading the whole screen.
        val onClick = if (isCancelVisible) presenter::onCloseClick
        else presenter::onCommonRetryClicked
        place_container
            .showStub(title, buttonText, icon, onClick, subtitle)
    }

    override fun showWalletTabData(data: List<DisplayableItem>) {
        place_container.showWalletTabData(data)
    }

    override fun switchToCheckIn(place: Place) {
        this.startActivity(placeIntent(this, place))
    }

    override fun switchToEnterPromocodeScreen(
        placeInfo: PromocodeCampaignPlaceInfo,
        placeId: String,
        sourceScreen: String?
    ) {
        // The request code here must equal the one checked in onActivityResult, or a successful
        // promocode entry will not reload the loyalty tab.
        startActivityForResult(
            EnterPromocodeActivity.getIntent(this, placeInfo, placeId, sourceScreen),
            123
        )
    }

    override fun switchToInstagram(username: String) {
    }

    override fun switchToMarketingCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    ) {
        // The source value tags the campaign screen as opened from the place screen.
        this.startActivity(
            Router.getMarketingCampaignScreenIntent(
                this,
                marketingCampaign,
                organizationInfo,
                Events.CampaignScreenSource.PLACE.value
            )
        )
    }

    override fun switchToMarketingCampaignsListScreen(
        marketingCampaigns: List<MarketingCampaign>,
        organizationInfo: OrganizationInfo
    ) {
        this.startActivity(
            PlaceMarketingCampaignsListActivity.getIntent(
                this,
                marketingCampaigns,
                organizationInfo
            )
        )
    }

    override fun switchToReservation(baseUrl: String, reservationId: Long) {
        startActivity(
            WebReservationActivity.newIntent(
                this, baseUrl, reservationId
            )
        )
    }

    /**
     * Same pattern as performPhoneCall: the link opens only if some activity can resolve it, and
     * otherwise an error message is shown.
     */
    override fun switchToWebsite(url: String) = Intent(Intent.ACTION_VIEW, url.toUri())
        .let {
            when {
                it.canResolve(this@PlaceActivity) -> startActivity(it)
                else -> showMessage(
                    this,
                    getString(R.string.place_tab_error_unable_to_open_link)
                )
            }
        }

    override fun updateFavorite(place: ShortPlace, onFavoriteClick: (ShortPlace) -> Unit) {
        // The favorite click callback is passed through unchanged, so the container calls it
        // directly with the ShortPlace.
        place_container.updateFavorite(place, onFavoriteClick)
    }

    /**
     * Which card to open first; it travels inside PlaceScreenData, and getIntent defaults it to
     * NONE.
     */
    enum class DefaultOpenCard {
        NONE,
        PRIVILEGES,
        CAMPAIGNS,
        INFO
    }

    companion object {

        private const val TAG = "PlaceActivity"

        /**
         * Evaluates to "PlaceActivity.place_data"; getIntent writes this key and the injector
         * reads the same key.
         */
        private const val KEY_PLACE_DATA = "$TAG.place_data"

        /**
         * @param id Айди заведения в Афише
         * @param clickSource Источник перехода на экран заведения
         */
        fun getIntent(
            context: Context,
            id: Long,
            clickSource: String,
            sourceScreen: String?,
            delautOpenCard: DefaultOpenCard = DefaultOpenCard.NONE
        ) = Intent(context, PlaceActivity::class.java).apply {
            // PlaceScreenData is read back with getSerializableExtra, so it must stay
            // Serializable. This overload wraps the Long id as PlaceId.Afisha, while the String
            // overload wraps its id as PlaceId.Evnovel.
            putExtra(
                KEY_PLACE_DATA,
                PlaceScreenData(
                    PlaceId.Afisha(id), clickSource, sourceScreen, delautOpenCard
                )
            )
        }

        /**
         * @param evnovelId Айди заведения в Плазиусе
         * @param clickSource Источник перехода на экран заведения
         */
        fun getIntent(
            context: Context,
            evnovelId: String,
            clickSource: String,
            sourceScreen: String?,
            delautOpenCard: DefaultOpenCard = DefaultOpenCard.NONE
        ) = Intent(context, PlaceActivity::class.java).apply {
            // The String id is wrapped as a Evnovel id. Otherwise this overload matches the Long
            // one, and the id type selects it.
            putExtra(
                KEY_PLACE_DATA,
                PlaceScreenData(
                    PlaceId.Evnovel(evnovelId), clickSource, sourceScreen, delautOpenCard
                )
            )
        }
    }
}

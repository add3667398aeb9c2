/*
 * Drives the nearest-organization screen. Once location permission is granted and the location
 * service is on, it takes the first location fix and looks up the organization at those
 * coordinates. It then hands the view one NearestOrganizationInfoData built from that
 * organization. Checks start at the first view attach and rerun on refresh, on a granted
 * permission, or when the permission state differs from the last recorded one. The found
 * organization is kept so later navigation calls can pass it to the view.
 */
package evdadex

import app.component.AppComponentHolder
import app.places.load.LocationUseCase
import app.rx.plusIf
import app.rx.ioToMainSingle
import app.rx.ActivityNavigator.isLocationEnabled
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.FeedCampaignAdapterItem
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftGroup
import config.AppConfigManager
import domain.organization.OrganizationLookup
import gift.GiftProgressItemWithCampaign
import gifts.GiftItemsBuilder
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import permissions.PermissionsManager
import base.BasePresenter
import timber.log.Timber
import nearestview.SolmeZoView

@InjectViewState
class NearestOrganizationInfoPresenter : BasePresenter<SolmeZoView>() {
    @Inject
    lateinit var nearestOrganizationInfoUseCase: OrganizationLookup
    @Inject
    lateinit var locationUseCase: LocationUseCase
    @Inject
    internal lateinit var appConfigManager: AppConfigManager
    @Inject
    internal lateinit var permissionsManager: PermissionsManager
    /**
     * Set only in the load's success handler. showGiftGroup, showGift, showOrganizationDetails and
     * openMarketingCampaign read it, so calling them before a load succeeds throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var organizationInfo: OrganizationInfo
    /**
     * Subscription of the current load, kept so that a new load can dispose an unfinished one.
     */
    private var disposable: Disposable? = null
    /**
     * Null until the first check. Afterwards it is true only when both permission and location
     * service were available at the last check.
     */
    private var allPermissionsGranted: Boolean? = null

    init {
        AppComponentHolder
            .instance
            .getOrganization()
            .inject(this)
    }

    fun onPermissionsChanged() {
        // Before any check has run, nothing happens here. Afterwards a new check runs only when
        // the permission state differs from the recorded value.
        allPermissionsGranted?.let { previousValue ->
            if (permissionsManager.permissionsState != previousValue) {
                checkPermissionsAndLoad()
            }
        }
    }

    private fun checkPermissionsAndLoad() {
        val permissionsGranted: Boolean = permissionsManager.isLocationPermissionGranted()
        val locationEnabled: Boolean = isLocationEnabled(App.instance)
        this.allPermissionsGranted = permissionsGranted && locationEnabled
        // Permission is tested first, so when both are missing only the permission error is shown.
        if (!permissionsGranted) {
            this.viewState.showLocationPermissionError()
        } else if (!locationEnabled) {
            this.viewState.showLocationServiceError()
        } else {
            this.locationUseCase.setLocationRequired(false)
            loadNearestOrganization()
        }
    }

    fun showGiftGroup(giftGroup: GiftGroup) {
        viewState.openGiftGroup(giftGroup, organizationInfo)
    }

    fun showGift(gift: Gift) {
        viewState.openGift(gift, organizationInfo)
    }

    fun showPlaceholder() {
        viewState.hideContentLoading()
    }

    fun requestLocationPermission2() {
        viewState.requestLocationPermission()
    }

    /**
     * The location service is off: its alert's button takes the guest to the location settings.
     */
    fun onHasNoLocationAlertClicked() {
        viewState.openLocationSettings()
    }

    fun onPermissionGranted() {
        checkPermissionsAndLoad()
    }

    fun onSettingsReturn() {

    }

    fun onLocationEnabledChanged(enabled: Boolean) {
        if (enabled) {
            viewState.openAppSettings()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.locationUseCase.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        checkPermissionsAndLoad()
    }

    private fun loadNearestOrganization() {
        // Cancels a load still in flight so that an older result cannot overwrite the view after a
        // refresh.
        if (disposable?.isDisposed == false) disposable?.dispose()
        safeSubscribe {
            val locationSingle = locationUseCase.locationUpdates().take(1).firstOrError()  //как только первый раз получили локацию - больше не нужны обновления
                .subscribeOn(Schedulers.io())
            locationSingle.flatMap {
                nearestOrganizationInfoUseCase.findOrganization(it.latitude, it.longitude)
            }
                .ioToMainSingle()
                .doOnSubscribe {
                    disposable = it
                    // Loading is shown as soon as the chain is subscribed, before a location has
                    // arrived.
                    viewState.showLoading()
                }
                .subscribe({ (organizationInfo, _, marketingCampaigns, gifts) ->
                    this@NearestOrganizationInfoPresenter.organizationInfo = organizationInfo
                    // Each campaign is paired with the same found organization. This one list
                    // feeds both the feed items and the full campaign list.
                    val allCampaigns =
                            marketingCampaigns.map { MarketingCampaignWithOrganizationSafe(it, organizationInfo) }
                    viewState.showNearestData(NearestOrganizationInfoData(
                            organizationInfo,
                            GiftItemsBuilder.buildGiftItems(gifts, marketingCampaigns),
                            buildFeedItems(allCampaigns),
                            allCampaigns,
                            appConfigManager.showLogoInCampaign()
                    ))
                }, { error ->
                    Timber.tag("NearestOrganisationInfoPresenter").d(error)
                    // Any failure, whether in getting the location or in finding the organization,
                    // ends in the load error view. The error itself is only logged at debug level.
                    viewState.showLoadError()
                })
        }
    }

    fun onRefresh() {
        checkPermissionsAndLoad()
    }

    fun showOrganizationDetails() {
        viewState.openOrganizationInfo(organizationInfo.id)
    }

    fun openMarketingCampaign(giftProgressItem: GiftProgressItemWithCampaign) {
        viewState.switchToMarketingCampaignScreen(giftProgressItem.campaign, organizationInfo)
    }

    /**
     * Example: 9 campaigns give 7 element items plus one more item, 8 in all, while exactly 7
     * campaigns give 7 items and no more item.
     */
    private fun buildFeedItems(campaigns: List<MarketingCampaignWithOrganizationSafe>): List<FeedCampaignAdapterItem> {
        // at most 7 campaigns are shown, a "more" item follows when there are further ones
        return campaigns
                .take(7)
                .map { FeedCampaignAdapterItem.FeedItemCampaignElement(it) }
                .plusIf(FeedCampaignAdapterItem.FeedItemCampaignMore()) { campaigns.size > 7 }
    }

    fun onEmptyAction() {
    }

    companion object
}

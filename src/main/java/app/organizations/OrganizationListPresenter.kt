/*
 * Presents a paginated list of organizations with wallets, picking a device-location or
 * manually-entered-location pagination source at construction. On first view attach it starts
 * loading and subscribes to the page stream. Each emission becomes adapter items framed by
 * previous and next loader or error rows, and the result is pushed to the view. Paging and refresh
 * calls go to the use case, their results come back through the same subscription, and the use
 * case is cleared on destroy.
 */
package app.organizations

import analytics.Analytics
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import app.component.AppComponentHolder
import javax.inject.Inject
import app.places.load.LocationTrackingType
import app.places.load.PaginationUseCase
import app.rx.ioToMainObservable
import app.wallet.OrganizationsView

@InjectViewState
class OrganizationListPresenter(
    locationTrackingType: LocationTrackingType
) : BasePresenter<OrganizationsView>() {

    private val paginationUseCase: PaginationUseCase

    init {
        AppComponentHolder.instance.getDevice().inject(this)
        paginationUseCase = AppComponentHolder.instance.getOrganization().let {
            when (locationTrackingType) {
                LocationTrackingType.Device -> it.phoneLocationPaginationUseCase()
                LocationTrackingType.ManuallyEntered -> it.selectedLocationPaginationUseCase()
            }
        }
    }

    @Inject
    internal lateinit var analytics: Analytics

    private fun loadOrganizations() {
        viewState.showLoading()
        paginationUseCase.load()
        safeSubscribe {
            paginationUseCase.pages
                .ioToMainObservable()
                .subscribe({ pages ->
                    when {
                        // An empty page set shows the stub instead of a list. The error callback
                        // also shows the stub, and under RxJava an error ends this subscription.
                        pages.isEmpty() -> viewState.showStub()

                        else -> {
                            // Checks run in order, so an error row wins over completion, and a
                            // loader appears only when that side is neither failed nor complete.
                            // For example, prev complete with a next error yields the items
                            // followed by one ERROR_NEXT row.
                            val prevItems: List<AdapterItem<OrganizationWithWallet>> = when {
                                pages.hasPrevError() -> listOf(AdapterItem.of(AdapterItem.ViewType.ERROR_PREV))
                                pages.isPrevComplete() -> emptyList()
                                else -> listOf(AdapterItem.of(AdapterItem.ViewType.LOADER_PREV))
                            }

                            val items = pages.items.map {
                                AdapterItem<OrganizationWithWallet>().also { adapterItem -> adapterItem.item = it }
                            }

                            val nextItems: List<AdapterItem<OrganizationWithWallet>> = when {
                                pages.hasNextError() -> listOf(AdapterItem.of(AdapterItem.ViewType.ERROR_NEXT))
                                pages.isNextComplete() -> emptyList()
                                else -> listOf(AdapterItem.of(AdapterItem.ViewType.LOADER_NEXT))
                            }

                            val adapterItems = prevItems + items + nextItems
                            // A reset emission clears the view's state before the new content and
                            // location are shown.
                            if (pages.isReset) viewState.clearState()
                            val location = pages.location
                            if (location != null) {
                                viewState.showLocation(location)
                            }
                            viewState.showContent(adapterItems)

                            // Screen open is tracked on every non-empty emission, including each
                            // page load and each refresh.
                            logScreenOpen()
                        }
                    }
                }, {
                    viewState.showStub()
                })
        }
    }

    private fun logOrganizationClicked(info: OrganizationInfo) {
        analytics.track(
            Events.feedAllOrganizationsScreenOrganizationClicked(
                name = info.name,
                uuid = info.id
            )
        )
    }

    private fun logScrollDown() {
        analytics.track(Events.FEED_ALL_PLACES_SCROLL_DOWN)
    }

    private fun logScreenOpen() {
        analytics.track(Events.FEED_ALL_PLACES_SCREEN_OPEN)
    }

    fun onOrganizationClicked(organizationInfo: OrganizationInfo) {
        logOrganizationClicked(organizationInfo)
        // The view receives only the organization id.
        viewState.showMessage(organizationInfo.id)
    }

    fun onScrollDown() {
        logScrollDown()
    }

    fun loadNext() {
        paginationUseCase.loadNext()
    }

    fun loadPrev() {
        paginationUseCase.loadPrev()
    }

    override fun onDestroy() {
        super.onDestroy()
        paginationUseCase.clear()
    }

    override fun onFirstViewAttach() {
        loadOrganizations()
    }

    /**
     * Refresh only triggers a reload, and its pages arrive through the subscription made in
     * loadOrganizations.
     */
    fun onRefresh() {
        viewState.showLoading()
        paginationUseCase.reload()
    }
}

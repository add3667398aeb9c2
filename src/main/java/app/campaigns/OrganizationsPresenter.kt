package app.campaigns

import app.component.AppComponentHolder
import app.location.LocationProvider
import app.repository2.OrganizationWalletRepository
import app.rx.ioToMain
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import organization.view.OrganizationListView

/**
 * Lists the places where one campaign applies. The server returns the whole list in one answer,
 * so there are no further pages to load at either edge.
 *
 * @param campaignGUID the campaign whose places are listed.
 * @param organization the place the screen was opened from, if any.
 */
@InjectViewState
class OrganizationsPresenter(
    private val campaignGUID: String,
    private val organization: OrganizationInfo?
) : BasePresenter<OrganizationListView>() {

    @Inject
    internal lateinit var organizationRepository: OrganizationWalletRepository

    @Inject
    internal lateinit var locationProvider: LocationProvider

    private var loadDisposable: Disposable? = null

    init {
        AppComponentHolder.instance.getCampaign(campaignGUID).inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadOrganizations()
        safeSubscribe {
            locationProvider.observeLocation()
                .ioToMain()
                .subscribe({ viewState.updateLocation(it) }, { })
        }
    }

    private fun loadOrganizations() {
        loadDisposable?.dispose()
        viewState.showLoading()
        loadDisposable = organizationRepository.getOrganizationsByName(campaignGUID)
            .ioToMain()
            .subscribe({ organizations ->
                if (organizations.isEmpty()) {
                    viewState.showStub()
                } else {
                    viewState.showContent(organizations.map { info ->
                        AdapterItem<OrganizationInfo>().also { it.item = info }
                    })
                }
            }, {
                viewState.showStub()
            })
    }

    /**
     * The list is not paged: the whole list is already shown.
     */
    fun loadPrevPage() = Unit

    /**
     * The list is not paged: the whole list is already shown.
     */
    fun loadNextPage() = Unit

    fun onRefresh() {
        loadOrganizations()
    }

    fun retry() {
        loadOrganizations()
    }

    /**
     * The screen opens the place itself; nothing is kept here.
     */
    fun onOrganizationClicked() = Unit

    override fun onDestroy() {
        loadDisposable?.dispose()
        super.onDestroy()
    }
}

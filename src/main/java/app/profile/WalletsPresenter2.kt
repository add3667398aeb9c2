/*
 * Presenter for the paginated list of nearby wallets. On first attach it logs an open event and
 * subscribes to the pagination use case. Each page state it emits becomes list items and is paired
 * with a diff result by addAdapterData before reaching the view. loadNext and loadPrev only ask
 * the use case for more pages, and their results arrive through that same subscription.
 */
package app.profile

import android.location.Location
import analytics.Analytics
import base.BasePresenter
import app.component.AppComponentHolder
import app.information.PlaceholderItem
import com.arellomobile.mvp.InjectViewState
import resources.ResourceManager
import app.rx.ioToMainObservable
import app.view.ProfileWalletsView
import app.wallet.pagination.WalletsPaginationUseCase
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.addAdapterData
import app.paginator.PageState
import javax.inject.Inject
import ru.evnovel.guestapp.ui.producer.wallet.WalletDataProducer
import timber.log.Timber

/**
 * Презентер экрана со списком кошельков пользователя
 */
@InjectViewState
class WalletsPresenter2 : BasePresenter<ProfileWalletsView>() {

    @Inject
    internal lateinit var walletsPaginationUseCase: WalletsPaginationUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance
            .getProfile()
            .inject(this)
    }

    /**
     * Converts each page item to a wallet list item and adds one PlaceholderItem while more pages
     * remain. For example, 3 items with isLastPage false give 4 entries, and with isLastPage true
     * they give 3.
     */
    private fun buildData(state: PageState<Triple<Network?, OrganizationInfo?, Wallet>, Location>): List<DisplayableItem> =
        state.items
            .map { WalletDataProducer.produceWalletListItem(it, this.resourceManager) }
            .plus(if (!state.isLastPage) listOf(PlaceholderItem()) else emptyList())

    private fun subscribeWallets() {
        this.safeSubscribe {
            this.walletsPaginationUseCase
                .subscribeToNearbyWallets()
                .map { this.buildData(it) }
                .addAdapterData()
                .ioToMainObservable()
                .subscribe({
                    // Expects addAdapterData to have set diffResult; the !! throws if it is null.
                    this.viewState.showData(it.items, it.diffResult!!)
                }, {
                    // On an error the view shows a stub and the subscription terminates, so later
                    // page loads no longer update the list.
                    this.viewState.showStub()
                    Timber.tag("ProfileMainPresenter").d(it)
                })
        }
    }

    fun onWalletClick(item: WalletListItem) {
        this.viewState.openOrganizationInfo(item.evdaDex.id)
    }

    fun loadNext() {
        this.analytics.track(Events.PROFILE_WALLETS_PAGINATION_LOAD)
        this.walletsPaginationUseCase.loadNext()
    }

    fun loadPrev() {
        this.walletsPaginationUseCase.loadPrev()
    }

    override fun onFirstViewAttach() {
        this.analytics.track(Events.PROFILE_WALLETS_OPEN)
        this.subscribeWallets()
    }
}

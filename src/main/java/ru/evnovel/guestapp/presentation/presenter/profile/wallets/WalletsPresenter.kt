/*
 * Runs the profile wallets screen. On the first view attach it logs an open event and subscribes
 * to the use case's stream of nearby-wallet page states. Each state is mapped to list items,
 * turned into adapter data with a diff result, and passed to the view; a stream error shows a stub
 * instead. Refresh and paging calls only forward to the use case, so the view gets new results
 * only through that single subscription.
 */
package ru.evnovel.guestapp.presentation.presenter.profile.wallets

import analytics.Analytics
import android.location.Location
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.toAdapterData
import app.paginator.PageState
import app.component.AppComponentHolder
import app.information.PlaceholderItem
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.guestapp.presentation.view.profile.wallets.WalletsView
import ru.evnovel.guestapp.ui.producer.wallet.WalletDataProducer
import ru.evnovel.guestapp.usecase.user.wallets.WalletsListUseCase
import app.rx.plusIf
import app.rx.ioToMainObservable

@InjectViewState
class WalletsPresenter : BasePresenter<WalletsView>() {
    @Inject
    internal lateinit var walletsListUseCase: WalletsListUseCase
    @Inject
    internal lateinit var resourceManager: ResourceManager
    @Inject
    internal lateinit var analytics: Analytics

    /**
     * Injection runs at construction, so the lateinit fields are set before onFirstViewAttach
     * reads them.
     */
    init {
        AppComponentHolder.instance.getProfile().inject(this)
    }

    /**
     * For example, three loaded items with isLastPage false give three wallet items plus one
     * placeholder, four in all.
     */
    private fun buildData(
        state: PageState<Triple<Network?, OrganizationInfo?, Wallet>, Location>,
    ): List<DisplayableItem> = state.items
        .map { WalletDataProducer.produceWalletListItem(it, resourceManager) }
        // trailing placeholder item while more pages remain
        .plusIf(PlaceholderItem()) { !state.isLastPage }

    private fun subscribeWallets() {
        safeSubscribe {
            walletsListUseCase.subscribeToNearbyWallets()
                .map(::buildData)
                .toAdapterData()
                .ioToMainObservable()
                .subscribe({
                    viewState.showData(it.items, it.diffResult!!)
                }, {
                    // After onError the Rx subscription ends, so later reloads reach the view only
                    // after a new subscription.
                    viewState.showStub()
                })
        }
    }

    fun onRefresh() {
        walletsListUseCase.reload()
    }

    fun loadNext() {
        // The event is logged on every call, even when no further page exists.
        analytics.track(Events.PROFILE_WALLETS_PAGINATION_LOAD)
        walletsListUseCase.loadNext()
    }

    fun loadPrev() {
        walletsListUseCase.loadPrev()
    }

    fun onWalletClicked(item: WalletListItem) {
        viewState.onPlaceDetailsClicked(item.evdaDex.id)
    }

    /**
     * Moxy calls this once per presenter, so a view that reattaches does not get a second
     * subscription.
     */
    override fun onFirstViewAttach() {
        analytics.track(Events.PROFILE_WALLETS_OPEN)
        subscribeWallets()
    }
}

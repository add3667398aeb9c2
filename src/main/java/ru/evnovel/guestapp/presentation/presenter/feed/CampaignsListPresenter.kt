/*
 * Drives the campaigns feed screen. It subscribes once to the use case's stream of campaign pages,
 * turns each page into adapter items, diffs them against the previous list and hands the diff
 * result to the view. Paging, refresh and scroll logging are passed to the use case, and any new
 * pages they produce arrive through that same subscription.
 */
package ru.evnovel.guestapp.presentation.presenter.feed

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.ui.adapter.calculateDiff
import app.component.AppComponentHolder
import android.os.Handler
import android.os.Looper
import app.rx.ioToMainObservable
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.guestapp.model.campaigns.CampaignsEmptyItem
import ru.evnovel.guestapp.presentation.view.feed.CampaignsListView
import ru.evnovel.guestapp.ui.adapters.diff.CampaignItemDiffUtilsCallback
import ru.evnovel.guestapp.usecase.campaign.CampaignsListUseCase
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.recycler.produceCampaignsPaginationList

@InjectViewState
class CampaignsListPresenter : BasePresenter<CampaignsListView>() {

    @Inject internal lateinit var useCase: CampaignsListUseCase
    @Inject internal lateinit var resourceManager: ResourceManager
    @Inject internal lateinit var crashReporter: CrashReporter

    init {
        // Injection runs in init, so every @Inject field is set before onFirstViewAttach or any
        // view callback uses it.
        AppComponentHolder.instance.getCampaignsList().inject(this)
    }

    private fun checkLocationState() {
        // The title depends on whether location is enabled, and it is read again on first attach
        // and on every refresh.
        viewState.setTitle(useCase.isLocationEnabled())
    }

    private fun onError(throwable: Throwable) {
        // The stub goes up first. Then the message from getErrorMessage, which also receives the
        // crash reporter and TAG, is shown over it.
        viewState.showStub()
        val message = throwable.getErrorMessage(resourceManager, crashReporter, TAG)
        viewState.showError(message)
    }

    fun loadNextPage(){
        useCase.loadNextPage()
    }

    fun loadPrevPage(){
        useCase.loadPrevPage()
    }

    override fun onDestroy() {
        // The use case is stopped before the component that provided it is cleared, and both
        // happen before super.onDestroy.
        useCase.onDestroy()
        AppComponentHolder.instance.clearCampaignsList()
        super.onDestroy()
    }

    fun onEmptyCampaignsClicked() {
        viewState.switchToSearchScreen()
    }

    fun onEmptyStubActionClicked() {
        viewState.switchToSearchScreen()
    }

    fun onFeedListScrolled(
        direction: Events.FeedListScrollDirection,
        feedStartPositionId: String,
        feedStartPositionName: String,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        useCase.logFeedListScroll(direction, feedStartPositionId, feedStartPositionName, firstVisibleItem,
            visibleItemCount, totalItemCount)
    }

    override fun onFirstViewAttach() {
        safeSubscribe {
            useCase.subscribeToCampaignsObservable()
                    .map { page ->
                        val items = page.produceCampaignsPaginationList(resourceManager, page.items)
                        // The map step runs upstream of ioToMainObservable, so it may not run on
                        // the main thread; posting through a Handler on the main looper moves
                        // hideTitle onto it. The title is hidden only when the produced list
                        // starts with the empty placeholder.
                        if (items[0] is CampaignsEmptyItem) {
                            Handler(Looper.getMainLooper()).post { viewState.hideTitle() }
                        }
                        return@map items
                    }
                    .calculateDiff { old, new -> CampaignItemDiffUtilsCallback(old, new) }
                    .ioToMainObservable()
                    .subscribe(
                        { diffResult ->
                            viewState.showContent(diffResult)
                        },
                        { error ->
                            onError(error)
                        }
                    )
        }
        checkLocationState()
    }

    fun onListItemClicked(item: MarketingCampaignFeedDisplayableItem) {
        // Items without an organization are ignored, because the campaign screen is opened with
        // both the campaign and its organization.
        item.organization?.let { org ->
            viewState.switchToMarketingCampaignScreen(item.marketingCampaign, org)
        }
    }

    fun onRefresh() {
        viewState.showLoading()
        // Reload only signals the use case; the fresh page reaches the view through the
        // subscription made in onFirstViewAttach.
        useCase.reload()
        checkLocationState()
    }

    companion object {
        private const val TAG = "CampaignsListPresenter"
    }

}

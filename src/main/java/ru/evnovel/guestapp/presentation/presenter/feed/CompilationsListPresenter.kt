/*
 * Drives the compilations feed. It subscribes to the use case's stream of page states and decides,
 * for each state, whether to show the stub, the empty screen or the list; the list gets loader or
 * error rows at either end. Paging and refresh only signal the use case, and their results return
 * through the same subscription. Error text comes from getErrorMessage, and a null message shows
 * no error text.
 */
package ru.evnovel.guestapp.presentation.presenter.feed

import android.location.Location
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.analytics.CrashReporter
import app.component.AppComponentHolder
import app.rx.ioToMainObservable
import javax.inject.Inject
import app.paginator.PageState
import resources.ResourceManager
import ru.evnovel.guestapp.model.compilation.Compilation
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.presentation.view.feed.CompilationsListView
import ru.evnovel.guestapp.usecase.compilation.CompilationsListUseCase
import ru.evnovel.guestapp.utils.getErrorMessage

@InjectViewState
class CompilationsListPresenter : BasePresenter<CompilationsListView>() {

    @Inject internal lateinit var compilationsListUseCase: CompilationsListUseCase
    @Inject internal lateinit var resourceManager: ResourceManager
    @Inject internal lateinit var crashReporter: CrashReporter

    init {
        AppComponentHolder.instance.getCompilationsList().inject(this)
    }

    /**
     * Builds the adapter list as an optional head row, then the page items, then an optional tail
     * row. For a middle page of 3 items with no errors the result is LOADER_PREV, the 3 items and
     * LOADER_NEXT, which is 5 entries. On a page that is both first and last, only the 3 items
     * appear.
     */
    private fun handlePaginationState(
        pageState: PageState<Compilation, Location>
    ): List<AdapterItem<Compilation>> {
        val items = ArrayList<AdapterItem<Compilation>>()

        items.addAll(when {
            // A failed previous load takes precedence, so an error row replaces the loader row;
            // the tail row below follows the same rule.
            pageState.isPrevError -> listOf(AdapterItem.of(AdapterItem.ViewType.ERROR_PREV))
            !pageState.isFirstPage -> listOf(AdapterItem.of(AdapterItem.ViewType.LOADER_PREV))
            else -> emptyList()
        })

        items.addAll(
            pageState.items.map {
                AdapterItem<Compilation>().apply { this.item = it }
            }
        )

        items.addAll(when {
            pageState.isNextError -> listOf(AdapterItem.of(AdapterItem.ViewType.ERROR_NEXT))
            !pageState.isLastPage -> listOf(AdapterItem.of(AdapterItem.ViewType.LOADER_NEXT))
            else -> emptyList()
        })
        return items
    }

    private fun loadCompilations() {
        safeSubscribe {
            compilationsListUseCase.networkObservable()
                .ioToMainObservable()
                .subscribe(
                    { pageState ->
                        when {
                            // A whole-state error or an empty result ends handling here, so the
                            // list is not redrawn for these states.
                            pageState.isError -> {
                                onError(pageState.error?.let { throwable ->
                                    throwable.getErrorMessage(
                                        resourceManager,
                                        crashReporter,
                                        TAG
                                    )
                                })
                                return@subscribe
                            }
                            pageState.isEmpty -> {
                                viewState.showEmpty()
                                return@subscribe
                            }
                            // Edge-page errors only show a message and fall through, so the list
                            // is still rendered with the ERROR_PREV or ERROR_NEXT row that
                            // handlePaginationState adds.
                            pageState.isNextError || pageState.isPrevError -> {
                                showError(pageState.error?.let { throwable ->
                                    throwable.getErrorMessage(
                                        resourceManager,
                                        crashReporter,
                                        TAG
                                    )
                                })
                            }
                        }
                        // On a reset, the view clears its state before it receives the new list.
                        if (pageState.isReset) {
                            viewState.clearState()
                        }
                        viewState.showContent(handlePaginationState(pageState))
                    },
                    { throwable ->
                        onError(throwable.getErrorMessage(resourceManager, crashReporter, TAG))
                    }
                )
        }
    }

    private fun onError(message: String?) {
        viewState.showStub()
        showError(message)
    }

    private fun showError(message: String?) {
        // A null message, for example when the page state carries no error, shows nothing.
        message?.let { viewState.showError(it) }
    }

    fun loadNextPage(){
        compilationsListUseCase.loadNext()
    }

    fun loadPrevPage(){
        compilationsListUseCase.loadPrev()
    }

    override fun onDestroy() {
        compilationsListUseCase.onDestroy()
        AppComponentHolder.instance.releaseCompilationsList()
        super.onDestroy()
    }

    fun onEmptyStubActionClicked() {
        viewState.switchToSearchScreen()
    }

    override fun onFirstViewAttach() {
        // super runs first, then loading starts; the subscription is made only on the first view
        // attach.
        super.onFirstViewAttach()
        loadCompilations()
    }

    fun onListItemClicked(item: Compilation) {
        viewState.switchToCompilationScreen(ShortCompilation.from(item))
    }

    fun onRefresh() {
        viewState.showLoading()
        // Refresh shows the loader and asks for a reload; the new states arrive through the
        // subscription made in loadCompilations.
        compilationsListUseCase.reload()
    }

    companion object {
        private const val TAG = "CompilationsListPresenter"
    }

}

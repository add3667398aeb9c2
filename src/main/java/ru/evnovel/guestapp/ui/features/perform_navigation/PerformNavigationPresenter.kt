/*
 * Runs start navigation once, when the view first attaches, using the build id and the action.
 * Each emitted DeepLinkAction either goes to the router or asks the view for a retry dialog, and a
 * retry reruns the use case with the same action. onDestroy releases the scope that the activity
 * created through getPerformNavigation.
 */
package ru.evnovel.guestapp.ui.features.perform_navigation

import com.redmadrobot.plazius.model.app.ExternalAction
import app.ids.BuildConfig
import app.component.AppComponentHolder
import base.BasePresenter
import app.rx.subscribeObservableReport
import ru.evnovel.guestapp.presentation.router.deep_link.DeepLinkRouter
import ru.evnovel.guestapp.usecase.user.deep_link.DeepLinkAction
import ru.evnovel.guestapp.usecase.user.deep_link.DeepLinkUseCase
import ru.evnovel.guestapp.usecase.user.deep_link.ErrorWithRetryAction
import ru.evnovel.guestapp.usecase.user.deep_link.NavigationAction
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class PerformNavigationPresenter(
    private val router: DeepLinkRouter,
    private var externalAction: ExternalAction?,
    private val deepLinkUseCase: DeepLinkUseCase
) : BasePresenter<PerformNavigationView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        performDeepLink()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with getPerformNavigation in the activity's onCreate, so a later launch gets
        // a freshly built scope.
        AppComponentHolder.instance.clearPerformNavigation()
    }

    private fun performDeepLink() {
        safeSubscribe {
            deepLinkUseCase.performStartNavigation(BuildConfig.X_BUILD, externalAction)
                .subscribeObservableReport(::handleDeepLinkAction)
        }
    }

    fun onRetryClicked() {
        safeSubscribe {
            // externalAction must be non-null here, because the !! throws if it is null.
            deepLinkUseCase.retryStartNavigation(externalAction!!)
                .subscribeObservableReport(::handleDeepLinkAction)
        }
    }

    /**
     * As an expression body, this when must cover every DeepLinkAction subtype, so a new subtype
     * won't compile until it is handled here.
     */
    private fun handleDeepLinkAction(action: DeepLinkAction) =
        when (action) {
            is NavigationAction -> router.navigate(action)
            is ErrorWithRetryAction -> viewState.showErrorWithRetry(action.error)
        }
}

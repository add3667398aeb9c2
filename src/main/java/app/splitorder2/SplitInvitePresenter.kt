/*
 * Drives the split invite screen: on first attach it asks the use case for an initial action built
 * from the deep link's invite token and organization id, shows loading while waiting, and turns
 * the result into a navigation or content call on the view. Dependencies are injected in init, so
 * the lateinit fields are filled before the first attach runs.
 */
package app.splitorder2

import base.BasePresenter
import app.component.AppComponentHolder
import com.arellomobile.mvp.InjectViewState
import resources.ResourceManager
import app.rx.ioToMainSingle
import app.splitorder.SplitScreenEvent
import app.splitorder.SplitInviteUseCase
import app.splitview.SplitInviteView
import com.redmadrobot.plazius.model.app.SplitDeepLink
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@InjectViewState
class SplitInvitePresenter(
    private val splitDeepLink: SplitDeepLink
) : BasePresenter<SplitInviteView>() {

    @Inject
    lateinit var splitInviteUseCase: SplitInviteUseCase

    @Inject
    lateinit var router: ResourceManager

    init {
        AppComponentHolder.instance.getSplitInviteComponent().inject(this)
    }

    override fun onFirstViewAttach() {
        safeSubscribe {
            // delay adds 1500 ms after the use case emits, so a lookup that takes 200 ms reaches
            // the view at about 1700 ms.
            splitInviteUseCase.getInitialAction(splitDeepLink.inviteToken, splitDeepLink.organizationId)
                .delay(1500, TimeUnit.MILLISECONDS)
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe { action -> handleSplitInviteInitialAction(action) }
        }
    }

    private fun handleSplitInviteInitialAction(action: SplitScreenEvent) {
        // Each SplitScreenEvent maps to exactly one view command; HideSplitInvite is compared by
        // value rather than by type.
        when (action) {
            is SplitScreenEvent.SwitchToSplitScreen -> viewState.switchToSplitScreen(action.splitOrderParams)
            is SplitScreenEvent.ShowSplitInviteData -> viewState.showContent(
                action.message,
                action.organizationImage
            )
            is SplitScreenEvent.ShowError -> viewState.showErrorAndSwitchToMainScreen(action.message)
            SplitScreenEvent.HideSplitInvite -> viewState.switchToMainScreen()
        }
    }

    fun openAuthorization() = viewState.switchToAuthorizationScreen()

    fun onCloseClicked() = viewState.switchToMainScreen()

    companion object
}

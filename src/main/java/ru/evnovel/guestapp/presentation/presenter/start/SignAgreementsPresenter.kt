/*
 * Drives the agreements step. Confirming signs the agreements in the background, then routes
 * either to onboarding or straight to the pending external action, passing `externalAction` along
 * unchanged either way. A clicked rule opens in a PDF viewer or on an information screen,
 * depending on its URL. The additional-info action loads the link list and offers a picker.
 * `onDestroy` releases the sign-agreements component after the base teardown.
 */
package ru.evnovel.guestapp.presentation.presenter.start

import android.net.Uri
import android.webkit.MimeTypeMap
import base.BasePresenter
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.ExternalAction
import app.component.AppComponentHolder
import app.rx.ioToMainCompletable
import app.rx.ioToMainSingle
import app.rx.subscribeCompletableReport
import app.information.InformationLink
import app.information.toInformationLink
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.di.scope.device.user.SignAgreementsScope
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.presentation.view.start.SignAgreementsView
import ru.evnovel.guestapp.usecase.start.SignAgreementsUseCase
import ru.evnovel.guestapp.usecase.user.deep_link.NavigationAction
import ru.evnovel.guestapp.usecase.user.start.StartNavigationAction
import ru.evnovel.guestapp.utils.getErrorMessage
import com.arellomobile.mvp.InjectViewState

@SignAgreementsScope
@InjectViewState
class SignAgreementsPresenter(
    private val router: StartRouter,
    private val externalAction: ExternalAction?,
    private val useCase: SignAgreementsUseCase,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) : BasePresenter<SignAgreementsView>() {

    companion object {
        private const val TAG = "SignAgreementsPresenter"
        private const val MIME_EXTENSION_PDF = "pdf"
    }

    /**
     * The loading state is shown before subscribing. The onboarding check runs only after signing
     * completes, on the main thread, so the route chosen reflects the state after signing.
     */
    fun onAgreementsConfirmed() {
        viewState.showLoading()
        safeSubscribe {
            useCase.signAgreements()
                .ioToMainCompletable()
                .subscribeCompletableReport {
                    if (useCase.isNeedToShowOnboarding()) {
                        router.navigate(NavigationAction.SwitchToOnboardingScreenAction(externalAction))
                    } else {
                        router.navigate(StartNavigationAction.SwitchToPerformAction(externalAction))
                    }
                }
        }
    }

    /**
     * The base teardown runs first; `clearSignAgreements` is called afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppComponentHolder.instance.clearSignAgreements()
    }

    fun onRuleClicked(urlType: InformationLink) {
        // The extension is taken from the URL path with any query or fragment stripped, so a link
        // ending in `terms.pdf?x=1` yields "pdf" and opens the PDF viewer, with an error string
        // for when it cannot be opened. The comparison is exact, and every other URL goes to the
        // information screen for the link's type.
        if (MimeTypeMap.getFileExtensionFromUrl(urlType.url) == MIME_EXTENSION_PDF) {
            viewState.openPdfUriViewActivity(
                Uri.parse(urlType.url),
                R.string.information_error_cannot_open_pdf
            )
        } else {
            viewState.showRuleInformationScreen(urlType.type)
        }
    }

    fun onRulesAdditionalInfoClicked() {
        safeSubscribe {
            // The mapping runs before `ioToMainSingle`. It drops entries that fail to convert,
            // keeps only titled links, and sorts them by ascending `order`. For example, three
            // loaded entries with one unconvertible and one untitled leave a picker with a single
            // item.
            useCase.loadUrls()
                .map { list ->
                    list.mapNotNull { it.toInformationLink() }
                        .filter { it.hasTitle }
                        .sortedBy { it.order }
                }
                .ioToMainSingle()
                .subscribe(
                    { list ->
                        if (list.isNotEmpty()) {
                            viewState.showRulesPicker(list)
                        } else {
                            // An empty list after filtering gets this fixed message rather than an
                            // empty picker.
                            viewState.showAgreementsError("Не удалось загрузить соглашения. Попробуйте позже")
                        }
                    },
                    { e ->
                        viewState.showAgreementsError(
                            e.getErrorMessage(
                                resourceManager,
                                crashReporter,
                                TAG
                            )
                        )
                    }
                )
        }
    }
}

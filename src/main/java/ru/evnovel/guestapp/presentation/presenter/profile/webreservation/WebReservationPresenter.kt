/*
 * Drives a web reservation screen. On first attach it asks the use case for a reservation URL
 * built from the base URL, place id and two colours. It shows loading while the request runs, then
 * has the view load the URL or show a stub. The view reports page events back: a finished page
 * reveals content, a PDF redirect opens a PDF viewer, and a "#finish" hash records a successful
 * reservation in analytics and the use case. Dependencies come from a web-reservation component in
 * init, which onDestroy releases.
 */
package ru.evnovel.guestapp.presentation.presenter.profile.webreservation

import analytics.Analytics
import android.webkit.MimeTypeMap
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import app.component.AppComponentHolder
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.view.profile.webreservation.WebReservationView
import ru.evnovel.guestapp.usecase.user.profile.webreservation.WebReservationAction
import ru.evnovel.guestapp.usecase.user.profile.webreservation.WebReservationErrorAction
import ru.evnovel.guestapp.usecase.user.profile.webreservation.WebReservationUseCase
import app.rx.ioToMainSingle
import app.rx.subscribeEitherSingle

@InjectViewState
class WebReservationPresenter(
    private val baseUrl: String,
    private val placeId: Long,
    private val reservationColor: String,
    private val reservationPrimaryColor: String
) : BasePresenter<WebReservationView>() {

    @Inject
    internal lateinit var useCase: WebReservationUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var analytics: Analytics

    init {
        // Injection runs in the constructor, so the lateinit fields are set before
        // onFirstViewAttach or any view callback uses them.
        AppComponentHolder.instance.getWebReservation().inject(this)
    }

    override fun onFirstViewAttach() {
        loadReservationUrl()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the getWebReservation call made in init.
        AppComponentHolder.instance
            .releaseWebReservation()
    }

    fun onPageFinished() {
        viewState.showContent()
    }

    /**
     * Returns true when the PDF viewer takes the redirect and false to let the web view follow it.
     * For example, ".../menu.PDF" matches because the extension comparison ignores case.
     */
    fun handleRedirectUrl(redirectUrl: String): Boolean {
        if (MimeTypeMap.getFileExtensionFromUrl(redirectUrl).equals(MIME_EXTENSION_PDF, true)) {
            viewState.switchToPdfViewer(
                url = redirectUrl,
                onErrorText = resourceManager.getString(R.string.information_error_cannot_open_pdf)
            )
            return true
        }
        return false
    }

    fun onUrlHashChanged(hash: String) {
        // Any hash other than FINISH_MARKER is ignored.
        when (hash) {
            FINISH_MARKER -> {
                analytics.track(Events.successReservation(placeId))
                useCase.setReservationFinished()
            }
        }
    }

    fun loadReservationUrl() {
        safeSubscribe {
            useCase.getReservationUrl(baseUrl, placeId, reservationColor, reservationPrimaryColor)
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoading() }
                .subscribeEitherSingle(::handleWebReservationAction, ::handleWebReservationErrorAction)
        }
    }

    /**
     * Only ShowContent yields a page to load, and every other action falls back to the stub.
     */
    private fun handleWebReservationAction(action: WebReservationAction) {
        when (action) {
            is WebReservationAction.ShowContent -> viewState.loadContent(action.url)
            else -> viewState.showStub()
        }
    }

    private fun handleWebReservationErrorAction(action: WebReservationErrorAction) {
        viewState.showStub()
    }

    private companion object {
        @Deprecated("используется только как временное решение. Для таких случаев стоит использовать бриджи.")
        const val FINISH_MARKER = "#finish"

        @Deprecated("используется только как временное решение.")
        private const val MIME_EXTENSION_PDF = "pdf"
    }
}

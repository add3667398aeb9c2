/*
 * Loads the list of information links, picks the one whose type matches the key passed to the
 * constructor, and either hands a PDF link to an outside viewer and closes, or loads the link in a
 * web view with an optional toolbar title. Dependencies are injected in init, so they are ready
 * before onFirstViewAttach starts the load. On success, isUrlLoaded lets the reload button choose
 * between reloading the web view and fetching the links again. Clicks on docx, pdf and mailto
 * links in the page become view commands.
 */
package ru.evnovel.guestapp.presentation.presenter.information

import android.net.MailTo
import android.net.ParseException
import android.net.Uri
import android.webkit.MimeTypeMap
import analytics.Analytics
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import gd.InformationView
import java.net.UnknownHostException
import javax.inject.Inject
import info.InfoUseCase
import base.BasePresenter
import app.rx.ioToMainSingle
import app.rx.tryConvertToUri
import ru.evnovel.client.R
import resources.ResourceManager
import app.information.InformationLink
import app.information.toInformationLink
import app.component.AppComponentHolder

@InjectViewState
class InformationPresenter(
    private val informationUrlTypeKey: InformationLink.LinkType
) : BasePresenter<InformationView>() {

    @Inject
    internal lateinit var infoUseCase: InfoUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var analytics: Analytics


    init {
        // Fills the lateinit fields; reading any of them before this line would throw.
        AppComponentHolder.instance.getProfile().inject(this)
    }

    private var isUrlLoaded: Boolean = false

    override fun onFirstViewAttach() {
        loadInfoUrl()
        logScreenOpen()
    }

    private fun loadInfoUrl() {
        safeSubscribe {
            infoUseCase
                .loadUrls()
                .map {
                    // Entries that toInformationLink maps to null are dropped. If no link has the
                    // requested type, first throws NoSuchElementException, so the user sees the
                    // generic cannot-open-document error.
                    it
                        .mapNotNull { it.toInformationLink() }
                        .first { informationUrl -> informationUrl.type == informationUrlTypeKey }
                }
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe(this::processInformationUrlType, this::processInformationUrlTypeError)
        }
    }

    private fun processInformationUrlType(informationUrl: InformationLink) {
        // Set only on success and never cleared here.
        isUrlLoaded = true
        // For example, a URL ending in terms.pdf yields "pdf" and goes to the outside viewer. Any
        // other extension loads in the web view.
        if (MimeTypeMap.getFileExtensionFromUrl(informationUrl.url) == "pdf") {
            val url = informationUrl.url
            val uni = Uri.parse(url)
            viewState.openUriViewActivity(uni, R.string.information_error_cannot_open_pdf)
            // The screen closes once the PDF is handed off.
            viewState.close()
        } else {
            viewState.initWebView(informationUrl.url)
            if (informationUrl.hasDescription) {
                val title: String = resourceManager.getString(informationUrl.descriptionRes)
                viewState.applyToolbarTitle(title)
            }
        }
    }

    private fun processInformationUrlTypeError(t: Throwable) {
        // A failed host lookup gets the no-connection message, and every other error gets the
        // generic one. The stub is shown in both cases.
        if (t is UnknownHostException) {
            viewState.showError(R.string.error_server_no_connection_text)
        } else {
            viewState.showError(R.string.information_error_cannot_open_document)
        }
        viewState.showStub()
    }

    fun onBackButtonClicked() {
        viewState.navigateBack()
    }

    fun onDocXRefClick(url: String) {
        val uri = Uri.parse(url)
        viewState.openUriViewActivity(uri, R.string.information_error_cannot_open_docx)
    }

    fun onPDFRefClick(url: String) {
        // Unlike the docx path, the URL first goes through tryConvertToUri.
        val uri = Uri.parse(tryConvertToUri(url))
        viewState.openUriViewActivity(uri, R.string.information_error_cannot_open_pdf)
    }

    fun onReloadButtonClicked() {
        // Until the first load succeeds, reload repeats the whole fetch.
        if (isUrlLoaded)
            viewState.reloadWebView()
        else
            loadInfoUrl()
    }

    fun onMailToRefClick(url: String) {
        try {
            val mailTo = MailTo.parse(url)
            val email = if (!mailTo.to.isNullOrEmpty())
                mailTo.to
            else
                ""
            val subject = if (!mailTo.subject.isNullOrEmpty())
                mailTo.subject
            else
                ""
            val body = if (!mailTo.body.isNullOrEmpty())
                mailTo.body
            else
                ""
            val cc = if (!mailTo.cc.isNullOrEmpty())
                mailTo.cc
            else
                ""
            viewState.sendEmail(email, subject, body, cc, R.string.information_error_no_email_apps)
        } catch (e: ParseException) {
            viewState.showError(R.string.information_email_error)
        }
    }

    fun logScreenOpen() {
        analytics.track(Events.FAQ_SCREEN_OPEN)
    }

    companion object {
        private const val MIME_EXTENSION_PDF = "pdf"
    }
}

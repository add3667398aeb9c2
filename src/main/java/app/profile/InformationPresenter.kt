/*
 * Loads the list of information URLs, keeps the first one whose converted link type equals the
 * constructor key, and shows it either in a web view or, for PDF links, in an external viewer
 * before closing the screen. A urlProcessed flag, set once a link has been handled, decides
 * whether the reload button refreshes the web view or repeats the whole lookup. Link clicks inside
 * the page are routed by kind: mailto links are parsed into an email request, and PDF and DOCX
 * links are opened as URIs, each with its own error message.
 */
package app.profile

import android.net.MailTo
import android.net.ParseException
import android.net.Uri
import android.webkit.MimeTypeMap
import app.component.AppComponentHolder
import app.information.InformationLink
import app.information.toInformationLink
import app.rx.ioToMainSingle
import app.rx.tryConvertToUri
import analytics.Analytics
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.InformationUrl
import gd.InformationView
import info.InfoUseCase
import javax.inject.Inject
import com.arellomobile.mvp.InjectViewState
import base.BasePresenter
import ru.evnovel.client.R
import resources.ResourceManager
import java.net.UnknownHostException

/**
 * Presenter that loads information URLs from [InfoUseCase] and shows
 * the one whose type matches the key passed to the constructor.
 * */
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

    /**
     * Stays false until a link has been handled successfully; failed loads leave it false, so
     * onReloadButtonClicked fetches the URLs again.
     */
    private var urlProcessed = false

    init {
        AppComponentHolder.instance.getProfile().inject(this)
    }

    private fun loadInfoUrl() = safeSubscribe {
        infoUseCase.loadUrls()
            .map { serverInfoUrls ->
                serverInfoUrls
                    .mapNotNull(InformationUrl::toInformationLink)
                    .first { it.type == informationUrlTypeKey }
            }
            .ioToMainSingle()
            .run {
                // The loading state is shown on subscription, so every retry through
                // onReloadButtonClicked shows it again.
                doOnSubscribe {
                    viewState.showLoading()
                }
            }
            .subscribe(
                { processInformationUrlType(it) },
                { processInformationUrlTypeError(it) }
            )
    }

    private fun logScreenOpen() {
        analytics.track(Events.FAQ_SCREEN_OPEN)
    }

    /**
     * Processes logic depended on information URL type.
     *
     * PDF documents are opened outside of the web view.
     * */
    private fun processInformationUrlType(urlData: InformationLink) {
        urlProcessed = true

        // Only the URL's extension decides the branch: for example, a URL ending in report.pdf
        // gives "pdf" and takes the external viewer path.
        val isPdf = MimeTypeMap.getFileExtensionFromUrl(urlData.url) == "pdf"

        if (isPdf) {
            val intentFilterUri = Uri.parse(urlData.url)

            viewState.openUriViewActivity(
                intentFilterUri,
                R.string.information_error_cannot_open_pdf
            )
            // The screen is closed right after the PDF is handed off, so no web view is ever set
            // up for that link.
            viewState.close()
        } else {
            viewState.initWebView(urlData.url)

            if (urlData.hasDescription) {
                // Only links with a description replace the toolbar title; the others keep
                // whatever title the view already has.
                viewState.applyToolbarTitle(resourceManager.getString(urlData.descriptionRes))
            }
        }
    }

    private fun processInformationUrlTypeError(error: Throwable) {
        // Only an UnknownHostException gets the no-connection message; any other failure,
        // including a missing link type, gets the generic document error.
        if (error is UnknownHostException) {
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
        val intentFilterUri = Uri.parse(url)

        viewState.openUriViewActivity(
            intentFilterUri,
            R.string.information_error_cannot_open_docx
        )
    }

    override fun onFirstViewAttach() {
        loadInfoUrl()
        logScreenOpen()
    }

    /**
     * Intercepts mailto references clicks.
     *
     * @param url mailto reference that was clicked
     * */
    fun onMailToRefClick(url: String) {
        try {
            // MailTo.parse throws ParseException for a string that is not a mailto URI, and the
            // catch below turns that into an email error message.
            val mailToExpressionInfo = MailTo.parse(url)

            val mailToDefault = ""

            // Each of to, subject, body and cc is passed as is when non-empty and replaced by
            // mailToDefault when null or empty, so the view never receives null.
            viewState.sendEmail(
                mailToExpressionInfo.to.takeIf { !it.isNullOrEmpty() } ?: mailToDefault,
                mailToExpressionInfo.subject.takeIf { !it.isNullOrEmpty() } ?: mailToDefault,
                mailToExpressionInfo.body.takeIf { !it.isNullOrEmpty() } ?: mailToDefault,
                mailToExpressionInfo.cc.takeIf { !it.isNullOrEmpty() } ?: mailToDefault,
                R.string.information_error_no_email_apps
            )
        } catch (e: ParseException) {
            viewState.showError(R.string.information_email_error)
        }
    }

    fun onPDFRefClick(url: String) {
        val pdfUrl = tryConvertToUri(url)

        Uri.parse(pdfUrl).also {
            viewState.openUriViewActivity(
                it,
                R.string.information_error_cannot_open_pdf
            )
        }
    }

    fun onReloadButtonClicked() {
        // Once a link has been shown, reload only refreshes the web view; before that, it repeats
        // the network lookup.
        if (urlProcessed) {
            viewState.reloadWebView()
        } else {
            loadInfoUrl()
        }
    }

    companion object
}

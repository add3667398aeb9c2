/*
 * Handles a scanned POS NFC tag. On creation the presenter injects its dependencies, then either
 * shows the tag again after a process restore or sends the tag's text through
 * SendPosNfcTagUseCase. The send's outcome comes back on the main thread. Success puts the view
 * into a loading state, and failure shows an error text picked by exception type. Injection has to
 * happen before processing because every dependency is a lateinit field, and the injection
 * component is released again in onDestroy.
 */
package nfc

import app.component.AppComponentHolder
import app.rx.ioToMainCompletable
import app.view.PosNfcView
import analytics.Analytics
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.PosNfcTag
import base.BasePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import resources.ResourceManager
import timber.log.Timber
import usecase.SendPosNfcTagUseCase
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject

@InjectViewState
class PosNfcTagPresenter(
    private val tag: PosNfcTag?
) : BasePresenter<PosNfcView>() {
    @Inject
    lateinit var sendPosNfcTagUseCase: SendPosNfcTagUseCase
    
    @Inject
    internal lateinit var resourceManager: ResourceManager
    
    @Inject
    internal lateinit var analytics: Analytics
    
    @Inject
    internal lateinit var crashReporter: CrashReporter
    
    init {
        // This must run first, because processTag below reads the lateinit fields that this call
        // fills.
        AppComponentHolder.instance.getSendPosNfcTag().inject(this)
        
        // After a process restore the tag is only shown again and is not sent a second time.
        if (isProcessRestored) {
            viewState.showPosTag(tag)
        } else {
            processTag(tag)
        }
    }
    
    override fun onProcessRestored() = Unit
    
    /**
     * This is reached when the tag is null, and the wrong-tag text is shown through the same
     * showNumber slot as the other errors.
     */
    private fun showWrongTagError() {
        viewState.showNumber(resourceManager.getString(R.string.nfc_tag_error_wrong_tag))
    }
    
    private fun showError(e1: Throwable) {
        Timber.tag("SendPosNfcTagPresenter").d(e1)
        // All network-level failures share one no-connection message. NfcTagNotFoundException gets
        // a message derived through getErrorMessage, other XException subtypes get a generic NFC
        // error, and anything else gets the getErrorMessage text.
        when {
            e1 is ConnectException ||
                    e1 is SocketException ||
                    e1 is SocketTimeoutException ||
                    e1 is UnknownHostException -> viewState.showNumber(
                resourceManager.getString(R.string.error_server_no_connection_text)
            )
            
            e1 is XException -> when (e1) {
                is XException.NfcTagNotFoundException -> viewState.showNumber(
                    e1.getErrorMessage(
                        resourceManager,
                        crashReporter,
                        "SendPosNfcTagPresenter"
                    )
                )
                
                else -> viewState.showNumber(resourceManager.getString(R.string.nfc_tag_error_message))
            }
            
            else -> viewState.showNumber(
                e1.getErrorMessage(
                    resourceManager,
                    crashReporter,
                    "SendPosNfcTagPresenter"
                )
            )
        }
    }
    
    private fun uploadTag(tag: String) {
        analytics.track(Events.NFC_READ_TAG_FF)
        
        // NFC stays enabled and the loading state stays hidden while the request is in flight, and
        // both outcomes below disable NFC again.
        viewState.setNfcEnabled(true)
        viewState.hideLoading()
        
        safeSubscribe {
            sendPosNfcTagUseCase.send(tag)
                .ioToMainCompletable()
                .subscribe(
                    {
                        // On success the view switches into its loading state instead of leaving
                        // it.
                        viewState.setNfcEnabled(false)
                        viewState.showLoading()
                    },
                    {
                        viewState.setNfcEnabled(false)
                        showError(it)
                        Timber.tag("SendPosNfcTagPresenter").d(it)
                    }
                )
        }
    }
    
    /**
     * This public entry point is also called from init. A null tag shows the wrong-tag message
     * instead of being uploaded.
     */
    fun processTag(tag: PosNfcTag?) {
        if (tag != null) {
            uploadTag(tag.textData)
        } else {
            showWrongTagError()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // This releases the component that init obtained through getSendPosNfcTag.
        AppComponentHolder.instance.releaseSendPosNfcTag()
    }
    
    companion object
}

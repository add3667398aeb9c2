/*
 * Receives a POS tag, either as a serialized extra from createIntent or as an NFC NDEF message,
 * and hands it to PosNfcTagPresenter. The tag goes to the presenter's constructor in
 * providePresenter and to processTag on each onNewIntent. The presenter drives the view through
 * PosNfcView. showLoading and showNumber display a message and start a three-second timer that
 * finishes the activity, while hideLoading and onStop cancel the timer held in
 * timeoutSubscription.
 */
package com.redmadrobot.plazius.ui.activity.nfc

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Context
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.Bundle
import com.redmadrobot.plazius.model.app.PosNfcTag
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.ids.BuildConfig
import extensions.isNotNullOrEmpty
import extensions.setVisible
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_register_tag.c_progress
import nfc.PosNfcTagPresenter
import app.view.PosNfcView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.start.StartActivity
import java.util.concurrent.TimeUnit

class SendPosNfcTagActivity : BaseActivity(), PosNfcView {

    companion object Companion {

        private const val KEY_BUNDLE_NFC_TAG = "SendPosNfcTagActivity.key_bundle_NFC_TAG"

        fun createIntent(context: Context, nfcTag: PosNfcTag): Intent {
            return Intent(context, SendPosNfcTagActivity::class.java).apply {
                putExtra(KEY_BUNDLE_NFC_TAG, nfcTag)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: PosNfcTagPresenter

    /**
     * Holds the pending auto-close timer. It is null when no timer is running.
     */
    private var timeoutSubscription: Disposable? = null

    @ProvidePresenter
    fun providePresenter(): PosNfcTagPresenter {
        return PosNfcTagPresenter(parseTagFromIntent(intent))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_tag)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent means later reads of intent, including providePresenter if the
        // presenter is rebuilt, see the latest tag.
        setIntent(intent)
        this.presenter.processTag(parseTagFromIntent(intent))
    }

    override fun onStop() {
        // Disposing here keeps the timer from finishing the activity after it has stopped being
        // visible.
        disposeTimeout()

        super.onStop()
    }

    // closes the screen after a short delay
    private fun startTimeout() {
        // After three seconds the Completable completes and the subscriber calls finish(). Dispose
        // it through disposeTimeout to cancel.
        this.timeoutSubscription = Completable
                .timer(3, TimeUnit.SECONDS)
                .subscribe {
                    finish()
                }
    }

    private fun disposeTimeout() {
        this.timeoutSubscription?.dispose()
        this.timeoutSubscription = null
    }

    override fun showLoading() {
        // BuildConfig.X_BUILD chooses which message helper shows the success string. Both paths
        // then start the timer.
        if (BuildConfig.X_BUILD) {
            showInfoMessage(this,
                    R.string.nfc_tag_success_message)
        } else {
            showMessageInternal(getString(R.string.nfc_tag_success_message), R.id.c_root)
        }

        this.startTimeout()
    }

    override fun hideLoading() {
        disposeTimeout()
    }

    override fun setNfcEnabled(visible: Boolean) {
        // The progress view is shown or hidden according to the presenter's flag.
        c_progress.setVisible(visible)
    }

    override fun showNumber(message: String) {
        if (BuildConfig.X_BUILD) {
            showMessage(this,
                    message)
        } else {
            showMessage(message, R.id.c_root)
        }

        this.startTimeout()
    }

    override fun showPosTag(tag: PosNfcTag?) {
        // No task flags are set, so StartActivity is pushed onto the current task before this
        // screen finishes.
        startActivity(StartActivity.getIntent(this, tag))
        finish()
    }

    private fun parseTagFromIntent(intent: Intent?): PosNfcTag? {
        when {
            // A serialized extra from createIntent takes priority over any NFC data in the same
            // intent.
            intent?.getSerializableExtra(KEY_BUNDLE_NFC_TAG) != null -> return intent.getSerializableExtra(KEY_BUNDLE_NFC_TAG) as PosNfcTag
            intent?.type != null && intent.type == getString(R.string.mime_type_pos_nfc_tag) -> {

                val rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
                val messages = rawMessages?.let {
                    rawMessages.map { it as NdefMessage }
                } ?: emptyList()

                // Only the first NDEF message is read, and within it the first record whose type
                // matches the POS MIME string. The return inside forEach exits parseTagFromIntent
                // directly. For example, "12;34" gives PosNfcTag("12", "34", "12;34"), and the raw
                // payload is kept as the third value.
                return messages.firstOrNull()?.let { message ->
                    message.records.forEach { record ->
                        if (getString(R.string.mime_type_pos_nfc_tag) == String(record.type, Charsets.UTF_8)) {

                            val stringData = String(record.payload, Charsets.UTF_8)
                            val tokens = stringData.split(";")
                            return PosNfcTag(
                                    if (tokens.isNotNullOrEmpty()) tokens[0] else "",
                                    tokens.getOrElse(1) { "" },
                                    stringData)
                        }
                    }
                    // Reached when the first message has no matching record. With no messages at
                    // all, the let is skipped and the outer return also yields null.
                    return null
                }
            }
        }
        return null
    }
}

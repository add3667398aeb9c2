/*
 * Turns an NFC intent carrying a table tag into a StartActivity launch. providePresenter parses
 * the tag from the launching intent and builds the presenter with it. The presenter answers
 * through TableNfcView: showTableTag restarts the task at StartActivity, and hideProgress shows a
 * corrupted-tag toast and closes the screen.
 */
package com.redmadrobot.plazius.ui.activity.nfc

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.widget.Toast
import com.redmadrobot.plazius.model.app.TableNfcTag
import com.redmadrobot.plazius.ui.activity.BaseActivity
import extensions.isNotNullOrEmpty
import nfc.TableNfcTagPresenter
import app.view.TableNfcView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.start.StartActivity

class ReadTableNfcTagActivity : BaseActivity(), TableNfcView {

    @InjectPresenter
    lateinit var presenter: TableNfcTagPresenter

    @ProvidePresenter
    fun providePresenter(): TableNfcTagPresenter {
        return TableNfcTagPresenter(readTagFromIntent())
    }

    private fun parseTableTag(message: NdefMessage): TableNfcTag? {
        // The first record wins whose type, decoded as UTF-8, equals the table MIME string. With
        // no such record the result is null.
        val record = message.records.firstOrNull {
            getString(R.string.mime_type_nfc_table_tag) == String(it.type, Charsets.UTF_8)
        }

        return record?.let {
            val stringData = String(it.payload, Charsets.UTF_8)

            // payload holds two values separated by ';'
            val tokens = stringData.split(";")
            TableNfcTag(
                if (tokens.isNotNullOrEmpty()) tokens[0] else "",
                tokens.getOrElse(1) { "" }
            )
        }
    }

    private fun readTagFromIntent(): TableNfcTag? {
        var tag: TableNfcTag? = null
        // Any other intent type leaves tag null. Only the first NDEF message is examined.
        if (intent.type == getString(R.string.mime_type_nfc_table_tag)) {

            val rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
            rawMessages?.let {
                tag = rawMessages.map { it as NdefMessage }.firstOrNull()?.let {
                    parseTableTag(it)
                }
            }
        }
        return tag
    }

    override fun showTableTag(tag: TableNfcTag) {
        val intent = StartActivity.getIntent(this, tag).apply {
            // CLEAR_TASK together with NEW_TASK replaces the whole task, so Back from
            // StartActivity does not return to this screen.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        finish()
    }

    override fun hideProgress() {
        Toast.makeText(applicationContext,
                getString(R.string.nfc_error_corrupted_tag),
                Toast.LENGTH_LONG)
                .show()

        finish()
    }
}

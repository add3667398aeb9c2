/*
 * Shows a stub screen for an entered promocode, taking the code and an error message from the
 * intent built by getIntent. The code fills a title template and the message is shown as given.
 * Both the toolbar's left icon and the bottom button simply finish the activity.
 */
package ru.evnovel.guestapp.ui.activity.promocode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.activity.BaseActivity
import ru.evnovel.client.R

class EnterPromocodeStubActivity : BaseActivity() {

    companion object {
        private const val TAG = "EnterPromocodeStubActivity"

        /**
         * Keys are prefixed with TAG so they do not clash with other extras carried by the same
         * intent.
         */
        private const val KEY_BUNDLE_PROMOCODE = "$TAG.key_bundle_promocode"
        private const val KEY_BUNDLE_ERROR_MESSAGE = "$TAG.key_bundle_error_message"

        fun getIntent(
            context: Context,
            promocode: String,
            errorMessage: String
        ): Intent {
            return Intent(context, EnterPromocodeStubActivity::class.java).apply {
                putExtra(KEY_BUNDLE_PROMOCODE, promocode)
                putExtra(KEY_BUNDLE_ERROR_MESSAGE, errorMessage)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_promocode_stub)

        findViewById<ImageView>(ViewIds.toolbar_left_icon).setOnClickListener { finish() }

        // A missing extra falls back to an empty string, so the title template is still filled,
        // just without a code.
        val promocode = intent.getStringExtra(KEY_BUNDLE_PROMOCODE) ?: ""
        findViewById<TextView>(ViewIds.enter_promocode_stub_title).text =
            getString(R.string.enter_promocode_stub_title_template, promocode)

        val errorMessage = intent.getStringExtra(KEY_BUNDLE_ERROR_MESSAGE) ?: ""
        findViewById<TextView>(ViewIds.enter_promocode_stub_message).text = errorMessage

        findViewById<Button>(ViewIds.enter_promocode_stub_button).setOnClickListener { finish() }
    }
}

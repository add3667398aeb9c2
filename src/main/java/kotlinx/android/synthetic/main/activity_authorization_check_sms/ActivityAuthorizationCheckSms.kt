package kotlinx.android.synthetic.main.activity_authorization_check_sms

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_authorization_check_sms:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.authorization_check_sms_edit_text_hidden: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.authorization_check_sms_edit_text_hidden)!!

val android.app.Activity.btnSmsResend: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.btnSmsResend)!!

val android.app.Activity.smsDottedView: com.redmadrobot.plazius.ui.view.auth.DottedSmsView
    get() = findViewById<com.redmadrobot.plazius.ui.view.auth.DottedSmsView>(R.id.smsDottedView)!!

val android.app.Activity.tvHintSmsEnter: com.redmadrobot.plazius.ui.view.auth.CSLTextView
    get() = findViewById<com.redmadrobot.plazius.ui.view.auth.CSLTextView>(R.id.tvHintSmsEnter)!!

val android.app.Activity.tvPhone: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tvPhone)!!

val android.app.Activity.vgLoading: com.redmadrobot.view.loading.UploadingViewGroup
    get() = findViewById<com.redmadrobot.view.loading.UploadingViewGroup>(R.id.vgLoading)!!

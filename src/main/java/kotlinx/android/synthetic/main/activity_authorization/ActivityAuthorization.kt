package kotlinx.android.synthetic.main.activity_authorization

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_authorization:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.authorization_button_submit: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.authorization_button_submit)!!

val android.app.Activity.authorization_country_code: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.authorization_country_code)!!

val android.app.Activity.authorization_country_flag: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.authorization_country_flag)!!

val android.app.Activity.authorization_country_layout: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.authorization_country_layout)!!

val android.app.Activity.authorization_loading: com.redmadrobot.plazius.ui.view.LoadingButton
    get() = findViewById<com.redmadrobot.plazius.ui.view.LoadingButton>(R.id.authorization_loading)!!

val android.app.Activity.authorization_message: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.authorization_message)!!

val android.app.Activity.authorization_phone: com.redmadrobot.plazius.ui.view.auth.KeyboardHideDisabledEditText
    get() = findViewById<com.redmadrobot.plazius.ui.view.auth.KeyboardHideDisabledEditText>(R.id.authorization_phone)!!

val android.app.Activity.authorization_rules_text: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.authorization_rules_text)!!

val android.app.Activity.authorization_toolbar: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.authorization_toolbar)!!

val android.app.Activity.authorization_warning: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.authorization_warning)!!

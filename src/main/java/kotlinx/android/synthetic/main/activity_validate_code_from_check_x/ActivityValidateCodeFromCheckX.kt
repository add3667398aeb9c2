package kotlinx.android.synthetic.main.activity_validate_code_from_check_x

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_validate_code_from_check_x:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.acvfc_btn_logout: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.acvfc_btn_logout)!!

val android.app.Activity.acvfc_btn_refuse: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.acvfc_btn_refuse)!!

val android.app.Activity.acvfc_btn_to_check: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.acvfc_btn_to_check)!!

val android.app.Activity.acvfc_btn_to_link_card: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.acvfc_btn_to_link_card)!!

val android.app.Activity.acvfc_sgv: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.acvfc_sgv)!!

val android.app.Activity.link_card_benefits_new_container: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.link_card_benefits_new_container)!!

val android.app.Activity.validate_code_input: com.redmadrobot.plazius.ui.view.check.ChequeEditText
    get() = findViewById<com.redmadrobot.plazius.ui.view.check.ChequeEditText>(R.id.validate_code_input)!!

val android.app.Activity.validate_code_input_hint: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.validate_code_input_hint)!!

package kotlinx.android.synthetic.main.layout_authorization_rule.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout layout_authorization_rule (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.authorization_rule_url_text: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.authorization_rule_url_text)!!

val android.view.View.authorization_rule_url_divider: android.view.View
    get() = findViewById<android.view.View>(R.id.authorization_rule_url_divider)!!

val android.view.View.authorization_rule_url_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.authorization_rule_url_title)!!

val android.view.View.title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.title)!!

package kotlinx.android.synthetic.main.activity_web_reservation

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_web_reservation:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.btRetry: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.btRetry)!!

val android.app.Activity.ibBackArrow: android.widget.ImageButton
    get() = findViewById<android.widget.ImageButton>(R.id.ibBackArrow)!!

val android.app.Activity.svgContainer: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.svgContainer)!!

val android.app.Activity.wvWebView: android.webkit.WebView
    get() = findViewById<android.webkit.WebView>(R.id.wvWebView)!!

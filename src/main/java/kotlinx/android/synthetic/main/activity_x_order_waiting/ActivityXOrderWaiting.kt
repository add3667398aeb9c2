package kotlinx.android.synthetic.main.activity_x_order_waiting

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_x_order_waiting:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)!!

val android.app.Activity.x_order_organization_icon: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.x_order_organization_icon)!!

val android.app.Activity.x_view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.x_view_toolbar_left_icon)!!

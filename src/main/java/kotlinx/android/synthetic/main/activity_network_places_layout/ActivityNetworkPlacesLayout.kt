package kotlinx.android.synthetic.main.activity_network_places_layout

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_network_places_layout:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.btn_network_places_try_again: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.btn_network_places_try_again)!!

val android.app.Activity.progress_network_places: com.redmadrobot.view.loading.UploadingViewGroup
    get() = findViewById<com.redmadrobot.view.loading.UploadingViewGroup>(R.id.progress_network_places)!!

val android.app.Activity.rv_network_places: com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
    get() = findViewById<com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView>(R.id.rv_network_places)!!

val android.app.Activity.state_network_places: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.state_network_places)!!

val android.app.Activity.swipe_layout_network_places: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_layout_network_places)!!

val android.app.Activity.view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_left_icon)!!

val android.app.Activity.view_toolbar_right_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_right_icon)!!

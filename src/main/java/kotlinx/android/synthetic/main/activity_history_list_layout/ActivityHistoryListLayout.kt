package kotlinx.android.synthetic.main.activity_history_list_layout

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_history_list_layout:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.btnHistoryListRefresh: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.btnHistoryListRefresh)!!

val android.app.Activity.history_list_empty: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.history_list_empty)!!

val android.app.Activity.recycler: com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
    get() = findViewById<com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView>(R.id.recycler)!!

val android.app.Activity.srlLayoutContainer: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.srlLayoutContainer)!!

val android.app.Activity.srvHistoryList: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.srvHistoryList)!!

val android.app.Activity.tvToolbarTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tvToolbarTitle)!!

val android.app.Activity.view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_left_icon)!!

package kotlinx.android.synthetic.main.activity_history_list_x

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_history_list_x:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.btn_retry: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.btn_retry)!!

val android.app.Activity.recycler: com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
    get() = findViewById<com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView>(R.id.recycler)!!

val android.app.Activity.state_view_group_LX: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.state_view_group_LX)!!

val android.app.Activity.swipe_refresh_layout_LX: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh_layout_LX)!!

val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!

val android.app.Activity.tv_stub: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_stub)!!

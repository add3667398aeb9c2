package kotlinx.android.synthetic.main.activity_history_list_x

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_history_list_x:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read.
 */

val android.app.Activity.btn_retry: android.widget.Button
    get() = findViewById(R.id.btn_retry)

val android.app.Activity.recycler: com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
    get() = findViewById(R.id.recycler)

val android.app.Activity.state_view_group_LX: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById(R.id.state_view_group_LX)

val android.app.Activity.swipe_refresh_layout_LX: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = findViewById(R.id.swipe_refresh_layout_LX)

val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById(R.id.toolbar)

val android.app.Activity.tv_stub: android.widget.TextView
    get() = findViewById(R.id.tv_stub)

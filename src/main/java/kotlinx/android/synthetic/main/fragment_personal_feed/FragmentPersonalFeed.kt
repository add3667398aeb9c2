package kotlinx.android.synthetic.main.fragment_personal_feed

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_personal_feed:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.btnEmpty: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.btnEmpty)!!

val androidx.fragment.app.Fragment.btnRetry: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.btnRetry)!!

val androidx.fragment.app.Fragment.rvMainScreen: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMainScreen)!!

val androidx.fragment.app.Fragment.skShimmer: com.facebook.shimmer.ShimmerFrameLayout
    get() = requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.skShimmer)!!

val androidx.fragment.app.Fragment.stateRoot: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.stateRoot)!!

val androidx.fragment.app.Fragment.swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)!!

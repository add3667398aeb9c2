package kotlinx.android.synthetic.main.fragment_personal_feed

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_personal_feed:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read.
 */

/** The `btnEmpty` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.btnEmpty: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.btnEmpty)

/** The `btnRetry` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.btnRetry: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.btnRetry)

/** The `rvMainScreen` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.rvMainScreen: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMainScreen)

/** The `skShimmer` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.skShimmer: com.facebook.shimmer.ShimmerFrameLayout
    get() = requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.skShimmer)

/** The `stateRoot` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.stateRoot: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.stateRoot)

/** The `swipeRefresh` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)

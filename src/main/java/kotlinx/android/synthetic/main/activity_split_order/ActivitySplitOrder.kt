/*
 * Gives the split-order screen typed access to its views through Activity.findViewById, which
 * searches the window content. A read only succeeds after setContentView has installed a layout
 * holding the id. Before that the lookup yields null and the !! throws, and a view of another
 * class under the id fails at the cast with ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_split_order

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_split_order:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.bottomPanelContent: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.bottomPanelContent)!!

/**
 * Each read repeats the tree walk, so code that touches this view many times in one pass can keep
 * the result in a local. The reference stays the same while the content view is not replaced.
 */
val android.app.Activity.initItemsCountText: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.initItemsCountText)!!

val android.app.Activity.loadingBtn: com.redmadrobot.plazius.ui.view.LoadingButton
    get() = findViewById<com.redmadrobot.plazius.ui.view.LoadingButton>(R.id.loadingBtn)!!

/**
 * ordersRecycler and split_order_participants_list share the RecyclerView type and differ only by
 * id, so a swapped id in the layout would return the wrong list with no type error.
 */
val android.app.Activity.ordersRecycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ordersRecycler)!!

val android.app.Activity.payBtn: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.payBtn)!!

val android.app.Activity.payContainer: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.payContainer)!!

val android.app.Activity.rootLayout: androidx.coordinatorlayout.widget.CoordinatorLayout
    get() = findViewById<androidx.coordinatorlayout.widget.CoordinatorLayout>(R.id.rootLayout)!!

val android.app.Activity.splitOrderStateView: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.splitOrderStateView)!!

val android.app.Activity.split_order_bottom_panel: com.redmadrobot.plazius.ui.view.split_order.SplitOrderBottomPanelLayout
    get() = findViewById<com.redmadrobot.plazius.ui.view.split_order.SplitOrderBottomPanelLayout>(R.id.split_order_bottom_panel)!!

val android.app.Activity.split_order_panel_expanded_collapse_icon: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.split_order_panel_expanded_collapse_icon)!!

val android.app.Activity.split_order_participants_list: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.split_order_participants_list)!!

val android.app.Activity.sumContainer: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.sumContainer)!!

val android.app.Activity.toolbarTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.toolbarTitle)!!

val android.app.Activity.userInitialAvatar: com.redmadrobot.plazius.ui.view.split_order.ShortAvatarView
    get() = findViewById<com.redmadrobot.plazius.ui.view.split_order.ShortAvatarView>(R.id.userInitialAvatar)!!

/**
 * Takes an Activity receiver, while the same-named properties in the city and country selection
 * packages take a Fragment receiver, so Kotlin picks among them by the receiver at the call site.
 */
val android.app.Activity.view_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_left_icon)!!

val android.app.Activity.view_toolbar_right_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.view_toolbar_right_icon)!!

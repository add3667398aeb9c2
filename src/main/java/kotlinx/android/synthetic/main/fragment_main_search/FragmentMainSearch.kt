/*
 * Gives the main-search fragment typed access to its views through requireView().findViewById. A
 * read only works while the fragment has a view, from onCreateView returning one until
 * onDestroyView. Outside that span requireView throws IllegalStateException, and inside it a
 * missing id fails at !! with NullPointerException.
 */
package kotlinx.android.synthetic.main.fragment_main_search

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_main_search:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.bottomSheetCaret: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.bottomSheetCaret)!!

val androidx.fragment.app.Fragment.feed_search_main_icon: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.feed_search_main_icon)!!

val androidx.fragment.app.Fragment.headerContainer: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.headerContainer)!!

val androidx.fragment.app.Fragment.main_search_toolbar_loader: android.widget.ProgressBar
    get() = requireView().findViewById<android.widget.ProgressBar>(R.id.main_search_toolbar_loader)!!

val androidx.fragment.app.Fragment.mapPositionBottomSheetFab: com.google.android.material.floatingactionbutton.FloatingActionButton
    get() = requireView().findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.mapPositionBottomSheetFab)!!

/**
 * map_controls_group and places_list_map_recycler also exist in the fragment_main_favorites.view
 * package with a View receiver, so a file importing both resolves each call by whether the
 * receiver is a Fragment or a View.
 */
val androidx.fragment.app.Fragment.map_controls_group: android.widget.LinearLayout
    get() = requireView().findViewById<android.widget.LinearLayout>(R.id.map_controls_group)!!

/**
 * Reads id pageIndicator, while the favorites accessor for the same PageIndicator class reads
 * page_indicator, so the two layouts cannot share one accessor.
 */
val androidx.fragment.app.Fragment.pageIndicator: ru.evnovel.guestapp.ui.view.pageindicator.PageIndicator
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.pageindicator.PageIndicator>(R.id.pageIndicator)!!

val androidx.fragment.app.Fragment.places_list_bottom_filter_view: ru.evnovel.guestapp.ui.view.SearchFilterView
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.SearchFilterView>(R.id.places_list_bottom_filter_view)!!

val androidx.fragment.app.Fragment.places_list_bottom_sheet: androidx.cardview.widget.CardView
    get() = requireView().findViewById<androidx.cardview.widget.CardView>(R.id.places_list_bottom_sheet)!!

val androidx.fragment.app.Fragment.places_list_map_recycler: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.places_list_map_recycler)!!

val androidx.fragment.app.Fragment.places_list_map_title: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.places_list_map_title)!!

val androidx.fragment.app.Fragment.searchControlContainer: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.searchControlContainer)!!

/**
 * Typed as a CardView, not the platform SearchView, so only CardView methods and those it inherits
 * are reachable without a further cast.
 */
val androidx.fragment.app.Fragment.searchView: androidx.cardview.widget.CardView
    get() = requireView().findViewById<androidx.cardview.widget.CardView>(R.id.searchView)!!

val androidx.fragment.app.Fragment.searchViewText: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.searchViewText)!!

val androidx.fragment.app.Fragment.search_text_clear: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.search_text_clear)!!

/**
 * A read from a callback that runs after onDestroyView, such as a delayed post or a late network
 * result, throws at requireView, so such callbacks need cancelling or a view check first.
 */
val androidx.fragment.app.Fragment.servicesItemsContainer: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.servicesItemsContainer)!!

/*
 * Gives any View typed access to the children of the place layout: the favorite controls, the
 * header and the empty-state stub. The receiver must be the inflated layout or one of its
 * ancestors, because findViewById searches only the receiver and the views below it.
 */
package kotlinx.android.synthetic.main.layout_place.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout layout_place (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.place_favorite_button: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.place_favorite_button)!!

/**
 * The declared type is cast at read time, so a view of another class under this id fails with a
 * ClassCastException when the property is read, not when the layout is inflated.
 */
val android.view.View.place_favorite_container: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.place_favorite_container)!!

val android.view.View.place_favorite_progress: android.widget.ProgressBar
    get() = findViewById<android.widget.ProgressBar>(R.id.place_favorite_progress)!!

val android.view.View.place_header_close_button: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.place_header_close_button)!!

/**
 * place_header_frame and place_header_content are typed as FrameLayout and LinearLayout. If the
 * layout changes the container tag for these ids, the types here must change with it.
 */
val android.view.View.place_header_content: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.place_header_content)!!

/**
 * Typed as plain View, so a widget of any class under this id passes the cast.
 */
val android.view.View.place_header_cost_and_distance_divider: android.view.View
    get() = findViewById<android.view.View>(R.id.place_header_cost_and_distance_divider)!!

val android.view.View.place_header_cost_rate: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_header_cost_rate)!!

val android.view.View.place_header_foreground: android.view.View
    get() = findViewById<android.view.View>(R.id.place_header_foreground)!!

val android.view.View.place_header_frame: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.place_header_frame)!!

val android.view.View.place_header_gallery_button: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_header_gallery_button)!!

val android.view.View.place_header_hide_button: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.place_header_hide_button)!!

val android.view.View.place_header_image: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.place_header_image)!!

/**
 * Typed as the Shimmer library's frame layout. Reading it does not start or stop the shimmer.
 */
val android.view.View.place_header_loading: com.facebook.shimmer.ShimmerFrameLayout
    get() = findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.place_header_loading)!!

val android.view.View.place_header_place_state: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_header_place_state)!!

/**
 * PlaceRatingView comes from the app's own view package, and the layout tag must be that class for
 * the cast to hold.
 */
val android.view.View.place_header_rating: ru.evnovel.guestapp.ui.view.PlaceRatingView
    get() = findViewById<ru.evnovel.guestapp.ui.view.PlaceRatingView>(R.id.place_header_rating)!!

val android.view.View.place_header_time_status: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_header_time_status)!!

val android.view.View.place_header_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_header_title)!!

val android.view.View.place_header_toolbar_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_header_toolbar_title)!!

val android.view.View.place_stub_button: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.place_stub_button)!!

val android.view.View.place_stub_description: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_stub_description)!!

val android.view.View.place_stub_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.place_stub_title)!!

/**
 * Each getter walks the receiver's subtree again. Code that reads the same view many times, as
 * when binding a list item, can hold the result in a local to avoid repeating the walk.
 */
val android.view.View.place_stub_container: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.place_stub_container)!!

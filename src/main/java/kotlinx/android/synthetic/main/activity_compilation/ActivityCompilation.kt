package kotlinx.android.synthetic.main.activity_compilation

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_compilation:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.appBarLayout: com.google.android.material.appbar.AppBarLayout
    get() = findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appBarLayout)!!

val android.app.Activity.backIcon: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.backIcon)!!

val android.app.Activity.collapsingToolbar: com.google.android.material.appbar.CollapsingToolbarLayout
    get() = findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsingToolbar)!!

val android.app.Activity.compilationHeader: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.compilationHeader)!!

val android.app.Activity.compilationName: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.compilationName)!!

val android.app.Activity.compilationViews: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.compilationViews)!!

val android.app.Activity.compilation_header_image: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.compilation_header_image)!!

val android.app.Activity.errorStub: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.errorStub)!!

val android.app.Activity.placeCount: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.placeCount)!!

val android.app.Activity.recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)!!

val android.app.Activity.shimmerLayout: com.facebook.shimmer.ShimmerFrameLayout
    get() = findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmerLayout)!!

val android.app.Activity.stubButton: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.stubButton)!!

val android.app.Activity.stubText: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.stubText)!!

val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!

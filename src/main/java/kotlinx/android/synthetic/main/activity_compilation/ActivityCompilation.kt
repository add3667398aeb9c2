package kotlinx.android.synthetic.main.activity_compilation

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_compilation:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read.
 */

val android.app.Activity.appBarLayout: com.google.android.material.appbar.AppBarLayout
    get() = findViewById(R.id.appBarLayout)

val android.app.Activity.backIcon: android.widget.ImageView
    get() = findViewById(R.id.backIcon)

val android.app.Activity.collapsingToolbar: com.google.android.material.appbar.CollapsingToolbarLayout
    get() = findViewById(R.id.collapsingToolbar)

val android.app.Activity.compilationHeader: android.widget.LinearLayout
    get() = findViewById(R.id.compilationHeader)

val android.app.Activity.compilationName: android.widget.TextView
    get() = findViewById(R.id.compilationName)

val android.app.Activity.compilationViews: android.widget.TextView
    get() = findViewById(R.id.compilationViews)

val android.app.Activity.compilation_header_image: android.widget.ImageView
    get() = findViewById(R.id.compilation_header_image)

val android.app.Activity.errorStub: android.widget.LinearLayout
    get() = findViewById(R.id.errorStub)

val android.app.Activity.placeCount: android.widget.TextView
    get() = findViewById(R.id.placeCount)

val android.app.Activity.recycler: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.recycler)

val android.app.Activity.shimmerLayout: com.facebook.shimmer.ShimmerFrameLayout
    get() = findViewById(R.id.shimmerLayout)

val android.app.Activity.stubButton: android.widget.Button
    get() = findViewById(R.id.stubButton)

val android.app.Activity.stubText: android.widget.TextView
    get() = findViewById(R.id.stubText)

val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById(R.id.toolbar)

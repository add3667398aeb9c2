package app.rx

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many density-independent pixels in pixels, as a Float (for stroke widths and the like). */
val Double.densityFloat: Float
    get() = (this * Resources.getSystem().displayMetrics.density).toFloat()

/** This many density-independent pixels in whole pixels. */
val Int.densityInt: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

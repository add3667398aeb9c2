package app.rx

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Paints the view's background with the colour [id]. */
fun View.setBackgroundColorRes(@ColorRes id: Int) {
    setBackgroundColor(ContextCompat.getColor(context, id))
}

/** Folds the view away at once: it leaves the layout (GONE). */
fun View.collapse() {
    visibility = View.GONE
}

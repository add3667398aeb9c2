package views

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.view.ViewCompat

private const val CARD_CORNER_RADIUS_DP = 12f
private const val CARD_ELEVATION_DP = 2f

/** Draws the view as a card of a place's tab: a white rounded plate lifted a little. */
fun View.applyCardStyle() {
    val density = resources.displayMetrics.density
    background = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = CARD_CORNER_RADIUS_DP * density
    }
    ViewCompat.setElevation(this, CARD_ELEVATION_DP * density)
}

/**
 * Keeps a card of a list drawn under a translucent status bar from taking the status bar's
 * insets as its own padding: only the screen's root applies them.
 */
fun View.adjustForStatusBar() {
    fitsSystemWindows = false
}

/*
 * Sizes a view to a fraction of the screen width.
 */
package ru.evnovel.guestapp.utils.recycler

import android.view.View
import android.widget.FrameLayout
import utils.ViewUtils

fun View.applyCardWidth(widthRatio: Float = 0.80f) {
    val widthPx = (ViewUtils.getScreenWidth(context) * widthRatio).toInt()
    // Replaces the view's layout params with new FrameLayout params that keep only the height, so
    // layoutParams must already be set. For example, a 1080 px screen at 0.80 gives 864 px.
    layoutParams = FrameLayout.LayoutParams(widthPx, layoutParams.height)
}

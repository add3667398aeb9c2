package com.redmadrobot.plazius.ui.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * A horizontal list of icons where the icon at the list's centre is drawn at full size and the
 * others shrink with their distance from it, down to [MIN_SCALE] half a list away.
 */
class IconScalingLayoutManager(
    context: Context,
    private val recyclerView: RecyclerView
) : LinearLayoutManager(context, HORIZONTAL, false) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val center = recyclerView.width / 2f
        if (center <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val fraction = min(1f, abs(center - childCenter) / center)
            val scale = 1f - (1f - MIN_SCALE) * fraction
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    private companion object {
        const val MIN_SCALE = 0.7f
    }
}

package com.redmadrobot.plazius.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView for paged lists: while the user scrolls towards the end and the last item comes
 * into view it calls [onEndAchievedFunction] (to load the next page); while scrolling back and the
 * first item comes into view it calls [onStartAchievedFunction] (to load the previous page). It
 * needs a LinearLayoutManager (or a subclass, e.g. GridLayoutManager).
 */
class OnScrollUpdateRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Called when the first item comes into view while scrolling back. */
    @JvmField
    var onStartAchievedFunction: (() -> Unit)? = null

    /** Called when the last item comes into view while scrolling forward. */
    @JvmField
    var onEndAchievedFunction: (() -> Unit)? = null

    fun setOnStartAchievedFunction(function: () -> Unit) {
        onStartAchievedFunction = function
    }

    fun setOnEndAchievedFunction(function: () -> Unit) {
        onEndAchievedFunction = function
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val manager = layoutManager as? LinearLayoutManager ?: return
        val itemCount = manager.itemCount
        if (itemCount == 0) return
        val forward = if (manager.orientation == LinearLayoutManager.VERTICAL) dy > 0 else dx > 0
        val backward = if (manager.orientation == LinearLayoutManager.VERTICAL) dy < 0 else dx < 0
        if (forward && manager.findLastVisibleItemPosition() >= itemCount - 1) {
            onEndAchievedFunction?.invoke()
        } else if (backward && manager.findFirstVisibleItemPosition() == 0) {
            onStartAchievedFunction?.invoke()
        }
    }
}

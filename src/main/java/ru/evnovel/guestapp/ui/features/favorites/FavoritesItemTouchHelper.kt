package ru.evnovel.guestapp.ui.features.favorites

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter

/**
 * Swipe to the left removes a place from the favourites list: only place rows can be swiped, and
 * only while the list is vertical (in the horizontal carousel a swipe scrolls). The row leaves a
 * red background behind it while it moves.
 *
 * @param onSwiped gets the adapter position of the swiped row
 */
class FavoritesItemTouchHelper(
    context: Context,
    private val onSwiped: (Int) -> Unit
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.favorites_swipe_remove_background)
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val isVertical = (recyclerView.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL
        val item = (recyclerView.adapter as? AsyncListDifferDelegationAdapter<*>)
            ?.getItems()
            ?.getOrNull(viewHolder.adapterPosition)
        return if (isVertical && item is ShortPlace) super.getSwipeDirs(recyclerView, viewHolder) else 0
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position != RecyclerView.NO_POSITION) onSwiped(position)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        // dX is negative while the row moves left; the background fills the space it uncovers.
        if (dX < 0) {
            c.drawRect(
                itemView.right + dX,
                itemView.top.toFloat(),
                itemView.right.toFloat(),
                itemView.bottom.toFloat(),
                backgroundPaint
            )
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}

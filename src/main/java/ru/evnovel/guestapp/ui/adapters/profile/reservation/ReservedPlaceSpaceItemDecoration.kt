package ru.evnovel.guestapp.ui.adapters.profile.reservation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the cards of the guest's reservations: [space] pixels around each card, not doubled between two. */
class ReservedPlaceSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(space, if (position == 0) space else 0, space, space)
    }
}

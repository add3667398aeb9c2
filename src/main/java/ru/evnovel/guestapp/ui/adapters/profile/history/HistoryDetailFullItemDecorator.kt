/*
 * Item decoration that gives the last adapter item an 86 dp bottom offset and sets every other
 * item's bottom offset to zero.
 */
package ru.evnovel.guestapp.ui.adapters.profile.history

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import extensions.dpToPx

/**
 * Adds bottom padding to the last item.
 */
class HistoryDetailFullItemDecorator : RecyclerView.ItemDecoration() {
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		super.getItemOffsets(outRect, view, parent, state)
		val position = parent.getChildAdapterPosition(view)
		// Views without an adapter position keep the zero offsets set by super.
		if (position == RecyclerView.NO_POSITION) return

		// The check uses state.itemCount, so with 5 items only position 4 gets the padding.
		outRect.bottom = if (position == state.itemCount - 1) {
			LAST_ITEM_PADDING
		} else {
			0
		}
	}

	companion object {
		val LAST_ITEM_PADDING = dpToPx(86)
	}
}

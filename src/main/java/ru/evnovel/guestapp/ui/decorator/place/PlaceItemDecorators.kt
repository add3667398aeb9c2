package ru.evnovel.guestapp.ui.decorator.place

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.rx.dp

/*
 * The spacing of the lists of a place's card and its "about" screens.
 */

/** A vertical list of cards: dp(16) at the sides, dp(8) between cards and at the list's ends. */
class PlaceVerticalItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(
            SIDE_PADDING,
            if (position == 0) ITEM_GAP else ITEM_GAP / 2,
            SIDE_PADDING,
            if (position == state.itemCount - 1) ITEM_GAP else ITEM_GAP / 2
        )
    }
}

/** A horizontal list of loyalty cards: dp(16) before the first card and after each card. */
class PlaceHorizontalLoyaltyItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(if (position == 0) SIDE_PADDING else 0, ITEM_GAP, SIDE_PADDING, ITEM_GAP)
    }
}

/** The privileges tab: its last row keeps dp(16) of room above the screen's bottom edge. */
class PlacePrivilegesBottomItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, 0, 0, if (position == state.itemCount - 1) SIDE_PADDING else 0)
    }
}

/** The rows of an "about" screen: dp(16) at the sides and between rows. */
class PlaceAboutItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(SIDE_PADDING, if (position == 0) SIDE_PADDING else 0, SIDE_PADDING, SIDE_PADDING)
    }
}

private val SIDE_PADDING = dp(16)
private val ITEM_GAP = dp(8)

/** A list of places: dp(8) between place rows; the first row starts at the top. */
class ShortPlaceItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, if (position <= 0) 0 else ITEM_GAP, 0, 0)
    }
}

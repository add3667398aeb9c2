/*
 * Insets ordinary list rows by 16 dp on both horizontal sides, with zero vertical offset.
 */
package ru.evnovel.guestapp.ui.adapters.organization

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.rx.dp

class PlaceItemDecorator : RecyclerView.ItemDecoration() {

    private val paddingStartAndEnd = dp(16)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Nested RecyclerView children get no inset, so they span the full width.
        val padding = if (view is RecyclerView) 0 else paddingStartAndEnd
        outRect.set(padding, 0, padding, 0)
    }
}

/*
 * Builds the view for a horizontal list row in code instead of inflating a layout, so inflater and
 * resId are ignored and each call returns a new RecyclerView.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

internal object HorizontalRecyclerFactory : (LayoutInflater, ViewGroup, Int) -> View {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, resId: Int): View {
        val view = RecyclerView(parent.context)
        view.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // With clipToPadding off, items scroll through the padding area instead of being cut at
        // the padding edge.
        view.clipToPadding = false
        return view
    }
}

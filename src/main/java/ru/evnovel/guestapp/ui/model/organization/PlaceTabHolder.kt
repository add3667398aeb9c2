/*
 * Groups one tab's bottom-sheet container with its list adapter, shimmer loading view and optional
 * item decoration. The RecyclerView and sheet behavior are looked up from the container on first
 * use and cached. The componentN operators let callers destructure a holder into all six parts.
 */
package ru.evnovel.guestapp.ui.model.organization

import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import extensions.childViews

import ru.evnovel.guestapp.ui.behavior.LockableBottomBehavior
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter

sealed class PlaceTabHolder(
    val container: FrameLayout,
    val adapter: AsyncListDifferDelegationAdapter<DisplayableItem>,
    val loading: ShimmerFrameLayout,
    val itemDecorator: RecyclerView.ItemDecoration? = null
) {

    /**
     * Takes the first RecyclerView among container.childViews(); first() throws
     * NoSuchElementException if there is none.
     */
    val recycler by lazy { container.childViews().filterIsInstance<RecyclerView>().first() }

    val behavior by lazy {
        // BottomSheetBehavior.from throws if the container has no BottomSheetBehavior. The cast
        // throws unless that behavior is a LockableBottomBehavior.
        BottomSheetBehavior.from(container) as LockableBottomBehavior<FrameLayout>
    }

    operator fun component1(): FrameLayout = container

    operator fun component2(): AsyncListDifferDelegationAdapter<DisplayableItem> = adapter

    operator fun component3(): ShimmerFrameLayout = loading

    /**
     * Destructuring into component4 or component5 triggers the lazy lookups above, along with
     * their possible exceptions.
     */
    operator fun component4(): RecyclerView = recycler

    operator fun component5(): LockableBottomBehavior<FrameLayout> = behavior

    operator fun component6(): RecyclerView.ItemDecoration? = itemDecorator
}

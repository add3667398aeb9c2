/*
 * Stand-in for RxBinding's RecyclerViewScrollEvent (com.jakewharton.rxbinding2:
 * rxbinding-recyclerview-v7, served only for android.support's RecyclerView): one scroll of an
 * androidx RecyclerView, by dx and dy pixels.
 */
package com.jakewharton.rxbinding2.support.v7.widget

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewScrollEvent private constructor(
    private val view: RecyclerView,
    private val dx: Int,
    private val dy: Int
) {

    fun view(): RecyclerView = view

    fun dx(): Int = dx

    fun dy(): Int = dy

    override fun equals(other: Any?): Boolean =
        other is RecyclerViewScrollEvent && other.view === view && other.dx == dx && other.dy == dy

    override fun hashCode(): Int = (System.identityHashCode(view) * 31 + dx) * 31 + dy

    override fun toString(): String = "RecyclerViewScrollEvent{view=$view, dx=$dx, dy=$dy}"

    companion object {

        @JvmStatic
        fun create(view: RecyclerView, dx: Int, dy: Int): RecyclerViewScrollEvent = RecyclerViewScrollEvent(view, dx, dy)
    }
}

package ru.evnovel.guestapp.utils.recycler

import android.view.View

/** The share of the screen's width a card of a horizontal list takes, so the next card peeks out. */
private const val CARD_WIDTH_SHARE = 0.8f

/** Makes this card of a horizontal list [CARD_WIDTH_SHARE] of the screen wide. */
fun View.applyCardWidth() {
    val params = layoutParams ?: return
    params.width = (resources.displayMetrics.widthPixels * CARD_WIDTH_SHARE).toInt()
    layoutParams = params
}

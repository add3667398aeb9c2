/*
 * Pairs an Int icon value with display text for an inactive-place notice.
 */
package ru.evnovel.guestapp.ui.model.organization

data class PlaceInactiveBubble(
    val icon: Int,
    val text: String,
)

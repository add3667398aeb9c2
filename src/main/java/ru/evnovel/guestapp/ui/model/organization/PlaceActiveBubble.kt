/*
 * Sealed base, so every subtype is known at compile time, carrying an icon Int and nullable text.
 */
package ru.evnovel.guestapp.ui.model.organization

sealed class PlaceActiveBubble(
    val icon: Int,
    val text: String?
)

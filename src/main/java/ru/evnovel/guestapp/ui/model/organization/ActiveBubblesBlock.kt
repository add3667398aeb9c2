/*
 * Carries a list of active bubbles as one block of place tab data.
 */
package ru.evnovel.guestapp.ui.model.organization

data class ActiveBubblesBlock(
    val data: List<PlaceActiveBubble>
) : PlaceTabData()

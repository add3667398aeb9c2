/*
 * Holds inactive bubbles plus a mutable isExpanded flag, false by default and counted in equals.
 */
package ru.evnovel.guestapp.ui.model.organization

data class InactiveBubblesBlock(
    val data: List<PlaceInactiveBubble>,
    var isExpanded: Boolean = false
) : PlaceTabData()

/*
 * Wraps bonus text, kept as a CharSequence rather than a String, as one tab data block.
 */
package ru.evnovel.guestapp.ui.model.organization

data class BonusesBlock(
    val bonuses: CharSequence
) : PlaceTabData()

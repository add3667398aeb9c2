package ru.evnovel.guestapp.ui.model

/**
 * A price level of the search filter: the id of its PRICE tag and its title (the currency sign
 * once per level). [isSelected] is changed in place as the guest toggles it.
 */
data class PriceLevel(
    val id: Int,
    val title: String,
    var isSelected: Boolean = false
)

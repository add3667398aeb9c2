/*
 * Tab item for the ranks section, carrying only a title string.
 */
package ru.evnovel.guestapp.ui.model.organization

data class RanksTitleBlock(
    val title: String
): PlaceTabData()

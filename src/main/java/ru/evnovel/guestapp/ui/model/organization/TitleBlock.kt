/*
 * Simplest tab item, holding just a title string for a heading.
 */
package ru.evnovel.guestapp.ui.model.organization

data class TitleBlock(
    val title: String,
): PlaceTabData()

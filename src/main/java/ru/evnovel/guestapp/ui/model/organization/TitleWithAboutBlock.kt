/*
 * Tab item with a title and a nullable PlaceAboutType value.
 */
package ru.evnovel.guestapp.ui.model.organization

import ru.evnovel.guestapp.model.place.PlaceAboutType

data class TitleWithAboutBlock(
    val title: String,
    val privilegesType: PlaceAboutType?,
): PlaceTabData()

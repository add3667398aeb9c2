/*
 * Tab item pairing a list of service types with their Place.
 */
package ru.evnovel.guestapp.ui.model.organization

import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.ui.model.ServiceType

data class ServicesBlock(
    val serviceTypes: List<ServiceType>,
    val place: Place
): PlaceTabData()

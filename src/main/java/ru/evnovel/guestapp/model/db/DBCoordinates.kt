/*
 * Mutable latitude and longitude pair, both non-null doubles.
 */
package ru.evnovel.guestapp.model.db

data class DBCoordinates(
    var lat: Double,
    var lon: Double
)

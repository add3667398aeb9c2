/*
 * Copies latitude and longitude between the stored coordinates row and the app's Coordinates, in
 * both directions.
 */
package ru.evnovel.guestapp.model.db_converter

import com.redmadrobot.plazius.model.app.Coordinates
import ru.evnovel.guestapp.model.db.DBCoordinates

object CoordinatesStorageConverter {
    fun fromDatabase(source: DBCoordinates): Coordinates = Coordinates(source.lat, source.lon)

    fun toDatabase(source: Coordinates): DBCoordinates = DBCoordinates(source.lat, source.lon)
}

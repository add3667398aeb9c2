/*
 * Copies a chain's id and name between its stored row and the app's Network, in both directions.
 */
package ru.evnovel.guestapp.model.db_converter

import com.redmadrobot.plazius.model.app.Network
import ru.evnovel.guestapp.model.db.DBNetwork

object NetworkStorageConverter {
    fun fromDatabase(source: DBNetwork): Network = Network(source.id, source.name)

    fun toDatabase(source: Network): DBNetwork = DBNetwork(source.id, source.name)
}

/*
 * Converts the server's description of a place chain into the app's Network model.
 */
package ru.evnovel.guestapp.model.converter

import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.model.network.NWNetwork

object NetworkConverter {

    /** Both the id and the name are required. */
    fun fromNetwork(source: NWNetwork): Network {
        // Arguments are evaluated in order, so a chain missing both fails on network.id.
        return Network(
            id = source.id.getOrDie("network.id"),
            name = source.name.getOrDie("network.name")
        )
    }
}

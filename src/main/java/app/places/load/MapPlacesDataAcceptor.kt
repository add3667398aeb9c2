/*
 * Pushes each map places value into a BehaviorRelay, which keeps it as the latest value for later
 * subscribers.
 */
package app.places.load

import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * Acceptor of map places data.
 */
internal class MapPlacesDataAcceptor(private val consumer: BehaviorRelay<MapPlacesData>) :
    (MapPlacesData) -> Unit {

    override fun invoke(p1: MapPlacesData) = consumer.accept(p1)
}

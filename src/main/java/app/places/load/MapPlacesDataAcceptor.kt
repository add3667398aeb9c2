package app.places.load

import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData
import com.jakewharton.rxrelay2.BehaviorRelay as b_2

/**
 * Acceptor of map places data.
 */
internal class MapPlacesDataAcceptor(private val consumer: b_2<MapPlacesData>) :
    (MapPlacesData) -> Unit {

    /**
     * Forwards each data item unchanged to consumer with one accept call.
     */
    override fun invoke(p1: MapPlacesData) = consumer.accept(p1)
}

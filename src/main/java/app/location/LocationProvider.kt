/*
 * Describes a location source with listener registration and an Observable stream of Location
 * updates.
 */
package app.location

import android.location.Location
import io.reactivex.Observable

interface LocationProvider {
    
    fun addListener(listener: LocationListener)

    fun removeListener(listener: LocationListener)

    fun observeLocation(): Observable<Location>
}

package ru.evnovel.guestapp.data_providers.location

import android.location.Location
import io.reactivex.Observable

/**
 * The device's location: updates run while at least one [LocationToggler] tracks, and the last
 * known fix is observable.
 */
interface LocationTracker {

    /** Drops every tracking component and stops the updates. */
    fun clear()

    fun lastLocationObservable(): Observable<Location>

    fun pauseLocationUpdates()

    /** Asks for one fresh fix (or reuses the running updates), delivered through [lastLocationObservable]. */
    fun requestLocationOnce()

    fun resumeLocationUpdates()

    fun startTracking(locationToggler: LocationToggler)

    fun stopTracking(locationToggler: LocationToggler)
}

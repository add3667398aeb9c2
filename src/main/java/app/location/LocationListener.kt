package app.location

/**
 * Marks an object that wants location updates: while at least one listener is registered with a
 * [LocationProvider], the provider keeps tracking the location; the locations themselves come
 * through [LocationProvider.observeLocation].
 */
interface LocationListener

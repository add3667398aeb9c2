package ru.evnovel.guestapp.data_providers.location

/**
 * A screen or component that needs location updates while it is active: it starts tracking with
 * [LocationTracker.startTracking] and stops with [LocationTracker.stopTracking].
 */
interface LocationToggler

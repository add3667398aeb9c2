package ru.evnovel.guestapp.model.place

import com.google.android.gms.maps.model.LatLng

/** The place's position on the map. */
fun ShortPlace.toLatLon(): LatLng = LatLng(coordinates.lat, coordinates.lon)

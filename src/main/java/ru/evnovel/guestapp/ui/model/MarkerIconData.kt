package ru.evnovel.guestapp.ui.model

import com.google.android.gms.maps.model.MarkerOptions

/** A place's marker on the map: the place's id, the marker to draw and the marker's [state]. */
data class MarkerIconData(
    val id: String,
    val markerOptions: MarkerOptions,
    val state: MarkerState
)

package ru.evnovel.guestapp.ui.model

/** How a place's marker is drawn: small when zoomed out, big when zoomed in, or as the selected one. */
enum class MarkerState {
    SMALL,
    BIG,
    SELECTED
}

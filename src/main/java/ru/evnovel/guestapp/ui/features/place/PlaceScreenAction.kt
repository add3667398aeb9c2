/*
 * A sealed common root, so every place-screen action can be matched exhaustively.
 */
package ru.evnovel.guestapp.ui.features.place

sealed class PlaceScreenAction

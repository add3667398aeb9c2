/*
 * Root type for the states emitted to the place screen.
 */
package ru.evnovel.guestapp.usecase.place

sealed class PlaceScreenState

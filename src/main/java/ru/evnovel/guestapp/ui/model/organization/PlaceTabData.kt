/*
 * Sealed root of the tab list items, each usable as a DisplayableItem.
 */
package ru.evnovel.guestapp.ui.model.organization

import com.redmadrobot.plazius.model.recycler.DisplayableItem

sealed class PlaceTabData: DisplayableItem

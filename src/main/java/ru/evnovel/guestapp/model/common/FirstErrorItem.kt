/*
 * Recycler list item with error text, kept as a separate type from ErrorItem despite the same
 * shape.
 */
package ru.evnovel.guestapp.model.common

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class FirstErrorItem(val errorText: String) : DisplayableItem

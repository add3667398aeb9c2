/*
 * Recycler list item that carries a single error message text.
 */
package ru.evnovel.guestapp.model.common

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class ErrorItem(val text: String) : DisplayableItem

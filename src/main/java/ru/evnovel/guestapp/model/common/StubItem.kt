/*
 * Stub list item with text; withRetry is true unless a caller sets it to false.
 */
package ru.evnovel.guestapp.model.common

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class StubItem(val text: String, val withRetry: Boolean = true) : DisplayableItem

/*
 * Empty-state list item; its title and button text are optional and default to null.
 */
package ru.evnovel.guestapp.model.common

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class EmptyItem(
    val title: String? = null,
    val buttonText: String? = null
) : DisplayableItem

/*
 * Carries the user's name and city as a recycler item.
 */
package ru.evnovel.guestapp.ui.model.feed

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class UserInfoItem(
    val userName: String,
    val userCity: String
) : DisplayableItem

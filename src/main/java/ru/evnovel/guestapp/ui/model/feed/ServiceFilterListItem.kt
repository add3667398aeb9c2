/*
 * Carries a service filter's title, icon, tags, count and a selection check that is read on
 * demand.
 */
package ru.evnovel.guestapp.ui.model.feed

import androidx.annotation.DrawableRes

sealed class ServiceFilterListItem(
    val title: String,
    @DrawableRes val iconRes: Int,
    val tags: Set<Int>,
    val alreadySelected: () -> Boolean,
    val count: Int
) : ServiceListItem()

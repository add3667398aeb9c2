/*
 * Loyalty service filter entry with the loyalty icon, where a null usersCount becomes a count of
 * 0.
 */
package ru.evnovel.guestapp.ui.model.feed

import ru.evnovel.client.R

class LoyaltyServiceFilterListItem(
    title: String,
    usersCount: Int?,
    tags: Set<Int>,
    alreadySelected: () -> Boolean
) : ServiceFilterListItem(
    title = title,
    iconRes = R.drawable.ic_feed_service_loyalty,
    tags = tags,
    alreadySelected = alreadySelected,
    count = usersCount ?: 0
)

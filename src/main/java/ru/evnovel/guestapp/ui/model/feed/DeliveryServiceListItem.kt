/*
 * Delivery service filter entry with a fixed icon, an empty tag set and a count always 0.
 */
package ru.evnovel.guestapp.ui.model.feed

import ru.evnovel.client.R

class DeliveryServiceListItem(
    title: String,
    alreadySelected: () -> Boolean
) : ServiceFilterListItem(
    title = title,
    iconRes = R.drawable.ic_feed_service_dc,
    tags = setOf(),
    alreadySelected = alreadySelected,
    count = 0
)

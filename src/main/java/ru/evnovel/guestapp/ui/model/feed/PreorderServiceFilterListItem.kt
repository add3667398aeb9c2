/*
 * Builds a service filter list item with the preorder icon, turning a null count into zero.
 */
package ru.evnovel.guestapp.ui.model.feed

import ru.evnovel.client.R

class PreorderServiceFilterListItem(
    title: String,
    count: Int?,
    tags: Set<Int>,
    alreadySelected: () -> Boolean
) : ServiceFilterListItem(
    title,
    R.drawable.ic_feed_service_preorder,
    tags,
    alreadySelected,
    count ?: 0
)

/*
 * Fixes the loyalty icon, title, description, central art and button text resources of a
 * ServiceFilterInfoItem, so the caller supplies only the tags.
 */
package ru.evnovel.guestapp.ui.model.feed

import ru.evnovel.client.R

class LoyaltyServiceFilterInfoItem(
    tags: Set<Int>
) : ServiceFilterInfoItem(
    iconRes = R.drawable.ic_feed_service_loyalty,
    titleRes = R.string.service_info_loyalty_title,
    descriptionRes = R.string.service_info_loyalty_description,
    centralImageRes = R.drawable.feed_service_info_loyalty_art,
    buttonTextRes = R.string.service_info_loyalty_button_text,
    tags = tags
)

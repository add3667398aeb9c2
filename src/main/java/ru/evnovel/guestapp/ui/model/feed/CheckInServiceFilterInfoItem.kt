/*
 * Fixes the check-in icon, title, description, central art and button text resources of a
 * ServiceFilterInfoItem, so the caller supplies only the tags.
 */
package ru.evnovel.guestapp.ui.model.feed

import ru.evnovel.client.R

class CheckInServiceFilterInfoItem(
    tags: Set<Int>
) : ServiceFilterInfoItem(
    iconRes = R.drawable.ic_feed_service_check_in,
    titleRes = R.string.service_info_check_in_title,
    descriptionRes = R.string.service_info_check_in_description,
    centralImageRes = R.drawable.feed_service_info_check_in_art,
    buttonTextRes = R.string.service_info_check_in_button_text,
    tags = tags
)

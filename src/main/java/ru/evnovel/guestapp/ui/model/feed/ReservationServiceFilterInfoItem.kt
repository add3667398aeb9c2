/*
 * Fills a service info item with the reservation icon, texts and central image, leaving only the
 * tags to the caller.
 */
package ru.evnovel.guestapp.ui.model.feed

import ru.evnovel.client.R

class ReservationServiceFilterInfoItem(tags: Set<Int>) :
    ServiceFilterInfoItem(
        R.drawable.ic_feed_service_reservation,
        R.string.service_info_reservation_title,
        R.string.service_info_reservation_description,
        R.drawable.img_feed_find_service_reservation,
        R.string.service_info_reservation_button_text,
        tags
    )

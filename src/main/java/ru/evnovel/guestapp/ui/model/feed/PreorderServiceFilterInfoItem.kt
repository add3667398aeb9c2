/*
 * Fills a service info item with the preorder icon, texts and central image, leaving only the tags
 * to the caller.
 */
package ru.evnovel.guestapp.ui.model.feed

import ru.evnovel.client.R

class PreorderServiceFilterInfoItem(tags: Set<Int>) :
    ServiceFilterInfoItem(
        R.drawable.ic_feed_service_preorder,
        R.string.service_info_preorder_title,
        R.string.service_info_preorder_description,
        R.drawable.img_feed_find_service_preorder,
        R.string.service_info_preorder_button_text,
        tags
    )

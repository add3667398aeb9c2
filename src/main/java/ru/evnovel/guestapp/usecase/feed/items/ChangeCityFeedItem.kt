/*
 * Feed item carrying one City, typed as NotVerticalListFeedItem.
 */
package ru.evnovel.guestapp.usecase.feed.items

import com.redmadrobot.plazius.model.app.city_selection.City

data class ChangeCityFeedItem(
    val city: City
): NotVerticalListFeedItem

/*
 * Groups a nullable suggest string, short place and place tag into one mutable search history
 * record.
 */
package ru.evnovel.guestapp.model.db.pojo

import ru.evnovel.guestapp.model.db.DBPlaceTag
import ru.evnovel.guestapp.model.db.DBShortPlace

data class ActiveSearchHistory(
    var suggest: String?,
    var shortPlace: DBShortPlace?,
    var placeTag: DBPlaceTag?
)

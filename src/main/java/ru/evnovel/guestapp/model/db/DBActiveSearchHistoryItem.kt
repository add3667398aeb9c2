/*
 * Search history row whose id sits outside the constructor, so equals ignores it.
 */
package ru.evnovel.guestapp.model.db

data class DBActiveSearchHistoryItem(
    var shortPlaceId: Long? = null,
    var tagId: Int? = null,
    var suggest: String? = null
) {
    var id: Int = 0
}

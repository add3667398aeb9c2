package ru.evnovel.guestapp.storage.db.dao

import io.reactivex.Flowable
import ru.evnovel.guestapp.model.db.DBActiveSearchHistoryItem
import ru.evnovel.guestapp.model.db.pojo.ActiveSearchHistory

/**
 * The search history of `active_search_history_item`. Each row points at a stored place, a stored
 * tag or holds a typed suggest.
 */
interface DaoActiveSearch : BaseDao<DBActiveSearchHistoryItem> {

    /**
     * The seven latest history rows, newest first, each joined with its place and tag. A new list
     * is emitted after each write to the history, `short_place` or `place_tag`.
     */
    val history: Flowable<List<ActiveSearchHistory>>

    /**
     * Deletes every history row; the places and tags they point at stay.
     */
    fun clearHistory()
}

/*
 * Persists the active-search history through three DAOs and reads it back as typed results. Each
 * insert method converts its input to database models at call time. It returns a lazy Rx source
 * that writes a history row, plus the place or tag row it refers to where there is one, and then
 * re-emits the input. Reading takes one snapshot of the DAO history stream and maps each row
 * through ActiveSearchMapper.
 */
package app.storage

import com.redmadrobot.plazius.model.storage.ActiveSearchStorage
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Action
import app.rx.flattenListMaybe
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.active_search.ActiveSearchResult
import ru.evnovel.guestapp.model.db.DBActiveSearchHistoryItem
import ru.evnovel.guestapp.model.db.DBPlaceTag
import ru.evnovel.guestapp.model.db.DBShortPlace
import ru.evnovel.guestapp.model.db.pojo.ActiveSearchHistory
import ru.evnovel.guestapp.model.db_converter.PlaceTagStorageConverter
import ru.evnovel.guestapp.model.db_converter.ShortPlaceStorageConverter
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.storage.db.dao.DaoActiveSearch
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTag
import ru.evnovel.guestapp.storage.db.dao.DaoShortPlace
import logging.Logger

class DbActiveSearchStorage(
    private val daoActiveSearch: DaoActiveSearch,
    private val daoShortPlace: DaoShortPlace,
    private val daoPlaceTag: DaoPlaceTag
) : ActiveSearchStorage {
    /**
     * ShortPlaceStorageConverter.toDatabase runs now, not on subscribe, so a conversion failure
     * throws from this call instead of erroring the Single; the history row refers to the place
     * only through idAfisha.
     */
    override fun insertActiveSearchHistoryPlace(place: ShortPlace): Single<ShortPlace> {
        val dbPlace: DBShortPlace = ShortPlaceStorageConverter.toDatabase(place)
        val dbHistoryItem = DBActiveSearchHistoryItem(
            shortPlaceId = place.idAfisha
        )

        // mergeArray completes only after both DAO writes finish, and the Single then emits the
        // same place that was passed in; an exception from either write becomes the Single's
        // error.
        return Completable.mergeArray(
            Completable.fromAction(Action { insertHistoryItem(dbHistoryItem) }),
            Completable.fromAction(Action { insertPlace(dbPlace) })
        ).toSingleDefault(place)
    }

    /**
     * Same pattern as the place case: the history row stores tag.id, and the tag row is written
     * alongside it.
     */
    override fun insertActiveSearchHistoryTag(tag: PlaceTag): Single<PlaceTag> {
        val dbTag: DBPlaceTag = PlaceTagStorageConverter.toDatabase(tag)
        val dbHistoryItem = DBActiveSearchHistoryItem(
            tagId = tag.id
        )

        return Completable.mergeArray(
            Completable.fromAction(Action { insertTagHistory(dbHistoryItem) }),
            Completable.fromAction(Action { insertTag(dbTag) })
        ).toSingleDefault(tag)
    }

    override fun insertActiveSearchHistorySuggest(suggest: String): Single<String> {
        val dbHistoryItem = DBActiveSearchHistoryItem(
            suggest = suggest
        )

        // A blank suggest writes nothing but still succeeds: for "  " the Single emits "  " and no
        // history row is added.
        return Completable.fromAction(Action { insertSuggestHistory(suggest, dbHistoryItem) })
            .toSingleDefault(suggest)
    }

    override fun getSearchHistory(): Maybe<List<ActiveSearchResult>> {
        // firstOrError keeps only the first emission of the DAO history stream, so this is a
        // one-shot read rather than a live query; a stream that ends empty becomes an error.
        val historyFlowable = daoActiveSearch.history
            .firstOrError()
            .map(ActiveSearchMapper)
        return historyFlowable.flattenListMaybe()
    }

    override fun clearSearchHistory(): Completable {
        // onErrorComplete turns any DAO exception into normal completion, so callers cannot tell a
        // failed clear from a successful one.
        return Completable.fromAction(Action { clearHistory() })
            .onErrorComplete()
    }

    private fun clearHistory() {
        daoActiveSearch.clearHistory()
    }

    private fun insertSuggestHistory(suggest: String, dbHistoryItem: DBActiveSearchHistoryItem) {
        if (suggest.isNotBlank()) {
            insertHistoryItem(dbHistoryItem)
        }
    }

    private fun insertTagHistory(dbHistoryItem: DBActiveSearchHistoryItem) {
        insertHistoryItem(dbHistoryItem)
    }

    private fun insertTag(dbTag: DBPlaceTag) {
        daoPlaceTag.insert(dbTag)
    }

    private fun insertPlace(dbPlace: DBShortPlace) {
        daoShortPlace.insert(dbPlace)
    }

    private fun insertHistoryItem(dbHistoryItem: DBActiveSearchHistoryItem) {
        daoActiveSearch.insert(dbHistoryItem)
    }

    // Place takes precedence over tag, tag over suggest; items that fail to convert are skipped
    private object ActiveSearchMapper :
        Function1<List<ActiveSearchHistory>, List<ActiveSearchResult>> {
        override fun invoke(historyList: List<ActiveSearchHistory>): List<ActiveSearchResult> {
            // mapNotNull drops null items, rows whose suggest, place and tag are all null, and
            // rows whose conversion failed.
            return historyList.mapNotNull { item: ActiveSearchHistory? ->
                try {
                    if (item == null) null
                    else {
                        // Destructuring is positional through ActiveSearchHistory's componentN
                        // functions, so the order suggest, place, tag must match that class's
                        // property order.
                        val (suggest, place, tag) = item
                        if (place != null) {
                            ActiveSearchResult.Place(place = ShortPlaceStorageConverter.fromDatabase(place))
                        } else if (tag != null) {
                            ActiveSearchResult.Tag(placeTag = PlaceTagStorageConverter.fromDatabase(tag))
                        } else if (suggest != null) {
                            ActiveSearchResult.Suggest(text = suggest)
                        } else null
                    }
                } catch (convertException: XException.ConvertException) {
                    // Only ConvertException is caught here; any other exception leaves the mapper
                    // and fails the whole history Single.
                    Logger.error(convertException)
                    null
                }
            }
        }
    }
}

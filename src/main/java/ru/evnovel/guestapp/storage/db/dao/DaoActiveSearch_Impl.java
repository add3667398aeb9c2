/*
 * Stores and reads the active-search history through Room: each history item holds a place id, a
 * tag id, or a free-text suggestion, keyed by its own id. Writes go through three entity adapters
 * and one shared statement, all built once in the constructor over the same RoomDatabase and each
 * run inside its own transaction. Reads go through getHistory, which joins each item to its place
 * and tag rows and maps every cursor row into an ActiveSearchHistory holding nullable parts. The
 * returned Flowable re-runs that query whenever any of the three joined tables changes, so callers
 * see the history stay current without polling.
 */
package ru.evnovel.guestapp.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.evnovel.guestapp.model.db.DBActiveSearchHistoryItem;
import ru.evnovel.guestapp.model.db.DBCoordinates;
import ru.evnovel.guestapp.model.db.DBCurrencyInfo;
import ru.evnovel.guestapp.model.db.DBNetwork;
import ru.evnovel.guestapp.model.db.DBPlaceTag;
import ru.evnovel.guestapp.model.db.DBShortPlace;
import ru.evnovel.guestapp.model.db.pojo.ActiveSearchHistory;
import ru.evnovel.guestapp.model.db_converter.PlaceTagMapStorageConverter;
import ru.evnovel.guestapp.model.db_converter.SearchTagTypeStorageConverter;
import ru.evnovel.guestapp.model.db_converter.WorkingHoursListStorageConverter;
import ru.evnovel.guestapp.model.place.WorkingHours;
import ru.evnovel.guestapp.model.tag.PlaceTag;

/**
 * Implements DaoActiveSearch over one RoomDatabase; every write method checks that it is not
 * called from a suspending transaction and then wraps its statement in a begin/setSuccessful/end
 * transaction so a failure rolls the write back.
 */
public final class DaoActiveSearch_Impl implements DaoActiveSearch {
  /**
   * Database that owns all statements below; it is used both for transactions and as the source of
   * change notifications for getHistory.
   */
  private final RoomDatabase __db;

  /**
   * Inserts items using INSERT OR REPLACE, binding the four columns in the order listed in its
   * query.
   */
  private final EntityInsertionAdapter<DBActiveSearchHistoryItem> __insertionAdapterOfDBActiveSearchHistoryItem;

  /**
   * Deletes items, matching on the item id only; the other fields of the passed item are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DBActiveSearchHistoryItem> __deletionAdapterOfDBActiveSearchHistoryItem;

  /**
   * Rewrites every column of an existing row, found by its id.
   */
  private final EntityDeletionOrUpdateAdapter<DBActiveSearchHistoryItem> __updateAdapterOfDBActiveSearchHistoryItem;

  /**
   * Pooled statement that empties the history table; acquired and released around each
   * clearHistory call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearHistory;

  public DaoActiveSearch_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBActiveSearchHistoryItem = new EntityInsertionAdapter<DBActiveSearchHistoryItem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an item not yet stored (id 0) is inserted without
        // an explicit id, while a nonzero id is written as given; OR REPLACE makes a row that
        // conflicts on a unique column be replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `active_search_history_item` (`active_search_history_place_id`,`active_search_history_tag_id`,`active_search_history_suggest`,`active_search_history_id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DBActiveSearchHistoryItem entity) {
        // Parameters 1 to 3 are nullable boxed values and are bound as SQL NULL when absent, so an
        // item may carry only one of place id, tag id or suggestion; parameter 4 is the primitive
        // id that nullif checks.
        if (entity.getShortPlaceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getShortPlaceId());
        }
        if (entity.getTagId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getTagId());
        }
        if (entity.getSuggest() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSuggest());
        }
        statement.bindLong(4, entity.getId());
      }
    };
    this.__deletionAdapterOfDBActiveSearchHistoryItem = new EntityDeletionOrUpdateAdapter<DBActiveSearchHistoryItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `active_search_history_item` WHERE `active_search_history_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DBActiveSearchHistoryItem entity) {
        // Only the id is bound, so a row is deleted if and only if its id matches; an item whose
        // id is not in the table deletes nothing.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDBActiveSearchHistoryItem = new EntityDeletionOrUpdateAdapter<DBActiveSearchHistoryItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops this statement and undoes its changes if the new values break a
        // constraint; the id is set to itself, so the key of the row never changes.
        return "UPDATE OR ABORT `active_search_history_item` SET `active_search_history_place_id` = ?,`active_search_history_tag_id` = ?,`active_search_history_suggest` = ?,`active_search_history_id` = ? WHERE `active_search_history_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DBActiveSearchHistoryItem entity) {
        // Binding follows the insert adapter for parameters 1 to 4; parameter 5 repeats the id for
        // the WHERE clause.
        if (entity.getShortPlaceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getShortPlaceId());
        }
        if (entity.getTagId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getTagId());
        }
        if (entity.getSuggest() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSuggest());
        }
        // Both the SET id and the WHERE id take the same value, so an item with id 7 updates only
        // the row whose id is 7 and keeps that id.
        statement.bindLong(4, entity.getId());
        statement.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfClearHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every history item is removed; the place and tag tables are left
        // untouched.
        final String _query = "DELETE FROM active_search_history_item";
        return _query;
      }
    };
  }

  /**
   * Stores all given items in one transaction, so either all of them are written or, if one fails,
   * none are.
   */
  @Override
  public void insert(final DBActiveSearchHistoryItem... records) {
    // Fails fast if called while a suspending transaction is in progress, before any transaction
    // is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBActiveSearchHistoryItem.insert(records);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DBActiveSearchHistoryItem dbActiveSearchHistoryItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBActiveSearchHistoryItem.insert(dbActiveSearchHistoryItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DBActiveSearchHistoryItem dbActiveSearchHistoryItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDBActiveSearchHistoryItem.handle(dbActiveSearchHistoryItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DBActiveSearchHistoryItem dbActiveSearchHistoryItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDBActiveSearchHistoryItem.handle(dbActiveSearchHistoryItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the history in one transaction; observers of getHistory are then notified and receive
   * an empty list.
   */
  @Override
  public void clearHistory() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared pool before the transaction starts and is returned in
    // the finally block, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not reused while this transaction is
      // still open.
      __preparedStmtOfClearHistory.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ActiveSearchHistory>> getHistory() {
    // LEFT JOIN keeps items with no matching place or tag, leaving those columns NULL; ordering by
    // id DESC with LIMIT 7 returns at most seven items, highest id first, so of ids 1 to 10 only
    // 10 down to 4 are returned.
    final String _sql = "\n"
            + "        SELECT active_search_history_item.*, short_place.*, place_tag.*\n"
            + "        FROM active_search_history_item\n"
            + "        LEFT JOIN short_place\n"
            + "        ON active_search_history_item.active_search_history_place_id = short_place.short_place_afisha_id\n"
            + "        LEFT JOIN place_tag\n"
            + "        ON active_search_history_item.active_search_history_tag_id = place_tag.place_tag_id\n"
            + "        ORDER BY active_search_history_item.active_search_history_id DESC\n"
            + "        LIMIT 7\n"
            + "        ";
    // The query takes no bind arguments, hence the zero argument count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The second argument runs the callable inside a transaction, and the table names list the
    // tables whose changes trigger a new emission.
    return RxRoom.createFlowable(__db, true, new String[]{"active_search_history_item","short_place","place_tag"}, new Callable<List<ActiveSearchHistory>>() {
      @Override
      public List<ActiveSearchHistory> call() throws Exception {
        // The read runs inside a transaction so that all rows come from one consistent state of
        // the three tables.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Each column index is looked up once before the loop; getColumnIndexOrThrow throws if
            // the query result lacks that column name.
            final int _cursorIndexOfSuggest = CursorUtil.getColumnIndexOrThrow(_cursor, "active_search_history_suggest");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_afisha_id");
            final int _cursorIndexOfEvnovelId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_evnovel_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_name");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_address");
            final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_city_id");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_cover_url");
            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_logo_url");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_tags");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_rating");
            final int _cursorIndexOfVerdict = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_verdict");
            final int _cursorIndexOfWorkingHours = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_opening_hours");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_is_favorite");
            final int _cursorIndexOfReservationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_reservation_url");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "network_name");
            final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_short_name");
            final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_symbol");
            final int _cursorIndexOfCentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_cents_count");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_lat");
            final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_lon");
            final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_id");
            final int _cursorIndexOfName_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_name");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_weight");
            final int _cursorIndexOfTagType = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_type");
            // The list is sized to the row count, which is at most seven because of the LIMIT.
            final List<ActiveSearchHistory> _result = new ArrayList<ActiveSearchHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ActiveSearchHistory _item;
              final String _tmpSuggest;
              // A NULL suggestion stays null, as it does for items that refer to a place or tag
              // instead.
              if (_cursor.isNull(_cursorIndexOfSuggest)) {
                _tmpSuggest = null;
              } else {
                _tmpSuggest = _cursor.getString(_cursorIndexOfSuggest);
              }
              final DBShortPlace _tmpShortPlace;
              // A place is built only if at least one of its columns is non-null; when the LEFT
              // JOIN finds no place row every column is NULL and the place is null, so an item
              // that holds only a suggestion yields a null place.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfEvnovelId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfVerdict) && _cursor.isNull(_cursorIndexOfWorkingHours) && _cursor.isNull(_cursorIndexOfIsFavorite) && _cursor.isNull(_cursorIndexOfReservationUrl) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfShortName) && _cursor.isNull(_cursorIndexOfSymbol) && _cursor.isNull(_cursorIndexOfCentsCount) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon))) {
                final long _tmpId;
                // The id is read as a primitive long with no null check, unlike the nullable
                // fields that follow.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpEvnovelId;
                if (_cursor.isNull(_cursorIndexOfEvnovelId)) {
                  _tmpEvnovelId = null;
                } else {
                  _tmpEvnovelId = _cursor.getString(_cursorIndexOfEvnovelId);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                  _tmpAddress = null;
                } else {
                  _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final Long _tmpCityId;
                if (_cursor.isNull(_cursorIndexOfCityId)) {
                  _tmpCityId = null;
                } else {
                  _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                }
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                  _tmpCoverUrl = null;
                } else {
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                final String _tmpLogoUrl;
                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                  _tmpLogoUrl = null;
                } else {
                  _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                }
                final Map<Integer, DBPlaceTag> _tmpTags;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfTags)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfTags);
                }
                // The tag map is stored as one string column, which the converter turns back into
                // a map; the converter receives null when the column is NULL.
                _tmpTags = PlaceTagMapStorageConverter.stringToSet(_tmp);
                final Double _tmpRating;
                if (_cursor.isNull(_cursorIndexOfRating)) {
                  _tmpRating = null;
                } else {
                  _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
                }
                final String _tmpVerdict;
                if (_cursor.isNull(_cursorIndexOfVerdict)) {
                  _tmpVerdict = null;
                } else {
                  _tmpVerdict = _cursor.getString(_cursorIndexOfVerdict);
                }
                final List<WorkingHours> _tmpOpeningHours;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfWorkingHours)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfWorkingHours);
                }
                // Opening hours are stored as one string and parsed back into a list by the
                // converter, which also receives null when the column is NULL.
                _tmpOpeningHours = WorkingHoursListStorageConverter.stringToListWorkingHours(_tmp_1);
                final boolean _tmpIsFavorite;
                final int _tmp_2;
                // The favorite flag is stored as an integer and read without a null check; any
                // nonzero value means true, so 1 gives true and 0 gives false.
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                _tmpIsFavorite = _tmp_2 != 0;
                final String _tmpReservationUrl;
                if (_cursor.isNull(_cursorIndexOfReservationUrl)) {
                  _tmpReservationUrl = null;
                } else {
                  _tmpReservationUrl = _cursor.getString(_cursorIndexOfReservationUrl);
                }
                final DBNetwork _tmpNetwork;
                // The network object is built when either of its two columns is non-null, and its
                // fields may each be null; when both are NULL the place has no network.
                if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1))) {
                  final String _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                  }
                  final String _tmpName_1;
                  if (_cursor.isNull(_cursorIndexOfName_1)) {
                    _tmpName_1 = null;
                  } else {
                    _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
                  }
                  _tmpNetwork = new DBNetwork(_tmpId_1,_tmpName_1);
                } else {
                  _tmpNetwork = null;
                }
                final DBCurrencyInfo _tmpCurrencyInfo;
                // Currency info exists when any of its four columns is non-null; the cents count
                // is read as a primitive int without its own null check.
                if (!(_cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfShortName) && _cursor.isNull(_cursorIndexOfSymbol) && _cursor.isNull(_cursorIndexOfCentsCount))) {
                  final String _tmpName_2;
                  if (_cursor.isNull(_cursorIndexOfName_2)) {
                    _tmpName_2 = null;
                  } else {
                    _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
                  }
                  final String _tmpShortName;
                  if (_cursor.isNull(_cursorIndexOfShortName)) {
                    _tmpShortName = null;
                  } else {
                    _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
                  }
                  final String _tmpSymbol;
                  if (_cursor.isNull(_cursorIndexOfSymbol)) {
                    _tmpSymbol = null;
                  } else {
                    _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                  }
                  final int _tmpCentsCount;
                  _tmpCentsCount = _cursor.getInt(_cursorIndexOfCentsCount);
                  _tmpCurrencyInfo = new DBCurrencyInfo(_tmpName_2,_tmpShortName,_tmpSymbol,_tmpCentsCount);
                } else {
                  _tmpCurrencyInfo = null;
                }
                final DBCoordinates _tmpCoordinates;
                // Coordinates are built when either latitude or longitude is non-null, and both
                // are read as primitive doubles.
                if (!(_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon))) {
                  final double _tmpLat;
                  _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                  final double _tmpLon;
                  _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
                  _tmpCoordinates = new DBCoordinates(_tmpLat,_tmpLon);
                } else {
                  _tmpCoordinates = null;
                }
                // The constructor takes the sixteen values in this exact order, so adding or
                // moving a column means updating this call and the index lookups together.
                _tmpShortPlace = new DBShortPlace(_tmpId,_tmpEvnovelId,_tmpName,_tmpAddress,_tmpCityId,_tmpCoverUrl,_tmpLogoUrl,_tmpTags,_tmpRating,_tmpVerdict,_tmpOpeningHours,_tmpIsFavorite,_tmpReservationUrl,_tmpNetwork,_tmpCurrencyInfo,_tmpCoordinates);
              } else {
                _tmpShortPlace = null;
              }
              final DBPlaceTag _tmpPlaceTag;
              // As with the place, a tag is built only when a matching place_tag row was joined,
              // so an item without a tag id yields a null tag.
              if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfWeight) && _cursor.isNull(_cursorIndexOfTagType))) {
                final int _tmpId_2;
                // Id and weight are read as primitive ints with no null check; only the name keeps
                // a null value.
                _tmpId_2 = _cursor.getInt(_cursorIndexOfId_2);
                final String _tmpName_3;
                if (_cursor.isNull(_cursorIndexOfName_3)) {
                  _tmpName_3 = null;
                } else {
                  _tmpName_3 = _cursor.getString(_cursorIndexOfName_3);
                }
                final int _tmpWeight;
                _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                final PlaceTag.Type _tmpType;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfTagType);
                // The tag type is stored as an integer and mapped back to a PlaceTag.Type by the
                // converter.
                _tmpType = SearchTagTypeStorageConverter.intToEvnovelTime(_tmp_3);
                _tmpPlaceTag = new DBPlaceTag(_tmpId_2,_tmpName_3,_tmpWeight,_tmpType);
              } else {
                _tmpPlaceTag = null;
              }
              // Each item carries the suggestion, place and tag, any of which may be null
              // depending on which the stored item referred to.
              _item = new ActiveSearchHistory(_tmpSuggest,_tmpShortPlace,_tmpPlaceTag);
              _result.add(_item);
            }
            // Marks the read transaction successful only after every row has been mapped; an
            // exception from a converter skips this and the transaction is ended without commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor before the transaction ends, on both normal and exceptional exit.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query to Room only when the callable is garbage-collected, since the
      // Flowable may run the same statement many times while it is subscribed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because this class needs no converter instances supplied by Room; the
   * converters used in getHistory are called statically.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

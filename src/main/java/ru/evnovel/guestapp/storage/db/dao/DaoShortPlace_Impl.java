/*
 * Maps DBShortPlace objects to and from the short_place table in a RoomDatabase. The constructor
 * builds three statement adapters: an INSERT OR REPLACE, a DELETE keyed by short_place_afisha_id,
 * and an UPDATE OR ABORT. The adapters bind the place's flat fields, the flattened network,
 * currency and coordinate columns, and the tags and working hours as strings produced by two
 * converter classes. The insert, update and delete methods each run one adapter call inside its
 * own transaction. getAll returns a Flowable that re-reads the whole table into a new list on each
 * run, rebuilding the nested objects with the reverse conversions.
 */
package ru.evnovel.guestapp.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.evnovel.guestapp.model.db.DBCoordinates;
import ru.evnovel.guestapp.model.db.DBCurrencyInfo;
import ru.evnovel.guestapp.model.db.DBNetwork;
import ru.evnovel.guestapp.model.db.DBPlaceTag;
import ru.evnovel.guestapp.model.db.DBShortPlace;
import ru.evnovel.guestapp.model.db_converter.PlaceTagMapStorageConverter;
import ru.evnovel.guestapp.model.db_converter.WorkingHoursListStorageConverter;
import ru.evnovel.guestapp.model.place.WorkingHours;

/**
 * Each write method opens and closes its own transaction, so a caller that wants several writes to
 * commit together has to wrap them in an outer transaction on the same database.
 */
public final class DaoShortPlace_Impl implements DaoShortPlace {
  /**
   * Shared by all adapters and queries below; every statement, transaction and table observation
   * goes through this one database.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insert overloads; its statement has 21 placeholders, filled in the same column
   * order as the SQL text.
   */
  private final EntityInsertionAdapter<DBShortPlace> __insertionAdapterOfDBShortPlace;

  /**
   * Binds only the afisha id, so any place whose afisha id matches a stored row deletes that row,
   * whatever its other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<DBShortPlace> __deletionAdapterOfDBShortPlace;

  /**
   * Binds 22 values: the 21 column values followed by the afisha id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<DBShortPlace> __updateAdapterOfDBShortPlace;

  public DaoShortPlace_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBShortPlace = new EntityInsertionAdapter<DBShortPlace>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts with a table constraint is removed and this row
        // written in its place, so inserting an already stored place overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `short_place` (`short_place_afisha_id`,`short_place_evnovel_id`,`short_place_name`,`short_place_address`,`short_place_city_id`,`short_place_cover_url`,`short_place_logo_url`,`short_place_tags`,`short_place_rating`,`short_place_verdict`,`short_place_opening_hours`,`short_place_is_favorite`,`short_place_reservation_url`,`network_id`,`network_name`,`currency_name`,`currency_short_name`,`currency_symbol`,`currency_cents_count`,`coordinate_lat`,`coordinate_lon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBShortPlace value) {
        // Placeholder indexes are 1-based and must match the column list in createQuery. Adding or
        // reordering a column means renumbering every bind in this method, in the update adapter,
        // and the cursor reads in getAll.
        stmt.bindLong(1, value.getIdAfisha());
        if (value.getIdEvnovel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdEvnovel());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCityId());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoverUrl());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogoUrl());
        }
        // The tag map is turned into one string column by the converter. A null result is stored
        // as SQL NULL and is passed back into the converter as null when read.
        final String _tmp = PlaceTagMapStorageConverter.setToString(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getRating() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getRating());
        }
        if (value.getVerdict() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVerdict());
        }
        final String _tmp_1 = WorkingHoursListStorageConverter.listWorkingHoursToString(value.getWorkingHours());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        // Stored as 1 or 0. getAll reads any nonzero value as true.
        stmt.bindLong(12, value.isFavorites() ? 1L : 0L);
        if (value.getReservationUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReservationUrl());
        }
        // The network is flattened into two columns. A null network and a network whose id and
        // name are both null store the same two NULLs, and getAll reads both cases back as a null
        // network.
        final DBNetwork _tmpNetwork = value.getNetwork();
        if (_tmpNetwork != null) {
          if (_tmpNetwork.getId() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpNetwork.getId());
          }
          if (_tmpNetwork.getName() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpNetwork.getName());
          }
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
        // The currency is flattened into four columns. When the object is present the cents count
        // is always written as a number, so even a currency with all-null strings reads back as a
        // non-null DBCurrencyInfo.
        final DBCurrencyInfo _tmpCurrency = value.getCurrency();
        if (_tmpCurrency != null) {
          if (_tmpCurrency.getCurrencyName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpCurrency.getCurrencyName());
          }
          if (_tmpCurrency.getShortName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpCurrency.getShortName());
          }
          if (_tmpCurrency.getSymbol() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpCurrency.getSymbol());
          }
          // Bound without a null check, so getCentsCount must yield a number here; a null boxed
          // value would throw while binding.
          stmt.bindLong(19, _tmpCurrency.getCentsCount());
        } else {
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // Latitude and longitude are written together: both values when coordinates exist,
        // otherwise two NULLs.
        final DBCoordinates _tmpCoordinates = value.getCoordinates();
        if (_tmpCoordinates != null) {
          stmt.bindDouble(20, _tmpCoordinates.getLat());
          stmt.bindDouble(21, _tmpCoordinates.getLon());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
      }
    };
    this.__deletionAdapterOfDBShortPlace = new EntityDeletionOrUpdateAdapter<DBShortPlace>(__db) {
      @Override
      public String createQuery() {
        // Only the key column is matched, so the other fields of the passed place are ignored.
        return "DELETE FROM `short_place` WHERE `short_place_afisha_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBShortPlace value) {
        stmt.bindLong(1, value.getIdAfisha());
      }
    };
    this.__updateAdapterOfDBShortPlace = new EntityDeletionOrUpdateAdapter<DBShortPlace>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception. The
        // transaction in update is then ended without being marked successful and is rolled back.
        return "UPDATE OR ABORT `short_place` SET `short_place_afisha_id` = ?,`short_place_evnovel_id` = ?,`short_place_name` = ?,`short_place_address` = ?,`short_place_city_id` = ?,`short_place_cover_url` = ?,`short_place_logo_url` = ?,`short_place_tags` = ?,`short_place_rating` = ?,`short_place_verdict` = ?,`short_place_opening_hours` = ?,`short_place_is_favorite` = ?,`short_place_reservation_url` = ?,`network_id` = ?,`network_name` = ?,`currency_name` = ?,`currency_short_name` = ?,`currency_symbol` = ?,`currency_cents_count` = ?,`coordinate_lat` = ?,`coordinate_lon` = ? WHERE `short_place_afisha_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBShortPlace value) {
        // Position 1 sets the afisha id column to the place's own id, and position 22 uses the
        // same id to find the row, so an update never moves a row to a new id. If no row has that
        // id, nothing changes and no error is raised.
        stmt.bindLong(1, value.getIdAfisha());
        if (value.getIdEvnovel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdEvnovel());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCityId());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoverUrl());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogoUrl());
        }
        final String _tmp = PlaceTagMapStorageConverter.setToString(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getRating() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getRating());
        }
        if (value.getVerdict() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVerdict());
        }
        final String _tmp_1 = WorkingHoursListStorageConverter.listWorkingHoursToString(value.getWorkingHours());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        stmt.bindLong(12, value.isFavorites() ? 1L : 0L);
        if (value.getReservationUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReservationUrl());
        }
        final DBNetwork _tmpNetwork = value.getNetwork();
        if (_tmpNetwork != null) {
          if (_tmpNetwork.getId() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpNetwork.getId());
          }
          if (_tmpNetwork.getName() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpNetwork.getName());
          }
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
        final DBCurrencyInfo _tmpCurrency = value.getCurrency();
        if (_tmpCurrency != null) {
          if (_tmpCurrency.getCurrencyName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpCurrency.getCurrencyName());
          }
          if (_tmpCurrency.getShortName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpCurrency.getShortName());
          }
          if (_tmpCurrency.getSymbol() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpCurrency.getSymbol());
          }
          stmt.bindLong(19, _tmpCurrency.getCentsCount());
        } else {
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        final DBCoordinates _tmpCoordinates = value.getCoordinates();
        if (_tmpCoordinates != null) {
          stmt.bindDouble(20, _tmpCoordinates.getLat());
          stmt.bindDouble(21, _tmpCoordinates.getLon());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // The WHERE value; it must equal the id bound at position 1 for the row to be found and
        // rewritten to itself.
        stmt.bindLong(22, value.getIdAfisha());
      }
    };
  }

  /**
   * Reports no converter classes; the tag and working-hours converters are called directly through
   * static methods inside this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Flowable<List<DBShortPlace>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from short_place", 0);
    // The Flowable watches the short_place table and calls the callable again after writes to that
    // table are committed, so subscribers get a fresh full list each time. The same acquired
    // statement is reused on every run.
    return RxRoom.createFlowable(__db, false, new String[]{"short_place"}, new Callable<List<DBShortPlace>>() {
      @Override
      public List<DBShortPlace> call() throws Exception {
        // Runs SELECT * each time call() is invoked; the cursor is closed in the finally block
        // even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than position, so the SELECT * column order does not
          // matter. A missing column throws before any row is read.
          final int _cursorIndexOfIdAfisha = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_afisha_id");
          final int _cursorIndexOfIdEvnovel = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_evnovel_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_address");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_city_id");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_cover_url");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_logo_url");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_tags");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_rating");
          final int _cursorIndexOfVerdict = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_verdict");
          final int _cursorIndexOfWorkingHours = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_opening_hours");
          final int _cursorIndexOfIsFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_is_favorite");
          final int _cursorIndexOfReservationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "short_place_reservation_url");
          final int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
          final int _cursorIndexOfNetworkName = CursorUtil.getColumnIndexOrThrow(_cursor, "network_name");
          final int _cursorIndexOfCurrencyName = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_name");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_short_name");
          final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_symbol");
          final int _cursorIndexOfCentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_cents_count");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_lon");
          // Sized from the row count up front. An empty table yields an empty list, never null.
          final List<DBShortPlace> _result = new ArrayList<DBShortPlace>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DBShortPlace _item;
            final long _tmpIdAfisha;
            _tmpIdAfisha = _cursor.getLong(_cursorIndexOfIdAfisha);
            final String _tmpIdEvnovel;
            if (_cursor.isNull(_cursorIndexOfIdEvnovel)) {
              _tmpIdEvnovel = null;
            } else {
              _tmpIdEvnovel = _cursor.getString(_cursorIndexOfIdEvnovel);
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
            final Map<Integer,DBPlaceTag> _tmpTags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTags);
            }
            // The converter is always called, even when the column is NULL, so the tag map's value
            // for an empty column depends on how stringToSet handles null.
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
            final List<WorkingHours> _tmpWorkingHours;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfWorkingHours)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfWorkingHours);
            }
            _tmpWorkingHours = WorkingHoursListStorageConverter.stringToListWorkingHours(_tmp_1);
            final boolean _tmpIsFavorites;
            final int _tmp_2;
            // Read without a null check; a NULL in this column reads as 0 and so as false.
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorites);
            _tmpIsFavorites = _tmp_2 != 0;
            final String _tmpReservationUrl;
            if (_cursor.isNull(_cursorIndexOfReservationUrl)) {
              _tmpReservationUrl = null;
            } else {
              _tmpReservationUrl = _cursor.getString(_cursorIndexOfReservationUrl);
            }
            final DBNetwork _tmpNetwork;
            // The network is rebuilt only when at least one of its two columns is non-null. With
            // only a name stored, the result is a DBNetwork with a null id.
            if (_cursor.isNull(_cursorIndexOfNetworkId) && _cursor.isNull(_cursorIndexOfNetworkName)) {
              _tmpNetwork = null;
            } else {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfNetworkId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfNetworkId);
              }
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfNetworkName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfNetworkName);
              }
              _tmpNetwork = new DBNetwork(_tmpId,_tmpName_1);
            }
            final DBCurrencyInfo _tmpCurrency;
            // The currency is null only when all four columns are NULL. Because insert and update
            // always write the cents count for a present currency, a stored currency always
            // rebuilds as an object here.
            if (_cursor.isNull(_cursorIndexOfCurrencyName) && _cursor.isNull(_cursorIndexOfShortName) && _cursor.isNull(_cursorIndexOfSymbol) && _cursor.isNull(_cursorIndexOfCentsCount)) {
              _tmpCurrency = null;
            } else {
              final String _tmpCurrencyName;
              if (_cursor.isNull(_cursorIndexOfCurrencyName)) {
                _tmpCurrencyName = null;
              } else {
                _tmpCurrencyName = _cursor.getString(_cursorIndexOfCurrencyName);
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
              // Read without a null check: if the strings are set but cents_count is NULL, this
              // reads as 0.
              _tmpCentsCount = _cursor.getInt(_cursorIndexOfCentsCount);
              _tmpCurrency = new DBCurrencyInfo(_tmpCurrencyName,_tmpShortName,_tmpSymbol,_tmpCentsCount);
            }
            final DBCoordinates _tmpCoordinates;
            // Coordinates are skipped only when both columns are NULL. If just one is NULL, the
            // missing value reads as 0.0, so a row with lat 55.7 and a NULL lon becomes (55.7,
            // 0.0).
            if (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon)) {
              _tmpCoordinates = null;
            } else {
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLon;
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
              _tmpCoordinates = new DBCoordinates(_tmpLat,_tmpLon);
            }
            // Argument order must match DBShortPlace's constructor. The 21 columns collapse into
            // 16 arguments because network, currency and coordinates each fold several columns
            // into one object.
            _item = new DBShortPlace(_tmpIdAfisha,_tmpIdEvnovel,_tmpName,_tmpAddress,_tmpCityId,_tmpCoverUrl,_tmpLogoUrl,_tmpTags,_tmpRating,_tmpVerdict,_tmpWorkingHours,_tmpIsFavorites,_tmpReservationUrl,_tmpNetwork,_tmpCurrency,_tmpCoordinates);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is acquired once per getAll call and shared by every run of call(). It is
      // handed to release() only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void delete(DBShortPlace place) {
    // Fails fast if called from inside a suspending transaction, since this method manages its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      // Deleting a place that is not stored is not an error.
      __deletionAdapterOfDBShortPlace.handle(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DBShortPlace place) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure from the update statement propagates from here and the transaction is
      // rolled back.
      __updateAdapterOfDBShortPlace.handle(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(DBShortPlace place) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One row is written with INSERT OR REPLACE inside this method's own transaction.
      __insertionAdapterOfDBShortPlace.insert(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(DBShortPlace... places) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All places are written inside one transaction. If any insert throws, none of them are
      // kept, and an empty array commits an empty transaction. When the same afisha id appears
      // twice and it is the key the table conflicts on, the later element replaces the earlier
      // one.
      __insertionAdapterOfDBShortPlace.insert(places);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

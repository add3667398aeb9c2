/*
 * Maps place tags between the place_tag table and model objects, with insert, update and delete
 * adapters built in the constructor and one reactive read. getAllTags returns an RxRoom Flowable
 * that reruns its query whenever the place_tag table is invalidated. Writes through insert, update
 * or delete on the same database therefore make it emit a fresh list. Each write runs in its own
 * transaction on the shared database.
 */
package ru.evnovel.guestapp.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import ru.evnovel.guestapp.model.db.DBPlaceTag;
import ru.evnovel.guestapp.model.db_converter.SearchTagTypeStorageConverter;
import ru.evnovel.guestapp.model.tag.PlaceTag;

public final class DaoPlaceTag_Impl implements DaoPlaceTag {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBPlaceTag> __insertionAdapterOfDBPlaceTag;

  private final EntityDeletionOrUpdateAdapter<DBPlaceTag> __deletionAdapterOfDBPlaceTag;

  private final EntityDeletionOrUpdateAdapter<DBPlaceTag> __updateAdapterOfDBPlaceTag;

  public DaoPlaceTag_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBPlaceTag = new EntityInsertionAdapter<DBPlaceTag>(__db) {
      @Override
      public String createQuery() {
        // Same SQL and binding as the place_tag adapter in DaoPlaceTagGroup_Impl; both write the
        // same table, so a column change must be made in both.
        return "INSERT OR REPLACE INTO `place_tag` (`place_tag_id`,`place_tag_name`,`place_tag_weight`,`place_tag_type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBPlaceTag value) {
        statement.bindLong(1, value.getId());
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        statement.bindLong(3, value.getWeight());
        statement.bindLong(4, SearchTagTypeStorageConverter.searchTagTypeToInt(value.getType()));
      }
    };
    this.__deletionAdapterOfDBPlaceTag = new EntityDeletionOrUpdateAdapter<DBPlaceTag>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `place_tag` WHERE `place_tag_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBPlaceTag value) {
        // Deletes by id only; the other fields of the passed tag are ignored, and an id with no
        // row is a no-op.
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDBPlaceTag = new EntityDeletionOrUpdateAdapter<DBPlaceTag>(__db) {
      @Override
      public String createQuery() {
        // The id is bound at position 1 in SET and at 5 in WHERE from the same getId, so an update
        // never moves a row to a new id.
        return "UPDATE OR ABORT `place_tag` SET `place_tag_id` = ?,`place_tag_name` = ?,`place_tag_weight` = ?,`place_tag_type` = ? WHERE `place_tag_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBPlaceTag value) {
        statement.bindLong(1, value.getId());
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        statement.bindLong(3, value.getWeight());
        statement.bindLong(4, SearchTagTypeStorageConverter.searchTagTypeToInt(value.getType()));
        statement.bindLong(5, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Flowable<List<DBPlaceTag>> getAllTags() {
    final String _sql = "SELECT * from place_tag";
    // One query object is acquired here and shared by every emission of the Flowable, so it is
    // released in finalize, not after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false means the query is not wrapped in a transaction; the table name array lists the
    // tables whose changes trigger a re-query.
    return RxRoom.createFlowable(__db, false, new String[]{"place_tag"}, new Callable<List<DBPlaceTag>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }
      @Override
      public List<DBPlaceTag> call() throws Exception {
        // Each re-query opens a fresh cursor on the shared query object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlaceTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_id");
          final int _cursorIndexOfPlaceTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_name");
          final int _cursorIndexOfPlaceTagWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_weight");
          final int _cursorIndexOfPlaceTagType = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_type");
          // Presized to the row count; an empty table emits an empty list.
          final List<DBPlaceTag> _result = new ArrayList<DBPlaceTag>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DBPlaceTag _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfPlaceTagId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfPlaceTagName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfPlaceTagName);
            }
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfPlaceTagWeight);
            final PlaceTag.Type _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPlaceTagType);
            // The stored int is mapped back with intToEvnovelTime, which must mirror
            // searchTagTypeToInt used when binding.
            _tmpType = SearchTagTypeStorageConverter.intToEvnovelTime(_tmp);
            _item = new DBPlaceTag(_tmpId,_tmpName,_tmpWeight,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays for the next re-query.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void delete(DBPlaceTag obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfDBPlaceTag.handle(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(DBPlaceTag obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A tag whose id matches no row is left unchanged and raises no error.
      this.__updateAdapterOfDBPlaceTag.handle(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insert(DBPlaceTag obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // OR REPLACE overwrites any existing tag with the same id.
      this.__insertionAdapterOfDBPlaceTag.insert(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insert(DBPlaceTag... arg) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The whole array is written in one transaction, so either every tag is stored or none is.
      this.__insertionAdapterOfDBPlaceTag.insert(arg);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }
}

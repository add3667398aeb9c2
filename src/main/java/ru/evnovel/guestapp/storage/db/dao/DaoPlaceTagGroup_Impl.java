/*
 * Maps place tag groups and place tags between the SQLite tables place_tag_group and place_tag and
 * their model objects, using Room. The constructor builds one adapter or shared statement per kind
 * of write, each pairing its SQL text with a bind method that fills the placeholders by position.
 * Every DAO method runs its work in a transaction begun and ended on the shared RoomDatabase.
 * Reads walk a cursor row by row and rebuild each object through the same converters used when
 * binding, so the type int and the tag-id text round-trip. The two composite methods run their
 * inherited bodies inside one transaction, so whatever those bodies do commits or rolls back as a
 * unit.
 */
package ru.evnovel.guestapp.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import ru.evnovel.guestapp.model.db.DBPlaceTag;
import ru.evnovel.guestapp.model.db.DBPlaceTagGroup;
import ru.evnovel.guestapp.model.db.pojo.PlaceTagGroupWithTags;
import ru.evnovel.guestapp.model.db_converter.IntListStorageConverter;
import ru.evnovel.guestapp.model.db_converter.SearchTagTypeStorageConverter;
import ru.evnovel.guestapp.model.tag.PlaceTag;

public final class DaoPlaceTagGroup_Impl extends DaoPlaceTagGroup {
  /**
   * The database that every adapter and shared statement is bound to; all transactions here begin
   * and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBPlaceTagGroup> __insertionAdapterOfDBPlaceTagGroup;

  private final EntityInsertionAdapter<DBPlaceTag> __insertionAdapterOfDBPlaceTag;

  private final EntityDeletionOrUpdateAdapter<DBPlaceTagGroup> __deletionAdapterOfDBPlaceTagGroup;

  private final EntityDeletionOrUpdateAdapter<DBPlaceTagGroup> __updateAdapterOfDBPlaceTagGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroups;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTags;

  public DaoPlaceTagGroup_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBPlaceTagGroup = new EntityInsertionAdapter<DBPlaceTagGroup>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a group whose place_tag_group_id already exists replaces the old row
        // instead of failing, so inserting group 5 twice leaves one row holding the second values.
        return "INSERT OR REPLACE INTO `place_tag_group` (`place_tag_group_id`,`place_tag_group_name`,`place_tag_group_weight`,`place_tag_group_type`,`place_tag_tags_ids`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBPlaceTagGroup value) {
        // Placeholder positions are 1-based and follow the column list in createQuery, so
        // reordering one without the other puts values in the wrong columns.
        statement.bindLong(1, value.getId());
        // A null name is bound as SQL NULL explicitly rather than being passed to bindString.
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        statement.bindLong(3, value.getWeight());
        // The type enum is stored as an int. The read side decodes it with intToEvnovelTime, so
        // the two converters must agree on the mapping.
        statement.bindLong(4, SearchTagTypeStorageConverter.searchTagTypeToInt(value.getType()));
        // The whole tag id list is stored in one text column, and a null from the converter
        // becomes NULL; getAllGroups hands that NULL back to stringToList.
        final String _tmp = IntListStorageConverter.listToString(value.getTagsIds());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
      }
    };
    this.__insertionAdapterOfDBPlaceTag = new EntityInsertionAdapter<DBPlaceTag>(__db) {
      @Override
      public String createQuery() {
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
    this.__deletionAdapterOfDBPlaceTagGroup = new EntityDeletionOrUpdateAdapter<DBPlaceTagGroup>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only, so every other field of the passed group is ignored.
        return "DELETE FROM `place_tag_group` WHERE `place_tag_group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBPlaceTagGroup value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDBPlaceTagGroup = new EntityDeletionOrUpdateAdapter<DBPlaceTagGroup>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value in SET and as the key in WHERE, and both come
        // from getId, so an update never changes a row's id; OR ABORT makes a constraint conflict
        // abort the statement.
        return "UPDATE OR ABORT `place_tag_group` SET `place_tag_group_id` = ?,`place_tag_group_name` = ?,`place_tag_group_weight` = ?,`place_tag_group_type` = ?,`place_tag_tags_ids` = ? WHERE `place_tag_group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBPlaceTagGroup value) {
        statement.bindLong(1, value.getId());
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        statement.bindLong(3, value.getWeight());
        statement.bindLong(4, SearchTagTypeStorageConverter.searchTagTypeToInt(value.getType()));
        final String _tmp = IntListStorageConverter.listToString(value.getTagsIds());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        // Position 6 is the WHERE key, which picks the row to overwrite.
        statement.bindLong(6, value.getId());
      }
    };
    // Compiled once and reused through acquire and release instead of being prepared on every
    // call.
    this.__preparedStmtOfDeleteAllGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM place_tag_group";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM place_tag";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every conversion here is a static call, so no converter
   * instances are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAllGroups() {
    // Room's guard that this blocking call is not running inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllGroups.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Success is marked only after the delete returns; if it throws, endTransaction rolls the
      // delete back.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAllGroups.release(_stmt);
    }
  }

  @Override
  public void deleteAllTags() {
    // Clears only place_tag; the tag id lists in place_tag_group rows are left as they were.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllTags.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAllTags.release(_stmt);
    }
  }

  @Override
  public List<DBPlaceTagGroup> getAllGroups() {
    final String _sql = "SELECT * from place_tag_group";
    // The query has no arguments, hence 0; the pooled query object is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // No copy of the cursor is made and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, so the column order of SELECT * doesn't matter, and a
      // missing column throws before any row is read.
      final int _cursorIndexOfPlaceTagGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_group_id");
      final int _cursorIndexOfPlaceTagGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_group_name");
      final int _cursorIndexOfPlaceTagGroupWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_group_weight");
      final int _cursorIndexOfPlaceTagGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_group_type");
      final int _cursorIndexOfPlaceTagTagsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_tags_ids");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<DBPlaceTagGroup> _result = new ArrayList<DBPlaceTagGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBPlaceTagGroup _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfPlaceTagGroupId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfPlaceTagGroupName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfPlaceTagGroupName);
        }
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfPlaceTagGroupWeight);
        final PlaceTag.Type _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPlaceTagGroupType);
        _tmpType = SearchTagTypeStorageConverter.intToEvnovelTime(_tmp);
        final List<Integer> _tmpTagsIds;
        final String _tmp_1;
        // A NULL tag id column reaches stringToList as null, so what an empty list looks like
        // depends on that converter.
        if (_cursor.isNull(_cursorIndexOfPlaceTagTagsIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPlaceTagTagsIds);
        }
        _tmpTagsIds = IntListStorageConverter.stringToList(_tmp_1);
        // Constructor arguments go in the order id, name, weight, type, tag ids.
        _item = new DBPlaceTagGroup(_tmpId,_tmpName,_tmpWeight,_tmpType,_tmpTagsIds);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlaceTagGroupWithTags> getAllGroupsWithTags() {
    // The whole inherited method runs in this single transaction, so the queries it makes share
    // one transaction.
    this.__db.beginTransaction();
    try {
      final List<PlaceTagGroupWithTags> _result = super.getAllGroupsWithTags();
      // Reached only when the inherited method returns normally; an exception skips it and the
      // transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<DBPlaceTag> getAllTags() {
    // Same row loop as getAllGroups, for place_tag's four columns, with no tag id list.
    final String _sql = "SELECT * from place_tag";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPlaceTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_id");
      final int _cursorIndexOfPlaceTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_name");
      final int _cursorIndexOfPlaceTagWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_weight");
      final int _cursorIndexOfPlaceTagType = CursorUtil.getColumnIndexOrThrow(_cursor, "place_tag_type");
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
        _tmpType = SearchTagTypeStorageConverter.intToEvnovelTime(_tmp);
        _item = new DBPlaceTag(_tmpId,_tmpName,_tmpWeight,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertPlaceTagGroupWithTags(PlaceTagGroupWithTags... groups) {
    // If the inherited insert throws partway, rows it already wrote are rolled back with the rest.
    this.__db.beginTransaction();
    try {
      super.insertPlaceTagGroupWithTags(groups);
      __db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(DBPlaceTagGroup obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A group whose id matches no row deletes nothing and raises no error.
      this.__deletionAdapterOfDBPlaceTagGroup.handle(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(DBPlaceTagGroup obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A group whose id matches no row changes nothing; name, weight, type and tag list are
      // overwritten in full.
      this.__updateAdapterOfDBPlaceTagGroup.handle(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insert(DBPlaceTagGroup obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfDBPlaceTagGroup.insert(obj);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insert(DBPlaceTagGroup... objects) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Every group in the array is written in this one transaction, so either all are stored or
      // none is.
      this.__insertionAdapterOfDBPlaceTagGroup.insert(objects);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insert(DBPlaceTag... objects) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Writes to place_tag with replace semantics, all in one transaction.
      this.__insertionAdapterOfDBPlaceTag.insert(objects);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }
}

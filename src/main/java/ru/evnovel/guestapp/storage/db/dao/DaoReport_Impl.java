/*
 * Stores analytics reports in table_reports through Room. Insert, update and delete each run a
 * prepared-statement adapter inside a transaction on the shared database, and getAll reads every
 * row back as a Single. The three adapters built in the constructor map a DBReport onto positional
 * parameters: the event type becomes an integer through ReportTypeConverter, and each absent text
 * field is bound as NULL. getAll reverses that mapping column by column. Update and delete find
 * rows by report_time, so that value serves as the row's identity for every write except insert.
 */
package ru.evnovel.guestapp.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import com.redmadrobot.plazius.model.analytics.report.NWReport;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import ru.evnovel.guestapp.model.db.DBReport;
import ru.evnovel.guestapp.model.db_converter.ReportTypeConverter;

public final class DaoReport_Impl implements DaoReport {
  /**
   * Database shared by all three adapters and by getAll; each write method opens and closes its
   * own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * The column order in its query must match the bind positions 1 through 11 used below.
   */
  private final EntityInsertionAdapter<DBReport> __insertionAdapterOfDBReport;

  private final EntityDeletionOrUpdateAdapter<DBReport> __deletionAdapterOfDBReport;

  private final EntityDeletionOrUpdateAdapter<DBReport> __updateAdapterOfDBReport;

  public DaoReport_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBReport = new EntityInsertionAdapter<DBReport>(__db) {
      @Override
      public String createQuery() {
        // When the new row conflicts with a uniqueness constraint, the existing row is replaced
        // instead of the insert failing, so re-inserting a colliding report overwrites it.
        return "INSERT OR REPLACE INTO `table_reports` (`report_event_type`,`report_time`,`report_error_text`,`report_organization_id`,`report_mobile_request_id`,`report_request`,`report_response`,`report_stack_info`,`report_error_code`,`report_duration`,`report_metric_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBReport value) {
        // The enum is stored as the integer ReportTypeConverter returns; getAll applies the
        // reverse conversion, so the two directions must stay paired.
        statement.bindLong(1, ReportTypeConverter.reportTypeToInt(value.getEventType()));
        // Time is a primitive long, so unlike the text fields it needs no NULL branch.
        statement.bindLong(2, value.getTime());
        // Each nullable text field binds SQL NULL when absent instead of calling bindString with
        // null; getAll turns those NULLs back into null fields.
        if (value.getErrorText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getErrorText());
        }
        if (value.getOrganizationId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getOrganizationId());
        }
        if (value.getMobileRequestId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getMobileRequestId());
        }
        if (value.getServerRequest() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getServerRequest());
        }
        if (value.getServerResponse() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getServerResponse());
        }
        if (value.getStackInfo() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStackInfo());
        }
        if (value.getErrorCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getErrorCode());
        }
        if (value.getDuration() == null) {
          statement.bindNull(10);
        } else {
          // Duration is stored as text rather than a number, which matches the getString read in
          // getAll.
          statement.bindString(10, value.getDuration());
        }
        if (value.getMetricName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getMetricName());
        }
      }
    };
    this.__deletionAdapterOfDBReport = new EntityDeletionOrUpdateAdapter<DBReport>(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose report_time equals the given report's time, so two reports
        // sharing a timestamp are both deleted.
        return "DELETE FROM `table_reports` WHERE `report_time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBReport value) {
        statement.bindLong(1, value.getTime());
      }
    };
    this.__updateAdapterOfDBReport = new EntityDeletionOrUpdateAdapter<DBReport>(__db) {
      @Override
      public String createQuery() {
        // ABORT makes a constraint violation fail the statement instead of replacing rows; when no
        // row matches, the statement simply changes zero rows.
        return "UPDATE OR ABORT `table_reports` SET `report_event_type` = ?,`report_time` = ?,`report_error_text` = ?,`report_organization_id` = ?,`report_mobile_request_id` = ?,`report_request` = ?,`report_response` = ?,`report_stack_info` = ?,`report_error_code` = ?,`report_duration` = ?,`report_metric_name` = ? WHERE `report_time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBReport value) {
        statement.bindLong(1, ReportTypeConverter.reportTypeToInt(value.getEventType()));
        statement.bindLong(2, value.getTime());
        if (value.getErrorText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getErrorText());
        }
        if (value.getOrganizationId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getOrganizationId());
        }
        if (value.getMobileRequestId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getMobileRequestId());
        }
        if (value.getServerRequest() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getServerRequest());
        }
        if (value.getServerResponse() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getServerResponse());
        }
        if (value.getStackInfo() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStackInfo());
        }
        if (value.getErrorCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getErrorCode());
        }
        if (value.getDuration() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getDuration());
        }
        if (value.getMetricName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getMetricName());
        }
        // Parameter 12 feeds the WHERE clause with the same time bound at position 2, so
        // report_time is rewritten to its own value. An update can change every other column but
        // never move a report to a new time; for example, a report with time 1000 only touches
        // rows where report_time = 1000.
        statement.bindLong(12, value.getTime());
      }
    };
  }

  /**
   * ReportTypeConverter is called statically, so no converter instances need to be supplied.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<List<DBReport>> getAll() {
    // The query takes no bind arguments. This pooled query object is kept for the life of the
    // callable, so repeated subscriptions reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from table_reports", 0);
    return RxRoom.createSingle(new Callable<List<DBReport>>() {
      @Override
      public List<DBReport> call() throws Exception {
        // The query runs again on every subscription to the Single; null means no cancellation
        // signal is attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; a missing column throws instead
          // of reading a wrong index.
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_event_type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
          final int _cursorIndexOfErrorText = CursorUtil.getColumnIndexOrThrow(_cursor, "report_error_text");
          final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_organization_id");
          final int _cursorIndexOfMobileRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_mobile_request_id");
          final int _cursorIndexOfServerRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "report_request");
          final int _cursorIndexOfServerResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "report_response");
          final int _cursorIndexOfStackInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "report_stack_info");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "report_error_code");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "report_duration");
          final int _cursorIndexOfMetricName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_metric_name");
          // The list is presized to the row count. With no rows the loop never runs and an empty
          // list is returned, not null.
          final List<DBReport> _result = new ArrayList<DBReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBReport _item;
            final NWReport.Type _tmpEventType;
            // Converts the stored integer back to the enum, mirroring the reportTypeToInt call
            // used when writing.
            _tmpEventType = ReportTypeConverter.intToReportType(_cursor.getInt(_cursorIndexOfEventType));
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpErrorText;
            // NULL is tested explicitly so that a stored NULL always becomes a null field.
            if (_cursor.isNull(_cursorIndexOfErrorText)) {
              _tmpErrorText = null;
            } else {
              _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
            }
            final String _tmpOrganizationId;
            if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
              _tmpOrganizationId = null;
            } else {
              _tmpOrganizationId = _cursor.getString(_cursorIndexOfOrganizationId);
            }
            final String _tmpMobileRequestId;
            if (_cursor.isNull(_cursorIndexOfMobileRequestId)) {
              _tmpMobileRequestId = null;
            } else {
              _tmpMobileRequestId = _cursor.getString(_cursorIndexOfMobileRequestId);
            }
            final String _tmpServerRequest;
            if (_cursor.isNull(_cursorIndexOfServerRequest)) {
              _tmpServerRequest = null;
            } else {
              _tmpServerRequest = _cursor.getString(_cursorIndexOfServerRequest);
            }
            final String _tmpServerResponse;
            if (_cursor.isNull(_cursorIndexOfServerResponse)) {
              _tmpServerResponse = null;
            } else {
              _tmpServerResponse = _cursor.getString(_cursorIndexOfServerResponse);
            }
            final String _tmpStackInfo;
            if (_cursor.isNull(_cursorIndexOfStackInfo)) {
              _tmpStackInfo = null;
            } else {
              _tmpStackInfo = _cursor.getString(_cursorIndexOfStackInfo);
            }
            final String _tmpErrorCode;
            if (_cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpMetricName;
            if (_cursor.isNull(_cursorIndexOfMetricName)) {
              _tmpMetricName = null;
            } else {
              _tmpMetricName = _cursor.getString(_cursorIndexOfMetricName);
            }
            // The argument order must match DBReport's constructor parameters; every value comes
            // from the current row.
            _item = new DBReport(_tmpEventType,_tmpTime,_tmpErrorText,_tmpOrganizationId,_tmpMobileRequestId,_tmpServerRequest,_tmpServerResponse,_tmpStackInfo,_tmpErrorCode,_tmpDuration,_tmpMetricName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when the callable is garbage-collected, not
        // after each run.
        _statement.release();
      }
    });
  }

  @Override
  public void delete(final DBReport report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting a report that matches no row completes
      // silently.
      __deletionAdapterOfDBReport.handle(report);
      // This line is reached only if handle returns normally; if it throws, endTransaction in
      // finally rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DBReport report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same commit pattern as delete: the update commits only if handle returns without throwing.
      __updateAdapterOfDBReport.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DBReport report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single-row insert in its own transaction; if it throws, the table is left unchanged.
      __insertionAdapterOfDBReport.insert(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DBReport... reports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go into one transaction, so if any row fails none are kept. An empty array
      // inserts nothing and commits an empty transaction.
      __insertionAdapterOfDBReport.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Implements the app's SQLite database through Room. createOpenHelper gives a RoomOpenHelper a
 * delegate that creates, drops, opens and validates five tables at schema version 4, then hands
 * that callback to the configured open-helper factory. createInvalidationTracker registers the
 * same five tables so observers hear about writes, and clearAllTables empties them in one
 * transaction. Each DAO accessor lazily builds one implementation bound to this instance. The
 * table list is repeated in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a schema change has to touch all of them, the
 * version and the identity hash together.
 */
package ru.evnovel.guestapp.storage.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.evnovel.guestapp.storage.db.dao.DaoActiveSearch;
import ru.evnovel.guestapp.storage.db.dao.DaoActiveSearch_Impl;
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTag;
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTagGroup;
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTagGroup_Impl;
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTag_Impl;
import ru.evnovel.guestapp.storage.db.dao.DaoReport;
import ru.evnovel.guestapp.storage.db.dao.DaoReport_Impl;
import ru.evnovel.guestapp.storage.db.dao.DaoShortPlace;
import ru.evnovel.guestapp.storage.db.dao.DaoShortPlace_Impl;

/**
 * Concrete database: the superclass calls createOpenHelper and createInvalidationTracker, and
 * callers reach tables only through the DAO accessors below.
 */
public final class Database_Impl extends Database {
    /**
     * Cached DAO, null until daoShortPlace is first called. It is volatile so the unlocked read in
     * the accessor sees a fully built instance published by another thread; the four fields below
     * follow the same rule.
     */
    private volatile DaoShortPlace _daoShortPlace;

    private volatile DaoPlaceTag _daoPlaceTag;

    private volatile DaoReport _daoReport;

    private volatile DaoPlaceTagGroup _daoPlaceTagGroup;

    private volatile DaoActiveSearch _daoActiveSearch;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 4 is compared with the on-disk version. On a mismatch RoomOpenHelper looks for
        // migrations in the configuration and, failing that, may drop and recreate the tables
        // through dropAllTables and createAllTables if the configuration allows destructive
        // migration.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only on a brand-new file or after a destructive drop. IF NOT EXISTS keeps
                // each statement harmless if a table is already there. place_tag is keyed by
                // place_tag_id alone, with no foreign keys to other tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `place_tag` (`place_tag_id` INTEGER NOT NULL, `place_tag_name` TEXT NOT NULL, `place_tag_weight` INTEGER NOT NULL, `place_tag_type` INTEGER NOT NULL, PRIMARY KEY(`place_tag_id`))");
                // short_place_afisha_id is the key; short_place_evnovel_id is a nullable text
                // column and is not unique.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `short_place` (`short_place_afisha_id` INTEGER NOT NULL, `short_place_evnovel_id` TEXT, `short_place_name` TEXT NOT NULL, `short_place_address` TEXT NOT NULL, `short_place_city_id` INTEGER, `short_place_cover_url` TEXT, `short_place_logo_url` TEXT, `short_place_tags` TEXT NOT NULL, `short_place_rating` REAL, `short_place_verdict` TEXT, `short_place_opening_hours` TEXT, `short_place_is_favorite` INTEGER NOT NULL, `short_place_reservation_url` TEXT, `network_id` TEXT, `network_name` TEXT, `currency_name` TEXT, `currency_short_name` TEXT, `currency_symbol` TEXT, `currency_cents_count` INTEGER, `coordinate_lat` REAL NOT NULL, `coordinate_lon` REAL NOT NULL, PRIMARY KEY(`short_place_afisha_id`))");
                // report_time is the whole primary key, so two reports with the same time value
                // collide on insert. How that collision resolves depends on the conflict strategy
                // of the DAO doing the insert.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_reports` (`report_event_type` INTEGER NOT NULL, `report_time` INTEGER NOT NULL, `report_error_text` TEXT NOT NULL, `report_organization_id` TEXT, `report_mobile_request_id` TEXT, `report_request` TEXT, `report_response` TEXT, `report_stack_info` TEXT NOT NULL, `report_error_code` TEXT, `report_duration` TEXT, `report_metric_name` TEXT, PRIMARY KEY(`report_time`))");
                // The group's member tag ids sit in the single text column place_tag_tags_ids
                // rather than in rows linked to place_tag, so the database does not enforce that
                // they exist.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `place_tag_group` (`place_tag_group_id` INTEGER NOT NULL, `place_tag_group_name` TEXT NOT NULL, `place_tag_group_weight` INTEGER NOT NULL, `place_tag_group_type` INTEGER NOT NULL, `place_tag_tags_ids` TEXT NOT NULL, PRIMARY KEY(`place_tag_group_id`))");
                // Rows get their id from AUTOINCREMENT. Place id, tag id and suggest text are all
                // nullable, so a row can record any one of the three.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `active_search_history_item` (`active_search_history_place_id` INTEGER, `active_search_history_tag_id` INTEGER, `active_search_history_suggest` TEXT, `active_search_history_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Each of the three unique indexes allows only one row per non-null value. SQLite
                // treats NULLs as distinct, so rows (place 7, tag null) and (place null, tag 3)
                // coexist, while a second row with place 7 violates this index.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_active_search_history_item_active_search_history_place_id` ON `active_search_history_item` (`active_search_history_place_id`)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_active_search_history_item_active_search_history_tag_id` ON `active_search_history_item` (`active_search_history_tag_id`)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_active_search_history_item_active_search_history_suggest` ON `active_search_history_item` (`active_search_history_suggest`)");
                // room_master_table holds one row, id 42, with the schema's identity hash; INSERT
                // OR REPLACE keeps it a single row. On open, RoomOpenHelper compares the stored
                // hash with the first hash passed to its constructor below, so the two literals
                // must stay identical.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7915003befb2d6cbcb4f340385b5e774')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the same five tables that createAllTables makes; their indexes go with
                // them. It is used for destructive migration, after which createAllTables rebuilds
                // an empty schema.
                _db.execSQL("DROP TABLE IF EXISTS `place_tag`");
                _db.execSQL("DROP TABLE IF EXISTS `short_place`");
                _db.execSQL("DROP TABLE IF EXISTS `table_reports`");
                _db.execSQL("DROP TABLE IF EXISTS `place_tag_group`");
                _db.execSQL("DROP TABLE IF EXISTS `active_search_history_item`");
                // mCallbacks is null when no callbacks were registered. Otherwise each one learns
                // of the destructive migration after the tables are already gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a new database and forwards the event to each
                // registered callback in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored before the invalidation tracker is initialised on it,
                // and user callbacks run last, so they see a database already wired for change
                // tracking.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step, clearing full-text-search sync triggers so a
                // migration can alter tables without them firing.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // No work is needed after migrations; validation runs separately through
            // onValidateSchema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected TableInfo for each table and compares it with TableInfo.read
            // from the live file. The first mismatch returns an invalid result whose message shows
            // both sides, and RoomOpenHelper then refuses to open the database. Tables are checked
            // in creation order.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsPlaceTag = new HashMap<String, TableInfo.Column>(4);
                // Column arguments are name, type affinity, not-null flag, primary-key position (1
                // for the first key column, 0 for none) and default value. place_tag_id is
                // therefore a non-null INTEGER and the sole key column.
                _columnsPlaceTag.put("place_tag_id", new TableInfo.Column("place_tag_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaceTag.put("place_tag_name", new TableInfo.Column("place_tag_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaceTag.put("place_tag_weight", new TableInfo.Column("place_tag_weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaceTag.put("place_tag_type", new TableInfo.Column("place_tag_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaceTag = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlaceTag = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlaceTag = new TableInfo("place_tag", _columnsPlaceTag, _foreignKeysPlaceTag, _indicesPlaceTag);
                final TableInfo _existingPlaceTag = TableInfo.read(_db, "place_tag");
                if (!_infoPlaceTag.equals(_existingPlaceTag)) {
                    return new RoomOpenHelper.ValidationResult(false, "place_tag(ru.evnovel.guestapp.model.db.DBPlaceTag).\n"
                            + " Expected:\n" + _infoPlaceTag + "\n"
                            + " Found:\n" + _existingPlaceTag);
                }
                // Capacity 21 matches the 21 columns of short_place. Every type and nullability
                // flag below must agree with the CREATE TABLE text, or validation fails even on a
                // freshly created file.
                final HashMap<String, TableInfo.Column> _columnsShortPlace = new HashMap<String, TableInfo.Column>(21);
                _columnsShortPlace.put("short_place_afisha_id", new TableInfo.Column("short_place_afisha_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // Not-null is false here, matching the nullable TEXT column in createAllTables.
                _columnsShortPlace.put("short_place_evnovel_id", new TableInfo.Column("short_place_evnovel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_name", new TableInfo.Column("short_place_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_address", new TableInfo.Column("short_place_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_city_id", new TableInfo.Column("short_place_city_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_cover_url", new TableInfo.Column("short_place_cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_logo_url", new TableInfo.Column("short_place_logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_tags", new TableInfo.Column("short_place_tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_rating", new TableInfo.Column("short_place_rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_verdict", new TableInfo.Column("short_place_verdict", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_opening_hours", new TableInfo.Column("short_place_opening_hours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_is_favorite", new TableInfo.Column("short_place_is_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("short_place_reservation_url", new TableInfo.Column("short_place_reservation_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("network_id", new TableInfo.Column("network_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("network_name", new TableInfo.Column("network_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("currency_name", new TableInfo.Column("currency_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("currency_short_name", new TableInfo.Column("currency_short_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("currency_symbol", new TableInfo.Column("currency_symbol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("currency_cents_count", new TableInfo.Column("currency_cents_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("coordinate_lat", new TableInfo.Column("coordinate_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsShortPlace.put("coordinate_lon", new TableInfo.Column("coordinate_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty foreign-key and index sets: the expected short_place has neither.
                final HashSet<TableInfo.ForeignKey> _foreignKeysShortPlace = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesShortPlace = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShortPlace = new TableInfo("short_place", _columnsShortPlace, _foreignKeysShortPlace, _indicesShortPlace);
                final TableInfo _existingShortPlace = TableInfo.read(_db, "short_place");
                if (!_infoShortPlace.equals(_existingShortPlace)) {
                    return new RoomOpenHelper.ValidationResult(false, "short_place(ru.evnovel.guestapp.model.db.DBShortPlace).\n"
                            + " Expected:\n" + _infoShortPlace + "\n"
                            + " Found:\n" + _existingShortPlace);
                }
                // Eleven report columns; only report_event_type, report_time, report_error_text
                // and report_stack_info are declared non-null.
                final HashMap<String, TableInfo.Column> _columnsTableReports = new HashMap<String, TableInfo.Column>(11);
                _columnsTableReports.put("report_event_type", new TableInfo.Column("report_event_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Key position 1 makes report_time the table's only primary-key column, agreeing
                // with PRIMARY KEY(`report_time`).
                _columnsTableReports.put("report_time", new TableInfo.Column("report_time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_error_text", new TableInfo.Column("report_error_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_organization_id", new TableInfo.Column("report_organization_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_mobile_request_id", new TableInfo.Column("report_mobile_request_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_request", new TableInfo.Column("report_request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_response", new TableInfo.Column("report_response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_stack_info", new TableInfo.Column("report_stack_info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_error_code", new TableInfo.Column("report_error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_duration", new TableInfo.Column("report_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableReports.put("report_metric_name", new TableInfo.Column("report_metric_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableReports = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableReports = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableReports = new TableInfo("table_reports", _columnsTableReports, _foreignKeysTableReports, _indicesTableReports);
                final TableInfo _existingTableReports = TableInfo.read(_db, "table_reports");
                if (!_infoTableReports.equals(_existingTableReports)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_reports(ru.evnovel.guestapp.model.db.DBReport).\n"
                            + " Expected:\n" + _infoTableReports + "\n"
                            + " Found:\n" + _existingTableReports);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaceTagGroup = new HashMap<String, TableInfo.Column>(5);
                _columnsPlaceTagGroup.put("place_tag_group_id", new TableInfo.Column("place_tag_group_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaceTagGroup.put("place_tag_group_name", new TableInfo.Column("place_tag_group_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaceTagGroup.put("place_tag_group_weight", new TableInfo.Column("place_tag_group_weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlaceTagGroup.put("place_tag_group_type", new TableInfo.Column("place_tag_group_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The tag-id list column is declared non-null, so a group must always store some
                // text for it, even when it has no tags.
                _columnsPlaceTagGroup.put("place_tag_tags_ids", new TableInfo.Column("place_tag_tags_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaceTagGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlaceTagGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlaceTagGroup = new TableInfo("place_tag_group", _columnsPlaceTagGroup, _foreignKeysPlaceTagGroup, _indicesPlaceTagGroup);
                final TableInfo _existingPlaceTagGroup = TableInfo.read(_db, "place_tag_group");
                if (!_infoPlaceTagGroup.equals(_existingPlaceTagGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "place_tag_group(ru.evnovel.guestapp.model.db.DBPlaceTagGroup).\n"
                            + " Expected:\n" + _infoPlaceTagGroup + "\n"
                            + " Found:\n" + _existingPlaceTagGroup);
                }
                // Four columns, with only the generated id non-null.
                final HashMap<String, TableInfo.Column> _columnsActiveSearchHistoryItem = new HashMap<String, TableInfo.Column>(4);
                _columnsActiveSearchHistoryItem.put("active_search_history_place_id", new TableInfo.Column("active_search_history_place_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActiveSearchHistoryItem.put("active_search_history_tag_id", new TableInfo.Column("active_search_history_tag_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActiveSearchHistoryItem.put("active_search_history_suggest", new TableInfo.Column("active_search_history_suggest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The autoincrement id is a non-null key column at position 1; AUTOINCREMENT
                // itself is not part of the column description.
                _columnsActiveSearchHistoryItem.put("active_search_history_id", new TableInfo.Column("active_search_history_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysActiveSearchHistoryItem = new HashSet<TableInfo.ForeignKey>(0);
                // Unlike the other tables, this one expects three indexes, and their names must
                // equal those created in createAllTables exactly.
                final HashSet<TableInfo.Index> _indicesActiveSearchHistoryItem = new HashSet<TableInfo.Index>(3);
                // Index arguments are name, unique flag, column list and sort orders; each index
                // covers a single column in ascending order.
                _indicesActiveSearchHistoryItem.add(new TableInfo.Index("index_active_search_history_item_active_search_history_place_id", true, Arrays.asList("active_search_history_place_id"), Arrays.asList("ASC")));
                _indicesActiveSearchHistoryItem.add(new TableInfo.Index("index_active_search_history_item_active_search_history_tag_id", true, Arrays.asList("active_search_history_tag_id"), Arrays.asList("ASC")));
                _indicesActiveSearchHistoryItem.add(new TableInfo.Index("index_active_search_history_item_active_search_history_suggest", true, Arrays.asList("active_search_history_suggest"), Arrays.asList("ASC")));
                final TableInfo _infoActiveSearchHistoryItem = new TableInfo("active_search_history_item", _columnsActiveSearchHistoryItem, _foreignKeysActiveSearchHistoryItem, _indicesActiveSearchHistoryItem);
                final TableInfo _existingActiveSearchHistoryItem = TableInfo.read(_db, "active_search_history_item");
                if (!_infoActiveSearchHistoryItem.equals(_existingActiveSearchHistoryItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "active_search_history_item(ru.evnovel.guestapp.model.db.DBActiveSearchHistoryItem).\n"
                            + " Expected:\n" + _infoActiveSearchHistoryItem + "\n"
                            + " Found:\n" + _existingActiveSearchHistoryItem);
                }
                // Reached only when all five tables match their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7915003befb2d6cbcb4f340385b5e774", "70bd6b9628fa62ae770bdf70dcab5345");
        // The file name comes from the Room configuration; a null name gives an in-memory
        // database. The RoomOpenHelper built above receives the open, create and upgrade events.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory in the configuration builds the concrete helper. The file is not opened
        // until a readable or writable database is first requested.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no full-text shadow tables and no views depend on these tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only tables listed here notify observers on writes, so a new table must be added to this
        // list.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "place_tag","short_place","table_reports","place_tag_group","active_search_history_item");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread unless the database was configured to allow main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `place_tag`");
            _db.execSQL("DELETE FROM `short_place`");
            _db.execSQL("DELETE FROM `table_reports`");
            _db.execSQL("DELETE FROM `place_tag_group`");
            _db.execSQL("DELETE FROM `active_search_history_item`");
            // Without this mark, endTransaction rolls the deletes back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full write-ahead-log checkpoint moves the committed deletes into the main file;
            // the returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, which is why it comes after endTransaction.
            // Here it is skipped while an outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist, so an empty list is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No automatic-migration specs are required, so the set is empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports needing, so
        // missing converters can be detected when the database is built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DaoPlaceTag.class, DaoPlaceTag_Impl.getRequiredConverters());
        _typeConvertersMap.put(DaoShortPlace.class, DaoShortPlace_Impl.getRequiredConverters());
        _typeConvertersMap.put(DaoActiveSearch.class, DaoActiveSearch_Impl.getRequiredConverters());
        _typeConvertersMap.put(DaoPlaceTagGroup.class, DaoPlaceTagGroup_Impl.getRequiredConverters());
        _typeConvertersMap.put(DaoReport.class, DaoReport_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public DaoShortPlace daoShortPlace() {
        // Fast path without locking. If the field is null, the block below locks on this and
        // checks again: when two threads both see null, the first creates the DAO and the second
        // finds it already set, so only one instance is ever stored.
        if (_daoShortPlace != null) {
            return _daoShortPlace;
        } else {
            synchronized(this) {
                if(_daoShortPlace == null) {
                    _daoShortPlace = new DaoShortPlace_Impl(this);
                }
                return _daoShortPlace;
            }
        }
    }

    @Override
    public DaoPlaceTag daoPlaceTag() {
        // Same double-checked lazy creation as daoShortPlace, for the tag DAO.
        if (_daoPlaceTag != null) {
            return _daoPlaceTag;
        } else {
            synchronized(this) {
                if(_daoPlaceTag == null) {
                    _daoPlaceTag = new DaoPlaceTag_Impl(this);
                }
                return _daoPlaceTag;
            }
        }
    }

    @Override
    public DaoReport daoReport() {
        // Same double-checked lazy creation, for the report DAO.
        if (_daoReport != null) {
            return _daoReport;
        } else {
            synchronized(this) {
                if(_daoReport == null) {
                    _daoReport = new DaoReport_Impl(this);
                }
                return _daoReport;
            }
        }
    }

    @Override
    public DaoPlaceTagGroup daoPlaceTagGroup() {
        // Same double-checked lazy creation, for the tag-group DAO.
        if (_daoPlaceTagGroup != null) {
            return _daoPlaceTagGroup;
        } else {
            synchronized(this) {
                if(_daoPlaceTagGroup == null) {
                    _daoPlaceTagGroup = new DaoPlaceTagGroup_Impl(this);
                }
                return _daoPlaceTagGroup;
            }
        }
    }

    @Override
    public DaoActiveSearch daoActiveSearch() {
        // Same double-checked lazy creation, for the search-history DAO.
        if (_daoActiveSearch != null) {
            return _daoActiveSearch;
        } else {
            synchronized(this) {
                if(_daoActiveSearch == null) {
                    _daoActiveSearch = new DaoActiveSearch_Impl(this);
                }
                return _daoActiveSearch;
            }
        }
    }
}

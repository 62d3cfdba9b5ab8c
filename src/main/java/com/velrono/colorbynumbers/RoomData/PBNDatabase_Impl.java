/*
 * Wraps two SQLite tables, PBN and LikeStatus, in a Room database. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates and drops the tables, checks the on-disk schema after a
 * migration and passes open/create events on to registered callbacks. The invalidation tracker
 * watches both tables, so writes to either one can notify observers. clearAllTables empties both
 * tables in one transaction. daoAccess creates a single DaoAccess_Impl on first use and shares it.
 */
package com.velrono.colorbynumbers.RoomData;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class PBNDatabase_Impl extends PBNDatabase {
    /**
     * volatile lets the unsynchronized read in daoAccess see an instance that another thread has
     * fully constructed.
     */
    public volatile DaoAccess _daoAccess;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 passed to the delegate is the schema version, and the first hash string passed
        // after the delegate is the same value this code writes into room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // pbnId is the text primary key and pbnPtrnPosi must not be null, while the flag,
                // block and status columns accept null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PBN` (`pbnId` TEXT NOT NULL, `pbnFlag` TEXT, `pbnBlock` TEXT, `pbnStatus` TEXT, `pbnPtrnPosi` INTEGER NOT NULL, PRIMARY KEY(`pbnId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LikeStatus` (`pbnFileName` TEXT NOT NULL, `pbnLikeStatus` INTEGER NOT NULL, PRIMARY KEY(`pbnFileName`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The single row with id 42 stores the identity hash, so a later open can compare
                // it with the hash this class was built with.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"09fe07217579dc4aefdd45f00d276c45\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped and room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `PBN`");
                _db.execSQL("DROP TABLE IF EXISTS `LikeStatus`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker and callbacks run, so they already work
                // against the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsPBN = new HashMap<String, TableInfo.Column>(5);
                // The last Column argument is the primary-key position: 1 for the key column pbnId
                // and 0 for every other column.
                _columnsPBN.put("pbnId", new TableInfo.Column("pbnId", "TEXT", true, 1));
                _columnsPBN.put("pbnFlag", new TableInfo.Column("pbnFlag", "TEXT", false, 0));
                _columnsPBN.put("pbnBlock", new TableInfo.Column("pbnBlock", "TEXT", false, 0));
                _columnsPBN.put("pbnStatus", new TableInfo.Column("pbnStatus", "TEXT", false, 0));
                _columnsPBN.put("pbnPtrnPosi", new TableInfo.Column("pbnPtrnPosi", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPBN = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPBN = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPBN = new TableInfo("PBN", _columnsPBN, _foreignKeysPBN, _indicesPBN);
                final TableInfo _existingPBN = TableInfo.read(_db, "PBN");
                // Any difference in column types, nullability or keys aborts the open, and the
                // message shows both schemas.
                if (! _infoPBN.equals(_existingPBN)) {
                    throw new IllegalStateException("Migration didn't properly handle PBN(com.velrono.colorbynumbers.RoomData.PBN).\n"
                            + " Expected:\n" + _infoPBN + "\n"
                            + " Found:\n" + _existingPBN);
                }
                final HashMap<String, TableInfo.Column> _columnsLikeStatus = new HashMap<String, TableInfo.Column>(2);
                _columnsLikeStatus.put("pbnFileName", new TableInfo.Column("pbnFileName", "TEXT", true, 1));
                _columnsLikeStatus.put("pbnLikeStatus", new TableInfo.Column("pbnLikeStatus", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLikeStatus = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLikeStatus = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLikeStatus = new TableInfo("LikeStatus", _columnsLikeStatus, _foreignKeysLikeStatus, _indicesLikeStatus);
                final TableInfo _existingLikeStatus = TableInfo.read(_db, "LikeStatus");
                if (! _infoLikeStatus.equals(_existingLikeStatus)) {
                    throw new IllegalStateException("Migration didn't properly handle LikeStatus(com.velrono.colorbynumbers.RoomData.LikeStatus).\n"
                            + " Expected:\n" + _infoLikeStatus + "\n"
                            + " Found:\n" + _existingLikeStatus);
                }
            }
        }, "09fe07217579dc4aefdd45f00d276c45", "b57a1a5d0e809ad4b6eb588da17c5a4b");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // These names must match the created tables, or writes would not reach observers of those
        // tables.
        return new InvalidationTracker(this, "PBN", "LikeStatus");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `PBN`");
            _db.execSQL("DELETE FROM `LikeStatus`");
            super.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction here rolls back
            // both deletes.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DaoAccess daoAccess() {
        // Double-checked locking: the fast path takes no lock, and the second null check stops two
        // threads from each creating an instance.
        if (_daoAccess != null) {
            return _daoAccess;
        } else {
            synchronized(this) {
                if(_daoAccess == null) {
                    _daoAccess = new DaoAccess_Impl(this);
                }
                return _daoAccess;
            }
        }
    }
}

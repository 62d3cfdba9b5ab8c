/*
 * Runs the PBN table operations over a RoomDatabase. Inserts go through an EntityInsertionAdapter,
 * while the delete and the status update reuse SharedSQLiteStatements through execute. The fetch
 * acquires a pooled RoomSQLiteQuery and maps one cursor row to a PBN. bindNullable turns a null
 * string into SQL NULL for the nullable columns and arguments, and each acquired statement or
 * query is released in a finally block.
 */
package com.velrono.colorbynumbers.RoomData;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * DaoAccess on the PBN table, written in the form Room generates. Each write runs in its own
 * transaction; every value is bound as a parameter.
 */
public final class DaoAccess_Impl implements DaoAccess {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<PBN> __insertionAdapterOfPBN;
    public final SharedSQLiteStatement __preparedStmtOfDeletePbnByPbnId;
    public final SharedSQLiteStatement __preparedStmtOfUpdatePBNStatusByPbnId;

    public DaoAccess_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPBN = new EntityInsertionAdapter<PBN>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 5 in bind; OR REPLACE overwrites
                // any row that already has the same pbnId.
                return "INSERT OR REPLACE INTO `PBN` (`pbnId`,`pbnFlag`,`pbnBlock`,`pbnStatus`,`pbnPtrnPosi`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PBN value) {
                // pbnId goes straight to bindString rather than bindNullable, since the entity
                // marks it @NonNull.
                stmt.bindString(1, value.pbnId);
                bindNullable(stmt, 2, value.pbnFlag);
                bindNullable(stmt, 3, value.pbnBlock);
                bindNullable(stmt, 4, value.pbnStatus);
                // pbnPtrnPosi is a primitive int, so it is bound as a long and is never NULL.
                stmt.bindLong(5, value.pbnPtrnPosi);
            }
        };
        this.__preparedStmtOfDeletePbnByPbnId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM PBN WHERE pbnId = ?";
            }
        };
        this.__preparedStmtOfUpdatePBNStatusByPbnId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE PBN SET pbnStatus = ? WHERE pbnId = ?";
            }
        };
    }

    /**
     * SupportSQLiteProgram covers both the write statements and RoomSQLiteQuery, so this one
     * helper binds for writes and for the fetch; index is 1-based, as in SQLite.
     */
    private static void bindNullable(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insertOnlySinglePBN(final PBN pbn) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPBN.insert(pbn);
            // The transaction is marked successful only after the insert returns; if the insert
            // throws, endTransaction in finally rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PBN fetchOnePbnbyPbnId(final String pbnId) {
        // Acquires a pooled query sized for one argument; the finally block releases it back to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PBN WHERE pbnId = ?", 1);
        bindNullable(_statement, 1, pbnId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // When no row matches the id, the method returns null; MainActivity reads that as an
            // unfinished picture.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final PBN _result = new PBN();
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws.
            _result.pbnId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pbnId"));
            _result.pbnFlag = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pbnFlag"));
            _result.pbnBlock = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pbnBlock"));
            _result.pbnStatus = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pbnStatus"));
            _result.pbnPtrnPosi = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pbnPtrnPosi"));
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deletePbnByPbnId(final String pbnId) {
        execute(__preparedStmtOfDeletePbnByPbnId, pbnId);
    }

    @Override
    public void updatePBNStatusByPbnId(final String pbnId, final String pbnStatus) {
        // Arguments go in placeholder order, status first and id second, to match "SET pbnStatus =
        // ? WHERE pbnId = ?"; swapping them would write the id into the status column.
        execute(__preparedStmtOfUpdatePBNStatusByPbnId, pbnStatus, pbnId);
    }

    /**
     * Binds args to the placeholders in order, runs the update in its own transaction, then hands
     * the shared statement back so the next call can reuse it.
     */
    private void execute(SharedSQLiteStatement statement, String... args) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        for (int i = 0; i < args.length; i++) {
            // SQLite bind indexes start at 1: args {"1", "img"} bind the first ? to "1" and the
            // second to "img".
            bindNullable(_stmt, i + 1, args[i]);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release sits in finally, so the shared statement is returned even when the
            // update throws.
            statement.release(_stmt);
        }
    }
}

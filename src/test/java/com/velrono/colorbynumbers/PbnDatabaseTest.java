/*
 * Checks the Room data layer for pictures. One case runs DaoAccess on an in-memory database,
 * covering replacing inserts and updates or deletes by picture id. The other case has the app
 * write a row, closes the database, and marks the file one version older. Reopening it through an
 * empty migration makes Room validate the file's schema. Starting the app again then reads the
 * stored status back into MainActivity.completeStatus.
 */
package com.velrono.colorbynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.velrono.colorbynumbers.RoomData.DaoAccess;
import com.velrono.colorbynumbers.RoomData.PBN;
import com.velrono.colorbynumbers.RoomData.PBNDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PbnDatabaseTest {
    @Test
    public void theDaoInsertsReplacingFetchesUpdatesAndDeletesByPictureName() {
        Context context = RuntimeEnvironment.getApplication();
        DaoAccess dao = Room.inMemoryDatabaseBuilder(context, PBNDatabase.class).allowMainThreadQueries().build().daoAccess();
        // Updating a missing id creates no row.
        dao.updatePBNStatusByPbnId("princess1", "1");
        assertNull(dao.fetchOnePbnbyPbnId("princess1"));

        dao.insertOnlySinglePBN(pbn("princess1", "true;false", "1,0", "0"));
        // A second insert with the same id replaces the first, so the fetch returns the later
        // flags, counts and status. princess2 is a separate row.
        dao.insertOnlySinglePBN(pbn("princess1", "true;true", "1,1", "1"));
        dao.insertOnlySinglePBN(pbn("princess2", "false", "0", "0"));
        PBN row = dao.fetchOnePbnbyPbnId("princess1");
        assertEquals("true;true", row.getPbnFlag());
        assertEquals("1,1", row.getPbnBlock());
        assertEquals("1", row.getPbnStatus());

        // The status update changes only that row's status column. The flags of princess1 and the
        // status of princess2 stay the same.
        dao.updatePBNStatusByPbnId("princess1", "0");
        assertEquals("0", dao.fetchOnePbnbyPbnId("princess1").getPbnStatus());
        assertEquals("true;true", dao.fetchOnePbnbyPbnId("princess1").getPbnFlag());
        assertEquals("0", dao.fetchOnePbnbyPbnId("princess2").getPbnStatus());

        // Deleting princess1 leaves princess2 in place.
        dao.deletePbnByPbnId("princess1");
        assertNull(dao.fetchOnePbnbyPbnId("princess1"));
        assertEquals("false", dao.fetchOnePbnbyPbnId("princess2").getPbnFlag());
    }

    @Test
    public void theAppsDatabaseFileHasTheSchemaRoomValidatesAndOpensAgain() {
        MainActivity main = AppDriver.startApp();
        MainActivity.pbnDatabase.daoAccess().insertOnlySinglePBN(pbn("princess1", "true;true", "2,2", "1"));
        // Closed so the file can be opened directly through SQLiteDatabase.
        MainActivity.pbnDatabase.close();
        // Marked one version older, the file is opened through a migration that changes nothing,
        // so Room checks the tables in it against the schema PBNDatabase_Impl expects.
        String path = main.getDatabasePath("pbn_database").getPath();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        file.setVersion(1);
        file.close();
        PBNDatabase again = Room.databaseBuilder(main, PBNDatabase.class, "pbn_database").allowMainThreadQueries()
                .addMigrations(new Migration(1, 2) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                    }
                }).build();
        // The row written by the app survives validation and reopening.
        assertEquals("2,2", again.daoAccess().fetchOnePbnbyPbnId("princess1").getPbnBlock());
        again.close();

        // The stored status "1" for princess1 is read back at start, so the first entry of
        // completeStatus is true.
        AppDriver.startApp();
        assertTrue(MainActivity.completeStatus.get(0));
    }

    /**
     * Builds a PBN entity from its four stored string fields.
     */
    static PBN pbn(String id, String flags, String counts, String status) {
        PBN pbn = new PBN();
        pbn.setPbnId(id);
        pbn.setPbnFlag(flags);
        pbn.setPbnBlock(counts);
        pbn.setPbnStatus(status);
        return pbn;
    }
}

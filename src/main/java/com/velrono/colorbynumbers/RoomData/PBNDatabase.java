package com.velrono.colorbynumbers.RoomData;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app's Room database. Room.databaseBuilder finds its implementation, PBNDatabase_Impl, by
 * name.
 */
@Database(entities = {PBN.class}, version = 2, exportSchema = false)
public abstract class PBNDatabase extends RoomDatabase {
    public abstract DaoAccess daoAccess();
}

/*
 * Declares four Room operations on PBN rows keyed by pbnId: a replacing insert, a single-row
 * fetch, a delete and a status update. Room binds each :name parameter from the argument of that
 * name.
 */
package com.velrono.colorbynumbers.RoomData;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Access to the PBN table, implemented by DaoAccess_Impl.
 */
@Dao
public interface DaoAccess {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOnlySinglePBN(PBN pbn);

    @Query("SELECT * FROM PBN WHERE pbnId = :pbnId")
    PBN fetchOnePbnbyPbnId(String pbnId);

    @Query("DELETE FROM PBN WHERE pbnId = :pbnId")
    void deletePbnByPbnId(String pbnId);

    @Query("UPDATE PBN SET pbnStatus = :pbnStatus WHERE pbnId = :pbnId")
    void updatePBNStatusByPbnId(String pbnId, String pbnStatus);
}

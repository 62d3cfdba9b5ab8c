package com.velrono.colorbynumbers.RoomData;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Saved progress of one picture, a row of the PBN table. pbnFlag and pbnBlock hold the text that
 * sqlite.DatabaseModel writes; pbnStatus is "1" for a finished picture, else "0".
 */
@Entity
public class PBN {
    @PrimaryKey
    @NonNull
    public String pbnId = "";
    public String pbnFlag;
    public String pbnBlock;
    public String pbnStatus;
    public int pbnPtrnPosi;

    public void setPbnId(@NonNull String pbnId) {
        this.pbnId = pbnId;
    }

    public String getPbnFlag() {
        return pbnFlag;
    }

    public void setPbnFlag(String pbnFlag) {
        this.pbnFlag = pbnFlag;
    }

    public String getPbnBlock() {
        return pbnBlock;
    }

    public void setPbnBlock(String pbnBlock) {
        this.pbnBlock = pbnBlock;
    }

    public String getPbnStatus() {
        return pbnStatus;
    }

    public void setPbnStatus(String pbnStatus) {
        this.pbnStatus = pbnStatus;
    }
}

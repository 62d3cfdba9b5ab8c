/*
 * Gson data holder where the JSON key "Table" maps to a list of LikePBN records, returned and
 * replaced as they are by the accessors.
 */
package com.velrono.colorbynumbers.parsing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Like {
    @Expose
    @SerializedName("Table")
    public ArrayList<LikePBN> Table;

    public ArrayList<LikePBN> getTable() {
        return Table;
    }

    public void setTable(ArrayList<LikePBN> Table) {
        this.Table = Table;
    }
}

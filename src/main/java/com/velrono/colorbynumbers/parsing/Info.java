/*
 * Gson data holder where the JSON key "Table" maps to a list of InfoPBN records, passed through
 * unchanged by its getter and setter.
 */
package com.velrono.colorbynumbers.parsing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Info {

    @Expose
    @SerializedName("Table")
    public ArrayList<InfoPBN> Table;

    public ArrayList<InfoPBN> getTable() {
        return Table;
    }

    public void setTable(ArrayList<InfoPBN> Table) {
        this.Table = Table;
    }
}

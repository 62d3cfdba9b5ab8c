/*
 * Packs 2D Boolean lists and int arrays into delimited strings held in public fields, and unpacks
 * them again. Each getter parses what the matching setter last stored. A getter called before its
 * field is set fails on null.
 */
package com.velrono.colorbynumbers.sqlite;

import android.util.Log;

import java.util.ArrayList;

public class DatabaseModel {
    public String noOfChecked;
    public String isFlag;

    public DatabaseModel() {

    }

    /* IsFlag */
    public void setIsFlag(ArrayList<ArrayList<Boolean>> array, boolean display) {
        // Cells are joined by "," and rows by ";". For example, [[true,false],[false]] becomes
        // "true,false;false".
        String data = "";

        for (int i=0; i<array.size(); i++) {
            for (int j=0; j<array.get(i).size(); j++) {
                data = data + array.get(i).get(j) + (j==array.get(i).size()-1 ? "" : ",");
            }

            data = data + (i==array.size()-1 ? "" : ";");
        }

        isFlag = data;

        if (display)
            Log.e("Database","Flag:" + isFlag);
    }

    public ArrayList<ArrayList<Boolean>> getIsFlag() {
        // Mid-level filter (divides into 2D format)
        String[] rows = isFlag.split(";");

        // Low-level filter (divides into array reference)
        String[][] cells = new String[rows.length][];

        for (int i=0; i<rows.length; i++) {
            cells[i] = rows[i].split(",");
        }

        // Insert data from array reference into Boolean Array List
        ArrayList<ArrayList<Boolean>> array = new ArrayList<>();

        for (int i=0; i<cells.length; i++) {
            ArrayList<Boolean> array_internal = new ArrayList<>();

            for (int j=0; j<cells[i].length; j++) {
                // Boolean.valueOf gives true only for "true" in any letter case, so any other
                // text, including an empty cell, becomes false.
                array_internal.add(Boolean.valueOf(cells[i][j]));
            }

            array.add(array_internal);
        }

        return array;
    }

    /* No Of Checked */
    public void setNoOfChecked(int[] array, boolean display) {
        String data = "";

        for (int i=0; i<array.length; i++) {
            // Example: {3,0,7} becomes "3,0,7", which getNoOfChecked reads back as the same three
            // values.
            data = data + array[i] + (i==array.length-1 ? "" : ",");
        }

        noOfChecked = data;

        if (display)
            Log.e("Database","GroupCheck:" + noOfChecked);
    }

    public int[] getNoOfChecked() {
        // Split into individual values
        String[] values = noOfChecked.split(",");

        int bind[] = new int[values.length];

        for (int i=0; i<values.length; i++) {
            // Throws NumberFormatException on non-numeric text. An empty stored string splits into
            // one empty value, which also throws.
            bind[i] = Integer.parseInt(values[i]);
        }

        return bind;
    }
}

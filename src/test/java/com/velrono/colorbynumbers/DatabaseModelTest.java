/*
 * Checks how DatabaseModel stores two fields as text. The boolean flag grid is kept as
 * comma-separated rows joined by semicolons, and the int counts are kept as one comma-separated
 * string. Each case writes through a setter, reads the raw public field, and parses the value back
 * through the getter. One case sets the raw field directly to show how parsing treats odd text.
 */
package com.velrono.colorbynumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.velrono.colorbynumbers.sqlite.DatabaseModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DatabaseModelTest {
    @Test
    public void flagsAreRowsJoinedBySemicolonsAndOnlyTrueReadsTrue() {
        DatabaseModel model = new DatabaseModel();
        // An empty middle row is stored as nothing between two semicolons, yet it reads back as a
        // one-element row holding false.
        model.setIsFlag(rows(Arrays.asList(true, false), Collections.<Boolean>emptyList(), Arrays.asList(true)), false);
        assertEquals("true,false;;true", model.isFlag);
        assertEquals(rows(Arrays.asList(true, false), Arrays.asList(false), Arrays.asList(true)), model.getIsFlag());

        // A trailing empty row leaves a trailing semicolon, and reading drops it, so one row comes
        // back rather than two.
        model.setIsFlag(rows(Arrays.asList(true), Collections.<Boolean>emptyList()), false);
        assertEquals("true;", model.isFlag);
        assertEquals(rows(Arrays.asList(true)), model.getIsFlag());

        // Only the exact lowercase text "true" reads as true; "TRUE", "yes" and "1" all read as
        // false.
        model.isFlag = "TRUE,yes,1;false";
        assertEquals(rows(Arrays.asList(true, false, false), Arrays.asList(false)), model.getIsFlag());
    }

    @Test
    public void countsAreJoinedByCommasAndAnEmptyStringDoesNotParse() {
        DatabaseModel model = new DatabaseModel();
        model.setNoOfChecked(new int[] {3, 0, 5}, false);
        assertEquals("3,0,5", model.noOfChecked);
        assertArrayEquals(new int[] {3, 0, 5}, model.getNoOfChecked());

        // An empty array is stored as an empty string, which the getter cannot parse back.
        model.setNoOfChecked(new int[0], false);
        assertEquals("", model.noOfChecked);
        assertThrows(NumberFormatException.class, model::getNoOfChecked);
    }

    @SafeVarargs
    static ArrayList<ArrayList<Boolean>> rows(List<Boolean>... rows) {
        ArrayList<ArrayList<Boolean>> list = new ArrayList<>();
        for (List<Boolean> row : rows) {
            list.add(new ArrayList<>(row));
        }
        return list;
    }
}

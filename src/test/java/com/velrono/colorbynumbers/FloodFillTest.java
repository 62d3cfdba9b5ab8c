/*
 * Runs both flood fills of FloodFill on small text pictures and compares the cells they fill.
 * check maps '#' to mask 0 and any other character to 1. It fills from (x, y) with colour 7 into a
 * zeroed colour array, then redraws the picture with filled cells as '*' and unfilled '*' cells as
 * '.'. The result equals the input only when exactly the starred cells were filled.
 */
package com.velrono.colorbynumbers;

import static org.junit.Assert.assertEquals;

import com.velrono.colorbynumbers.customView.FloodFill;
import com.velrono.colorbynumbers.customView.Point2D;

import org.junit.Test;

/** Both fills of FloodFill, on small pictures: '#' is a wall, '.' fillable, '*' what must fill. */
public class FloodFillTest {
    /**
     * The signature both fill methods share, so one loop can test each of them.
     */
    interface Fill {
        void fill(Point2D p, byte[] mask, int[] colours, int width, int height, int colour);
    }

    static final Fill[] FILLS = {FloodFill::fillColorSmooth, FloodFill::simple_fill};

    static void check(int x, int y, String... rows) {
        int width = rows[0].length(), height = rows.length;
        for (Fill fill : FILLS) {
            byte[] mask = new byte[width * height];
            int[] colours = new int[width * height];
            for (int i = 0; i < mask.length; i++) {
                mask[i] = (byte) (rows[i / width].charAt(i % width) == '#' ? 0 : 1);
            }
            fill.fill(new Point2D(x, y), mask, colours, width, height, 7);
            StringBuilder filled = new StringBuilder();
            for (int i = 0; i < mask.length; i++) {
                char c = rows[i / width].charAt(i % width);
                filled.append(colours[i] == 7 ? '*' : c == '*' ? '.' : c);
            }
            assertEquals(String.join("", rows), filled.toString());
        }
    }

    @Test
    public void fillsStopAtWallsAndDiagonalGaps() {
        check(0, 0,
                "**#..",
                "**#..",
                "**#..");
        // The filled cell (2,1) touches the open cell (3,2) only at a corner. Leaving the lower
        // right unfilled shows the fill does not cross diagonal gaps.
        check(1, 1,
                "***#.",
                "***#.",
                "###..",
                "....#");
    }

    @Test
    public void fillsReachEveryArmOfAWindingRegion() {
        check(0, 0,
                "*#*#*",
                "*#*#*",
                "*****");
        // The open path winds back and forth, so the fill has to move left as well as right and
        // carry on across rows.
        check(0, 0,
                "*****",
                "####*",
                "*****",
                "*####",
                "*****");
    }
}

package com.velrono.colorbynumbers.customView;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * Apply flood fill algorithms to the picture being colored.
 */
public class FloodFill {
    // Class to be able to convert a line segment to an object that is
    // storable in the queue for flood fill algorithm.
    public static class LineSegment
    {
        public int startX;
        public int endX;
        public int y;

        public LineSegment(int sx, int ex, int y) {
            startX = sx;
            endX = ex;
            this.y = y;
        }

        public LineSegment(Point2D p) {
            startX = endX = p.x;
            y = p.y;
        }
    }

    // Scanline fill: fills whole horizontal runs of fillable pixels at a time.
    public static void fillColorSmooth(Point2D p, byte[] colorsm, int[] colori, int width, int height, int fillColor) {
        // Scanline fill from p over 4-connected pixels whose colorsm value is non-zero. Each run
        // is set to 0 in colorsm as it is colored, so it is never queued as fillable again and the
        // loop ends. colorsm and colori need width * height row-major entries, and p must lie
        // inside the picture.
        Queue<LineSegment> queue = new ArrayDeque<>();
        queue.add(new LineSegment(p));

        while (!queue.isEmpty())
        {
            LineSegment segment = queue.remove();

            // Index of line segment to work on.
            int index = segment.y * width;

            // Skip past any pixels that are border or already filled.
            int endX = segment.startX;
            // Row start is y * width, e.g. width 100 and y 3 give 300. segment.endX never exceeds
            // width - 1, so this scan stays in the row. An already filled segment finds nothing
            // here.
            while (endX <= segment.endX && colorsm[index + endX] == 0)
                endX++;

            // Continue only if a fillable pixel was found within the segment.
            if (endX <= segment.endX) {
                int startX = endX;

                // Find where the left side will begin for this line.
                while (startX > 0 && colorsm[index + startX - 1] != 0)
                    startX--;

                // A run may reach past the parent segment on either side; only its start must lie
                // within it. Rows above and below get exactly the run's x range, so diagonal gaps
                // are not crossed.
                while (startX <= segment.endX) {
                    // Find where the right side will end for this run.
                    while (endX < width-1 && colorsm[index + endX + 1] != 0)
                        endX++;

                    // Exclusive end position for the upcoming "fill".
                    int endXmarker = endX + 1;

                    // Fill in current line segment.
                    Arrays.fill(colorsm, index + startX, index + endXmarker, (byte) 0);
                    Arrays.fill(colori, index + startX, index + endXmarker, fillColor);

                    // Add line segment directly above current line. Also make
                    // sure no array bounds are exceeded.
                    if (segment.y > 0)
                        queue.add(new LineSegment(startX, endX,
                                segment.y - 1));

                    // Add line segment directly below current line.
                    if (segment.y < height - 1)
                        queue.add(new LineSegment(startX, endX,
                                segment.y + 1));

                    // Find the next run of fillable pixels within the segment.
                    do {
                        // Step at least once past the run's end, which is a border or the row's
                        // end, then skip zeros up to the next fillable pixel.
                        endX++;
                    } while (endX <= segment.endX &&
                            colorsm[index + endX] == 0);
                    startX = endX;
                }   // End while (startX <= segment.endX)
            }   // End if (fillable pixel found)
        }
    }

    /**
     * Fill color using a simple approach (puts in queue pixel by pixel).
     * @param p XY of starting pixel to work with.
     * @param colorsm Byte array marking fillable pixels. A pixel with 0 is a
     *                border or already filled and is not filled again.
     * @param colori Pixel colors of the picture.
     * @param width Width of picture. Used for assisting in 2D to 1D arrays.
     * @param height Height of picture, applicable as above.
     * @param fillColor Color to fill the specified array position once it is
     *                  examined for fill suitability.
     */
    public static void simple_fill(Point2D p, byte[] colorsm, int[] colori, int width, int height, int fillColor) {
        // A pixel can be queued up to four times, but only the first visit fills it, because
        // colorsm is cleared before neighbours are queued.
        Queue<Point2D> queue = new ArrayDeque<>();
        queue.add(p);

        while (!queue.isEmpty()) {
            Point2D point2D = queue.remove();

            // Index to work on.
            int index = point2D.y * width + point2D.x;

            // The bounds checks below keep x inside the row, so index never wraps into the next
            // one.
            if (colorsm[index] != 0) {
                // Fill the pixel.
                colorsm[index] = 0;        // Mark pixel as filled
                colori[index] = fillColor; // Color pixel

                // Queue every direction to decide fill.
                // Up
                if (point2D.y > 0)
                    queue.add(new Point2D(point2D.x, point2D.y - 1));
                // Down
                if (point2D.y < height - 1)
                    queue.add(new Point2D(point2D.x, point2D.y + 1));
                // Left
                if (point2D.x > 0)
                    queue.add(new Point2D(point2D.x - 1, point2D.y));
                // Right
                if (point2D.x < width - 1)
                    queue.add(new Point2D(point2D.x + 1, point2D.y));
            }   // End if point is fillable
        }
    }
}

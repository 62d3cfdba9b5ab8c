package com.velrono.colorbynumbers.customView;

/**
 * Mutable pixel coordinate; FloodFill indexes pixels as y * width + x.
 */
public class Point2D {
    // Indicates X and Y coordinates of a point.
    public int x;
    public int y;

    public Point2D(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public Point2D(Point2D p) {
        this.x = p.x;
        this.y = p.y;
    }
}

package app.util.text.parse;

/**
 * Reads a coordinate written as an integer and scales it: "150" with 100 and 100 gives 150.
 */
public class ScaledNumberParser {
    public static int parseScaled(String value, int multiplier, int divisor) {
        return Integer.parseInt(value) * multiplier / divisor;
    }
}

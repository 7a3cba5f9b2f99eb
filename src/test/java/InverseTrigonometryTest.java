/*
 * Compares DaylightSaving's own inverse trigonometry against known angles and Math.atan2, to
 * within TOLERANCE radians.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class InverseTrigonometryTest {

    private static final double TOLERANCE = 1e-7;

    @Test
    void asinCheckedAndItsComplement() {
        // asinChecked gives NaN outside [-1, 1] and the arcsine inside it; asin returns its
        // complement, π/2 minus the arcsine, so asin(0) is π/2 and asin(1) is 0.
        assertTrue(Double.isNaN(DaylightSaving.asinChecked(1.5)));
        assertTrue(Double.isNaN(DaylightSaving.asinChecked(-1.5)));
        assertEquals(-Math.PI / 2, DaylightSaving.asinChecked(-1), TOLERANCE);
        assertEquals(Math.PI / 2, DaylightSaving.asinChecked(1), TOLERANCE);
        assertEquals(Math.PI / 6, DaylightSaving.asinChecked(0.5), TOLERANCE);
        assertEquals(Math.PI / 2, DaylightSaving.asin(0), TOLERANCE);
        assertEquals(0, DaylightSaving.asin(1), TOLERANCE);
        assertTrue(Double.isNaN(DaylightSaving.asin(2)));
    }

    @Test
    void atanAndAtan2InEveryQuadrantAndOnTheAxes() {
        assertEquals(Math.PI / 3, DaylightSaving.atan(Math.sqrt(3)), TOLERANCE);
        assertEquals(-Math.PI / 6, DaylightSaving.atan(-1 / Math.sqrt(3)), TOLERANCE);
        assertEquals(0.1, DaylightSaving.atan(Math.tan(0.1)), TOLERANCE);
        // One point in each quadrant plus four on the axes, each as (y, x); the origin is checked
        // separately and must give exactly 0.
        double[][] points = {{1, 1}, {1, -1}, {-1, -1}, {-1, 1}, {0, 1}, {0, -1}, {1, 0}, {-1, 0}};
        for (double[] p : points)
            assertEquals(Math.atan2(p[0], p[1]), DaylightSaving.atan2(p[0], p[1]), TOLERANCE);
        assertEquals(0, DaylightSaving.atan2(0, 0));
    }
}

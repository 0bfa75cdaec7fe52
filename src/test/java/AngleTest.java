/*
 * Checks LibGame's fixed-point angle helpers: cosine as the sine table read backwards over 0 to 90
 * degrees, and the eight-way direction from the origin to a point.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AngleTest {
    @Test
    public void cosineIsTheSineTableReversed() {
        for (int a = 0; a <= 90; a++)
            assertEquals("cosFixed(" + a + ")", LibGame.sinFixed(90 - a), LibGame.cosFixed(a));
    }

    @Test
    public void quadrantDirectionSnapsAxesAndDiagonals() {
        int[][] cases = { // dx, dy, direction (0 +x, 90 -y, 180 -x, 270 +y)
            {10, 0, 0}, {10, -10, 45}, {0, -10, 90}, {-10, -10, 135},
            {-10, 0, 180}, {-5, 5, 225}, {-1, 10, 270}, {10, 10, 315}};
        // Points near an axis snap to it too, so (-1, 10) gives 270.
        for (int[] c : cases)
            assertEquals(c[0] + "," + c[1], c[2], LibGame.quadrantDirection(0, 0, c[0], c[1]));
    }
}

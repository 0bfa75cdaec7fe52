public final class Game extends LibGame { protected static final int colorDarkGrey = LibGame.packRgb(72, 72, 72);
    /**
     * Indexed by side (0 or 1). A value of 0 or 1 selects one of the first two table sets, and any
     * other value selects the third. It must hold at least two entries before computeOffset runs.
     */
    protected static int[] counters2;

    /**
     * Returns an x or y offset for one of five steps of a pattern, scaled to 5840 wide by 8640
     * high. The other side uses a mirrored pattern and a flipped result.
     */
    protected static final int computeOffset(boolean primarySide, boolean xAxis, int step, int pattern) {

        int side = (primarySide ? 0 : 1);

        // Steps 5 to 9 reuse steps 0 to 4. Only 0 to 9 are valid, since anything else indexes
        // outside the 20-entry table.
        if (step > 4) {

            step -= 5;
        }

        // The other side uses the mirrored pattern
        if (side > 0)
            switch (pattern) { case 0:
                    pattern = 6; break;
                // The pairs that swap are 0 and 6, 1 and 11, 2 and 10, 3 and 9, 4 and 8, 5 and 7.
                // Any unlisted value, including an out-of-range one, becomes 1.
                case 1: pattern = 11; break;
                case 2: pattern = 10; break;
                case 3: pattern = 9; break;
                case 4: pattern = 8; break;
                case 5: pattern = 7; break;
                case 6: pattern = 0; break;
                case 7: pattern = 5; break;
                case 8: pattern = 4; break;
                case 9: pattern = 3; break;
                case 10: pattern = 2; break;
                default: pattern = 1;
            }

        // Per step: x numerator, x denominator, y numerator, y denominator
        int[] table;

        // Each table holds five steps of four values, so step 4 ends at index 19.
        if (counters2[side] == 0) {
            switch (pattern) { case 0: table = new int[] { 1, 2, 1, 64, 1, 2, 5, 64, 1, 4, 3, 8, 3, 4, 3, 8, 1, 2, 3, 4 }; break;
                case 1: table = new int[] { 1, 2, 1, 32, 1, 4, 1, 8, 1, 8, 1, 2, 3, 4, 1, 4, 1, 2, 3, 4 }; break;
                case 2: table = new int[] { 1, 2, 1, 16, 1, 4, 3, 8, 1, 8, 5, 8, 3, 4, 1, 2, 1, 2, 3, 4 }; break;
                case 3: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 3, 8, 1, 2, 5, 8, 3, 8, 1, 2, 1, 2 }; break;
                case 4: table = new int[] { 1, 2, 1, 8, 1, 4, 3, 8, 1, 4, 5, 8, 3, 4, 5, 8, 1, 2, 7, 8 }; break;
                case 5: table = new int[] { 1, 2, 1, 4, 1, 8, 3, 8, 1, 4, 7, 8, 7, 8, 5, 8, 3, 8, 7, 8 }; break;
                case 6: table = new int[] { 1, 2, 1, 4, 1, 2, 3, 8, 1, 4, 7, 8, 3, 4, 7, 8, 1, 2, 11, 12 }; break;
                case 7: table = new int[] { 1, 2, 1, 32, 3, 4, 1, 8, 1, 4, 1, 4, 7, 8, 1, 2, 1, 2, 3, 4 }; break;
                case 8: table = new int[] { 1, 2, 1, 16, 3, 4, 3, 8, 1, 4, 1, 2, 7, 8, 5, 8, 1, 2, 3, 4 }; break;
                case 9: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 3, 8, 5, 16, 5, 8, 5, 16, 1, 2, 5, 16 }; break;
                case 10: table = new int[] { 1, 2, 1, 8, 3, 4, 3, 8, 1, 4, 5, 8, 3, 4, 5, 8, 1, 2, 3, 4 }; break;
                // Pattern 11, and on the primary side any value outside 0 to 10, uses this table.
                default: table = new int[] { 1, 2, 1, 4, 7, 8, 3, 8, 1, 8, 5, 8, 3, 4, 3, 4, 5, 8, 3, 4 }; break; }

        } else if (counters2[side] == 1) {
            switch (pattern) { case 0: table = new int[] { 1, 2, 1, 64, 1, 2, 5, 64, 1, 4, 1, 4, 3, 4, 1, 4, 1, 2, 3, 4 }; break;
                case 1: table = new int[] { 1, 2, 1, 32, 1, 4, 1, 8, 1, 8, 3, 8, 3, 4, 3, 8, 1, 2, 3, 4 }; break;
                case 2: table = new int[] { 1, 2, 1, 16, 3, 8, 1, 4, 1, 4, 3, 8, 5, 8, 3, 8, 3, 8, 5, 8 }; break;
                case 3: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 3, 8, 1, 2, 5, 8, 3, 8, 1, 2, 1, 2 }; break;
                case 4: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 1, 8, 3, 8, 5, 8, 5, 8, 1, 4, 5, 8 }; break;
                case 5: table = new int[] { 1, 2, 1, 8, 5, 8, 1, 4, 1, 4, 3, 8, 3, 4, 5, 8, 1, 4, 7, 8 }; break;
                case 6: table = new int[] { 1, 2, 1, 8, 1, 2, 3, 8, 1, 4, 5, 8, 3, 4, 5, 8, 1, 2, 11, 12 }; break;
                case 7: table = new int[] { 1, 2, 1, 32, 3, 4, 1, 8, 1, 4, 3, 8, 7, 8, 3, 8, 1, 2, 3, 4 }; break;
                case 8: table = new int[] { 1, 2, 1, 16, 5, 8, 1, 4, 3, 8, 3, 8, 3, 4, 3, 8, 5, 8, 5, 8 }; break;
                case 9: table = new int[] { 1, 2, 1, 16, 3, 8, 1, 4, 3, 8, 5, 16, 5, 8, 5, 16, 1, 2, 5, 16 }; break;
                case 10: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 3, 8, 5, 8, 7, 8, 3, 8, 3, 4, 5, 8 }; break;
                default: table = new int[] { 1, 2, 1, 8, 3, 8, 1, 4, 1, 4, 5, 8, 3, 4, 3, 8, 3, 4, 3, 4 }; break; }

        } else {
            switch (pattern) { case 0: table = new int[] { 1, 2, 1, 64, 1, 2, 5, 64, 3, 8, 1, 8, 5, 8, 1, 8, 1, 2, 1, 2 }; break;
                case 1: table = new int[] { 1, 2, 1, 32, 1, 2, 1, 4, 1, 4, 1, 8, 5, 8, 1, 8, 1, 2, 1, 2 }; break;
                case 2: table = new int[] { 1, 2, 1, 32, 1, 2, 3, 8, 1, 4, 1, 4, 5, 8, 1, 4, 1, 4, 3, 8 }; break;
                case 3: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 4, 1, 4, 3, 8, 3, 4, 3, 8, 1, 2, 1, 2 }; break;
                case 4: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 1, 4, 3, 8, 5, 8, 3, 8, 1, 4, 5, 8 }; break;
                case 5: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 1, 4, 3, 8, 5, 8, 1, 2, 1, 4, 7, 8 }; break;
                case 6: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 1, 4, 1, 2, 3, 4, 1, 2, 1, 2, 11, 12 }; break;
                case 7: table = new int[] { 1, 2, 1, 32, 1, 2, 1, 4, 3, 8, 1, 8, 3, 4, 1, 8, 1, 2, 1, 2 }; break;
                case 8: table = new int[] { 1, 2, 1, 32, 1, 2, 3, 8, 3, 8, 1, 4, 3, 4, 1, 4, 3, 4, 3, 8 }; break;
                case 9: table = new int[] { 1, 2, 1, 16, 3, 8, 5, 16, 1, 4, 5, 16, 3, 4, 5, 16, 1, 2, 5, 16 }; break;
                case 10: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 3, 8, 3, 8, 3, 4, 3, 8, 3, 4, 5, 8 }; break;
                default: table = new int[] { 1, 2, 1, 16, 1, 2, 1, 2, 3, 8, 1, 2, 3, 4, 3, 8, 3, 4, 3, 4 }; break; }

        }

        if (xAxis) {
            // Multiplying before dividing keeps the fraction from truncating to zero, so 1/2 gives
            // 2920. The other side then gets 5840 minus this.
            pattern = table[step << 2] * 5840 / table[(step << 2) + 1];
        } else {
            // For example, 1/64 of 8640 is 135, which becomes 8505 on the other side.
            pattern = table[(step << 2) + 2] * 8640 / table[(step << 2) + 3];
        }  if (side > 0)
            pattern = xAxis ? (5840 - pattern) : (8640 - pattern);
        return pattern;
    }
}

public final class Game extends LibGame {
    protected static final int colorDarkGrey = LibGame.rgb(72, 72, 72);
    protected static final int colorMid = LibGame.rgb(125, 125, 125);
    protected static final int colorDeep = LibGame.rgb(35, 35, 35);
    protected static final int brightGreen = LibGame.rgb(0, 255, 128);
    protected static final int colorPaleBlue = LibGame.rgb(207, 210, 244);
    protected static long[][] timeSlots = new long[10][1];
    protected static long lastTime;
    protected static int selectedSlot = -1;
    protected static boolean[][] flagGrid = new boolean[10][2];
    protected static boolean[] sideFlags = new boolean[6];
    protected static boolean[] modeFlags = new boolean[4];
    protected static boolean dirty = false;
    protected static boolean cachedLayout = false;
    protected static int hoverIndex;
    protected static int focusId;
    protected static int[] counters = new int[2];
    protected static int[] scores;
    protected static int[][] units;
    protected static int currentIndex;
    protected static int activeIndex;
    protected static int activeIndex2;
    protected static int blockedCell;
    protected static int controlledIndex;
    protected static int barValue;
    protected static int cursorX;
    protected static int cursorY;
    protected static int columnIndex;
    protected static int[][] frames;
    protected static int blockA;
    protected static int leftMinY;
    protected static int blockB;
    protected static int lossCount;
    protected static int goalDiff;
    protected static int leftPhase;
    protected static int attackHeight;
    protected static int baseX;
    protected static int baseY;

    /** Отрисовка поля, теней и фигур. */
    protected static final void drawBoard() {
        // Clears the frame first; later calls paint over earlier ones, so their order sets the
        // layering.
        fillScreen(colorDarkGrey);
        setColor(colorMid);
        drawLine(-295, 234, -255, 214);
        drawLine(-255, 214, -166, 258);
        drawLine(-166, 258, -206, 278);
        drawLine(-206, 278, -295, 234);

        drawLine(46, 62, 86, 42);
        drawLine(86, 42, 175, 86);
        drawLine(175, 86, 135, 106);
        drawLine(135, 106, 46, 62);

        drawLine(-190, 95, 64, 222);

        int defaultY = -119;
        drawIcon(8, 104, 19);

        int x, y;

        for (int i = -1; i < 10; i++) {
            // Shifts give the diagonal step of 32 left and 16 down per index; i = 2 gives x =
            // -242, y = -87.
            x = -178 - (i << 5);
            y = (i << 4) + defaultY;
            drawIcon(24, x, y);
        }
        for (int i = -1; i < 10; i++) {
            drawIcon(19, -148 - (i << 5), (i << 4) + defaultY);
        }
        for (int i = -5; i < 10; i++) {
            drawIcon(19, -148 - (i << 5), (i << 4) + 10);
        }
        for (int i = 0; i < 8; i++) {
            // Indices 3 and 4 are left empty, leaving a gap in the row.
            if (i == 3 || i == 4)
                continue;
            drawIcon((i == 1 || i == 6) ? 11 : 13, (i << 5), (i << 4) - 16);
        }
        // When units[0][0] is 8, indices 4 to 7 are left out of this row.
        if (units[0][0] != 8) {
            for (int i = -1; i < 12; i++) {
                drawIcon((i == 8 || i == 3 || i == 5 || i == 6) ? 12 : 14, -(i << 5) - 30, (i << 4) - 16);
            }
        } else {
            for (int i = -1; i < 12; i++) {
                if (i == 4 || i == 5 || i == 6 || i == 7)
                    continue;
                drawIcon((i == 8 || i == 3) ? 12 : 14, -(i << 5) - 30, (i << 4) - 16);
            }
        }
        drawSpriteClipped(96, 31, 2, 32, 8, 32, 6);

        drawSpriteClipped(154, 60, 2, 32, 6, 32, 6);

        for (int i = 0; i < 15; i++) {
            drawIcon(23, -(i * 24) - 75, i * 12 - 60);
        }

        for (int i = -1; i < 10; i += 4) {
            drawIcon(20, -(i << 5) - 148, (i << 4) - 119);
        }

        for (int i = -1; i < 10; i += 4) {
            drawIcon(20, -(i << 5) - 128, (i << 4) - 20);
        }

        drawIcon(21, -300, 105);

        drawIcon(21, -274, -17);

        drawIcon(22, -330, 110);

        // Icon 10 only appears while counters[0] is 0.
        if (counters[0] == 0) {
            drawIcon(10, -322, -5);
        }
        for (int i = 0; i < 11; i++) {
            drawIcon(19, 306 - (i << 5), 178 + (i << 4));
        }
        for (int i = 0; i < 9; i += 4) {
            drawIcon(20, 209 - (i << 5), 204 + (i << 4));
        }
        for (int i = 0; i < 15; i++) {
            drawIcon(23, 301 - i * 24, 148 + i * 12);
        }

        drawIcon(22, 200, 250);

        drawIcon(21, 180, 260);

        drawIcon(22, 100, 290);

        drawIcon(15, 140, 20);
        drawIcon(15, -250, 290);
        drawIcon(18, 175, 35);
        drawIcon(18, 180, 50);
        drawIcon(18, 205, 55);
        drawIcon(17, 200, 25);
        drawIcon(17, -350, 230);
        drawIcon(17, -320, 275);
        drawIcon(16, 70, 5);
        drawIcon(16, 235, 30);
        drawIcon(16, -200, 305);
        drawIcon(16, -370, 285);

        setColor(colorDeep);
        for (int i = 0; i < 10; i++) {
            // In cached layout, unit i reads x from frames row 4i and y from row 4i+1 of column
            // columnIndex; otherwise from units[i][2] and units[i][3].
            drawRoundRect(((cachedLayout) ? frames[i << 2][columnIndex] : units[i][2]) - 2, 16 + ((cachedLayout) ? frames[(i << 2) + 1][columnIndex] : units[i][3]), 21, 6, 50, 50);
        }

        int x1, y1;
        x1 = (cachedLayout) ? frames[40][columnIndex] : cursorX;
        y1 = (cachedLayout) ? frames[41][columnIndex] : cursorY;

        int h = (cachedLayout) ? frames[44][columnIndex] : barValue;
        // Shadow narrows as height grows. For example, h = 10 gives width 6 and thickness 4; h = 2
        // gives 9 and 5.
        int w = (h > 17) ? 4 : ((h > 13) ? 5 : ((h > 6) ? 6 : ((h > 4) ? 7 : ((h > 3) ? 8 : 9))));
        drawRoundRect(x1 - 2, 4 + y1 + h, w, (h > 20) ? 3 : ((h > 10) ? 4 : 5), 50, 50);
        drawIcon(22, -130, 10);
        drawIcon(21, -140, 25);
        // The control ring is only shown when no leader is active, no cached layout is replayed,
        // activeIndex is negative and units[0][0] is not 8.
        if ((activeIndex2 <= -1 || !isLeader(activeIndex2)) && !cachedLayout && activeIndex < 0 && units[0][0] != 8) {
            // Green when something is hovered and focusId is the controlled unit; otherwise white.
            setColor(((hoverIndex > -1) && (focusId == controlledIndex)) ? brightGreen : 16777215);
            // The ring grows from 21x6 to 23x8 when the controlled unit is also activeIndex2.
            fillRoundRect(units[controlledIndex][2] - 2, 16 + units[controlledIndex][3], (controlledIndex != activeIndex2) ? 21 : 23, (controlledIndex != activeIndex2) ? 6 : 8, 50, 50);
        }
        setColor(colorDeep);
        drawRoundRect(blockA - 2, leftMinY + 16, 21, 6, 50, 50);
        drawRoundRect(blockB - 2, lossCount + 16, 21, 6, 50, 50);

        h = attackHeight;
        w = (h > 17) ? 4 : ((h > 13) ? 5 : ((h > 6) ? 6 : ((h > 4) ? 7 : ((h > 3) ? 8 : 9))));

        drawRoundRect(baseX - 2, baseY + 4, w, (h > 20) ? 3 : ((h > 10) ? 4 : 5), 50, 50);
        setColor(colorDeep);
        drawRoundRect(blockA - 2, leftMinY + 16, 21, 6, 50, 50);
        drawRoundRect(blockB - 2, lossCount + 16, 21, 6, 50, 50);

        h = attackHeight;
        w = (h >= 18) ? 4 : ((h >= 14) ? 5 : ((h >= 7) ? 6 : ((h >= 5) ? 7 : ((h >= 4) ? 8 : 9))));

        drawRoundRect(baseX - 2, baseY + 4, w, (h >= 21) ? 3 : ((h >= 11) ? 4 : 5), 50, 50);
        // Figures are drawn after every shadow so they cover them.
        drawTile(blockA, leftMinY, 4, counters[0], 5, leftPhase);
        // Drawn attackHeight above its shadow at baseY.
        drawIcon(0, baseX, baseY - attackHeight);
        drawTile(blockB, lossCount, 3, counters[0], 1, goalDiff);
    }

    protected static final void drawOverlay() {
        for (int i = 0; i < 8; i++) {
            if (i == 3 || i == 4)
                continue;
            drawIcon((i == 1 || i == 6) ? 11 : 13, (i << 5) - 383, (i << 4) + 176);
        }
        for (int i = 0; i < 13; i++) {
            drawIcon((i == 1 || i == 3 || i == 4 || i == 7 || i == 9) ? 12 : 14, -(i << 5) + 225, (i << 4) + 112);
        }
        drawSpriteClipped(-287, 223, 2, 32, 2, 32, 6);
        drawSpriteClipped(-227, 253, 2, 32, 4, 32, 6);
        drawIcon(7, -290, 217);
        // A cached layout stops here, so markers and the score are not drawn.
        if (cachedLayout)
            return;
        if (units[0][0] == 8) {
            for (int i = -1; i < 10; i += 4) {
                drawIcon(20, -(i << 5) - 128, (i << 4) - 20);
            }
        } else {
            if (activeIndex < 0) {
                // Any value of -1 or below counts as none, so the larger of the two picks
                // whichever index is set.
                int id = Math.max(activeIndex2, blockedCell);
                if (id > -1) {
                    // The indicator is only drawn when that unit is on the same side as the
                    // controlled one.
                    if (isLeftSide(id) == isLeftSide(controlledIndex)) {
                        if (isLeftSide(id)) {
                            drawIcon(1, scaleDiff(currentIndex, 8640), scaleSum(currentIndex, 8640) - 5);
                        } else {
                            drawIcon(2, scaleDiff(currentIndex, 0) - 10, scaleSum(currentIndex, 0));
                        }
                    }
                }
            }
        }
        if (!dirty && activeIndex < 0 && units[0][0] != 8) {
            for (int i = 0; i < 10; i++) {
                // The controlled unit is skipped here and drawn afterwards, larger and
                // white-outlined, so it stays on top.
                if (!flagGrid[i][0] && i != controlledIndex) {
                    drawTeamColor(isLeftSide(i));
                    fillRect(units[i][6] + 1, units[i][7] + 1, 2, 2);
                    setColor(0x000000);
                    drawRect(units[i][6], units[i][7], 3, 3);
                }
            }
            if (!flagGrid[controlledIndex][0]) {
                // A marker at cameraX3 + screenWidth - 3 is moved 2 left so the 5-pixel box ends
                // at the right screen edge instead of past it.
                int q = (units[controlledIndex][6] == cameraX3 + screenWidth - 3) ? -2 : 0;
                drawTeamColor(isLeftSide(controlledIndex));
                fillRect(units[controlledIndex][6] + 1 + q, units[controlledIndex][7] + 1, 4, 4);
                setColor(0xffffff);
                drawRect(units[controlledIndex][6] + q, units[controlledIndex][7], 5, 5);
            }
        }
        drawIcon(35 + counters[0], cameraX3, cameraY2);
        drawIcon(35 + counters[1], cameraX3 + 54, cameraY2);
        // A one-digit left score is shifted 8 pixels right so the dash stays in place.
        drawText(scores[0] + "-" + scores[1], cameraX3 + 14 + ((scores[0] < 10) ? 8 : 0), cameraY2 + 1);
    }
}

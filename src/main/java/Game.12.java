public final class Game extends LibGame {

    protected static final int COLOR_DARK_GREY = LibGame.rgb(72, 72, 72);
    protected static final int COLOR_GREY = LibGame.rgb(125, 125, 125);
    protected static final int COLOR_CHARCOAL = LibGame.rgb(35, 35, 35);
    protected static final int COLOR_GREEN = LibGame.rgb(0, 255, 128);
    protected static final int COLOR_PALE_BLUE = LibGame.rgb(207, 210, 244);
    protected static final int COLOR_NAVY = LibGame.rgb(53, 60, 116);

    protected static boolean dirty = false;					// timer paused
    protected static boolean cachedLayout = false;
    protected static long lastTick;								// timer start time
    protected static long frameTime;								// time the timer was paused
    protected static String label;								// remaining time text
    protected static long[][] unitTimes = new long[10][1];
    protected static boolean[][] flagGrid = new boolean[10][2];	// [0] = unit on screen
    protected static boolean[] actorDisabled = new boolean[6];
    protected static boolean[] blocked = new boolean[4];
    protected static boolean soundEnabled = true;
    protected static boolean vibrationEnabled = true;
    protected static boolean hintsEnabled = true;
    protected static boolean gameOver;
    protected static boolean compact;
    protected static int[][] cellGrid = new int[61][11];
    protected static int[] counters = new int[2];
    protected static int[] actorOrder;
    protected static int[] order;
    protected static int[][] units;
    protected static int activeIndex;
    protected static int dragAmount;
    protected static int[][] frames;

    protected static int columnIndex;		// frame column being recorded

    protected static int controlledIndex;

    protected static int attackerIndex = -1;

    protected static int defenceFormation = 0;


    protected static int animFrame = 0;							// sparkle animation counter

    /**
     * Puts the unit into state 6 and flags it. [11] is set to 96 for a leader and to 128
     * otherwise.
     */
    protected static final void startUnitAction(int unit, int action) {
        units[unit][0] = 6;
        flagGrid[unit][1] = true;
        units[unit][11] = isLeader(unit) ? 96 : 128;
        units[unit][15] = 10;
        // Facing is snapped from the action's direction before the action is stored in [5].
        snapFacing(unit, LibGame.directionOf(action));
        units[unit][5] = action;
    }

    protected static final void drawTile(int x, int y, int id, int ch, int type, int row) {
        int m = 1, n = 0, p = 0, q = 0;		// scratch values

        boolean enemy = ch != counters[0];
        // frame slot; enemy tiles use slots 5-9
        int team = enemy ? id + 5 : id;
        int icon = (enemy) ? 1 : 0;
        // j1 == 1 selects image 3+icon instead of 2; values above 1 also add the shield layer.
        int j1 = (enemy) ? defenceFormation : getPositionType(counters[0]);

        // record tile placement
        if (gameOver && (activeIndex < 0 || dragAmount != 0)) {
            // Each slot owns four rows of frames at slot*4, holding x, y, type and row, so frames
            // needs 40 rows. columnIndex must be a valid column of frames and a valid row of
            // cellGrid (61 rows).
            frames[team << 2][columnIndex] = x;
            frames[(team << 2) + 1][columnIndex] = y;
            frames[(team << 2) + 2][columnIndex] = type;
            frames[(team << 2) + 3][columnIndex] = row;
        }
        // row -1 draws the plain marker
        if (row == -1) {

            LibGame.drawRegion(x, y, 133, compact ? (enemy ? 19 : 57) : (enemy ? 38 : 76), 18, 19, j1 != 1 ? 2 : 3 + icon);

            if (isTrickPosition(ch)) {
                LibGame.drawRegion(x, y, 133, compact ? (enemy ? 19 : 57) : (enemy ? 38 : 76), 18, 19, 10);
            } else if (isDefencePosition(ch)) {
                LibGame.drawRegion(x, y, 130, compact ? (enemy ? 19 : 57) : (enemy ? 38 : 76), 18, 19, 7);
            }


            // draw shield
            if (j1 > 1) {
                LibGame.drawRegion(x, y, 131, (compact ? (enemy ? 19 : 57) : (enemy ? 38 : 76)) - 4, 18, 19, 3 + icon);
            }

            // Here the cursor is drawn after the marker, even when gameOver is false. moveCount is
            // post-incremented, so each cursor draw gets its own number in column 10.
            if (team == activeIndex2 && !cachedLayout) {

                q = compact ? (team != 0 ? 9 : 10) : (team != 0 ? 4 : 0);
                p = (compact) ? -1 : (team != 0 ? 1 : 0);
                cursorX = x + q;
                cursorY = y + p;
                cellGrid[columnIndex][10] = moveCount++;
                drawIcon(0, cursorX, cursorY);
            }
        } else {
            // For types 7, 0 and 1 the cursor is drawn before the tile, so the tile covers it.
            // Column 10 takes the previous number and the slot's column the new one; other types
            // get the cursor after the tile.
            if (gameOver && team == activeIndex2 && (type == 7 || type == 0 || type == 1) && !cachedLayout) {
                cellGrid[columnIndex][10] = moveCount - 1;
                cellGrid[columnIndex][team] = moveCount++;
                drawIcon(0, cursorX, cursorY);
            }

            // draw tile

            if (ch == 0 && id > 0 && actorOrder[id - 1] == 0) {
                if (row == 6) {
                    LibGame.drawRegion(x, y, 133, 0, 17, 19, 9);
                } else {
                    // Row 5 frames are wider: 21 pixels here and 19 in the other branch. Source x
                    // is type*width - 3.
                    q = 17 + (row == 5 ? 4 : 0);
                    LibGame.drawRegion(x, y, type * q - 3, row * 19, q, 19, 9);
                }
            } else {
                if (row == 6) {

                    LibGame.drawRegion(x, y, 133, 0, 17, 19, j1 != 1 ? 2 : 3 + icon);

                    if (isTrickPosition(ch)) {
                        LibGame.drawRegion(x, y, 133, 0, 17, 19, 10);
                    } else if (isDefencePosition(ch)) {
                        LibGame.drawRegion(x, y, 130, 0, 17, 19, 7);
                    }

                    // draw shield

                    if (j1 > 1) {
                        LibGame.drawRegion(x, y, 131, -4, 17, 19, 3 + icon);
                    }

                    // choose highlight color
                    q = LibGame.rgb(130, 150, 150);

                    // offset color
                    n = LibGame.rgb(1, 1, 1);

                    // compute color
                    p = q - 10 * n;
                    // p and m are the darker and lighter shades. If rgb packs one channel per
                    // byte, 10*rgb(1,1,1) shifts every channel by 10, and 130 and 150 keep each
                    // result within 0-255.
                    m = q + 10 * n;

                    // offset sprite
                    x += 5;
                    y += 5;

                    // set color

                    LibGame.setColor(q);

                    // advance the animation unless paused

                    if (!dirty) {
                        // animFrame is shared by every row-6 tile drawn, so each such call moves
                        // the sparkle on. It never advances while the timer is paused.
                        animFrame++;
                    }

                    // decide which frame to draw
                    switch (animFrame >> 1) {
                        case 0:

                            LibGame.fillRoundRect(x - 3, y - 9, 3, 3, 5, 5);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 13, 4, 4, 8, 8);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y - 6, 3, 3, 6, 6);
                            break;

                        case 1:

                            LibGame.fillRoundRect(x - 3, y - 10, 3, 3, 6, 6);
                            LibGame.setColor(p);

                            LibGame.drawLine(x - 1, y - 1, x - 1, y);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 4, y - 9, 3, 3, 5, 5);
                            break;

                        case 2:


                            LibGame.fillRoundRect(x - 4, y - 11, 4, 4, 7, 7);
                            LibGame.setColor(p);

                            LibGame.fillRect(x - 1, y - 3, 2, 2);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y - 13, 3, 3, 6, 6);
                            break;


                        case 3:


                            LibGame.fillRoundRect(x - 4, y - 12, 3, 3, 6, 6);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 5, 3, 3, 5, 5);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 4, y + 2, 2, 2, 4, 4);
                            break;

                        case 4:


                            LibGame.fillRoundRect(x - 5, y - 13, 4, 4, 8, 8);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 7, 3, 3, 5, 5);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y + 1, 3, 3, 5, 5);
                            break;

                        case 5:

                            LibGame.fillRoundRect(x - 5, y - 2, 2, 2, 4, 4);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 9, 3, 3, 6, 6);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 4, y, 2, 2, 4, 4);
                            break;

                        case 6:

                            LibGame.fillRoundRect(x - 5, y - 4, 2, 2, 4, 4);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 10, 3, 3, 6, 6);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y - 1, 3, 3, 5, 5);
                            break;

                        case 7:

                            LibGame.fillRoundRect(x - 4, y - 6, 3, 3, 6, 6);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 11, 4, 4, 7, 7);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 4, y - 3, 3, 3, 6, 6);
                            break;

                        default:

                            LibGame.fillRoundRect(x - 5, y - 8, 3, 3, 6, 6);
                            LibGame.setColor(p);

                            LibGame.fillRoundRect(x - 1, y - 12, 4, 4, 7, 7);
                            LibGame.setColor(m);

                            LibGame.fillRoundRect(x + 5, y - 4, 2, 2, 4, 4);
                            // The reset comes after the default pose is drawn, so that pose still
                            // appears on this call.
                            animFrame = 0;
                            break;
                    }

                    // restore offset

                    x -= 5;
                    y -= 5;
                } else {


                    // draw tile
                    q = 17 + (row == 5 ? 2 : 0);
                    LibGame.drawRegion(x, y, type * q - 3, row * 19, q, 19, j1 != 1 ? 2 : 3 + icon);

                    if (isTrickPosition(ch)) {
                        LibGame.drawRegion(x, y, type * q - 3, row * 19, q, 19, 10);
                    } else if (isDefencePosition(ch)) {
                        LibGame.drawRegion(x, y, type * q - 6, row * 19, q, 19, 7);
                    }

                    // draw shield
                    if (j1 > 1) {
                        LibGame.drawRegion(x, y, type * q - 5, row * 19 - 4, q, 19, 3 + icon);
                    }
                }
            }

            // The cursor and status icons are drawn only while gameOver is set.
            if (!gameOver) {
                return;
            }

            if (team == activeIndex2 && type != 7 && type != 0 && type != 1 && !cachedLayout) {

                cellGrid[columnIndex][10] = moveCount++;
                drawIcon(0, cursorX, cursorY);
            }


            // Tiles at an x equal to blockA or blockB, and every tile while cachedLayout is set,
            // get no status icon.
            if (x == blockA || x == blockB || cachedLayout) {
                return;
            }

            // side of the controlled unit
            enemy = isLeftSide(controlledIndex);

            // Icon 27 marks the attacker on the controlled side. Otherwise, in state 15, icon 34
            // marks a disabled actor on that side or a blocked opponent. blocked has 4 entries and
            // actorDisabled 6, which bounds id and the actorOrder values.
            if (id > 0 && enemy == isLeftSide(team) && actorOrder[id - 1] == attackerIndex) {
                drawIcon(27, x + 5, y - 8);
            } else if (id > 0 && LibGame.currentState == 15 &&
                    (enemy == isLeftSide(team) && actorDisabled[actorOrder[id - 1]] ||
                            enemy != isLeftSide(team) && blocked[id - 1])) {

                drawIcon(34, x + 5, y - 8);
            }

        }
    }

    /**
     * Draws one numbered sprite: n,p is the source origin, command the width and q the height. m
     * is the last drawRegion argument, 6 unless the case sets it.
     */
    protected static final void drawIcon(int i, int x, int y) {
        int m = 6;							// image index
        int command = 0;
        int n = 0, p = 0, q = 0;			// source region
        switch (i) {
            case 0:
                n = 0;
                p = 9;
                command = 7;
                q = 7;
                m = 8;
                break;

            case 1:
                n = 52;
                p = 9;
                command = 10;
                q = 7;
                m = 8;
                break;

            case 2:
                n = 42;
                p = 9;
                command = 10;
                q = 7;
                m = 8;
                break;

            case 7:
                n = 0;
                p = 64;
                command = 63;
                q = 58;
                break;

            case 8:
                n = 63;
                p = 64;
                command = 63;
                q = 57;
                break;

            case 9:
                n = 111;
                p = 83;
                command = 15;
                q = 38;
                break;

            case 10:
                n = 133;
                p = 52;
                command = 13;
                q = 24;
                break;

            case 11:
                n = 32;
                p = 0;
                command = 32;
                q = 32;
                break;

            case 12:
                n = 0;
                p = 0;
                command = 32;
                q = 32;
                break;

            case 13:
                n = 0;
                p = 32;
                command = 32;
                q = 31;
                break;

            case 14:
                n = 32;
                p = 32;
                command = 32;
                q = 31;
                break;

            case 15:
                n = 126;
                p = 108;
                command = 20;
                q = 10;
                break;

            case 16:
                n = 96;
                p = 50;
                command = 24;
                q = 14;
                break;

            case 17:
                n = 126;
                p = 92;
                command = 20;
                q = 16;
                break;

            case 18:
                n = 120;
                p = 52;
                command = 12;
                q = 12;
                break;

            case 19:
                n = 64;
                p = 0;
                command = 32;
                q = 64;
                break;

            case 20:
                n = 96;
                p = 0;
                command = 16;
                q = 48;
                break;

            case 21:
                n = 126;
                p = 76;
                command = 10;
                q = 16;
                break;

            case 22:
                n = 118;
                p = 32;
                command = 28;
                q = 20;
                break;

            case 23:
                n = 112;
                p = 0;
                command = 16;
                q = 8;
                break;

            case 24:
                n = 112;
                p = 0;
                command = 32;
                q = 32;
                break;

            case 25:
                n = 117;
                p = 93;
                command = 68;
                q = 32;
                m = 5;
                break;

            case 26:
                n = 112;
                p = 93;
                command = 5;
                q = 9;
                m = 5;
                break;

            case 27:
                n = 14;
                p = 9;
                command = 7;
                q = 6;
                m = 8;
                break;

            case 28:
                n = 0;
                p = 63;
                command = 180;
                q = 30;
                m = 5;
                break;

            case 29:
                n = 0;
                p = 37;
                command = 240;
                q = 26;
                m = 5;
                break;

            case 30:
                n = 0;
                p = 107;
                command = 112;
                q = 182;
                m = 5;
                break;

            case 31:
                n = 0;
                p = 0;
                command = 240;
                q = 37;
                m = 5;
                break;

            case 32:
                n = 0;
                p = 57;
                command = 150;
                q = 50;
                m = 8;
                break;

            case 33:
                n = 21;
                p = 9;
                command = 21;
                q = 10;
                m = 8;
                break;

            case 34:
                n = 7;
                p = 9;
                command = 7;
                q = 7;
                m = 8;
                break;

            default: {
                // glyph strip starts at icon 35; icons from 43 on are drawn in a frame
                int first = 35;
                if (i >= 43) {

                    drawButtonFrame(x, y);

                    // choose black background
                    LibGame.setColor(0);

                    // draw backing
                    LibGame.fillRect(x + 3, y + 5, 16, 12);

                    // offset sprite
                    x += 5;
                    y += 7;
                    first = 43;
                }

                n = 13 * (i - first);
                p = 0;
                command = 13;
                q = 9;
                m = 8;
                break;
            }
        }

        // draw sprite
        LibGame.drawRegion(x, y, n, p, command, q, m);
    }

    protected static int moveCount;

    protected static final void resetTimer() {
        // reset timer
        frameTime = -1;
        lastTick = -1;


        updateTimeText();
        // The label is built with lastTick at -1, which gives "5:00". Clearing lastTick again
        // means the next updateTimeText starts the five minutes from that later call.
        lastTick = -1;
    }

    protected static final void startTimer() {
        // Only the first call of a pause records its start, so repeated calls do not shorten the
        // paused span subtracted later.
        if (frameTime < 0) {
            frameTime = System.currentTimeMillis();
        }
        dirty = true;
    }

    protected static final void updateTimeText() {
        // start the timer, or shift it past a pause
        if (lastTick < 0) {
            lastTick = System.currentTimeMillis();
        } else if (frameTime > 0) {
            // After a pause, lastTick moves forward by the paused span, so 20 s paused leaves the
            // remaining time unchanged. frameTime returns to -1 so the shift is applied once.
            lastTick += (System.currentTimeMillis() - frameTime);
            frameTime = -1;
        }


        StringBuffer s = new StringBuffer();
        long minutes = 0, seconds = 0;

        // seconds elapsed
        seconds = (System.currentTimeMillis() - lastTick) / 1000;

        // check if out of time
        if (seconds > 300) {

            if (dragAmount == 0) {
                LibGame.changeState(44);
            } else {
                label = "0:00";
            }
            return;
        } else {
            // Example: 125 s elapsed leaves 175 s, shown as "2:55"; 9 s left shows "0:09".
            seconds = 300 - seconds;
        }

        // compute minutes/seconds left
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
        }

        // update label
        s.append(minutes).append(":");
        if (seconds < 10) {
            s.append("0");
        }
        label = s.append(seconds).toString();
    }

    protected static final void updateScroll() {
        int x = playerX, y = playerY;

        // follow the active unit
        if (activeIndex > -1 && dragAmount == 0) {
            x = units[activeCell][8];
            y = units[activeCell][9];
        }

        // compute offset
        int offset = (activeIndex2 > -1) ? ((isLeftSide(activeIndex2)) ? 1 : -1) * (isLeader(activeIndex2) ? 1080 : (int) ((long) (8640 * units[activeIndex2][11]) / (units[activeIndex2][12] * 8))) : 0;

        // update x position
        int mapLength = 2920;
        // Within 365 of 2920, the view centres between the target and 2920: x=2800 gives
        // (2920+2800)>>1 = 2860. Further away it uses playerX, not the target x.
        int length = Math.abs(mapLength - x);
        if (length >= 365) {
            length = playerX;
        } else {
            length = Math.abs(mapLength + x) >> 1;
        }

        // update position to include offset
        y += (activeIndex2 > -1 ? offset : 0);

        // horizontal scrolling
        if (644 > LibGame.viewWidth) {
            offset = LibGame.toScreenX(length, y);
            offset -= (LibGame.viewWidth >> 1);


            // check if the view is far enough off target
            if ((scrollY && Math.abs(offset - LibGame.viewX) > (LibGame.viewWidth >> 5)) ||
                    (!scrollY && Math.abs(offset - LibGame.viewX) > (LibGame.viewWidth >> 3))) {


                // update flag
                if (!scrollY && Math.abs(offset - LibGame.viewX) > (LibGame.viewWidth >> 3)) {
                    scrollY = true;
                }

                // step size
                mapLength = (dragAmount == 1 ? Math.abs(offset - LibGame.viewX) >> 2 : Math.abs(offset - LibGame.viewX) / 5);


                // update viewpoint
                LibGame.viewX += (offset - LibGame.viewX > 0 ? mapLength : -mapLength);


                // clamp
                if (LibGame.viewX < -383) {
                    LibGame.viewX = -383;
                }


                // buffer maximum viewpoint
                else if (LibGame.viewX > 256 - LibGame.viewWidth + 1) {
                    LibGame.viewX = 256 - LibGame.viewWidth + 1;
                }


                // check if finished scrolling
                if (scrollY && Math.abs(offset - LibGame.viewX) < (LibGame.viewWidth >> 5)) {
                    scrollY = false;
                }
            }
        }

        // vertical scrolling
        if (334 > LibGame.viewHeight) {
            offset = LibGame.toScreenY(length, y);
            offset -= (LibGame.viewHeight >> 1);


            // check if the view is far enough off target
            if ((musicLoaded && Math.abs(offset - LibGame.viewY) > (LibGame.viewHeight >> 5)) ||
                    (!musicLoaded && Math.abs(offset - LibGame.viewY) > (LibGame.viewHeight >> 3))) {


                // update flag
                if (!musicLoaded && Math.abs(offset - LibGame.viewY) > (LibGame.viewHeight >> 3)) {
                    musicLoaded = true;
                }

                // step size
                mapLength = (dragAmount == 1 ? Math.abs(offset - LibGame.viewY) >> 2 : Math.abs(offset - LibGame.viewY) / 5);


                // update viewpoint
                LibGame.viewY += (offset - LibGame.viewY > 0 ? mapLength : -mapLength);


                // clamp
                if (LibGame.viewY < -16) {
                    LibGame.viewY = -16;
                }


                // buffer maximum viewpoint
                else if (LibGame.viewY > 318 - LibGame.viewHeight + 1) {
                    LibGame.viewY = 318 - LibGame.viewHeight + 1;
                }

                // check if finished scrolling
                if (musicLoaded && Math.abs(offset - LibGame.viewY) < (LibGame.viewHeight >> 5)) {
                    musicLoaded = false;
                }
            }
        }
    }

    protected static boolean scrollY;					// horizontal scroll in progress
    protected static boolean musicLoaded;				// vertical scroll in progress

    protected static int barValue;   				// cursor vertical offset

    /**
     * Sorts order ascending by y so later entries draw on top. order must hold at least 11
     * entries, and the value 10 stands for the player, sorted as though at playerY+112. On a tie,
     * activeIndex2 moves after the other entry.
     */
    protected static final void sortOrder() {
        int tempActor = 0;
        int upper = 0;
        int lower = 0;

        // sort criteria: y-position, active flag
        for (int i = 0; i < 10; i++) {
            upper = (order[i] == 10) ? playerY + 112 : units[order[i]][9];
            lower = (order[i + 1] == 10) ? playerY + 112 : units[order[i + 1]][9];

            if (upper > lower || (upper == lower && activeIndex2 == order[i])) {
                // switch actor order
                tempActor = order[i];
                order[i] = order[i + 1];
                order[i + 1] = tempActor;

                // reset pass
                i = -1;
            }
        }

    }

    protected static int cursorX = 0, cursorY = 0; // cursor screen position

    protected static final void updateLayout() {
        // While units[0][0] is 8, scrolling and the clock text are frozen.
        if (units[0][0] != 8) {
            // Scrolling runs first so the positions and off-screen tests below use this frame's
            // view.
            updateScroll();
            if (activeIndex < 0 && !dirty) {
                updateTimeText();
            }
        }

        // convert grid coordinates to screen coordinates
        for (int i = 0; i < 10; i++) {
            // [2],[3] is the sprite's top-left, 8 left of and 19 above the projected grid point.
            units[i][2] = LibGame.toScreenX(units[i][8], units[i][9]) - 8;
            units[i][3] = LibGame.toScreenY(units[i][8], units[i][9]) - 19;

            flagGrid[i][0] = true;
            // [6],[7] start as the sprite position and are pinned just inside the view edge when
            // the unit is off-screen, with flagGrid[i][0] cleared.
            units[i][6] = units[i][2];
            units[i][7] = units[i][3];

            // check x-offscreen
            if (units[i][6] + 17 < LibGame.viewX) {
                units[i][6] = LibGame.viewX - 1;
                flagGrid[i][0] = false;
            } else if (units[i][6] > LibGame.viewX + LibGame.viewWidth) {
                units[i][6] = LibGame.viewX + LibGame.viewWidth - 3;
                flagGrid[i][0] = false;
            }

            // check y-offscreen
            if (units[i][7] + 19 < LibGame.viewY) {
                units[i][7] = LibGame.viewY - 1;
                flagGrid[i][0] = false;
            } else if (units[i][7] > LibGame.viewY + LibGame.viewHeight) {
                units[i][7] = LibGame.viewY + LibGame.viewHeight - 3;
                flagGrid[i][0] = false;
            }

        }


        cursorX = LibGame.toScreenX(playerX, playerY) - 3;
        cursorY = LibGame.toScreenY(playerX, playerY) - barValue - 3;

        // back to front rendering
        sortOrder();
    }

    protected static int activeIndex2;
    protected static int activeCell;
    protected static int playerX;
    protected static int playerY;
    protected static int blockA, blockB;
}

public final class Game extends LibGame {
    protected static final int COLOR_DARK_GREY = LibGame.rgb( 72, 72, 72);
    protected static final int COLOR_MID = LibGame.rgb(125,125,125);
    protected static final int COLOR_DEEP = LibGame.rgb( 35, 35, 35);
    protected static final int BRIGHT_GREEN = LibGame.rgb( 0,255,128);
    protected static final int COLOR_DIM = LibGame.rgb(40,40,40);
    protected static final int COLOR_PALE_BLUE = LibGame.rgb(207,210,244);
    protected static final int COLOR_NAVY = LibGame.rgb( 53,60,116);
    protected static String label;
    protected static long[][] timers = new long[10][1];
    protected static boolean[][] flagGrid = new boolean[10][2];
    protected static boolean[] actorDisabled = new boolean[6];
    protected static boolean[] blocked = new boolean[4];
    protected static boolean paused = false;
    protected static boolean running = true;
    protected static boolean homeSide = true;
    protected static boolean dirty = false;
    protected static int activePlayer = -1;
    protected static int dayIndex = 1;
    protected static int hoverIndex;
    protected static int challengeStage;
    protected static int targetY;
    protected static int moveStep;
    protected static int focusId;
    protected static int focusRow;
    protected static int headingAngle;
    protected static int cooldownA = -1;
    protected static int attackerIndex = -1;
    protected static int defenceFormation;
    protected static int[] counters = new int[2];
    protected static int[] actorOrder;
    protected static int[] scores;
    /**
     * Rows are the 8 teams. Columns 0 to 4 hold points, the team's own scores summed, wins, draws
     * and losses, and column 5 holds the table position.
     */
    protected static int[][] passMatrix;
    /**
     * One row per fixture, holding the left and right score. A negative first score marks the
     * fixture as not yet played.
     */
    protected static int[][] pairScores;
    /**
     * Columns 8 and 9 are the position passed to distanceSquared, column 4 is the facing in
     * degrees, and column 13 moves in steps of 112.
     */
    protected static int[][] units;
    protected static int dragAmount;
    protected static int activeIndex2;
    protected static int blockedCell;
    protected static int controlledIndex;
    protected static int playerX;
    protected static int playerY;
    protected static int barValue;
    protected static int baseDelay;

    /**
     * Resets every team's stats to zero, ranks each team by its own index, and marks all 56
     * fixtures unplayed.
     */
    protected static final void clearTables() {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 6; col++) {
                passMatrix[row][col] = 0;
                // This runs after the zeroing in the same pass, so column 5 ends up as the row
                // index even though the inner loop also clears it.
                passMatrix[row][5] = row;
            }
        }
        for (int pair = 0; pair < 56; pair++) {
            pairScores[pair][0] = -1;
            pairScores[pair][1] = -1;
        }
    }

    /**
     * Applies one fixture's result to both teams and recomputes every rank. Both scores must
     * already be set, and each fixture must be recorded only once or its stats count twice.
     */
    protected static final void recordMatch(int matchIndex) {
        // The even slot of a fixture gives the left team and the odd slot gives the right team.
        int left = lookupEntry(activePlayer, matchIndex << 1);
        int right = lookupEntry(activePlayer, (matchIndex << 1) + 1);

        // Column 1 only adds each team's own score; nothing is subtracted for scores conceded.
        passMatrix[left][1] += pairScores[matchIndex][0];
        passMatrix[right][1] += pairScores[matchIndex][1];

        // A win is worth 3 points, a draw 1 point to each side
        if (pairScores[matchIndex][0] > pairScores[matchIndex][1]) {
            passMatrix[left][0] += 3;
            passMatrix[left][2]++;
            passMatrix[right][4]++;
        } else if (pairScores[matchIndex][1] > pairScores[matchIndex][0]) {
            passMatrix[right][0] += 3;
            passMatrix[right][2]++;
            passMatrix[left][4]++;
        } else {
            passMatrix[left][0]++;
            passMatrix[right][0]++;
            passMatrix[left][3]++;
            passMatrix[right][3]++;
        }

        int[] order = new int[8];
        for (int slot = 0; slot < 8; slot++) {
            order[slot] = slot;
        }

        // Sort by points, then the tie-breaking columns; the pass restarts after every swap
        for (int k = 0; k < 7; k++) {
            // Ties fall through points, own scores, wins and draws, and then fewer losses ranks
            // higher. Fully equal teams never swap, so they keep their index order and the
            // restarting pass ends.
            if (passMatrix[order[k]][0] < passMatrix[order[k + 1]][0]
                || passMatrix[order[k]][0] == passMatrix[order[k + 1]][0]
                    && (passMatrix[order[k]][1] < passMatrix[order[k + 1]][1]
                    || passMatrix[order[k]][1] == passMatrix[order[k + 1]][1]
                    && (passMatrix[order[k]][2] < passMatrix[order[k + 1]][2]
                    || passMatrix[order[k]][2] == passMatrix[order[k + 1]][2]
                    && (passMatrix[order[k]][3] < passMatrix[order[k + 1]][3]
                    || passMatrix[order[k]][3] == passMatrix[order[k + 1]][3]
                    && passMatrix[order[k]][4] > passMatrix[order[k + 1]][4])))) {
                int swap = order[k];
                order[k] = order[k + 1];
                order[k + 1] = swap;
                k = -1;
            }
        }

        // Column 5 holds each team's rank
        for (int team = 0; team < 8; team++) {
            for (int pos = 0; pos < 8; pos++) {
                if (order[pos] == team) {
                    passMatrix[team][5] = pos;
                }
            }
        }
    }

    /**
     * Returns the first unplayed fixture involving activePlayer, or -1 once every fixture has a
     * result. Fixtures of other teams that come before it are simulated and recorded along the
     * way; later ones wait for a later call.
     */
    protected static final int findUnresolvedPair() {
        for (int pair = 0; pair < 56; pair++) {
            if (lookupEntry(activePlayer, pair << 1) == activePlayer
                    || lookupEntry(activePlayer, (pair << 1) + 1) == activePlayer) {
                if (pairScores[pair][0] < 0) {
                    return pair;
                }
            } else if (pairScores[pair][0] < 0) {
                // The random range shrinks as the team index grows: team 0 draws from
                // randomInt(10) and team 7 from randomInt(3).
                pairScores[pair][0] = LibGame.randomInt(10 - lookupEntry(activePlayer, pair << 1));
                pairScores[pair][1] = LibGame.randomInt(10 - lookupEntry(activePlayer, (pair << 1) + 1));
                recordMatch(pair);
            }
        }
        return -1;
    }

    protected static final void clearSelection() {
        hoverIndex = -1;
        focusRow = -1;
    }

    /**
     * Starts one of four move variants against the target found by advanceMove's search. It needs
     * a chosen target, no move already running and an active unit.
     */
    protected static final void startMove() {
        if (focusRow >= 0 && hoverIndex <= -1 && activeIndex2 >= 0) {
            focusId = activeIndex2;
            // Values 0 to 3 match the variants in advanceMove. Any other value would play an
            // all-zero keyframe.
            hoverIndex = LibGame.randomInt(4);
            moveStep = -2;
            advanceMove();
            // Setup has raised moveStep to -1. Putting it back to -2 makes the next call run setup
            // once more before the approach starts.
            moveStep = -2;
        }
    }

    /**
     * Called once per step. When hoverIndex is below 0 it searches for a target. Otherwise
     * moveStep -2 sets up both units, -1 approaches, and 0 to 10 play keyframes placed around the
     * target's stored position.
     */
    protected static final void advanceMove() {
        int[] move;
        if (hoverIndex < 0) {
            // No move running: look for an opponent at a suitable distance in front
            int best = -1;
            boolean leftSide = isLeftSide(activeIndex2);
            // The search needs an active non-leader, cooldownA below 0, and either the controlled
            // unit on the other side or the active unit matching attackerIndex. If these fail,
            // focusRow becomes -1.
            if (activeIndex2 > -1 && !isLeader(activeIndex2) && cooldownA < 0
                    && (isLeftSide(controlledIndex) != leftSide
                    || actorOrder[activeIndex2 - (homeSide ? 1 : 6)] == attackerIndex)) {
                // These are squared distances, so the target must lie strictly between 512 and
                // 1280 units away.
                int nearMin = 512 * 512;
                int nearMax = 1280 * 1280;
                int bestDist = -1;
                // Candidates are rows base+1 to base+4, so rows 0 and 5 are never picked.
                int base = leftSide ? 5 : 0;
                for (int candidate = base + 1; candidate < base + 5; candidate++) {
                    int dist = LibGame.distanceSquared(
                        units[activeIndex2][8], units[activeIndex2][9],
                        units[candidate][8], units[candidate][9]
                    );
                    int hit = 0;

                    // A candidate must also be strictly inside x 720..5120 and y 720..7920, within
                    // 70 degrees of the active unit's facing, and closer than any earlier match.
                    if (units[candidate][8] > 720 && units[candidate][9] > 720
                            && units[candidate][8] < 5120 && units[candidate][9] < 7920
                            && nearMin < dist
                            && nearMax > dist
                            && 70 > Math.abs(LibGame.angleDiff(units[activeIndex2][4],
                            LibGame.angleTo(units[activeIndex2][8], units[activeIndex2][9],
                                units[candidate][8], units[candidate][9])))
                            && (bestDist < 0 || dist < bestDist)) {
                        bestDist = dist;
                        best = candidate;
                    }
                }
            }
            // This is written even when nothing qualified, so a failed search clears any earlier
            // target.
            focusRow = best;
            return;
        }
        // The target was lost while a move was pending, so the move is dropped.
        if (focusRow < 0) {
            hoverIndex = -1;
            return;
        }
        if (moveStep < -1) {
            dragAmount = 0;
            // Turns the mover toward the target and freezes that heading. Every later keyframe
            // angle is relative to headingAngle.
            aimAt(focusId, units[focusRow][8], units[focusRow][9]);
            headingAngle = units[focusId][4];
            units[focusId][10] = 0;
            units[focusId][0] = 0;
            units[focusId][11] = 1;
            units[focusId][13] = 0;
            flagGrid[focusId][1] = false;
        // Turns the target to face the mover.
        units[focusRow][4] = LibGame.oppositeAngle(headingAngle);
        units[focusRow][5] = -1;
            // challengeStage and targetY keep the target's position as the fixed origin for the
            // rest of the move.
            challengeStage = units[focusRow][8];
            targetY = units[focusRow][9];

            units[focusRow][10] = 0;
            units[focusRow][0] = 0;
            units[focusRow][11] = 1;
        units[focusRow][13] = 2 * 112;
            flagGrid[focusRow][1] = false;
            moveStep++;
            return;
        }
        if (moveStep < 0) {
            // Measured to the target itself, before this step's move.
            int dist = LibGame.distanceSquared(
                units[focusId][8], units[focusId][9], challengeStage, targetY
            );
            // Because + binds tighter than >>, this averages the current x with a point 480 units
            // from the target along the heading. For example, x 1000, target 2000 and an offset of
            // -480 give (1000 + 2000 - 480) >> 1 = 1260, halfway to 1520.
            units[focusId][8] = units[focusId][8] + challengeStage + LibGame.mulSin(headingAngle, -480) >> 1;
            units[focusId][9] = units[focusId][9] + targetY + LibGame.mulCos(headingAngle, -480) >> 1;
            units[focusId][13] += 112;
            // Cycles through 0, 112 and so on up to 784, which is eight values, then wraps to 0.
            if (units[focusId][13] > 784) {
                units[focusId][13] = 0;
            }
            // 400 × 1024 = 409600, the square of 640. The mover closes in on a point 480 units
            // from the target, which lies inside that radius, so the approach always ends.
            if (dist < 400 * 1024) {
                moveStep++;
            }
            return;
        }
        // Keyframe layout: [0] is the angle of the mover around the target and [1] its radius,
        // which is scaled by 16 below. [2] is the facing, [3] goes to column 11 and [4] selects
        // the pose. [5] and [6] are the angle and radius of the player point, and [7] is the bar
        // value.
        int[] values = new int[8];
        move = values;
        // Step 10 is shared by all variants. It places the mover at radius +240, the side opposite
        // the -480 approach point, and hands control back by restoring activeIndex2.
        if (moveStep > 9) {
            values = new int[8];
            values[1] = 15;
            values[3] = 1;
            values[4] = 5;
            move = values;
            activeIndex2 = focusId;
        } else {
            // A step that sets activeIndex2 to -1 turns on the player point and bar updates below
            // for every later step until step 10 restores it. Variant 2 never does this.
            switch (hoverIndex) {
                case 0:
                    switch (moveStep) {
                        case 0:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 45;
                            values[3] = 1;
                            move = values;
                            break;
                        case 1:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 90;
                            values[3] = 1;
                            values[4] = 1;
                            move = values;
                            break;
                        case 2:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 135;
                            values[3] = 1;
                            values[4] = 2;
                            move = values;
                            break;
                        case 3:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 180;
                            values[3] = 1;
                            values[6] = -37;
                            values[7] = 8;
                            move = values;
                            activeIndex2 = -1;
                            break;
                        case 4:
                            values = new int[8];
                            values[0] = 22;
                            values[1] = -28;
                            values[2] = 225;
                            values[3] = 1;
                            values[4] = 1;
                            values[6] = -22;
                            values[7] = 16;
                            move = values;
                            break;
                        case 5:
                            values = new int[8];
                            values[0] = 45;
                            values[1] = -25;
                            values[2] = 270;
                            values[3] = 1;
                            values[4] = 2;
                            values[6] = -13;
                            values[7] = 27;
                            move = values;
                            break;
                        case 6:
                            values = new int[8];
                            values[0] = 67;
                            values[1] = -23;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 3;
                            values[6] = -7;
                            values[7] = 30;
                            move = values;
                            break;
                        case 7:
                            values = new int[8];
                            values[0] = 90;
                            values[1] = -20;
                            values[3] = 1;
                            values[4] = 4;
                            values[7] = 23;
                            move = values;
                            break;
                        case 8:
                            values = new int[8];
                            values[0] = 112;
                            values[1] = -18;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 5;
                            values[6] = 10;
                            values[7] = 17;
                            move = values;
                            break;
                        case 9:
                            values = new int[8];
                            values[0] = 135;
                            values[1] = -16;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 6;
                            values[6] = 10;
                            values[7] = 8;
                            move = values;
                            break;
                    }
                    break;
                case 1:
                    switch (moveStep) {
                        case 0:
                            values = new int[8];
                            values[1] = -20;
                            values[3] = 1;
                            move = values;
                            break;
                        case 1:
                            values = new int[8];
                            values[1] = -17;
                            values[3] = 1;
                            values[4] = 8;
                            move = values;
                            break;
                        case 2:
                            values = new int[8];
                            values[1] = -15;
                            values[3] = 1;
                            values[4] = 8;
                            values[6] = -12;
                            move = values;
                            activeIndex2 = -1;
                            break;
                        case 3:
                            values = new int[8];
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[5] = -10;
                            values[6] = -8;
                            move = values;
                            break;
                        case 4:
                            values = new int[8];
                            values[0] = 22;
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 1;
                            values[6] = -1;
                            move = values;
                            break;
                        case 5:
                            values = new int[8];
                            values[0] = 45;
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 2;
                            values[6] = 3;
                            move = values;
                            break;
                        case 6:
                            values = new int[8];
                            values[0] = 67;
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 3;
                            values[6] = 7;
                            move = values;
                            break;
                        case 7:
                            values = new int[8];
                            values[0] = 90;
                            values[1] = -20;
                            values[3] = 1;
                            values[4] = 4;
                            values[6] = 10;
                            move = values;
                            break;
                        case 8:
                            values = new int[8];
                            values[0] = 112;
                            values[1] = -15;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 5;
                            values[6] = 13;
                            move = values;
                            break;
                        case 9:
                            values = new int[8];
                            values[0] = 135;
                            values[1] = -15;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 6;
                            values[6] = 15;
                            move = values;
                            break;
                    }
                    break;
                case 2:
                    switch (moveStep) {
                        case 0:
                            values = new int[8];
                            values[1] = -20;
                            values[3] = 1;
                            move = values;
                            break;
                        case 1:
                            values = new int[8];
                            values[1] = -17;
                            values[3] = 1;
                            values[4] = 1;
                            move = values;
                            break;
                        case 2:
                            values = new int[8];
                            values[1] = -15;
                            values[3] = 1;
                            values[4] = 2;
                            move = values;
                            break;
                        case 3:
                            values = new int[8];
                            values[1] = -15;
                            values[2] = 45;
                            values[3] = 1;
                            move = values;
                            break;
                        case 4:
                            values = new int[8];
                            values[0] = 22;
                            values[1] = -15;
                            values[2] = 90;
                            values[3] = 1;
                            values[4] = 1;
                            move = values;
                            break;
                        case 5:
                            values = new int[8];
                            values[0] = 45;
                            values[1] = -15;
                            values[2] = 135;
                            values[3] = 1;
                            values[4] = 2;
                            move = values;
                            break;
                        case 6:
                            values = new int[8];
                            values[0] = 67;
                            values[1] = -15;
                            values[2] = 180;
                            values[3] = 1;
                            values[4] = 3;
                            move = values;
                            break;
                        case 7:
                            values = new int[8];
                            values[0] = 90;
                            values[1] = -20;
                            values[2] = 225;
                            values[3] = 1;
                            values[4] = 4;
                            move = values;
                            break;
                        case 8:
                            values = new int[8];
                            values[0] = 112;
                            values[1] = -15;
                            values[2] = 270;
                            values[3] = 1;
                            values[4] = 5;
                            move = values;
                            break;
                        case 9:
                            values = new int[8];
                            values[0] = 135;
                            values[1] = -15;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 6;
                            move = values;
                            break;
                    }
                    break;
                case 3:
                    switch (moveStep) {
                        case 0:
                            values = new int[8];
                            values[1] = -30;
                            values[3] = 1;
                            values[6] = -26;
                            values[7] = 8;
                            move = values;
                            activeIndex2 = -1;
                            break;
                        case 1:
                            values = new int[8];
                            values[1] = -30;
                            values[4] = -3;
                            values[6] = -26;
                            values[7] = 17;
                            move = values;
                            break;
                        case 2:
                            values = new int[8];
                            values[1] = -30;
                            values[4] = -5;
                            values[6] = -18;
                            values[7] = 31;
                            move = values;
                            break;
                        case 3:
                            values = new int[8];
                            values[1] = -30;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = -2;
                            values[6] = -12;
                            values[7] = 38;
                            move = values;
                            break;
                        case 4:
                            values = new int[8];
                            values[0] = 22;
                            values[1] = -28;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 1;
                            values[6] = -9;
                            values[7] = 41;
                            move = values;
                            break;
                        case 5:
                            values = new int[8];
                            values[0] = 45;
                            values[1] = -25;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 2;
                            values[6] = -6;
                            values[7] = 35;
                            move = values;
                            break;
                        case 6:
                            values = new int[8];
                            values[0] = 67;
                            values[1] = -23;
                            values[2] = 315;
                            values[3] = 1;
                            values[4] = 3;
                            values[7] = 30;
                            move = values;
                            break;
                        case 7:
                            values = new int[8];
                            values[0] = 90;
                            values[1] = -20;
                            values[3] = 1;
                            values[4] = 4;
                            values[6] = 5;
                            values[7] = 17;
                            move = values;
                            break;
                        case 8:
                            values = new int[8];
                            values[0] = 112;
                            values[1] = -18;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 5;
                            values[6] = 10;
                            values[7] = 10;
                            move = values;
                            break;
                        case 9:
                            values = new int[8];
                            values[0] = 135;
                            values[1] = -16;
                            values[2] = 45;
                            values[3] = 1;
                            values[4] = 6;
                            values[6] = 15;
                            move = values;
                            break;
                    }
                    break;
            }
        }
        // For non-negative headings the angle wraps into 0..359. For example, heading 300 plus
        // offset 135 gives 75.
        move[0] = (headingAngle + move[0]) % 360;
        move[5] = (headingAngle + move[5]) % 360;
        // Scaling by 16 turns -30 into -480, so step 0 of variants 0 and 3 keeps the mover exactly
        // at the approach point.
        move[1] <<= 4;
        move[6] <<= 4;
        units[focusId][8] = challengeStage + LibGame.mulSin(move[0], move[1]);
        units[focusId][9] = targetY + LibGame.mulCos(move[0], move[1]);
        units[focusId][4] = (headingAngle + move[2]) % 360;
        units[focusId][11] = move[3];
        units[focusId][10] = 0;
        // Negative pose values go to column 10 as a positive count. Values above 7 set column 0 to
        // 2. Values 0 to 7 set column 13 in steps of 112.
        if (move[4] < 0) {
            units[focusId][10] = -move[4];
        } else if (move[4] > 7) {
            units[focusId][0] = 2;
        } else {
            units[focusId][0] = 0;
            units[focusId][13] = move[4] * 112;
        }
        if (activeIndex2 < 0) {
            playerX = challengeStage + LibGame.mulSin(move[5], move[6]);
            playerY = targetY + LibGame.mulCos(move[5], move[6]);
            barValue = move[7];
        }
        // Steps 0 to 10 run, 11 in all. Then column 11 is restored from column 12, the target's
        // column 15 is set to 10, and cooldownA = 10 blocks the next search until it drops below
        // 0.
        if (++moveStep > 10) {
            units[focusId][11] = units[focusId][12];
            units[focusRow][15] = 10;
            barValue = 0;
            clearSelection();
            cooldownA = 10;
        }
    }

    protected final void resetSelection() {
        blockedCell = -1;
        // Runs before activeIndex2 and the selection are cleared, so it still sees their old
        // values.
        resetSelection2();
        activeIndex2 = -1;
        clearSelection();
    }

    protected final void startGame() {
        LibGame.volume = 8;
        running = false;
        LibGame.soundEnabled = true;
        activePlayer = -1;
        dayIndex = 1;
        try {
            // If record 0 fails to load with any exception, records 0 to 2 are written anew.
            loadRecordStrict(0);
        } catch (Exception exception) {
            saveRecord(0);
            saveRecord(1);
            saveRecord(2);
        }
        LibGame.loadSprite(2, "0");
        LibGame.loadSprite(3, "1");
        LibGame.loadSprite(9, "e");
        defenceFormation = -1;
        counters[0] = 0;
        setMatchup(0, 1);
        initUnits();
        // Cleared after setMatchup and initUnits, so anything they mark is not left flagged.
        dirty = false;
        // Requested last, once all state above is ready.
        LibGame.requestScene(1);
    }

    protected static final void initUnits() {
        scores[0] = 0;
        scores[1] = 0;
        for (int row = 0; row < 10; row++) {
            // Column 12 is the value column 11 gets back when a move ends. Leaders get baseDelay
            // alone; others add getPlayerRating(0, row).
            units[row][12] = baseDelay + (isLeader(row) ? 0 : getPlayerRating(0, row));
            units[row][18] = 0;
            units[row][19] = 0;
        }
        setupLevel();
    }
}

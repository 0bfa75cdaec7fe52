public final class Game extends LibGame {

	// colors
	protected static final int COLOR_DARKGREY = LibGame.rgb(72, 72, 72);
	protected static final int COLOR_MID = LibGame.rgb(125, 125, 125);
	protected static final int COLOR_DEEP = LibGame.rgb(35, 35, 35);
	protected static final int COLOR_BRIGHT_GREEN = LibGame.rgb(0, 255, 128);
	protected static final int COLOR_DIM = LibGame.rgb(40, 40, 40);
	protected static final int COLOR_PALE_BLUE = LibGame.rgb(207, 210, 244);

	protected static String message;
	protected static long unitTimes[][] = new long[10][1];

	// which object is pending approval to be placed/sold/etc.
	protected static int pendingIndex = -1, focusIndex = -1; 

	protected static boolean unitFlags[][] = new boolean[10][2];
	protected static boolean actorBlocked[] = new boolean[6];
	protected static boolean sideFlags[] = new boolean[4];

	protected static boolean running = true, finished, compact;

	protected static int frameCounter, timer, focusRow, stage, ballPossession, ballOwner;
	protected static int slotRows[];
	protected static int units[][];
	protected static int decisionDelay, dragAmount, animFrame2, activeIndex, bossActor, controlledIndex;

	// dribble state
	protected static int dribbleAngle, dribbleStep, kickWait, dribbleSteps, shadow, dribbleStepsLeft, player;

	protected static int passAngle, playerX, playerY;

	
	/**
	 * Runs one decision step for unit `index`. Every branch ends by writing the unit's target,
	 * facing or command, so at most one action is chosen per call. Distance checks compare squared
	 * values; for example, 25600 is a radius of 160 and 160000 is a radius of 400.
	 */
	protected final void moveUnit(int index, int slot, boolean melee, boolean target, boolean visor, boolean shoot, boolean melee2, int playerA, int playerB) {
	    
	    // the boss actor only refreshes its hold timer
	    if (index == bossActor) { 
	        // A negative slot 15 is the only case that can give the boss actor a new state (1
	        // chance in 5). The value is then reset to 5 in every case, so the roll happens only
	        // once per expiry.
	        int spinUpDuration = units[index][15];
	        if (spinUpDuration < 0 && LibGame.randomInt(5) < 1) {
	            units[index][0] = 5;
	            unitFlags[index][1] = true;
	        }
	        units[index][15] = 5;
	        return; // exit actions
	    }

	    if (target) {
	        // general target parameters
	        int targetX = melee ? 0 : 8640;

	        // dribble initiate
	        if (player < 0 && dragAmount == 1 && animFrame2 == 3 && targetX == ballOwner) {
	            if (units[index][15] < 0 && ballPossession > 2280 && ballPossession < 3560) {
	                int dribbleRange = 600;
	                int deltaX;
	                int absDeltaX;

	                // The dribble starts only when the ball is more than 600 away along x. Nearer
	                // than that, slot 15 is set to 3 and the normal target logic below still runs.
	                if ((absDeltaX = Math.abs(deltaX = units[index][8] - ballPossession)) > dribbleRange) {
	                    dribbleAngle = deltaX < 0 ? 0 : 180;
	                    compact = deltaX < 0;
	                    shadow = absDeltaX + 80;
	                    player = index;
	                    // This must be set before the loop, because the loop's step size depends
	                    // on it.
	                    dribbleStep = 20;
	                    // smallest step count whose shrinking steps cover the distance
	                    int pos = 0;
	                    int n = 0;
	                    while (pos < shadow) {
	                        n++;
	                        pos = 0;
	                        for (int i = n; i > 0; i -= dribbleStep)
	                            pos += i;
	                    }
	                    dribbleSteps = n;
	                    dribbleStepsLeft = dribbleSteps;
	                    kickWait = LibGame.ratioDistance(shadow, 35);
	                    return; // exit actions
	                } else                     // ball is too close to the player
	                {
	                    units[index][15] = 3;
	                }
	            }
	        }

	        if (!visor) {
	            if (activeIndex >= 0 && melee == melee2 || 2310400 <= LibGame.distanceSquared(playerX, playerY, 2920, targetX)) {
	                // default behaviour
	                int baseY = getSlotValue(melee, false, units[index][1]);
	                // The center depends on the stage. Stages not listed fall through to 8100.
	                int areaCenter = stage == 0 ? 540 : stage == 1 || stage == 7 ? 1080 : stage == 2 || stage == 8 ? 3240 : stage == 4 || stage == 11 ? 5400 :
	                                stage == 5 || stage == 11 ? 7560 :
	                                8100;

	                int dy;
	                int area = (dy = playerY - areaCenter) < 0 ?
	                           stage == 0 ? 0 :
	                           stage == 1 ? 0 :
	                           stage == 2 ? 1 :
	                           stage == 4 ? 2 :
	                           stage == 5 ? 4 :
	                           stage == 7 ? 0 :
	                           stage == 8 ? 7 :
	                           stage == 10 ? 8 :
	                           stage == 11 ? 10 :
	                           (playerX < 4320 ? 5 : 11) :
	                           stage == 0 ? (playerX < 4320 ? 1 : 7) :
	                           stage == 1 ? 2 :
	                           stage == 2 ? 4 :
	                           stage == 4 ? 5 :
	                           stage == 5 ? 6 :
	                           stage == 7 ? 8 :
	                           stage == 8 ? 10 :
	                           stage == 10 ? 11 :
	                           6;

	                // The weight falls by 1 for each 135 of distance from the area center. It is 8
	                // when the distance is under 135 and 1 when it is 945 or more.
	                int weight = (dy = Math.abs(dy)) < 135 ? 8 : dy < 270 ? 7 : dy < 405 ? 6 : dy < 540 ? 5 : dy < 675 ? 4 : dy < 810 ? 3 : dy < 945 ? 2 : 1;
	                // Jitters x by 0 to 144 in steps of 16, toward this side's direction, and
	                // keeps x within 2520..3640.
	                int x = LibGame.clamp(playerX + (melee ? 1 : -1) * (LibGame.randomInt(10) << 4), 2520, 3640);
	                // This is a blend in sixteenths. With baseY 2000, an area value of 4000 and
	                // weight 6, the result is (10*2000 + 6*4000) >> 4 = 2750.
	                int y = ((16 - weight) * baseY + weight * getSlotValueInArea(melee, false, units[index][1], area)) >> 4;

	                units[index][16] = x;
	                units[index][17] = y;

	                // The unit counts as arrived when it is within 160 of its target. Its movement
	                // is then cleared.
	                if (25600 > LibGame.distanceSquared(units[index][16], units[index][17], units[index][8], units[index][9])) {
	                    units[index][11] = 0;
	                    units[index][5] = -1;
	                    if (!visor) {
	                        aimAt(index, playerX, playerY);
	                        return; // exit actions
	                    }
	                    // idle facing
	                    units[index][4] = melee ? 270 : 90;
	                } else {
	                    aimAndCount(index, units[index][16], units[index][17]);
	                }

	                return; // exit actions
	            } else {
	                aimAndCount(index, playerX, playerY);
	                return; // exit actions
	            }
	        }
	        units[index][11] = 0;
	        units[index][0] = 0;

	        if (units[index][15] < 0) {
	            int fallDuration = 1;
	            // When the sides differ, there is a 3-in-5 chance of passing 1 instead of 0.
	            applyCommand(melee != shoot && LibGame.randomInt(5) <= 2 ? fallDuration : 0);
	        }
	    } else if (visor) { // server positioning behaviour
	        int r, maxIndex = -1, m = -1, j;
	        int n[] = new int[26];

	        if (LibGame.randomInt(7) < 1) {
	            if (focusRow != controlledIndex) {
	                startMove();
	                return; // exit actions
	            }
	        }

	        // Half the time, a player within 640 of the goal point on the far side triggers
	        // command 3 at once.
	        if (LibGame.randomInt(2) < 1 && 409600 > LibGame.distanceSquared(2920, melee ? 8640 : 0, playerX, playerY)) {
	            applyCommand(3);
	            return; 
	        }

	        // Check keeper
	        int keeper = melee ? 5 : 0;

	        if (160000 > LibGame.distanceSquared(units[keeper][8], units[keeper][9], playerX, playerY)) {
	            applyCommand(LibGame.randomInt(4) < 1 ? 0 : 3);
	            return; 
	        }

	        if (LibGame.randomInt(2) < 1) {
	            int q = findClosestToTarget(!melee);

	            if (160000 > LibGame.distanceSquared(units[q][8], units[q][9], playerX, playerY)) {
	                units[index][4] = melee ? 270 : 90;

	                int closest;
	                // Another unit that is closer to the corner becomes bossActor before command 4
	                // is sent.
	                if ((closest = findClosestToCorner(melee)) != index) {
	                    bossActor = closest;
	                    applyCommand(4);
	                    return; 
	                }

	                applyCommand(LibGame.randomInt(3) < 1 ? 3 : 0);
	                return; 
	            }
	        }

	        // A new weighted decision is made only after 7 to 11 calls.
	        if (--decisionDelay < 0) {
	            decisionDelay = 7 + LibGame.randomInt(5);
	            r = stage;

	            // Mirror the stage for the other side
	            if (!melee) {
	                // Maps the stage to its mirror for the other side. Any value not listed maps
	                // to 1.
	                r = r == 0 ? 6 :
	                    r == 1 ? 11 :
	                    r == 2 ? 10 :
	                    r == 4 ? 8 :
	                    r == 5 ? 7 :
	                    r == 6 ? 0 :
	                    r == 7 ? 5 :
	                    r == 8 ? 4 :
	                    r == 10 ? 2 :
	                    1;
	            }

	            // weights: [0..2] action, [3..7] turn direction, [8..25] pass target per slot row
	            switch (r) {
	                case 0:
	                    n = new int[] {
	                        2, 9, 1, 1, 8, 1, 8, 1, 0, 7, 7, 5, 3, 3, 0, 7, 7, 5, 3, 3, 0, 7, 7, 5, 3, 3
	                    };
	                    break;
	                case 1:
	                    n = new int[] {
	                        1, 3, 3, 2, 9, 3, 3, 1, 0, 8, 1, 2, 2, 2, 0, 8, 1, 2, 2, 2, 2, 0, 1, 8, 2, 2
	                    };
	                    break;
	                case 2:
	                    n = new int[] {
	                        0, 9, 2, 3, 7, 9, 2, 1, 0, 9, 1, 2, 1, 1, 1, 0, 2, 8, 1, 1, 8, 2, 1, 0, 1, 1
	                    };
	                    break;
	                case 4:
	                    n = new int[] {
	                        1, 6, 9, 3, 7, 9, 2, 1, 1, 0, 2, 8, 2, 2, 1, 2, 8, 0, 2, 2, 8, 3, 1, 0, 2, 2
	                    };
	                    break;
	                case 5:
	                    n = new int[] {
	                        9, 2, 5, 7, 9, 7, 2, 1, 1, 0, 2, 9, 1, 0, 1, 2, 9, 0, 1, 0, 9, 2, 1, 0, 1, 0
	                    };
	                    break;
	                case 6:
	                    n = new int[] {
	                        9, 0, 1, 1, 2, 9, 2, 1, 1, 2, 2, 0, 1, 1, 1, 7, 7, 0, 1, 1, 1, 1, 1, 0, 1, 1
	                    };
	                    break;
	                case 7:
	                    n = new int[] {
	                        9, 2, 5, 1, 3, 3, 9, 2, 0, 1, 8, 2, 2, 2, 0, 1, 8, 2, 2, 2, 2, 1, 0, 7, 2, 2
	                    };
	                    break;
	                case 8:
	                    n = new int[] {
	                        0, 9, 2, 1, 2, 7, 7, 3, 0, 1, 9, 2, 1, 2, 1, 2, 0, 7, 1, 2, 1, 2, 7, 0, 1, 1
	                    };
	                    break;
	                case 10:
	                    n = new int[] {
	                        1, 6, 9, 1, 2, 9, 7, 3, 1, 2, 0, 8, 1, 3, 1, 8, 2, 0, 1, 3, 1, 3, 8, 0, 1, 3
	                    };
	                    break;
	                case 11:
	                    n = new int[] {
	                        9, 5, 2, 1, 2, 7, 8, 9, 1, 2, 0, 9, 0, 1, 1, 8, 2, 0, 1, 0, 1, 2, 9, 0, 0, 1
	                    };
	                    break;
	                default:
	                    break;
	            }

	            // This is a weighted pick. With weights 2, 9, 1, j runs from 0 to 11. j of 0-1
	            // gives 0, 2-10 gives 1, and 11 gives 2. A zero weight is never picked.
	            j = LibGame.randomInt(n[0] + n[1] + n[2]);

	            for (; m < j; m += n[maxIndex]) {
	                maxIndex += 1;
	            }

	            if (maxIndex == 0) {
	                applyCommand(3);
	            } else if (maxIndex == 1) {
	                // Each slot row owns 6 weights starting at 8 + 6*row. Rows must be 0..2 to
	                // stay inside the 26 entries. The start is one before the row, so the
	                // pre-increment below lands on its first weight.
	                maxIndex = 8 + 6 * slotRows[slot] - 1;

	                for (j = LibGame.randomInt(
	                    n[8 + 6 * slotRows[slot]] +
	                    n[8 + 6 * slotRows[slot] + 1] +
	                    n[8 + 6 * slotRows[slot] + 2] +
	                    n[8 + 6 * slotRows[slot] + 3] +
	                    n[8 + 6 * slotRows[slot] + 4] +
	                    n[8 + 6 * slotRows[slot] + 5]
	                ), m = -1; m < j; ) {
	                    m += n[++maxIndex];
	                }

	                // Converts the pick to a position of 1..6 within the row. Positions 1-4 become
	                // a pass to that unit id, 5 becomes command 13 and 6 becomes command 14.
	                maxIndex = maxIndex - (8 + 6 * slotRows[slot]) + 1;
	                passAngle = melee ? 270 : 90;

	                if (maxIndex < 5) {
	                    bossActor = findIndexById(melee, maxIndex);
	                    applyCommand(4);
	                } else {
	                    applyCommand(maxIndex < 6 ? 13 : 14);
	                }
	            } else {
	                maxIndex = 2;
	                for (j = LibGame.randomInt(n[3] + n[4] + n[5] + n[6] + n[7]), m = -1; m < j; ) {
	                    m += n[++maxIndex];
	                }

	                // Turn picks 3..7 map to 0, 315, 270, 225 and 180 degrees. The other side
	                // flips them.
	                maxIndex = (360 - (maxIndex - 3) * 45) % 360;
	                if (!melee) {
	                    maxIndex = LibGame.oppositeAngle(maxIndex);
	                }
	                startTurn(index, maxIndex);
	            }

	            return; // exit actions
	        }
	    } else if (melee != shoot && (units[index][1] == getTeamSlot(melee) && (activeIndex < 0 || !isLeader(activeIndex))
	            || 313600 > LibGame.distanceSquared(playerX, playerY, getSlotValue(melee, true, units[index][1]), getSlotValue(melee, false, units[index][1]))
	            && (activeIndex < 0 || melee != melee2))) {

	        // randomInt(1) always returns 0. With no active unit, the unit therefore always heads
	        // straight at the player, without jitter.
	        if (LibGame.randomInt(activeIndex < 0 ? 1 : 2) < 1) {
	            // The jitter is up to 47 in either direction on each axis.
	            int dx = activeIndex < 0 ? 0 : LibGame.randomInt(48) * (LibGame.randomInt(2) < 1 ? 1 : -1);
	            int dy = activeIndex < 0 ? 0 : LibGame.randomInt(48) * (LibGame.randomInt(2) < 1 ? 1 : -1);
	            aimAndCount(index, playerX + dx, playerY + dy);
	            return; // exit actions
	        } else {
	            if (activeIndex > -1 && units[index][15] < 0 && LibGame.randomInt(2) < 1) {
	                // An active unit within 352 may be taken on directly and marked.
	                if (123904 > LibGame.distanceSquared(playerX, playerY, units[index][8], units[index][9])) {
	                    aimAndCount(index, playerX, playerY);
	                    markDead(index);
	                    return; // exit actions
	                }
	            }
	        }
	    } else {
	        int d, f;

	        if (index == playerA) {
	            // playerA and playerB hold fixed x = 2920 posts. Their y values depend on the
	            // side.
	            d = 2920;
	            f = melee ? 6912 : 1728;
	        } else if (index == playerB) {
	            d = 2920;
	            f = melee ? 2160 : 6480;
	        } else {
	            d = getSlotValue(melee, true, units[index][1]);
	            int g;
	            f = g = getSlotValue(melee, false, units[index][1]);
	            int dist = Math.abs(playerX - 2920);
	            int areaCenter = stage == 0 ? 540 : stage == 1 || stage == 7 ? 1080 : stage == 2 || stage == 8 ? 3240 : stage == 4 || stage == 11 ? 5400 :
	                            stage == 5 || stage == 11 ? 7560 :
	                            8100;

	            int area;
	            int areaDist = playerY - areaCenter;
	            int areaType;

	            if (areaDist < 0) {
	                switch (stage) {
	                    case 0:
	                        areaType = 0;
	                        break;
	                    case 1:
	                        areaType = 0;
	                        break;
	                    case 2:
	                        areaType = 1;
	                        break;
	                    case 4:
	                        areaType = 2;
	                        break;
	                    case 5:
	                        areaType = 4;
	                        break;
	                    case 7:
	                        areaType = 0;
	                        break;
	                    case 8:
	                        areaType = 7;
	                        break;
	                    case 10:
	                        areaType = 8;
	                        break;
	                    case 11:
	                        areaType = 10;
	                        break;
	                    default:
	                        areaType = playerX < 4320 ? 5 : 11;
	                        break;
	                }
	            } else {
	                switch (stage) {
	                    case 0:
	                        areaType = playerX < 4320 ? 1 : 7;
	                        break;
	                    case 1:
	                        areaType = 2;
	                        break;
	                    case 2:
	                        areaType = 4;
	                        break;
	                    case 4:
	                        areaType = 5;
	                        break;
	                    case 5:
	                        areaType = 6;
	                        break;
	                    case 7:
	                        areaType = 8;
	                        break;
	                    case 8:
	                        areaType = 10;
	                        break;
	                    case 10:
	                        areaType = 11;
	                        break;
	                    default:
	                        areaType = 6;
	                        break;
	                }
	            }

	            int absAreaDist = Math.abs(areaDist);
	            int distWeight = absAreaDist < 135 ? 8 : absAreaDist < 270 ? 7 : absAreaDist < 405 ? 6 : absAreaDist < 540 ? 5 : absAreaDist < 675 ? 4 : absAreaDist < 810 ? 3 : absAreaDist < 945 ? 2 : 1;

	            if (dist < 1460) {
	                if (stage == 0) {
	                    area = 0;
	                } else if (stage == 1) {
	                    area = 7;
	                } else if (stage == 2) {
	                    area = 8;
	                } else if (stage == 4) {
	                    area = 10;
	                } else if (stage == 5) {
	                    area = 11;
	                } else if (stage == 7) {
	                    area = 1;
	                } else if (stage == 8) {
	                    area = 2;
	                } else if (stage == 10) {
	                    area = 4;
	                } else if (stage == 11) {
	                    area = 5;
	                } else {
	                    area = 6;
	                }

	                // Weight bands here are about 182 wide and only apply while the player is
	                // within 1460 of x = 2920.
	                int areaWeight = dist < 182 ? 8 : dist < 365 ? 7 : dist < 546 ? 6 : dist < 730 ? 5 : dist < 910 ? 4 : dist < 1095 ? 3 : dist < 1274 ? 2 : 1;

	                d = ((16 - areaWeight) * d + areaWeight *
	                        getSlotValueInArea(melee, true, units[index][1], area)) >> 4;
	            }

	            // This uses the same sixteenths blend as x, weighted by distance from the area
	            // center.
	            f = ((16 - distWeight) * f + distWeight *
	                    getSlotValueInArea(melee, false, units[index][1], areaType)) >> 4;

	            // shift the target when the active unit is on this side and behind the slot
	            if (activeIndex > -1 && melee2 == melee && (melee2 && g > units[activeIndex][9] || !melee2 && g < units[activeIndex][9])) {
	                // The shift is applied before the clamp below, so it can never push the target
	                // off the 2160..6480 range.
	                f += melee ? 1440 : -1440;
	            }

	            f = Math.max(Math.min(f, 6480), 2160); // keep within the field
	        }

	        units[index][16] = d;
	        units[index][17] = f;
	        boolean flag = false;
	        int test = melee ? 0 : 5;

	        // When the leader is active, unit id 1 shadows the first unit of its block, 1600
	        // further along its direction (100 << 4). That unit's slot 15 is held at 30.
	        if (activeIndex > -1 && isLeader(activeIndex) && index == findIndexById(melee, 1)) {
	            units[test][15] = 3 * 10;
	            flag = true;
	            units[index][16] = units[test][8];
	            units[index][17] = units[test][9] + ((melee ? 1 : -1) * 100 << 4);
	        }

	        // While the sides differ, there is a 1-in-5 chance of clearing the hold timer on that
	        // unit.
	        if (shoot != isLeftSide(test)) {
	            if (LibGame.randomInt(5) < 1) {
	                units[test][15] = -1;
	            }
	        }

	        if (25600 > LibGame.distanceSquared(units[index][16], units[index][17], units[index][8], units[index][9])) {
	            if (flag) {
	                if (LibGame.randomInt(20) < 1) {
	                    if (LibGame.isMusicStopped()) {
	                        playMusic("x" + LibGame.randomInt(2), LibGame.randomInt(3));
	                    }
	                }

	                int k = melee ? 5 : 0;
	                int i;

	                // Scans the four other units of the block. If none is past its line (7040 or
	                // 1600), the loop runs out and the timer is cleared; otherwise it is held at
	                // 30.
	                for (i = k + 1; i < k + 5; i++) {
	                    if (melee && units[i][9] < 7040 || !melee && units[i][9] > 1600) {
	                        break;
	                    }
	                }

	                if (i == k + 5) {
	                    units[test][15] = -1;
	                } else {
	                    units[test][15] = 3 * 10;
	                }
	            }
	            units[index][11] = 0;
	            units[index][5] = -1;

	            // The unit faces the player only within 2560 and otherwise takes its side's
	            // resting direction.
	            if (!visor && 6553600 > LibGame.distanceSquared(playerX, playerY, units[index][8], units[index][9])) {
	                aimAt(index, playerX, playerY);
	                return; // exit actions
	            }
	            units[index][4] = melee ? 270 : 90;
	            return; // exit actions
	        }

	        aimAndCount(index, units[index][16], units[index][17]);
	    }
	}
}

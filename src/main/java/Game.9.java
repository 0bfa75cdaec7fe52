// The Game class is split over several files. This part holds the per-frame update of the
// game state.
public final class Game extends LibGame {

	protected static final int COLOR_DARK_GRAY = LibGame.rgb(72, 72, 72);
	protected static final int COLOR_GRAY = LibGame.rgb(125, 125, 125);
	protected static final int COLOR_GREEN = LibGame.rgb(0, 255, 128);
	protected static final int COLOR_CHARCOAL = LibGame.rgb(40, 40, 40);
	protected static final int COLOR_LIGHT_BLUE = LibGame.rgb(207, 210, 244);
	protected static final int COLOR_NAVY = LibGame.rgb(53, 60, 116);

	protected static String label;

	protected static long timers[][] = new long[10][1];
	protected static long frameStamp;
	
	protected static int pendingIndex = -1;
	protected static int hoverIndex2 = -1;
	protected static int focusIndex = -1;
	
	protected static boolean flagGrid[][] = new boolean[10][2];
	protected static boolean actorDisabled[] = new boolean[6];
	protected static boolean blocked[] = new boolean[4];
	protected static boolean paused = false;
	protected static boolean active2 = true;
	protected static boolean homeSide = true;
	protected static boolean gameOver;
	protected static boolean compact;
	protected static boolean dirty = false;
	protected static boolean busy = false;
	protected static boolean cachedLayout = false;
	protected static boolean active = true;
	
	protected static int lastOffsetX;
	protected static int orientation;
	protected static int cameraX;
	protected static int countdown;
	protected static int stageStep;
	protected static int cursor;
	
	protected static int hoverIndex;
	protected static int focusId;
	protected static int focusRow;
	protected static int cooldownA = -1;
	protected static int cooldownB = -1;
	protected static int attackerIndex = -1;
	protected static int stage;
	
	protected static int actorOrder[];	
	protected static int actorOrderSaved[];	
	protected static int actorTimers[];
	protected static int units[][];	
	protected static int currentIndex;
	protected static int activeIndex;
	protected static int dragAmount;
	protected static int animFrame2;
	protected static int activeIndex2;
	protected static int blockedCell;
	protected static int bossActor;
	protected static int controlledIndex;
	protected static int activeCell;
	protected static int deltaX;
	protected static int pushDecay;
	protected static int kickTimer;
	protected static int pushVelocity;
	protected static int crowdNoise;
	protected static int jumpOffset;
	protected static int activeUnit;
	protected static int dashSpeed;
	protected static int dataLen;
	protected static int buttonWidth;
	protected static int buttonHeight;
	protected static int dashLimit;
	protected static int dashDecay;
	protected static int dashCurve;
	protected static int angleSector;
	protected static int targetAngle;
	protected static int playerX;
	protected static int playerY;
	protected static int barValue;
	protected static int columnIndex;
	protected static int fadeA;
	protected static int baseDelay;
	protected static int roundCount;
	protected static int coachIndex;
	protected static int blockA;
	protected static int leftMinY;
	protected static int blockB;
	protected static int lossCount;
	protected static int goalDiff;
	protected static int leftPhase;
	protected static int assistIndex;
	protected static int attackHeight;
	protected static int baseX;
	protected static int baseY;
	protected static int extraTime;
	protected static int attackLimit;
	protected static int saveCount;
	protected static int arcScale;
	protected static int keeperIndex;
	protected static int attackTimer;
	
	protected final void updateGame() {
		if (busy) {
			return;
		}
		if (LibGame.currentScene == 2 && stageStep < 0 && cursor < 0) {
			if (dataLen - 128 > 224 && buttonWidth < dataLen - 128) {
				playerX += LibGame.mulSin(dashCurve, 64);
				playerY += LibGame.mulCos(dashCurve, 64);
				buttonWidth += 64;
				return;
			}
			// When dataLen-128 > 224, buttonWidth is not incremented. Otherwise the scroll starts
			// once buttonWidth reaches 10. playerX then drops one screen width per frame until it
			// passes -15 widths.
			if (dataLen - 128 > 224 || ++buttonWidth >= 10) {
				playerX -= LibGame.SCREEN_WIDTH << 4;
				if (playerX < -(LibGame.SCREEN_WIDTH << 4) * 15) {
					LibGame.requestScene(41);
					return;
				}
			}
		} else if (LibGame.currentScene == 15 && !dirty) {
			// While cachedLayout is set, columnIndex cycles through 0..fadeA and the rest of the
			// update is skipped.
			if (cachedLayout) {
				if (++columnIndex > fadeA) {
					columnIndex = 0;
				}
				return;
			}

			// Short-circuiting means cooldownB only counts down while nothing is hovered and an
			// attacker is set. The attacker clears when it reaches -2.
			if (hoverIndex < 0 && attackerIndex > -1 && --cooldownB < -1) {
				attackerIndex = -1;
			}
			if (--cooldownA < -1) {
				cooldownA = -1;
			}
			// assistIndex drives the arc states: 0 is a flight between the two endpoints, 1 rises
			// to attackLimit, 2 and 3 fall back to 0, and any other value waits for attackTimer to
			// start a new one.
			if (assistIndex == 0) {
				baseX += LibGame.mulSin(roundCount, extraTime);
				baseY += LibGame.mulCos(roundCount, extraTime);
				attackHeight = LibGame.scaledArcHeight(saveCount, coachIndex, arcScale);
				extraTime -= 5;
				saveCount += extraTime;
				if (saveCount > keeperIndex || extraTime < 0) {
					if (active) {
						// These snap points are the same endpoints used for the distance and angle
						// when the flight starts.
						baseX = blockB + 12;
						baseY = lossCount + 11;
					} else {
						baseX = blockA;
						baseY = leftMinY + 13;
					}
					leftPhase = 0;
					goalDiff = 0;
					active = !active;
					attackHeight = 0;
					assistIndex = -1;
					attackTimer = LibGame.randomInt(10);
				}
			} else if (assistIndex == 1) {
				attackHeight += 4;
				if (attackHeight > attackLimit) {
					assistIndex = 2;
				}
			} else if (assistIndex == 2) {
				attackHeight -= 5;
				if (attackHeight < 1) {
					leftPhase = 0;
					goalDiff = 0;
					attackHeight = 0;
					assistIndex = -1;
					attackTimer = LibGame.randomInt(10);
				}
			} else if (assistIndex == 3) {
				attackHeight -= 5;
				if (attackHeight < 1) {
					leftPhase = 0;
					goalDiff = 0;
					attackHeight = 0;
					assistIndex = -1;
					attackTimer = LibGame.randomInt(10);
				}
			} else if (--attackTimer < 0) {
				assistIndex = LibGame.randomInt(2);
				if (assistIndex == 0) {
					coachIndex = 20 + LibGame.randomInt(65);
					keeperIndex = LibGame.distance(blockA, leftMinY + 13, blockB + 12, lossCount + 11);
					// smallest start speed whose steps, shrinking by 5 each, cover the distance
					int sum = 0;
					int speed = 0;
					while (sum < keeperIndex) {
						speed++;
						sum = 0;
						for (int step = speed; step > 0; step -= 5) {
							sum += step;
						}
					}
					extraTime = speed;
					saveCount = extraTime;
					arcScale = LibGame.ratioDistance(keeperIndex, coachIndex);
					if (active) {
						leftPhase = 1;
						roundCount = LibGame.angleTo(blockA, leftMinY + 13, blockB + 12, lossCount + 11);
					} else {
						goalDiff = 1;
						roundCount = LibGame.angleTo(blockB + 12, lossCount + 11, blockA, leftMinY + 13);
					}
				} else {
					attackLimit = 10 + LibGame.randomInt(10);
					if (active) {
						leftPhase = LibGame.randomInt(2) > 0 ? 3 : 1;
					} else {
						goalDiff = LibGame.randomInt(2) > 0 ? 3 : 1;
					}
				}
			}

			if (units[0][0] != 8) {
				for (int i = 4; i < 6; i++) {
					int id = actorOrder[i];

					actorTimers[id] += 12;
					if (actorTimers[id] > 8192) {
						actorTimers[id] = 8192;
						actorDisabled[id] = false;
					}
				}
				if (attackerIndex < 0) {
					int first = homeSide ? 0 : 5;
					// k is the unit index used for the rating, while k-1 for home or k-6 for away
					// maps both teams onto actorOrder[0..3].
					for (int k = first + 1; k < first + 5; k++) {
						int id = actorOrder[k - (homeSide ? 1 : 6)];
						int rating = getPlayerRating(3, k);

						units[id][19] += LibGame.randomInt(3);

						// Every actor that qualifies overwrites attackerIndex, so the last one in
						// the loop wins. Only actors that qualify have their counter reset.
						if (units[id][19] + rating > 128 && !actorDisabled[id]) {
							units[id][19] = 0;
							cooldownB = 250 + LibGame.randomInt(rating);
							attackerIndex = id;
						}
					}
				}
			}

			// The pitch splits at x=2920 and into y quarters of 2160 over 0..8640. The central
			// strip below 1080 or above 7560 then overrides this to stage 0 or 6.
			stage = playerX < 2920 ? playerY < 2160 ? 1 : playerY < 4320 ? 2 : playerY < 6480 ? 4 : 5
					: playerY < 2160 ? 7 : playerY < 4320 ? 8 : playerY < 6480 ? 10 : 11;

			if (playerX > 2190 && playerX < 3650) {
				if (playerY < 1080) {
					stage = 0;
				} else if (playerY > 7560) {
					stage = 6;
				}
			}
			for (int i = 0; i < 2; i++) {
				boolean side = i < 1;
				int index = activeIndex2 > -1 && isLeftSide(activeIndex2) == side ? activeIndex2 : findClosestToTarget(side);
				int slot = getTeamSlot(side);
				
				// Swapping slot values keeps each slot held by exactly one unit.
				if (!isLeader(index) && units[index][1] != slot) {
					int index2 = findIndexById(side, slot);
					
					units[index2][1] = units[index][1];
					units[index][1] = slot;

					if (index == activeIndex2) {
						switchControl(index);
					}
				}
			}
			if (activeIndex2 > -1 && activeIndex2 != controlledIndex) {
				int index = isLeftSide(controlledIndex) ? 0 : 5;
				int minDist2[] = new int[4];
				int minIndex2[] = new int[4];

				for (int i2 = 0, i = index + 1; i < index + 5; i++, i2++) {
					minIndex2[i2] = i;
					minDist2[i2] = LibGame.distanceSquared(playerX, playerY, units[i][8], units[i][9]);
				}
				// sort the four teammates by distance, restarting after every swap
				for (int i = 0; i < 3; i++) {
					if (minDist2[i] > minDist2[i + 1]) {
						int temp = minDist2[i];
						minDist2[i] = minDist2[i + 1];
						minDist2[i + 1] = temp;
						int temp2 = minIndex2[i];
						minIndex2[i] = minIndex2[i + 1];
						minIndex2[i + 1] = temp2;
						i = -1;
					}
				}
									
				// Control moves only when the controlled unit is neither of the two nearest. This
				// keeps it from flipping between near-equal teammates.
				if (controlledIndex != minIndex2[0] && controlledIndex != minIndex2[1]) {
					int index2 = minIndex2[0];

					switchControl(index2);
				}
			}

			boolean controllerSide = isLeftSide(controlledIndex);
			boolean side2 = isLeftSide(activeIndex2);
			int index2 = activeIndex2 >= 0 && !isLeader(activeIndex2) ? findIndexById2(side2, !side2) : -1;
			int index3 = activeIndex2 >= 0 && !isLeader(activeIndex2) ? findIndexById2(!side2, !side2) : -1;

			for (int i = 0; i < 10; i++) {
				// Focused units skip this frame's update entirely, including their [15] countdown.
				if (hoverIndex > -1) {
					if (i == focusId || i == focusRow) {
						continue;
					}
				}
				
				boolean side = isLeftSide(i);
				boolean freeze = isLeader(i);
				boolean selected = i == activeIndex2;
				int team = side ? 0 : 1;

				// [15] is a per-unit countdown floored at -1. State 7 ends when it expires, and
				// while it is above -1 the unit cannot be picked up (see the candidate loop).
				if (--units[i][15] < 0) {
					if (units[i][0] == 7) {
						units[i][0] = 0;
					}
					units[i][15] = -1;
				}
				if (activeIndex > -1) {
					activeIndex2 = -1;
					int goalY = side ? 960 : 7680;
					boolean attacking = activeIndex < 1 && side || activeIndex > 0 && !side;

					// 25600 is 160 squared and 204800 is about 452 squared.
					if (dragAmount == 0 && attacking && (i != activeCell
							&& 204800 < LibGame.distanceSquared(units[i][8], units[i][9], units[activeCell][8], units[activeCell][9])
							|| i == activeCell && 25600 < LibGame.distanceSquared(2920, goalY, units[i][8], units[i][9]))) {
						if (i == activeCell) {
							moveTowards(i, 2920, goalY);
						} else {
							int offset = (LibGame.randomInt(2) < 1 ? 1 : -1) * (LibGame.randomInt(20) << 4);
							moveTowards(i, units[activeCell][8] + offset, units[activeCell][9]);
						}
					} else {
						flagGrid[i][1] = true;
						if (!attacking && !freeze) {
							units[i][4] = side ? 90 : 270;
						}
						if (i == activeCell) {
							units[activeCell][11] = 0;
							// countdown only falls on the activeCell's iteration. Returning after
							// restartRound skips the rest of the frame.
							if (--countdown < 0) {
								restartRound(activeIndex == 1);
								return;
							}
						}
					}
				} else if (activeIndex2 > -1 && isLeader(activeIndex2) && animFrame2 != 12 && side != side2) {
					for (int k = 0; k < 4; k++) {
						blocked[k] = false;
					}
					if (hasSubstitution()) {
						LibGame.requestScene(58);
						for (int k = 0; k < 6; k++) {
							actorOrder[k] = actorOrderSaved[k];
							if (attackerIndex == actorOrder[k]) {
								attackerIndex = actorOrderSaved[k];
							}
						}
						return; 
					}
					units[i][0] = 0;
					flagGrid[i][1] = true;
					units[i][10] = 0;
					units[i][11] = 1;
					units[i][5] = -1;
					if (!side && units[i][9] < 7200 || side && units[i][9] > 1440) {
						units[i][4] = side ? 90 : 270;
						advance(i, 240, units[i][4]);
						units[i][9] = LibGame.clamp(units[i][9], 0, 8640);
						units[i][13] += baseDelay;
						// baseDelay must be non-zero here, because it is the modulus.
						units[i][13] %= baseDelay << 3;
						continue;
					}
					units[i][11] = 0;
					units[i][4] = side ? 270 : 90;
					continue;
				}
				if (activeUnit == i) {
					units[i][8] += LibGame.mulSin(deltaX, pushVelocity);
					units[i][9] += LibGame.mulCos(deltaX, pushVelocity);
					units[i][10] = LibGame.arcHeight(jumpOffset, 35, kickTimer);

					pushVelocity -= pushDecay;
					jumpOffset += pushVelocity;

					if (pushVelocity < 0) {
						units[i][10] = 0;
						activeUnit = -1;
						units[i][15] = 10;
						units[i][0] = 0;
						flagGrid[i][1] = false;
					}
				} else {
					if (units[i][0] != 3 && units[i][0] != 4) {
						units[i][10] = 0;
					}
					// State 6 falls into state 2 and then default, so it gains an extra 112 on
					// [13] and state 2 loses an extra 16 of speed.
					switch (units[i][0]) {
					case 6:
						units[i][13] += 112;
						// fall through
					case 2:
						units[i][11] -= 16;
						// fall through
					default:
						if (flagGrid[i][1]) {
							units[i][11] -= 16;
							if (units[i][11] < 1) {
								if (units[i][0] == 2 && activeIndex2 == i) {
									units[i][11] = units[i][12];
								} else {
									units[i][11] = 0;
								}
								flagGrid[i][1] = false;
								if (units[i][0] != 1) {
									units[i][0] = 0;
								}
							} else {
								units[i][13] += 112;
							}
						} else if (units[i][0] == 0) {
							if (units[i][11] > 0) {
								units[i][11] += 32;
								if (units[i][11] > units[i][12]) {
									units[i][11] = units[i][12];
								}
								units[i][13] += 112;
							}
							updateTurn(i);
						}
						// 896 is 8×112, so each +112 steps through eight animation phases.
						units[i][13] %= 896;
						break;
					case 3:
						units[i][11] = 0;
						units[i][10] += 2;
						units[i][11] = 0;
						advance(i, 32, units[i][4]);
						// From height 0 this takes two frames (2, then 4) before switching to
						// state 4, or one frame when selected.
						if (units[i][10] <= 3 && activeIndex2 != i) {
							break;
						}
						units[i][0] = 4;
						if (activeIndex < 0) {
							activeIndex2 = i;
							applyCommand(10);
						}
						break;
					case 4:
						units[i][11] = 0;
						units[i][10] -= 2;
						units[i][11] = 0;
						advance(i, 16, units[i][4]);
						if (units[i][10] < 1) {
							units[i][10] = 0;
							units[i][11] = 48;
							flagGrid[i][1] = true;
						}
						break;
					case 5:
						units[i][11] = 0;
						if (dragAmount == 0) {
							units[i][0] = 0;
							break;
						}
						// 278784 is 528 squared.
						if (278784 > LibGame.distanceSquared(playerX, playerY, units[i][8], units[i][9])) {
							if (barValue > 19) {
								units[i][0] = 3;
								break;
							}
							activeIndex2 = i;
							applyCommand(11);
							break;
						}
						advance(i, 64, units[i][4]);
						units[i][13] += baseDelay;
						break;
					case 8:
						// scripted sequence, stepped by stageStep
						if (stageStep < 0) {
							if (i < 1) {
								LibGame.cameraOffsetX -= 2;
								LibGame.cameraOffsetY++;
								if (units[6][9] > 3120) {
									for (int k = 0; k < 5; k++) {
										units[k][4] = 90;
									}
								}
							}
							if (!side) {
								units[i][4] = 270;
								units[i][11] = 1;
								advance(i, 64, units[i][4]);
								units[i][13] += 112;
								units[i][13] %= 896;
							}
							if (units[6][9] > 3456) {
								stageStep++;
								bossActor = 1;
								applyCommand(4);
								units[6][0] = 8;
								flagGrid[6][1] = false;
								blockedCell = -1;
							}
							continue;
						}
						if (stageStep < 1) {
							if (i < 1) {
								LibGame.cameraOffsetX -= 2;
								LibGame.cameraOffsetY++;
								if (units[6][9] > 3120) {
									for (int k = 0; k < 5; k++) {
										units[k][4] = 90;
									}
								}
							}
							if (!side) {
								units[i][4] = 270;
								units[i][11] = 1;
								advance(i, 64, units[i][4]);
								units[i][13] += 112;
								units[i][13] %= 896;
							} else if (LibGame.cameraOffsetX < -320) {
								units[i][4] = 0;
								units[i][11] = 1;
								advance(i, 96, units[i][4]);
								units[i][13] += 112;
								units[i][13] %= 896;
							}
							if (units[6][9] > 4000) {
								stageStep++;
							}
							continue;
						}
						if (stageStep < 2) {
							// The offset is compared before its post-increment, then
							// pre-incremented again, so if nothing else moves it the step
							// alternates +2 (with Y-1) and +1 (Y unchanged): about 1.5 per frame.
							if (i < 1 && lastOffsetX != LibGame.cameraOffsetX++) {
								lastOffsetX = ++LibGame.cameraOffsetX;
								LibGame.cameraOffsetY--;
							}
							units[i][4] = 0;
							units[i][11] = 1;
							advance(i, 80, units[i][4]);
							units[i][13] += 112;
							units[i][13] %= 896;
							if (units[6][8] > 365) {
								stageStep++;
								for (int k = 0; k < 10; k++) {
									int angle;
									if (k == 0) {
										angle = 10;
									} else if (k == 1) {
										angle = 0;
									} else if (k == 2) {
										angle = 25;
									} else if (k == 3) {
										angle = 35;
									} else if (k == 4) {
										angle = 45;
									} else if (k == 5) {
										angle = 270;
									} else if (k == 6) {
										angle = 295;
									} else if (k == 7) {
										angle = 310;
									} else if (k == 8) {
										angle = 350;
									} else {
										angle = 330;
									}
									setHeading(k, angle);
									units[k][5] = angle;
								}
							}
							continue;
						}
						if (stageStep < 3) {
							if (i < 1 && lastOffsetX != LibGame.cameraOffsetX++) {
								lastOffsetX = ++LibGame.cameraOffsetX;
								LibGame.cameraOffsetY--;
							}
							int walkSpeed = (side ? 7 : 4) << 4;
							units[i][11] = 1;
							advance(i, walkSpeed, units[i][5]);
							units[i][13] += 112;
							units[i][13] %= 896;
							if (LibGame.cameraOffsetX > -277) {
								stageStep++;
							}
							continue;
						}
						// Unit 9 is last in the loop, so the restart happens after every other
						// unit has run. dirty then keeps this branch from running again.
						if (i == 9) {
							restartRound(true);
							dirty = true;
						}
						continue;
					}
					int speed = units[i][11];
					if (speed > 0) {
						// The base step is 44 for a blocked or disabled actor and 64 otherwise,
						// and leaders always use 64. The index expressions expect units 1..4 or
						// 6..9.
						int step = speed + ((isLeader(i) ? false
								: controllerSide != side ? blocked[i - 1 - (homeSide ? 5 : 0)] : actorDisabled[actorOrder[i - 1 - (homeSide ? 0 : 5)]]) ? 44
								: 64);
						if (selected) {
							step -= 48;
						} else if (freeze) {
							step += 32;
						} else if (i == activeCell && activeIndex > -1) {
							step += 8;
						}
						advance(i, step, units[i][0] == 6 ? units[i][5] : units[i][4]);
						if (!freeze) {
							// push away nearby units
							for (int other = 1; other < 10; other++) {
								if ((hoverIndex < 0 || other != focusId && other != focusRow) && other != i && !isLeader(other)
										&& 25600 > LibGame.distanceSquared(units[i][8], units[i][9] - 152, units[other][8], units[other][9] - 152)) {
									// The push direction is the mover's heading plus 45, wrapped
									// to 0..359.
									int pushAngle = (units[i][4] + 45) % 360;
									if (units[i][0] == 2 && other != activeIndex2 && isLeftSide(i) != isLeftSide(other)) {
										killEntity(other, 10);
									}
									int push = 32 + LibGame.randomInt(16);
									units[other][8] += LibGame.mulSin(pushAngle, push);
									units[other][9] += LibGame.mulCos(pushAngle, push);
									units[other][13] += 112;
								}
							}
						}
						// Idle units holding their team slot turn back from the edges, while all
						// others are clamped. Near the goal mouth (x 2360..3480), y may run
						// slightly beyond 0..8640.
						if (i != controlledIndex && units[i][1] == getTeamSlot(side) && units[i][0] == 0) {
							int heading = -1;
							if (units[i][8] > 5642) {
								heading = side ? 225 : 135;
							} else if (units[i][8] < 182) {
								heading = side ? 315 : 45;
							} else if (units[i][9] > 8370) {
								heading = units[i][8] - 2920 < 0 ? side ? 45 : 135 : side ? 135 : 45;
							} else if (units[i][9] < 270) {
								heading = units[i][8] - 2920 < 0 ? side ? 225 : 315 : side ? 315 : 225;
							}
							if (heading > -1) {
								units[i][5] = -1;
								units[i][4] = heading;
							}
						} else {
							int x = units[i][8];
							int y = units[i][9];
							int minX = 136;
							int maxX = 5704;
							int minY = 136;
							int maxY = 8640;
							if ((y < 136 || y > 8640) && x > 2360 && x < 3480) {
								minX = 2496;
								maxX = 3344;
								minY = -184;
								maxY = 8824;
							}
							units[i][8] = LibGame.clamp(x, minX, maxX);
							units[i][9] = LibGame.clamp(y, minY, maxY);
							if (units[i][8] != x || units[i][9] != y) {
								units[i][0] = 0;
								handleTouch();
							}
						}
					}
					if ((i != controlledIndex || activeIndex2 > -1 && isLeader(activeIndex2)) && activeIndex < 0 && i != blockedCell
							&& units[i][0] == 0 && !flagGrid[i][1]) {
						updateAi(i, team, side, freeze, selected, controllerSide, side2, index2, index3);
					}
				}
			}
			// dragAmount 2 fires at once, while other values above 1 wait 300 ms after frameStamp.
			// Values other than 2..5 reuse the previous animFrame2.
			if (dragAmount == 2 || dragAmount != 0 && dragAmount != 1 && System.currentTimeMillis() - frameStamp > 300L) {
				if (dragAmount != 3 && dragAmount != 2) {
					if (dragAmount == 4) {
						animFrame2 = 0;
					} else if (dragAmount == 5) {
						animFrame2 = 1;
					}
				} else {
					animFrame2 = 3;
				}
				applyCommand(animFrame2);
			}
			if (dragAmount == 1) {
				int prevX, prevY, minX, maxX, minY, maxY;

				playerX += LibGame.mulSin(angleSector, dashSpeed);
				playerY += LibGame.mulCos(angleSector, dashSpeed);

				barValue = dashCurve > -1 ? LibGame.arcHeight(buttonWidth, dashCurve, dashLimit) : 0;
				dashSpeed -= dashDecay;
				buttonWidth += dashSpeed;

				// These are captured after the move but before handleTouch and the clamp, so any
				// difference means the position was pushed back.
				prevX = playerX;
				prevY = playerY;

				handleTouch();

				if (activeIndex < 0) {
					minX = 56;
					maxX = 5784;
					minY = 56;
					maxY = 8584;
				} else {
					minX = 2416;
					maxX = 3368;
					minY = -264;
					maxY = 8904;
				}

				if (units[0][0] != 8) {
					playerX = LibGame.clamp(playerX, minX, maxX);
					playerY = LibGame.clamp(playerY, minY, maxY);
				}
				if ((playerX != prevX || playerY != prevY) && (activeIndex < 0 || dashSpeed > 150)) {
					// This mirrors the heading off the wall that was hit: 180-a for the sides and
					// 360-a for the ends. Java % keeps the sign, so 540-a is used once a passes 90
					// to stay within 0..359. For example, a=30 at the left gives 150, and a=200
					// gives 340.
					angleSector = (playerX != prevX && playerX < prevX ? angleSector < 91 ? 180 - angleSector : 540 - angleSector
							: playerX != prevX && playerX > prevX ? 540 - angleSector : 360 - angleSector) % 360;
					if (activeIndex < 0) {
						applyCommand(playerX != prevX && playerX < prevX ? 7
								: playerX != prevX && playerX > prevX ? 8 : playerY != prevY && playerY < prevY ? 6 : 5);
					} else {
						dataLen >>= 3;
						dashDecay >>= 1;
					}
				}
				
				// The dash ends once the distance travelled reaches dataLen-buttonHeight or the
				// next decay would make the speed negative.
				if (buttonWidth >= dataLen - buttonHeight || dashSpeed - dashDecay < 0) {
					switchControl(findClosestToTarget(controllerSide));
					
					if (activeIndex2 < 0 && animFrame2 != 2) {
						applyCommand(9);
					} else {
						resetSelection2();
					}
				}
			}				
			if (activeIndex < 0 && hoverIndex < 0) {
				int min = -1;
				boolean nulle = activeIndex2 < 0;
				boolean canFall = !isLeader(activeIndex2);
									
				if (nulle || canFall && units[activeIndex2][0] != 2) {
					// Candidates 1..9 are units (5 excluded, as it is covered by 12), 10 is
					// bossActor, 11 is unit 0 and 12 is unit 5. min ends as the last candidate
					// within range, not the nearest.
					for (int i = 1; i < 13; i++) {
						if (!isLeader(i) && barValue > 19) {
							continue;
						}

						int id = i;
						// This is about 240 squared, widened by the rating for units in state 2.
						int distance = 57646;

						if (i < 10) {
							if (!nulle && side2 == isLeftSide(i) || units[id][15] > -1 || id == 5) {
								continue;
							}
							distance += units[id][0] != 2 ? 0 : getPlayerRating(2, id);
						} else if (i < 11) {
							if (bossActor < 0) {
								continue;
							}
							id = bossActor;
						} else {
							id = i < 12 ? 0 : 5;
						}

						if (id != blockedCell && id != activeIndex2
								&& distance > LibGame.distanceSquared(playerX, playerY, units[id][8], units[id][9] - 152)) {
							min = id;
						}
					}
				}
				
				if (min > -1) {
					if (dragAmount != 0 && dashSpeed >= 220 && blockedCell >= 0 && isLeftSide(min) != isLeftSide(blockedCell)) {
						int tempAngle;

						killEntity(min, 60);
						tempAngle = isLeader(min) ? angleSector : LibGame.oppositeAngle(angleSector);
						targetAngle = isLeader(min) ? LibGame.angleTo(playerX, playerY, 2920, isLeftSide(min) ? 8640 : 0)
								: LibGame.randomInt(3) < 1 ? tempAngle
								: LibGame.randomInt(2) < 1 ? (angleSector + 45) % 360 : (angleSector + 405) % 360;
						activeIndex2 = min;
						playerX = units[min][8];
						playerY = units[min][9];
						applyCommand(12);
						if (min != activeUnit) {
							initSlot(min, tempAngle);
						}
					} else {
						switchControl(min);
						
						if (units[min][0] != 2) {
							if (units[min][11] < units[min][12]) {
								units[min][11] = units[min][12];
							}
							if (controlledIndex != min) {
								startTurn(min, isLeftSide(min) ? 270 : 90);
							} else if (units[min][5] == -1) {
								units[min][4] = isLeftSide(min) ? 270 : 90;
							}
						}
						if (units[min][0] == 6) {
							units[min][0] = 0;
							flagGrid[min][1] = false;
						}
						if (!nulle) {																
							if (units[min][0] == 2) {
								killEntity(activeIndex2, 10);
							}
							if (units[activeIndex2][0] != 7) {
								// + binds before >>, so this averages the two headings. For
								// example, 90 and 270 give 180.
								initSlot(activeIndex2, LibGame.oppositeAngle(units[activeIndex2][4] + units[min][4] >> 1));
							}

							clearSelection();
						}
						activeIndex2 = min;
						if (dragAmount != 0) {
							resetSelection2();
						}
						// The pickup lockout lasts 15 frames for leaders and 10 for others.
						units[min][15] = isLeader(min) ? 15 : 10;
						if (min == activeUnit) {
							crowdNoise >>= 1;
							pushDecay <<= 1;								
						}							
					}					
				}				
			}				
			advanceMove();
			if (activeIndex2 > -1) {
				int speed;

				playerX = units[activeIndex2][8] + angleOffsetX(LibGame.reverseRotate(units[activeIndex2][4]));
				playerY = units[activeIndex2][9] + angleOffsetY(LibGame.reverseRotate(units[activeIndex2][4]));

				if ((speed = LibGame.randomInt(3) << 4) > 0 && units[activeIndex2][11] == units[activeIndex2][12]) {
					playerX += LibGame.mulSin(LibGame.reverseRotate(units[activeIndex2][4]), speed);
					playerY += LibGame.mulCos(LibGame.reverseRotate(units[activeIndex2][4]), speed);
				}

				if (dragAmount == 0) {
					// currentIndex sweeps 160 per frame and reverses only after leaving
					// 2360..3480, so it can overshoot by up to 160.
					currentIndex += (paused ? 10 : -10) << 4;

					if (currentIndex < 2360 || currentIndex > 3480) {
						paused = !paused;
					}
				}					
			}
			updateLayout();
		}
	}
}

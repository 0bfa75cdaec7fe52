public final class Game extends LibGame {
	protected static final int colorDarkGrey = LibGame.packRgb(72, 72, 72);
	protected static final int colorMid = LibGame.packRgb(125, 125, 125);
	protected static final int colorDeep = LibGame.packRgb(35, 35, 35);
	protected static final int brightGreen = LibGame.packRgb(0, 255, 128);
	protected static final int colorDim = LibGame.packRgb(40, 40, 40);
	protected static final int colorPaleBlue = LibGame.packRgb(207, 210, 244);
	protected static final int colorNavy = LibGame.packRgb(53, 60, 116);
	protected static String label;
	protected static long[][] interval = new long[10][1];
	protected static long frameStamp;
	protected static long lastTick;
	protected static long frameTime;
	protected static int pendingIndex = -1;
	protected static int hoverIndex2 = -1;
	protected static int focusIndex = -1;
	protected static boolean[] blocked = new boolean[4];
	protected static boolean running = true;
	protected static boolean active2 = true;
	protected static boolean homeSide = true;
	protected static boolean gameOver;
	protected static boolean dirty = false;
	protected static boolean pendingExit = false;
	protected static boolean cachedLayout = false;
	protected static int activePlayer = -1;
	protected static int dayIndex = 1;
	protected static int hostScore;
	protected static int animFrame2 = 0;
	protected static int cameraX;
	protected static int cameraY;
	protected static int bonus;
	protected static int lastSelection;
	protected static int cardCount;
	protected static int idleTicks;
	/**
	 * Draw order per recorded column: cellGrid[column][unit] holds the position at which that unit
	 * was drawn. The 61 rows match the replay buffer, whose columnIndex never exceeds 60.
	 */
	protected static int[][] cellGrid = new int[61][11];
	protected static int moveCount;
	protected static int hoverTime;
	protected static int wipeState;
	protected static int menuIndex;
	protected static int altCard;
	protected static int cursor;
	protected static int count2;
	protected static int count;
	protected static int itemCount;
	protected static int hoverIndex;
	protected static int focusId;
	protected static int focusRow;
	protected static int attackFormation;
	protected static int stage;
	protected static int[] counters = new int[2];
	protected static int[] actorOrder;
	protected static int[] actorTimers;
	protected static int[] scores;
	protected static int[][] passMatrix;
	protected static int[][] pairScores;
	protected static int[] counters2;
	protected static int[] order;
	protected static int[][] units;
	protected static int activeIndex;
	protected static int dragAmount;
	protected static int animFrame3;
	protected static int activeIndex2;
	protected static int controlledIndex;
	protected static int activeUnit;
	protected static int dataLen;
	protected static int dashCurve;
	protected static int angleSector;
	protected static int playerX;
	protected static int playerY;
	protected static int barValue;
	protected static int cursorX;
	protected static int cursorY;
	protected static int dragX;
	protected static int dragY;
	protected static int columnIndex;
	protected static int fadeLevel;
	protected static int[][] frames;

	protected final void drawFrame() {
		if (LibGame.currentScene == -1 || LibGame.currentScene == 0 || LibGame.currentScene == 1) {
			LibGame.fillScreen(LibGame.currentScene == -1 ? LibGame.backgroundColor : 0);
			if (LibGame.sprites[0] != null) {
				LibGame.drawSpriteAtCenter(0);
			}
			if (LibGame.sprites[1] != null) {
				drawStatus(LibGame.currentScene == 1 && !LibGame.inputLocked ? (LibGame.blinkState ? -1 : 1) : 0);
			}
			return;
		}
		// In replay the camera comes from the recorded column rather than the live values.
		if (cachedLayout) {
			LibGame.cameraX3 = frames[42][columnIndex];
			LibGame.cameraY2 = frames[43][columnIndex];
		}
		// Everything after this is drawn in world coordinates. That is why HUD items add cameraX3
		// and cameraY2, and why the black fills below are placed in world space.
		LibGame.graphics.translate(-LibGame.cameraX3, -LibGame.cameraY2);
		if (LibGame.inputLocked) {
			drawStatus(0);
		} else if (LibGame.currentScene == 15) {
			// Held true while scene 15 draws and cleared in the menu branch.
			gameOver = true;
			drawBoard();
			if (cachedLayout) {
				// replay: positions are taken from the recorded frame column
				for (int n = 0; n < 11; n++) {
					int pos;
					// Replay keeps the recorded depth order. For the n-th draw it finds which of
					// units 0..9 had order n in this column. If none did, the item drawn is the
					// one stored as index 10.
					for (pos = 0; pos < 10 && n != cellGrid[columnIndex][pos]; pos++) {
					}
					if (pos == 10) {
						drawIcon(0, frames[40][columnIndex], frames[41][columnIndex]);
					} else {
						int slot = pos;
						int layer;
						// Units 0..4 use the first team in counters. Units 5..9 use the second,
						// and their slot is rebased to 0..4.
						if (isLeftSide(pos)) {
							layer = counters[0];
						} else {
							layer = counters[1];
							slot -= 5;
						}
						// Each unit owns four frame rows, pos*4 to pos*4+3, passed to drawTile as
						// x, y, frame and pose. Rows 40 to 44 come after the ten units.
						drawTile(frames[pos << 2][columnIndex], frames[(pos << 2) + 1][columnIndex], slot, layer, frames[(pos << 2) + 2][columnIndex], frames[(pos << 2) + 3][columnIndex]);
					}
				}
			} else {
				for (int n = 0; n < 11; n++) {
					int pos = order[n];
					if (LibGame.currentScene == 15 && activeIndex < 0 && (pos != 10 || activeIndex2 < 0)) {
						// Records this item's place in the draw order so replay can redraw in the
						// same order. Item 10 is only recorded when it is actually drawn, that is
						// when activeIndex2 < 0.
						cellGrid[columnIndex][pos] = moveCount++;
					}
					if (pos == 10) {
						if (activeIndex2 < 0) {
							drawIcon(0, cursorX, cursorY);
						}
					} else {
						int x2 = units[pos][2];
						int y2 = units[pos][3] - units[pos][10];
						int slot = pos;
						int layer;
						if (isLeftSide(pos)) {
							layer = counters[0];
						} else {
							layer = counters[1];
							slot -= 5;
						}
						if (activeUnit == pos) {
							drawTile(x2, y2, slot, layer, 0, -1);
						} else {
							int angleRaw;
							// Maps the unit's heading in degrees to a direction index counting
							// clockwise from 90. Any angle not listed, including 135, maps to 7.
							// drawTile receives (index + 1) % 8.
							int angleIdx = (angleRaw = units[pos][4]) == 90 ? 0 : angleRaw == 45 ? 1 : angleRaw == 0 ? 2 : angleRaw == 315 ? 3 : angleRaw == 270 ? 4 : angleRaw == 225 ? 5 : angleRaw == 180 ? 6 : 7;
							// Pose rules. State 2 gives pose 5, state 1 gives pose 1, and state 7
							// gives pose 6. Otherwise, when units[pos][11] >= 1 and the state is
							// not 3 or 4, pose follows units[pos][13] in 112-wide bands, rising 1
							// to 4 and falling back to 1 over 0..895. Example: 300 gives 3, 500
							// gives 4 and 700 gives 2. All other cases use pose 0.
							int pose = units[pos][0] == 2 ? 5 : units[pos][0] == 1 ? 1 : units[pos][0] == 7 ? 6 : (units[pos][11] >= 1 && units[pos][0] != 3 && units[pos][0] != 4) ? (units[pos][13] < 112 ? 1 : units[pos][13] < 224 ? 2 : units[pos][13] < 336 ? 3 : units[pos][13] < 448 ? 4 : units[pos][13] < 560 ? 4 : units[pos][13] < 672 ? 3 : units[pos][13] < 784 ? 2 : 1) : 0;
							drawTile(x2, y2, slot, layer, (angleIdx + 1) % 8, pose);
							if (focusRow == pos && activeIndex2 == controlledIndex) {
								drawIcon(33, x2 - 2, y2 - 11);
							}
						}
					}
					int marker;
					// Item 10 takes its marker from playerY and units from units[pos][9]. A
					// negative marker draws the fixed overlay once for each such item.
					if ((marker = pos != 10 ? units[pos][9] : playerY) < 0) {
						drawIcon(9, 152, 38);
						drawIcon(13, 160, 64);
						LibGame.drawSpriteClipped(154, 60, 2, 32, 7, 32, 6);
					}
				}
				// record this frame for later replay
				if (LibGame.currentScene == 15 && (activeIndex < 0 || dragAmount != 0)) {
					frames[40][columnIndex] = cursorX;
					frames[41][columnIndex] = cursorY;
					frames[42][columnIndex] = LibGame.cameraX3;
					frames[43][columnIndex] = LibGame.cameraY2;
					frames[44][columnIndex] = barValue;
					// Replay ring buffer. fadeLevel is the highest column filled so far and grows
					// with columnIndex until it reaches 60. After that, stepping past 60 wraps
					// columnIndex to 0, so at most 61 frames are kept and the oldest is
					// overwritten. Example: with fadeLevel 60, columnIndex 60 becomes 61 and then
					// 0.
					if (++columnIndex > fadeLevel && 60 > fadeLevel) {
						fadeLevel++;
					}
					if (columnIndex > fadeLevel) {
						columnIndex = 0;
					}
					// Draw-order numbering restarts at 0 for the next recorded column.
					moveCount = 0;
				}
			}
			drawOverlay();
			LibGame.setColor(0);
			LibGame.fillRect(257, -16, LibGame.screenWidth, LibGame.screenHeight);
			LibGame.fillRect(-383, 319, LibGame.screenWidth, LibGame.screenHeight);
			if (hoverIndex > -1 && focusId == controlledIndex) {
				// Trick names: 0, 1 and 2 are listed, and any higher index shows "self heady".
				LibGame.drawTextAligned((hoverIndex == 0 ? "back lob" : (hoverIndex == 1 ? "panna" : (hoverIndex == 2 ? "twister" : "self heady"))), LibGame.cameraX3, LibGame.cameraY2 + 13, 2);
			}
			// Home side indexes actorOrder with controlledIndex - 1 and the away side with
			// controlledIndex - 6. controlledIndex must therefore be 1..5 for home and 6..10 for
			// away.
			drawPlayerName(counters[homeSide ? 0 : 1], actorOrder[controlledIndex - 1 - (homeSide ? 0 : 5)], LibGame.cameraX3 + 2, LibGame.cameraY2 + LibGame.screenHeight - 9);
			// When units[0][0] is 8, all other HUD elements are skipped.
			if (units[0][0] == 8) {
				LibGame.drawBottomBar();
				drawStatusPair(5, -1);
			} else {
				if (cachedLayout) {
					if (LibGame.blinkState) {
						LibGame.drawText(getTextAt(43), LibGame.cameraX3 + 2, LibGame.cameraY2 + 2);
					}
				} else {
					LibGame.drawTextAligned(label, LibGame.cameraX3 + 1, LibGame.cameraY2 + 1, 1);
				}
				if (activeIndex > -1 && dragAmount == 0) {
					LibGame.drawBottomBar();
					if (cachedLayout) {
						drawStatusPair(91, -1);
					} else {
						drawStatusPair(91, LibGame.blinkState ? -1 : 43);
					}
					drawIcon(32, LibGame.cameraX3 + dragX, LibGame.cameraY2 + (LibGame.screenWidth >> 1));
					// Banner slide. dragX advances 12 per frame until it reaches half the width
					// minus 75. dragY then counts 15 held frames, after which the banner slides on
					// and stops at screenWidth. Example: a 240-wide screen stops the banner at 45.
					if (dragY == 0) {
						int g2 = (LibGame.screenWidth >> 1) - 75;
						dragX += 12;
						if (dragX > g2) {
							dragX = g2;
							dragY++;
						}
					} else if (dragY < 15) {
						dragY++;
					} else {
						dragX += 12;
						if (dragX > LibGame.screenWidth) {
							dragX = LibGame.screenWidth;
						}
					}
				} else {
					LibGame.drawTinyArrow(LibGame.cameraX3 + LibGame.screenWidth - 14, LibGame.cameraY2 + LibGame.screenHeight - 8, true);
				}
				if (dirty) {
					LibGame.drawBottomBar();
					drawStatus(1);
					if (stage != 3 && stage != 9) {
						LibGame.drawTextAligned(getTextAt(6), LibGame.cameraX3, LibGame.cameraY2 + (LibGame.screenHeight >> 1) - 4, 2);
					}
				}
			}
		} else {
			int nextScene = 4;
			int nextArg = 3;
			int rowY = 69;
			int maxY = LibGame.screenHeight - 100;
			// The panel grows with hoverTime, capped by screen width and by maxY. hoverTime gains
			// a tenth of the width each frame, so the panel reaches full width in about ten
			// frames.
			int clipX = hoverTime >= LibGame.screenWidth - 2 ? LibGame.screenWidth - 2 : hoverTime;
			int clipY = hoverTime >= maxY ? maxY : hoverTime;
			hoverTime += LibGame.screenWidth / 10;
			gameOver = false;
			if (LibGame.currentScene != 58 && LibGame.currentScene != 44) {
				// This is the same scene list that skips the rounded panel below; those scenes
				// draw on a navy background instead. Scenes 58 and 44 are not cleared at all.
				LibGame.fillScreen(LibGame.currentScene == 30 || LibGame.currentScene == 28 || LibGame.currentScene == 2 || LibGame.currentScene == 32 || LibGame.currentScene == 29 || LibGame.currentScene == 41 || LibGame.currentScene == 34 || LibGame.currentScene == 35 || LibGame.currentScene == 36 || LibGame.currentScene == 11 ? colorNavy : 0);
			}
			if (LibGame.currentScene != 58) {
				drawIcon(31, 0, 0);
			}
			if (LibGame.currentScene == 77 || LibGame.currentScene == 80 || LibGame.currentScene == 44) {
				drawIcon(29, 0, 37);
				LibGame.drawTextAligned(getTextAt(attackFormation), 0, 42, 2);
				rowY += 20;
				clipY -= 14;
			}
			LibGame.drawBottomBar();
			if (LibGame.currentScene != 36 && LibGame.currentScene != 11 && LibGame.currentScene != 28 && LibGame.currentScene != 32 && LibGame.currentScene != 29 && LibGame.currentScene != 30 && LibGame.currentScene != 2 && LibGame.currentScene != 41 && LibGame.currentScene != 34 && LibGame.currentScene != 35) {
				// shadow
				LibGame.setColor(colorDim);
				LibGame.fillRoundRect(1, rowY - 24, clipX, clipY + 6, 60, 60);
				// light
				LibGame.setColor(colorPaleBlue);
				LibGame.fillRoundRect(5, rowY - 20, clipX - 8, clipY - 2, 60, 60);
				// dark
				LibGame.setColor(colorNavy);
				LibGame.fillRoundRect(9, rowY - 16, clipX - 16, clipY - 10, 60, 60);
			}
			if (pendingExit) {
				LibGame.drawTextAligned(getTextAt(6), 0, (LibGame.screenHeight >> 1) - 4, 2);
				drawStatusPair(91, -1);
			} else {
				// the panel is drawn fully grown before its content appears
				if (hoverTime > Math.max(LibGame.screenWidth, maxY)) {
					bonus = 40;
					if (LibGame.currentScene == 48 && (menuIndex < 0 || dirty)) {
						rowY += 30;
						bonus -= 7;
					}
					if (LibGame.currentScene != 28 && LibGame.currentScene != 32 && LibGame.currentScene != 29 && LibGame.currentScene != 30 && LibGame.currentScene != 2 && LibGame.currentScene != 34 && LibGame.currentScene != 35) {
						if (LibGame.currentScene == 48 || cursor > -1) {
							int selRow = cursor;
							int cx1 = 22;
							// Computed before scene 48 changes bonus and rowY, so it is recomputed
							// below for that scene.
							int cy1 = rowY + selRow * bonus - 4;
							if (LibGame.currentScene == 48) {
								bonus = 36;
								if (menuIndex < 0 || dirty) {
									if (cursor != -1) {
										drawIcon(28, 22, rowY - 37);
									}
									bonus = 29;
									rowY -= 4;
								}
								cy1 = rowY + selRow * bonus - 4;
							}
							// In these scenes row 0 is the formation line at y 42, and rows 1..6
							// are the six players at 80 + 31 * (row - 1).
							if (LibGame.currentScene == 36 || LibGame.currentScene == 11) {
								selRow--;
								cx1 = 2;
								if (selRow < 0) {
									cy1 = 42;
								} else {
									drawIcon(28, 2, 42);
									cy1 = 80 + selRow * 31;
								}
								for (int n = 0; n < 6; n++) {
									if (n != selRow) {
										drawIcon(28, 2, 80 + n * 31);
									}
								}
							} else if (LibGame.currentScene != 41) {
								for (int n = 0; n < itemCount; n++) {
									if (n != selRow) {
										drawIcon(28, 22, rowY + n * bonus - 4);
									}
								}
							} else {
								cx1 = (LibGame.screenWidth >> 1) - 86;
								cy1 = 62 + cursor * bonus;
								// Scene 41 offers two options at rows 3 and 4, and only the
								// unselected one gets the placeholder.
								if (cursor != 3) {
									drawIcon(28, cx1, 62 + 3 * bonus);
								} else {
									drawIcon(28, cx1, 62 + (bonus << 2));
								}
							}
							// pulsing gradient highlight behind the selected row
							int r2 = 143;
							int g2 = 150;
							int b2 = 206;
							int x2 = 4;
							r2 <<= x2;
							g2 <<= x2;
							b2 <<= x2;
							// idleTicks moves in steps of 5 and flips direction only after leaving
							// 0..60. Its range is therefore -5..65, and the highlight width is
							// 75..145 columns.
							idleTicks += 5 * (active2 ? 1 : -1);
							if (idleTicks > 60 || idleTicks < 0) {
								active2 = !active2;
							}
							for (int n = 0; n < 80 + idleTicks; n++) {
								r2 -= ((80 + idleTicks) << 4) / 80;
								if ((r2 >> x2) < 53) {
									r2 = 53 << x2;
								}
								g2 -= ((80 + idleTicks) << 4) / 80;
								if ((g2 >> x2) < 60) {
									g2 = 60 << x2;
								}
								b2 -= ((80 + idleTicks) << 4) / 80;
								if ((b2 >> x2) < 116) {
									b2 = 116 << x2;
								}
								LibGame.setColor(LibGame.packRgb(r2 >> x2, g2 >> x2, b2 >> x2));
								// The first column is one pixel shorter at each end, which softens
								// the left edge.
								LibGame.drawLine(cx1 + n, cy1 + (n == 0 ? 1 : 0), cx1 + n, cy1 + 29 - (n == 0 ? 1 : 0));
							}
						}
						if (LibGame.currentScene != 36 && LibGame.currentScene != 11 && LibGame.currentScene != 41 && LibGame.currentScene != 77 && LibGame.currentScene != 80 && LibGame.currentScene != 44) {
							drawIcon(30, 110, 58);
						}
					}
					rowY += 6;
					// While a wipe is closing, the contents of the scene in menuIndex are drawn
					// instead of the current scene.
					switch (wipeState > 0 ? menuIndex : LibGame.currentScene) {
					case 2: {
						int n1 = getPlayerX(counters[0]);
						int n2 = getPlayerY(counters[0]);
						int n3 = getPlayerX(counters[1]);
						int n4 = getPlayerY(counters[1]);
						if (attackFormation == 30) {
							nextArg = 48;
							int tmpX = n3;
							int tmpY = n4;
							n3 = n1;
							n4 = n2;
							n1 = tmpX;
							n2 = tmpY;
							int next;
							// Next opponent after dayIndex, skipping the player's own entry.
							// Nothing is drawn as the next opponent once the index reaches 8.
							if ((next = dayIndex + 1) < 8 && activePlayer == next) {
								next++;
							}
							if (next < 8) {
								n3 = getPlayerX(next);
								n4 = getPlayerY(next);
							}
							drawStatusBar(counters[cursor < 0 ? 1 : 0], -1);
							LibGame.setColor(LibGame.packRgb(96, 0, 0));
							int x2 = getPlayerX(counters[0]);
							int y2 = getPlayerY(counters[0]);
							int xp = x2;
							int yp = y2;
							drawMarker(x2, y2, false);
							// Path runs from the player's marker through entries 7 down to
							// dayIndex.
							for (int n = 7; n >= dayIndex; n--) {
								int xr = getPlayerX(n);
								int yr = getPlayerY(n);
								drawMarker(xr, yr, false);
								LibGame.drawLine(xp + 1, yp + 1, xr + 1, yr + 1);
								xp = xr;
								yp = yr;
							}
						} else {
							drawStatusBar(counters[0], counters[1]);
						}
						if (cursor < 0) {
							// dotted aiming line
							LibGame.setColor(LibGame.packRgb(255, 255, 128));
							// Positions are in 4-bit fixed point. One dot is drawn per 64 units of
							// dataLen, each stepped along dashCurve.
							int x2 = n3 << 4;
							int y2 = n4 << 4;
							for (int v2 = 0; v2 < dataLen; v2 += 64) {
								LibGame.drawLine((x2 >> 4) + 1, (y2 >> 4) + 1, (x2 >> 4) + 1, (y2 >> 4) + 1);
								x2 += LibGame.fpu_sin(dashCurve, 64);
								y2 += LibGame.fpu_cos(dashCurve, 64);
							}
						}
						LibGame.setColor(LibGame.packRgb(128, 0, 0));
						drawMarker(n3, n4, false);
						if (cursor < 0) {
							LibGame.setColor(16777215);
							drawMarker(n1, n2, LibGame.blinkState && playerX < 0);
							// playerX and playerY are in 4-bit fixed point. Sprite frames are 14
							// pixels wide, chosen by angleSector.
							LibGame.drawSpriteClipped((playerX >> 4) - 3, (playerY >> 4) - 3, 14 * angleSector, 93, 14, 14, 5);
						}
						LibGame.drawTextAligned(getTextAt(attackFormation), 0, 42, 2);
						nextScene = 2;
						break;
					}
					case 6:
						LibGame.drawText(getTextAt(7), 32, rowY);
						LibGame.drawText(getTextAt(36), 32, bonus + rowY);
						LibGame.drawText(getTextAt(48), 32, (bonus << 1) + rowY);
						nextArg = 48;
						break;
					case 8: {
						// Rows are assigned in order. pendingIndex takes row 0 when dirty,
						// hoverIndex2 takes the next row when menuIndex > -1, and focusIndex
						// follows when altCard > -1. With all three present the rows are 0, 1 and
						// 2.
						pendingIndex = -1;
						hoverIndex2 = -1;
						focusIndex = -1;
						if (dirty) {
							pendingIndex = 0;
						}
						if (menuIndex > -1) {
							if (dirty) {
								hoverIndex2 = 1;
							} else {
								hoverIndex2 = 0;
							}
						}
						if (altCard > -1) {
							if (hoverIndex2 == -1) {
								focusIndex = 1;
							}
							if (hoverIndex2 == 0) {
								focusIndex = 1;
							}
							if (hoverIndex2 == 1) {
								focusIndex = 2;
							}
						}
						int dx = 0;
						if (cursor == pendingIndex) {
							dx = activePlayer;
						}
						if (cursor == hoverIndex2) {
							dx = menuIndex;
						}
						if (cursor == focusIndex) {
							dx = altCard;
						}
						// Counts entries 0..count2, leaving out activePlayer when it falls in that
						// range, and shows the remainder out of 7. Example: count2 3 and
						// activePlayer 2 give 5.
						int cnt = count;
						if (cursor == hoverIndex2) {
							int cnt2 = count2;
							for (int n = count2; n > -1; n--) {
								if (n == activePlayer) {
									cnt2--;
								}
							}
							cnt = 7 - cnt2;
						}
						if (pendingIndex > -1) {
							LibGame.drawText(getTextAt(96), 32, rowY);
						}
						if (hoverIndex2 > -1) {
							LibGame.drawText(getTextAt(97), 32, hoverIndex2 * bonus + rowY);
						}
						if (focusIndex > -1) {
							LibGame.drawText(getTextAt(98), 32, focusIndex * bonus + rowY);
						}
						if (cursor != hoverIndex2 && cursor != focusIndex) {
							break;
						}
						drawIcon(43 + dx, 26, 187);
						String text = getTextAt(92) + ": " + cnt + "/" + (cursor == hoverIndex2 ? "7" : "14");
						LibGame.drawText(text, 52, 195);
						break;
					}
					case 9:
						LibGame.drawText(getTextAt(28), 32, rowY);
						LibGame.drawText(getTextAt(30), 32, bonus + rowY);
						LibGame.drawText(getTextAt(29), 32, (bonus << 1) + rowY);
						break;
					case 10:
						LibGame.drawText(getTextAt(54) + ": " + getTextAt(LibGame.soundEnabled ? 12 : 13), 32, rowY);
						LibGame.drawText(getTextAt(93) + ": " + getTextAt(running ? 12 : 13), 32, bonus + rowY);
						nextScene = 11;
						break;
					case 11:
					case 36: {
						int s2 = counters2[homeSide ? 0 : 1];
						String text1 = getTextAt(37);
						LibGame.drawText(text1 + ": " + ((LibGame.blinkState && cursor == 0) ? "< " : "  ") + getTextAt(38 + s2) + ((LibGame.blinkState && cursor == 0) ? " >" : ""), 8, 52);
						for (int m = 0; m < 6; m++) {
							if (m != menuIndex || LibGame.blinkState) {
								drawPlayerName(homeSide ? counters[0] : counters[1], actorOrder[m], 8, m * 31 + 90);
							}
						}
						LibGame.setColor(16777215);
						LibGame.drawLine(178, 47, 178, 42);
						LibGame.drawLine(178, 42, 204, 42);
						LibGame.drawLine(204, 42, 204, 47);
						LibGame.drawLine(4, 203, 148, 203);
						int[] pos = s2 == 0 ? (new int[] { 137, 45, 122, 52, 152, 52, 127, 65, 147, 65 }) : (s2 == 1 ? (new int[] { 137, 45, 122, 50, 152, 50, 122, 63, 152, 63 }) : (new int[] { 137, 45, 127, 48, 147, 48, 122, 61, 152, 61 }));
						for (int n = 0, s = 0; n < 5; n++, s += 2) {
							// With cursor 0 all five formation icons stay steady. Otherwise the
							// icon whose index equals cursor blinks.
							if (cursor == 0 || cursor != n || LibGame.blinkState) {
								drawIcon(26, pos[s] + 52, pos[s + 1]);
							}
						}
						LibGame.setColor(0);
						LibGame.drawLine(0, 77, LibGame.screenWidth, 77);
						LibGame.drawLine(154, 37, 154, LibGame.screenHeight - 20);
						LibGame.setColor(colorPaleBlue);
						LibGame.drawLine(0, 76, LibGame.screenWidth, 76);
						LibGame.drawLine(153, 37, 153, LibGame.screenHeight - 20);
						drawButtonFrame(159, 92);
						int k = 0;
						int team = homeSide ? counters[0] : counters[1];
						int[] values = new int[4];
						if (cursor > 0) {
							// animFrame3 cycles 0..39, and dividing by 5 gives frames 0..7.
							if (++animFrame3 >= 40) {
								animFrame3 = 0;
							}
							k = actorOrder[cursor - 1];
							drawTile(162, 94, cursor, team, animFrame3 / 5, 0);
							for (int m = 0; m < 4; m++) {
								values[m] = getPlayerRating(m, k);
							}
							int total = 0;
							for (int v = 0; v < 4; v++) {
								total += values[v];
							}
							// Star count from the summed ratings. Example: a total of 120 gives 3
							// stars.
							int amount = total > 200 ? 5 : (total > 150 ? 4 : (total > 100 ? 3 : (total > 50 ? 2 : (total > 25 ? 1 : 0))));
							for (int n4 = 0; n4 < amount; n4++) {
								drawIcon(27, 186 + (n4 << 3), 101);
							}
						}
						for (int n = 0; n < 5; n++) {
							int y2 = (2 + n) * 23 + 98;
							// The first bar is actorTimers[k] >> 7 and the others are ratings, all
							// in pixels of a 64-wide bar. Example: 4096 gives 32. Even columns are
							// always black, which leaves a striped bar.
							int v = cursor > 0 ? (n < 1 ? actorTimers[k] >> 7 : values[n - 1]) : 0;
							LibGame.drawText(getTextAt(49 + n), 159, (2 + n) * 23 + 90);
							LibGame.setColor(0);
							LibGame.drawRect(159, y2, 64, 6);
							y2++;
							for (int n2 = 0; n2 < 64; n2++) {
								if (n2 % 2 == 0 || n2 <= v) {
									// The largest n2 is 63, so 255 - (n2 << 2) never falls below
									// 3.
									LibGame.setColor(n2 % 2 != 0 ? (n < 1 ? LibGame.packRgb(0, 255, 255 - (n2 << 2)) : LibGame.packRgb(255, 255 - (n2 << 2), 0)) : 0);
									LibGame.drawLine(159 + n2, y2, 159 + n2, y2 + 4);
								}
							}
						}
						nextScene = 11;
						break;
					}
					case 14:
						bonus = 25;
						for (int n = 0; n < 7; n++) {
							// Reads the MIDlet-Version attribute from the application descriptor.
							LibGame.drawText(getTextAt(15 + n) + (n == 2 ? ": " + getAppProperty("MIDlet-Version") : " "), 32, rowY + n * bonus);
						}
						nextScene = -1;
						break;
					case 22:
						for (int n = 0; n < 3; n++) {
							LibGame.drawText(getTextAt(23 + n), 22, bonus * (n + 1) + rowY - 10);
						}
						nextScene = 26;
						nextArg = 27;
						break;
					case 28: {
						drawStatusBar(counters[0], 60);
						LibGame.setColor(16777215);
						drawMarker(getPlayerX(counters[0]), getPlayerY(counters[0]), !LibGame.blinkState && wipeState <= -1);
						String text2 = getTextAt(31);
						LibGame.drawTextAligned(LibGame.blinkState ? ("<  " + text2 + "  >") : ("< " + text2 + " >"), 0, 42, 2);
						break;
					}
					case 29:
					case 30: {
						drawStatusBar(counters[0], -1);
						LibGame.setColor(16777215);
						drawMarker(getPlayerX(counters[0]), getPlayerY(counters[0]), LibGame.blinkState);
						String text2 = getTextAt(31);
						LibGame.drawTextAligned(LibGame.blinkState ? ("<  " + text2 + "  >") : ("< " + text2 + " >"), 0, 42, 2);
						break;
					}
					case 32: {
						drawStatusBar(counters[0], counters[1]);
						LibGame.setColor(16777215);
						drawMarker(getPlayerX(counters[0]), getPlayerY(counters[0]), false);
						LibGame.setColor(LibGame.packRgb(128, 0, 0));
						drawMarker(getPlayerX(counters[1]), getPlayerY(counters[1]), LibGame.blinkState || wipeState > -1);
						String text2 = getTextAt(32);
						LibGame.drawTextAligned(LibGame.blinkState ? ("<  " + text2 + "  >") : ("< " + text2 + " >"), 0, 42, 2);
						break;
					}
					case 33:
						LibGame.drawText(getTextAt(34), 32, rowY);
						LibGame.drawText(getTextAt(35), 32, bonus + rowY);
						LibGame.drawText(getTextAt(36), 32, (bonus << 1) + rowY);
						LibGame.drawText(getTextAt(33), 32, 3 * bonus + rowY);
						nextArg = 48;
						break;
					case 34: {
						LibGame.setColor(colorDim);
						LibGame.fillRect(0, 37, LibGame.screenWidth, 19);
						LibGame.fillRect(0, 208, LibGame.screenWidth, 22);
						LibGame.setColor(0);
						LibGame.drawLine(19, 87, 19, 205);
						LibGame.drawLine(41, 57, 41, 205);
						LibGame.drawLine(81, 57, 81, 205);
						LibGame.drawLine(121, 57, 121, 205);
						LibGame.drawLine(161, 57, 161, 205);
						LibGame.drawLine(201, 57, 201, 205);
						LibGame.drawLine(0, 57, LibGame.screenWidth, 57);
						LibGame.drawLine(0, 87, LibGame.screenWidth, 87);
						LibGame.drawLine(0, 117, LibGame.screenWidth, 117);
						LibGame.drawLine(0, 147, LibGame.screenWidth, 147);
						LibGame.drawLine(0, 177, LibGame.screenWidth, 177);
						LibGame.drawLine(0, 207, LibGame.screenWidth, 207);
						LibGame.drawLine(0, 231, LibGame.screenWidth, 231);
						LibGame.setColor(colorPaleBlue);
						LibGame.drawLine(18, 87, 18, 205);
						LibGame.drawLine(40, 57, 40, 205);
						LibGame.drawLine(80, 57, 80, 205);
						LibGame.drawLine(120, 57, 120, 205);
						LibGame.drawLine(160, 57, 160, 205);
						LibGame.drawLine(200, 57, 200, 205);
						LibGame.drawLine(0, 56, LibGame.screenWidth, 56);
						LibGame.drawLine(0, 86, LibGame.screenWidth, 86);
						LibGame.drawLine(0, 116, LibGame.screenWidth, 116);
						LibGame.drawLine(0, 146, LibGame.screenWidth, 146);
						LibGame.drawLine(0, 176, LibGame.screenWidth, 176);
						LibGame.drawLine(0, 206, LibGame.screenWidth, 206);
						LibGame.drawLine(0, 230, LibGame.screenWidth, 230);
						LibGame.drawLine(0, LibGame.screenHeight - 39, LibGame.screenWidth, LibGame.screenHeight - 39);
						LibGame.drawText(getTextAt(83), 4, 68);
						int w = 40;
						for (int n = 0; n < 5; n++) {
							LibGame.drawText(getTextAt(84 + n), 46 + n * w, 68);
						}
						LibGame.drawTextAligned(getTextAt(89), 0, 235, 2);
						LibGame.drawTextAligned(getTextAt(90), 0, 245, 2);
						// Four visible rows starting at cursor. Each row shows the passMatrix
						// entry whose column 5 equals that rank.
						for (int n = 1, k = cursor; k < cursor + 4; n++, k++) {
							for (int m = 0; m < 8; m++) {
								if (k == passMatrix[m][5]) {
									int icon = m;
									if (m == 7) {
										int k3;
										// k3 reaches 8 only when activePlayer is outside 0..7.
										// Only then does entry 7 use activePlayer's icon.
										for (k3 = 0; k3 < 8 && k3 != activePlayer; k3++) {
										}
										if (k3 == 8) {
											icon = activePlayer;
										}
									}
									drawIcon(35 + icon, 23, n * 30 + 67);
									LibGame.drawText((k + 1) + "", 1, n * 30 + 68);
									for (int p = 0; p < 5; p++) {
										LibGame.drawText(passMatrix[m][p] + "", 46 + p * w, n * 30 + 68);
									}
								}
							}
						}
						if (cursor > 0 && LibGame.blinkState) {
							LibGame.drawTinyButton((LibGame.screenWidth >> 1) - 2, 48, false);
						}
						if (cursor < 4 && LibGame.blinkState) {
							LibGame.drawTinyButton((LibGame.screenWidth >> 1) - 2, 211, true);
						}
						nextScene = -1;
						break;
					}
					case 35: {
						LibGame.setColor(colorDim);
						LibGame.fillRect(0, 37, LibGame.screenWidth, 21);
						LibGame.fillRect(0, 250, LibGame.screenWidth, 32);
						LibGame.setColor(0);
						LibGame.drawLine(35, 90, 35, 247);
						LibGame.drawLine(0, 59, LibGame.screenWidth, 59);
						LibGame.drawLine(0, 89, LibGame.screenWidth, 89);
						LibGame.drawLine(0, 129, LibGame.screenWidth, 129);
						LibGame.drawLine(0, 169, LibGame.screenWidth, 169);
						LibGame.drawLine(0, 209, LibGame.screenWidth, 209);
						LibGame.drawLine(0, 249, LibGame.screenWidth, 249);
						LibGame.setColor(colorPaleBlue);
						LibGame.drawLine(34, 89, 34, 247);
						LibGame.drawLine(0, 58, LibGame.screenWidth, 58);
						LibGame.drawLine(0, 88, LibGame.screenWidth, 88);
						LibGame.drawLine(0, 128, LibGame.screenWidth, 128);
						LibGame.drawLine(0, 168, LibGame.screenWidth, 168);
						LibGame.drawLine(0, 208, LibGame.screenWidth, 208);
						LibGame.drawLine(0, 248, LibGame.screenWidth, 248);
						String texts1 = getTextAt(92) + ": " + menuIndex + "/14";
						LibGame.drawTextAligned(texts1, 0, 70, 2);
						for (int n = 1, k = cursor; k < cursor + 4; n++, k++) {
							int x2 = n * bonus + 65;
							// Four consecutive entries share one round number. Example: k 0..3 is
							// round 1 and k 4..7 is round 2.
							int val = (k >> 2) + 1;
							LibGame.drawText(val + "", val > 9 ? 0 : 4, x2);
							LibGame.drawTextAligned("-", 9, x2, 2);
							String t1, t2;
							// A negative score is shown as a blank.
							t1 = pairScores[k][0] > -1 ? (pairScores[k][0] + "") : " ";
							t2 = pairScores[k][1] > -1 ? (pairScores[k][1] + "") : " ";
							LibGame.drawTextAligned(t1, (LibGame.screenWidth >> 1) + 10, x2, 1);
							LibGame.drawText(t2, (LibGame.screenWidth >> 1) + 28, x2);
							drawIcon(35 + lookupEntry(activePlayer, k << 1), 55, n * bonus + 64);
							drawIcon(35 + lookupEntry(activePlayer, (k << 1) + 1), (LibGame.screenWidth >> 1) + 65, n * bonus + 64);
						}
						if (cursor > 0 && LibGame.blinkState) {
							LibGame.drawTinyButton((LibGame.screenWidth >> 1) - 2, 50, false);
						}
						// The down arrow disappears at cursor 52. Four rows then show k up to 55,
						// which reaches pairScores row 55 and lookupEntry index 111.
						if (cursor < 52 && LibGame.blinkState) {
							LibGame.drawTinyButton((LibGame.screenWidth >> 1) - 2, 253, true);
						}
						nextScene = -1;
						break;
					}
					case 41:
						drawIcon(29, 0, 37);
						LibGame.setColor(LibGame.packRgb(60, 60, 60));
						LibGame.fillRect(0, 89, LibGame.screenWidth, 70);
						LibGame.setColor(colorPaleBlue);
						LibGame.drawLine(0, 88, LibGame.screenWidth, 88);
						LibGame.drawLine(0, 160, LibGame.screenWidth, 160);
						LibGame.setColor(colorDim);
						LibGame.drawLine(0, 89, LibGame.screenWidth, 89);
						LibGame.drawLine(0, 159, LibGame.screenWidth, 159);
						drawIcon(25, (LibGame.screenWidth >> 1) - 17, 120);
						LibGame.drawText(getTextAt(155 + counters[0]), 8, 43);
						LibGame.drawTextAligned(getTextAt(155 + counters[1]), 8, 43, 1);
						for (int m = 0; m < 2; m++) {
							int[] names = new int[] { 5, 80, 35, 80, 20, 82, 5, 90, 35, 90 };
							int n2 = 0;
							for (int n = 0; n < 5; n++) {
								drawTile(names[n2] + (m > 0 ? 173 : 10), names[n2 + 1] + 30, n < 1 ? 0 : (m > 0 ? n : actorOrder[n - 1] + 1), counters[m], 4, 0);
								n2 += 2;
							}
						}
						LibGame.drawTextAligned(getTextAt(41), 0, 3 * bonus + 73, 2);
						LibGame.drawTextAligned(getTextAt(36), 0, (bonus << 2) + 73, 2);
						if (attackFormation != 29) {
							nextArg = 48;
						}
						break;
					case 44:
						// Message chosen from the home side's view: 45 when its score is higher,
						// 46 when lower and 47 on a draw.
						LibGame.drawTextAligned(getTextAt(homeSide ? (scores[0] > scores[1] ? 45 : (scores[1] > scores[0] ? 46 : 47)) : (scores[1] > scores[0] ? 45 : (scores[0] > scores[1] ? 46 : 47))), 0, (bonus << 1) + 65, 2);
						LibGame.drawTextAligned(scores[0] + "-" + scores[1], 0, 3 * bonus + 65, 2);
						nextScene = attackFormation != 28 ? 2 : 48;
						nextArg = -1;
						break;
					case 48:
						if (menuIndex < 0 || dirty) {
							LibGame.drawText(getTextAt(95), 32, -bonus + rowY);
						}
						LibGame.drawText(getTextAt(9), 32, rowY);
						LibGame.drawText(getTextAt(10), 32, bonus + rowY);
						LibGame.drawText(getTextAt(99), 32, (bonus << 1) + rowY);
						LibGame.drawText(getTextAt(14), 32, 3 * bonus + rowY);
						LibGame.drawText(getTextAt(22), 32, (bonus << 2) + rowY);
						nextArg = 22;
						break;
					case 55:
					case 58:
					case 61:
					case 64:
						for (int n = 0; n < 3; n++) {
							// These scenes read three consecutive texts starting at their own id.
							// Scene ids must therefore stay at least 3 apart, as 55, 58, 61 and 64
							// are.
							LibGame.drawText(getTextAt(LibGame.currentScene + n), 22, bonus * (n + 1) + rowY - 10);
						}
						if (LibGame.currentScene != 55 && LibGame.currentScene != 58) {
							nextScene = 26;
							nextArg = 27;
							break;
						}
						nextScene = 2;
						nextArg = -1;
						break;
					case 67:
						LibGame.drawTextAligned(getTextAt(67), 0, rowY - 2, 2);
						LibGame.drawTextAligned(getTextAt(155 + lastSelection), 0, bonus + rowY - 2, 2);
						LibGame.drawTextAligned(getTextAt(68), 0, (bonus << 1) + rowY - 2, 2);
						LibGame.drawTextAligned(getTextAt(69), 0, 3 * bonus + rowY - 2, 2);
						LibGame.drawTextAligned(getTextAt(70), 0, (bonus << 2) + rowY - 2, 2);
						nextScene = -1;
						nextArg = 48;
						break;
					case 71:
						if (cardCount > 1) {
							LibGame.drawTextAligned(getTextAt(71), 0, rowY, 2);
							LibGame.drawTextAligned(getTextAt(72), 0, bonus + rowY, 2);
							LibGame.drawTextAligned(getTextAt(155 + lastSelection), 0, (bonus << 1) + rowY + 5, 2);
							LibGame.drawTextAligned(getTextAt(73) + ": " + cardCount + "/8", 0, 3 * bonus + rowY + 5, 2);
						} else {
							LibGame.drawTextAligned(getTextAt(74), 0, rowY, 2);
							LibGame.drawTextAligned(getTextAt(155 + lastSelection), 0, bonus + rowY + 5, 2);
							LibGame.drawTextAligned(getTextAt(75), 0, (bonus << 1) + rowY + 5, 2);
							LibGame.drawTextAligned(getTextAt(76), 0, 3 * bonus + rowY + 5, 2);
						}
						nextScene = -1;
						nextArg = 48;
						break;
					case 77:
					case 80:
						for (int n = 0; n < 3; n++) {
							LibGame.drawTextAligned(getTextAt(LibGame.currentScene + n), 0, bonus * n + rowY + 20, 2);
						}
						nextScene = 2;
						nextArg = 48;
						break;
					case 99:
						for (int n = 0; n < 8; n++) {
							LibGame.drawText(getTextAt(100 + menuIndex + n), 30, rowY + n * (bonus >> 1));
						}
						nextScene = -1;
						if (menuIndex > 0 && LibGame.blinkState) {
							LibGame.drawTinyButton((LibGame.screenWidth >> 1) - 2, 57, false);
						}
						// The last page starts at menuIndex 47, so it shows texts up to 154, just
						// below the 155 base used with counters and lastSelection.
						if (menuIndex < 47 && LibGame.blinkState) {
							LibGame.drawTinyButton((LibGame.screenWidth >> 1) - 2, LibGame.screenHeight - 64, true);
						}
						break;
					default:
						break;
					}
					// screen wipe transition
					if (wipeState > -1) {
						// barValue is the black border thickness. Each loop step draws one
						// rectangle inset by n.
						barValue += wipeState < 1 ? -12 : 12;
						LibGame.setColor(0);
						for (int n = 0; n < barValue; n++) {
							LibGame.drawRect(n, n, LibGame.screenWidth - (n << 1), LibGame.screenHeight - (n << 1));
						}
						// && binds before ||. A positive wipeState closes until the border passes
						// half the larger side minus 12, and a wipeState of 0 opens until the
						// border falls below 0. Example: on 240x320 closing stops once barValue
						// passes 148.
						if (wipeState > 0 && barValue > Math.max(LibGame.screenWidth >> 1, LibGame.screenHeight >> 1) - 12 || wipeState < 1 && barValue < 0) {
							// State 2 reopens after closing, state 1 stays closed and ends the
							// wipe.
							if (wipeState > 1) {
								wipeState = 0;
							} else {
								wipeState = -1;
							}
						}
						drawIcon(31, 0, 0);
					}
					// Scenes the switch leaves untouched keep the defaults 4 and 3.
					drawStatusPair(nextScene, nextArg);
				}
			}
		}
	}

}

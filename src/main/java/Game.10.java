public final class Game extends LibGame {
//Constants

	protected static final int COL_DARK_GREY = LibGame.packRgb(72, 72, 72);
	protected static final int COL_GREY = LibGame.packRgb(125, 125, 125);
	protected static final int COL_SHADOW = LibGame.packRgb(35, 35, 35);
	protected static final int COL_DEEP_GREY = LibGame.packRgb(40, 40, 40);
	protected static final int COL_PALE_BLUE = LibGame.packRgb(207, 210, 244);


//Variables

	protected static String messageText;
	protected static long[][] actors = new long[10][1];
	protected static long extraActorSlot;
	protected static long itemOption;
	protected static long timerStart;
	protected static long timerLast;
	protected static int continueOption = -1;
	protected static int firstSlotOption = -1;
	protected static int secondSlotOption = -1;
	protected static boolean[][] actors2 = new boolean[10][2];
	protected static boolean[] options = new boolean[6];
	protected static boolean[] keyStates = new boolean[4];
	protected static boolean running = true;
	protected static boolean activeMessage = true;
	protected static boolean slotMain = true;
	protected static boolean halted;
	protected static boolean cs = false;
	protected static boolean car = false;
	protected static boolean backPressed = false;
	protected static boolean firstRun = true;
	protected static int dungeon = -1;
	protected static int bestRound = 1;
	protected static int hno;
	protected static int counter;
	protected static int lastDungeon;
	protected static int recentCommand;
	protected static int longKey;
	protected static int actionTimer;
	protected static int pause;
	protected static int preset;
	protected static int yc;
	protected static int cursor;
	protected static int itemCount;
	protected static int hold;
	protected static int allActors;
	protected static int pairedActor;
	protected static int findPair;
	protected static int carGame;
	protected static int stage;
	protected static int[] teams = new int[2];
	protected static int[] actorOrder;
	protected static int[] scores;
	protected static int[][] results;
	protected static int[] cdunion;
	protected static int[][] monsters;
	protected static int rx;
	protected static int hb;
	protected static int actionInterval;
	protected static int currentMessage;
	protected static int actorId;
	protected static int bossActor;
	protected static int actor;
	protected static int kickoffActor;
	protected static int angle2;
	protected static int ballX;
	protected static int ballY;

//Custom Methods

	/**
	 * Step the first team choice forward or backward through the eight teams.
	 *
	 * @param   key  Direction key.
	 */
	protected static final void cycleFirstTeam(int key) {
		int team = teams[0];
		if (key == LibGame.KEY_UP || key == LibGame.KEY_RIGHT) {
			// A team outside 0..7 matches no index and is left unchanged.
			for (int i = 0; i < 8; i++) {
				if (team == i) {
					team = i < 7 ? i + 1 : 0;
					break;
				}
			}
		}
		else if (key == LibGame.KEY_DOWN || key == LibGame.KEY_LEFT) {
			for (int i = 0; i < 8; i++) {
				if (team == i) {
					team = i > 0 ? i - 1 : 7;
					break;
				}
			}
		}
		// Pick a second team that differs from the first. In scene 30 that is 7, or 6 when the
		// first team is 7. Elsewhere it is 0, or 1 when the first team is 0.
		setTeams(team, LibGame.sceneCurrent != 30 ? team == 0 ? 1 : 0 : team != 7 ? 7 : 6);
	} //cycleFirstTeam()

	/**
	 * Step the second team choice, skipping the team already chosen first.
	 *
	 * @param   key  Direction key.
	 */
	protected static final void cycleSecondTeam(int key) {
		int team = teams[1];
		if (key == LibGame.KEY_UP || key == LibGame.KEY_RIGHT) {
			for (int i = 0; i < 8; i++) {
				if (team == i) {
					// Skip the team already taken by teams[0], wrapping past 7 to 0. For example,
					// with teams[0] = 3, stepping up from 2 gives 4.
					if ((team = i < 7 ? i + 1 : 0) == teams[0]) {
						team = ++team < 8 ? team : 0;
					}
					break;
				}
			}
		}
		else if (key == LibGame.KEY_DOWN || key == LibGame.KEY_LEFT) {
			for (int i = 0; i < 8; i++) {
				if (team == i) {
					if ((team = i > 0 ? i - 1 : 7) == teams[0]) {
						team = --team > -1 ? team : 7;
					}
					break;
				}
			}
		}
		setTeams(teams[0], team);
	} //cycleSecondTeam()

	/**
	 * Handle a key being pressed or released in any scene.
	 *
	 * @param   pressed  Whether the key went down.
	 * @param   key      Key code.
	 */
	protected final void keyEvent(boolean pressed, int key) {
		//Key sequence on the pitch that sets the score
		if (LibGame.sceneCurrent == 15 && pressed) {
			// Pressing 1, 5, 9, 3, 5 and then 7 on the pitch sets the score to 3-0 for the
			// slotMain side and ends the match. cursor counts the progress, and any wrong key
			// starts the sequence over. The sequence is checked before keys 2, 8, 4 and 6 are
			// remapped.
			if (cursor == 5 && key == LibGame.KEY_7) {
				scores[0] = 0;
				scores[1] = 0;
				scores[slotMain ? 0 : 1] = 3;
				LibGame.requestScene(44);
			}
			else if (cursor == 0 && key == LibGame.KEY_1 || cursor == 1 && key == LibGame.KEY_5 || cursor == 2 && key == LibGame.KEY_9
					|| cursor == 3 && key == LibGame.KEY_3 || cursor == 4 && key == LibGame.KEY_5) {
				cursor++;
			}
			else {
				cursor = 0;
			}
		}
		//Number keys 2, 8, 4 and 6 act as direction keys
		if (key == LibGame.KEY_2) key = LibGame.KEY_UP;
		else if (key == LibGame.KEY_8) key = LibGame.KEY_DOWN;
		else if (key == LibGame.KEY_4) key = LibGame.KEY_LEFT;
		else if (key == LibGame.KEY_6) key = LibGame.KEY_RIGHT;
		if (car) {
			// While car is set, no scene handler sees a key. A press of key 21 clears car
			// anywhere, and any press does so on the pitch. On the pitch the press also clears cs
			// and is consumed.
			if (pressed && (key == 21 || LibGame.sceneCurrent == 15)) {
				car = false;
				if (LibGame.sceneCurrent == 48) playMusic("m", -1);
				if (LibGame.sceneCurrent == 15) {
					cs = false;
					return;
				}
			}
		}
		else if (LibGame.sceneCurrent == 1) {
			if (pressed) {
				LibGame.requestScene(48);
				return;
			}
		}
		else if (LibGame.sceneCurrent == 15) {
			if (!cs) {
				if (pressed) {
					gameKeyPressed(key);
					return;
				}
				gameKeyReleased(key);
				return;
			}
			if (pressed) {
				if (stage == 3) {
					angle2 = 180;
					issueCommand(0);
				}
				else if (stage == 9) {
					angle2 = 0;
					issueCommand(0);
				}
				cs = false;
				return;
			}
		}
		else if (pressed && pause < 0 && longKey > Math.max(LibGame.diw, LibGame.dih - 55)) {
			recentCommand = 0;
			activeMessage = true;
			if (LibGame.sceneCurrent == 99 && key == 22) {
				LibGame.requestScene(48);
				return;
			}
			// preset must stay in 0..47. A step past either end is clamped and consumed. A step
			// inside the range falls through to the switch, which has no case for scene 99.
			if (LibGame.sceneCurrent == 99 && ((LibGame.isActionKey(key) || key == LibGame.KEY_RIGHT || key == LibGame.KEY_DOWN) && ++preset > 47
					|| (key == LibGame.KEY_LEFT || key == LibGame.KEY_UP) && --preset < 0)) {
				preset = Math.max(0, Math.min(47, preset));
				return;
			}
			// In scenes 8, 9, 10 and 33, up and down move the generic cursor instead of going
			// through the switch.
			if (key != LibGame.KEY_UP && key != LibGame.KEY_DOWN
					|| LibGame.sceneCurrent != 8 && LibGame.sceneCurrent != 9 && LibGame.sceneCurrent != 33 && LibGame.sceneCurrent != 10) {
				switch (LibGame.sceneCurrent) {
				case 2:
					if (key == 22) {
						LibGame.requestScene(findPair == 28 ? 32 : findPair == 29 ? 33 : 48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						if (cursor > -1) {
							cursor = -1;
							return;
						}
						cs = false;
						LibGame.requestScene(41);
						return;
					}
					break;
				case 6:
					if (key == LibGame.KEY_UP && --cursor < 0) {
						cursor = 0;
						return;
					}
					if (key == LibGame.KEY_DOWN && ++cursor > 2) {
						cursor = 2;
						return;
					}
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(cursor == 0 ? 15 : cursor == 1 ? 36 : 48);
						return;
					}
					break;
				case 8:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Any cursor value other than continueOption and firstSlotOption loads the
						// second save.
						if (cursor == continueOption) {
							LibGame.requestScene(15);
							return;
						}
						int sx = 77;
						if (cursor == firstSlotOption) {
							//Load from first save
							loadUpgrades(1);
							setTeams(dungeon, bestRound);
						}
						else {
							//Load from second save
							loadUpgrades(2);
							loadUpgrades(3);
							sx = 80;
						}
						LibGame.requestScene(sx);
						return;
					}
					break;
				case 9:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						cs = false;
						int sx = 28;
						int oy = 0;
						int ox = 1;
						if (cursor == 1) {
							//First file
							final int oldDungeon = dungeon;
							final int oldStage = bestRound;
							loadUpgrades(1);
							//A saved game exists
							if (dungeon > -1) {
								// dungeon above -1 after loading means the file holds a game in
								// progress.
								sx = 61;
								dungeon = oldDungeon;
								bestRound = oldStage;
							}
							else {
								ox = 7;
								sx = 30;
								bestRound = 7;
							}
						}
						else if (cursor == 2) {
							//Second file
							final int oldDungeon = dungeon;
							final int oldStage = bestRound;
							loadUpgrades(2);
							//A saved game exists
							if (dungeon > -1) {
								sx = 64;
								dungeon = oldDungeon;
								bestRound = oldStage;
							}
							else {
								sx = 29;
								dungeon = 0;
								loadDungeon();
								bestRound = 1;
							}
						}
						setTeams(oy, ox);
						LibGame.requestScene(sx);
						return;
					}
					break;
				case 10:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (!LibGame.isActionKey(key) && key != LibGame.KEY_RIGHT && key != LibGame.KEY_LEFT) break;
					if (cursor == 0) {
						LibGame.soundEnabled = !LibGame.soundEnabled;
						if (LibGame.soundEnabled) {
							playMusic("m", -1);
							return;
						}
						LibGame.stopMusic();
						return;
					}
					running = !running;
					return;
				case 11:
					ballX = 0;
					actionInterval = 20;
					if (key == LibGame.KEY_UP) {
						if (--cursor < 0) cursor = 0;
						// yc changes only in the top three rows going up, with a floor of 1. Rows
						// past 4 going down set it to 2.
						if (cursor < 3 && --yc < 1) {
							yc = 1;
							return;
						}
						break;
					}
					if (key == LibGame.KEY_DOWN) {
						if (++cursor > 6) cursor = 6;
						if (cursor > 4) {
							yc = 2;
							return;
						}
						break;
					}
					if (key == 22) {
						LibGame.requestScene(cs && hasChangesInTable() ? 55 : carGame);
						return;
					}
					if (key != LibGame.KEY_RIGHT && key != LibGame.KEY_LEFT && !LibGame.isActionKey(key)) break;
					if (cursor > 0) {
						// Swap the entry being moved (preset) with the chosen row. Row n is index
						// n - 1.
						int swap = actorOrder[preset];
						actorOrder[preset] = actorOrder[cursor - 1];
						actorOrder[cursor - 1] = swap;
						preset = cursor;
						LibGame.requestScene(36);
						return;
					}
					if (key == LibGame.KEY_LEFT) {
						// Row 0 cycles the value through 0..2, wrapping at both ends.
						if (--cdunion[0] < 0) {
							cdunion[0] = 2;
							return;
						}
						break;
					}
					if (++cdunion[0] > 2) {
						cdunion[0] = 0;
						return;
					}
					break;
				case 14:
				case 67:
				case 71:
					if (key != 22 && !LibGame.isActionKey(key)) break;
					LibGame.requestScene(48);
					return;
				case 22:
					if (key == 21) {
						shutdown();
						return;
					}
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					break;
				case 28:
					if (LibGame.isDirectionKey(key)) {
						preset = key;
						yc = LibGame.sceneCurrent;
						LibGame.requestScene(12);
						return;
					}
					if (key == 22) {
						LibGame.requestScene(9);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(32);
						return;
					}
					break;
				case 29: case 30:
					if (LibGame.isDirectionKey(key)) {
						cycleFirstTeam(key);
						return;
					}
					if (key == 22) {
						LibGame.requestScene(9);
						return;
					}
					if (LibGame.isActionKey(key)) {
						if (LibGame.sceneCurrent == 30) {
							dungeon = teams[0];
							bestRound = dungeon != 7 ? 7 : 6;
							LibGame.requestScene(77);
							return;
						}
						dungeon = teams[0];
						loadDungeon();
						LibGame.requestScene(80);
						return;
					}
					break;
				case 32:
					if (LibGame.isDirectionKey(key)) {
						preset = key;
						yc = LibGame.sceneCurrent;
						LibGame.requestScene(13);
						return;
					}
					if (key == 22) {
						LibGame.requestScene(28);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(2);
						return;
					}
					break;
				case 33:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(cursor == 0 ? 34 : cursor == 1 ? 35 : cursor == 2 ? 36 : 2);
						return;
					}
					break;
				case 34: case 35:
					if (key == 22) {
						LibGame.requestScene(33);
						return;
					}
					if (key != LibGame.KEY_UP && key != LibGame.KEY_RIGHT) {
						if (key != LibGame.KEY_DOWN && key != LibGame.KEY_LEFT && !LibGame.isActionKey(key)) break;
						// Rows step by 4, up to 4 in scene 34 or 52 in scene 35. The action key
						// wraps to 0 past the end, while down and left stop at the end.
						cursor += 4;
						final int max = LibGame.sceneCurrent != 34 ? 52 : 4;
						if (cursor > max) {
							cursor = LibGame.isActionKey(key) ? 0 : max;
							return;
						}
						break;
					}
					cursor -= 4;
					if (cursor < 0) {
						cursor = 0;
						return;
					}
					break;
				case 36:
					ballX = 0;
					actionInterval = 20;
					if (key == LibGame.KEY_UP) {
						if (--cursor < 0) cursor = 0;
						if (cursor < 3 && --yc < 1) {
							yc = 1;
							return;
						}
						break;
					}
					if (key == LibGame.KEY_DOWN) {
						if (++cursor > 6) cursor = 6;
						if (cursor > 4) {
							yc = 2;
							return;
						}
						break;
					}
					if (key == 22) {
						LibGame.requestScene(cs && hasChangesInTable() ? 55 : carGame);
						return;
					}
					if (key != LibGame.KEY_RIGHT && key != LibGame.KEY_LEFT && !LibGame.isActionKey(key)) break;
					if (cursor > 0) {
						preset = cursor - 1;
						LibGame.requestScene(11);
						return;
					}
					if (key == LibGame.KEY_LEFT) {
						// The value edited here belongs to the slotMain side, unlike scene 11,
						// which always edits index 0.
						if (--cdunion[slotMain ? 0 : 1] < 0) {
							cdunion[slotMain ? 0 : 1] = 2;
							return;
						}
						break;
					}
					if (++cdunion[slotMain ? 0 : 1] > 2) {
						cdunion[slotMain ? 0 : 1] = 0;
						return;
					}
					break;
				case 41:
					if (key == LibGame.KEY_UP && --cursor < 3) {
						cursor = 3;
						return;
					}
					if (key == LibGame.KEY_DOWN && ++cursor > 4) {
						cursor = 4;
						return;
					}
					if (key == 22) {
						LibGame.requestScene(findPair == 29 ? 33 : 48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(cursor == 3 ? 5 : 36);
						return;
					}
					break;
				case 44:
					if (LibGame.isActionKey(key)) {
						cs = false;
						int sx = 48;
						if (findPair == 30) {
							final boolean won = scores[0] > scores[1];
							// Step to the previous opponent and skip the player's own team. For
							// example, with dungeon 5 and bestRound 6, the first decrement gives
							// 5, which equals dungeon, so bestRound ends at 4.
							if (--bestRound > -1 && dungeon == bestRound) {
								bestRound--;
							}
							// The run continues only after a win with an opponent left at index 0
							// or above. Otherwise dungeon becomes -1 and lastDungeon keeps the
							// team that was played, and both are saved.
							if (bestRound > -1 && won) {
								saveUpgrades(1);
								setTeams(teams[0], bestRound);
								sx = 2;
							}
							else {
								lastDungeon = dungeon;
								dungeon = -1;
								saveUpgrades(1);
								sx = won ? 67 : 48;
							}
						}
						else if (findPair == 29) {
							bestRound++;
							final int slot = findResultSlot();
							results[slot][0] = scores[0];
							results[slot][1] = scores[1];
							storeResult(slot);
							findResultSlot();
							saveUpgrades(2);
							saveUpgrades(3);
							sx = 33;
						}
						LibGame.requestScene(sx);
					}
					break;
				case 48:
					if (key == LibGame.KEY_UP) {
						cursor--;
						// Row -1 can be reached only when cs is set or preset is negative.
						// Otherwise cursor stops at 0.
						if (cursor == -1 && !cs && preset > -1) {
							cursor = 0;
						}
						if (cursor == -2) {
							cursor = -1;
							return;
						}
						break;
					}
					if (key == LibGame.KEY_DOWN && ++cursor > 4) {
						cursor = 4;
						return;
					}
					if (key == 22) {
						LibGame.requestScene(22);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// The rows from -1 to 4 map in order to scenes 8, 9, 10, 99, 14 and 22.
						LibGame.requestScene(cursor == -1 ? 8 : cursor == 0 ? 9 : cursor == 1 ? 10 : cursor == 2 ? 99 : cursor == 3 ? 14 : 22);
						return;
					}
					break;
				case 55:
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(15);
						return;
					}
					break;
				case 58:
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(15);
						return;
					}
					break;
				case 61:
					if (key == 22) {
						LibGame.requestScene(9);
						return;
					}
					if (LibGame.isActionKey(key)) {
						dungeon = -1;
						bestRound = 7;
						saveUpgrades(1);
						setTeams(0, 7);
						LibGame.requestScene(30);
						return;
					}
					break;
				case 64:
					if (key == 22) {
						LibGame.requestScene(9);
						return;
					}
					if (LibGame.isActionKey(key)) {
						// Load dungeon 0 first, then mark the file as having no game in progress
						// before saving.
						dungeon = 0;
						loadDungeon();
						dungeon = -1;
						bestRound = 1;
						saveUpgrades(2);
						saveUpgrades(3);
						setTeams(0, 1);
						LibGame.requestScene(29);
						return;
					}
					break;
				case 77: case 80:
					if (key == 22) {
						LibGame.requestScene(48);
						return;
					}
					if (LibGame.isActionKey(key)) {
						LibGame.requestScene(LibGame.sceneCurrent != 77 ? 33 : 2);
						return;
					}
					break;
				default:
					break;
				}
			}
			else if (key == LibGame.KEY_UP) {
				if (--cursor < 0) {
					cursor = 0;
					return;
				}
			}
			else if (++cursor > itemCount - 1) {
				cursor = itemCount - 1;
				return;
			}
		}
	} //keyEvent()

	/**
	 * Handle a key going down during play.
	 *
	 * @param   key  Key code.
	 */
	protected final void gameKeyPressed(int key) {
		// While rx is above -1 every key stops here. The first back press is only recorded in
		// backPressed, and an action key resumes play.
		if (rx > -1) {
			if (hb == 0) {
				if (key == 22) {
					if (!backPressed) {
						backPressed = true;
						return;
					}
				}
				else if (LibGame.isActionKey(key)) {
					resumePlay(rx == 1);
					playMusic(new StringBuffer("x").append(LibGame.random(2)).toString(), LibGame.random(3));
				}
			}
			return;
		}
		if (monsters[0][0] == 8) {
			if (LibGame.isActionKey(key)) {
				resumePlay(true);
				cs = true;
			}
			return;
		}
		if (key == 22) {
			LibGame.requestScene(6);
			return;
		}

		// hb tracks a press on the shoot keys: 0 idle, 3 held, 4 released within 300 ms, 5 pressed
		// again within 300 ms of the first press. extraActorSlot holds the time of the first
		// press.
		if (currentMessage > -1 && isAvailable(currentMessage) && isCombatant(currentMessage) == isCombatant(actor)
				&& (key == LibGame.KEY_5 || key == 20) && monsters[currentMessage][0] == 0) {
			//A press starts timing; a second quick press counts as a double press
			if (hb == 0) {
				hb = 3;
				extraActorSlot = System.currentTimeMillis();
				return;
			}
			if (hb == 4 && System.currentTimeMillis() < extraActorSlot + 300L) {
				hb = 5;
			}
			return;
		}
		if (hold > -1 && (actor == allActors || actor == pairedActor)) {
			return;
		}
		if (currentMessage == actor && LibGame.isActionKey(key)) {
			if (pairedActor > -1) {
				usePairedActor();
				return;
			}
			if (hb == 0) {
				hb = 3;
				extraActorSlot = System.currentTimeMillis();
				return;
			}
			if (hb == 4 && System.currentTimeMillis() < extraActorSlot + 300L) {
				hb = 5;
				return;
			}
		}
		else {
			if (actor == actorId) return;
			if (!LibGame.isDirectionKey(key) && key != LibGame.KEY_1 && key != LibGame.KEY_3 && key != LibGame.KEY_7 && key != LibGame.KEY_9) {
				if (currentMessage < 0 || isCombatant(currentMessage) != isCombatant(actor)) {
					if (key == LibGame.KEY_0) {
						target();
						return;
					}
					if (LibGame.isActionKey(key)) {
						actors2[actor][1] = true;
						if (hb == 1 && actor == bossActor) {
							monsters[actor][0] = 5;
							return;
						}
						checkStates(actor);
						// hno works the same way as hb, with itemOption as its clock. A second
						// press within 300 ms of the first one calls target() and resets hno to 0.
						if (hno == 0) {
							hno = 3;
							itemOption = System.currentTimeMillis();
							return;
						}
						if (hno == 4 && System.currentTimeMillis() < itemOption + 300L) {
							target();
							hno = 0;
						}
					}
				}
			}
			else {
				//Keys 1, 3, 7 and 9 give fixed angles
				final int angle;
				// Diagonal keys map straight to angles in degrees: 1 to 180, 3 to 90, 7 to 270, 9
				// to 0.
				if (key == LibGame.KEY_1) angle = 180;
				else if (key == LibGame.KEY_3) angle = 90;
				else if (key == LibGame.KEY_7) angle = 270;
				else if (key == LibGame.KEY_9) angle = 0;
				else angle = LibGame.keyToAngle(key);
				final int reverse = LibGame.oppositeAngle(angle);
				if (currentMessage == actor) {
					angle2 = angle;
				}
				hno = 0;
				if (monsters[actor][5] < 0 || monsters[actor][0] != 0) {
					monsters[actor][0] = 0;
					actors2[actor][1] = false;
					// Pressing the direction opposite to the current heading (index 4) sets index
					// 5 to -450 and does not call probe.
					if (monsters[actor][4] == reverse) {
						monsters[actor][5] = -450;
						return;
					}
					probe(actor, angle);
					return;
				}
			}
		}
	} //gameKeyPressed()

	/**
	 * Handle a key going up during play.
	 *
	 * @param   key  Key code.
	 */
	protected static final void gameKeyReleased(int key) {
		if (LibGame.isActionKey(key)) {
			if (isCombatant(currentMessage) == isCombatant(actor) && hb == 3) {
				// A release within 300 ms of the press allows a double press. A longer hold ends
				// in state 2.
				if (System.currentTimeMillis() - extraActorSlot < 300L) {
					hb = 4;
					return;
				}
				hb = 2;
				return;
			}
			if (hno == 3) {
				if (System.currentTimeMillis() - itemOption < 300L) {
					hno = 4;
					return;
				}
				hno = 0;
				return;
			}
		}
		else {
			if (actor == actorId || monsters[actor][0] != 0 || actors2[actor][1]) return;
			if ((LibGame.isDirectionKey(key) || key == LibGame.KEY_1 || key == LibGame.KEY_3 || key == LibGame.KEY_7 || key == LibGame.KEY_9)
					&& monsters[actor][5] > -1) {
				// Releasing a direction sets index 5 back to -1. This happens only when the player
				// is idle and the action flag set on press is clear.
				monsters[actor][5] = -1;
			}
		}
	} //gameKeyReleased()

	/**
	 * Check whether the ball has crossed a goal line and score it.
	 */
	protected final void useCursor() {
		// A goal needs the ball between 2360 and 3480 across, and beyond 8583 (side 0) or below 57
		// (side 1) lengthwise. Nothing is scored while rx is above -1, so one crossing counts only
		// once.
		if (rx <= -1 && ballX >= 2360 && ballX <= 3480) {
			final int n;
			if ((n = ballY > 8583 ? 0 : ballY < 57 ? 1 : -1) > -1) {
				// If the player in currentMessage, other than actor, crosses the line on the side
				// that matches its isCombatant value, no goal is given. Its direction is set to
				// 270 or 90 and command 3 is issued.
				if (currentMessage > -1 && currentMessage != actor && (isCombatant(currentMessage) && n > 0 || !isCombatant(currentMessage) && n < 1)) {
					monsters[currentMessage][4] = isCombatant(currentMessage) ? 270 : 90;
					issueCommand(3);
					return;
				}
				if (currentMessage > -1) {
					kickoffActor = currentMessage;
				}
				rx = n;
				final boolean e = isCombatant(kickoffActor);
				// The kickoff player must be on the side that matches rx. If it is unset or on the
				// wrong side, the closest entity to that side takes the kickoff.
				if (kickoffActor < 0 || rx < 1 && !e || rx > 0 && e) {
					kickoffActor = findClosestEntityToSide(rx == 0);
				}
				scores[n]++;
				startTimer();
				actionTimer = 10;
				cs = false;
				playMusic("g", 1);
			}
			return;
		}
	} //useCursor()
}

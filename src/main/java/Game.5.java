import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Game extends LibGame
{	
	protected static final int colorGray = LibGame.rgb(72, 72, 72);
	protected static final int colorLightGray = LibGame.rgb(125, 125, 125);
	protected static final int colorDarkGray = LibGame.rgb(35, 35, 35);
	protected static final int colorGreen = LibGame.rgb(0, 255, 128);
	protected static final int colorDim = LibGame.rgb(40, 40, 40);
	protected static final int colorPaleBlue = LibGame.rgb(207, 210, 244);
	protected static final int colorNavy = LibGame.rgb(53, 60, 116);
	protected static long[][] savedTimes = new long[10][1];
	protected static long startTime;
	protected static long pauseTime;
	protected static boolean running = true;
	protected static boolean active2 = true;
	protected static boolean homeSide = true;
	protected static boolean started;
	protected static boolean dirty = false;
	protected static boolean paused = false;
	protected static int activePlayer = -1;
	protected static int dayIndex = 1;
	protected static int cameraX;
	protected static int cameraY;
	protected static int lastSelection;
	protected static int cardCount;
	protected static int idleTicks;
	protected static int hoverTime;
	protected static int tickCounter;
	protected static int subState;
	protected static int menuIndex;
	protected static int altCard;
	protected static int cursor;
	protected static int slot1Day;
	protected static int slot2Day;
	protected static int itemCount;
	protected static int attackFormation;
	protected static int defaultScreen;
	protected static int[] counters = new int[2];
	protected static int[] itemIds;
	protected static int[] itemIds2;
	protected static int[][] passMatrix;
	protected static int[][] pairScores;
	protected static int[][] units;
	protected static int activeIndex;
	protected static int dragAmount;
	protected static int animFrame2;
	protected static int dataLen;
	protected static int buttonWidth;
	protected static int dashCurve;
	protected static int angleSector;
	protected static int playerX;
	protected static int playerY;
	protected static int barValue;
	
	//=============================================================================
	protected final void updateState(int state)
	{	
		// Defaults for every state. The cases below override them.
		subState = -1;
		cursor = 0;
		itemCount = 5;
		idleTicks = 0;
		active2 = true;
		
		// These states restart the status-bar pulse at frame 0.
		if (state == 2 || state == 28 || state == 32 || state == 29 || state == 30)
		{
			animFrame2 = 0;
		}
		
		switch (state)
		{
			case 5: 
			{
				initUnits(); 
				nextState = 15; 
				break;
			}
			case 6: 
			{ 
				startTimer();
				defaultScreen = state;
				
				itemCount = 3;
				hoverTime = 0;
				menuIndex = 0;
				
				// Coming from 15, the scroll position is kept as the camera. Entering 15 later
				// restores it.
				if (currentState == 15)
				{
					cameraX = scrollX;
					cameraY = scrollY;
					menuIndex = -1;
				}
				
                break; 
            }
			
            case 2:
            {
				cursor = -1;
				homeSide = true;
                int unitId1, unitId2;
                int matchupGroup;
                
				if (attackFormation == 28)
				{
					menuIndex = currentState;
					subState = 2;
					
					barValue = 0;
				}
				else if (attackFormation == 29)
				{
					if ((matchupGroup = findUnresolvedPair()) > -1)
					{
						// Each matchup group owns two consecutive entries, 2g and 2g + 1. Group 3
						// reads entries 6 and 7.
						unitId1 = lookupEntry(activePlayer, matchupGroup << 1);
						unitId2 = lookupEntry(activePlayer, (matchupGroup << 1) + 1);
						
						setMatchup(unitId1, unitId2);
						
						if (activePlayer == counters[1])
						{
							homeSide = false;
						}
					}
					else
					{
						lastSelection = activePlayer;
						cardCount = -1;
						
						// Rows 0 to 7 are tried. Any other activePlayer, including -1, falls back
						// to row 7.
						for (int i = 0; i < 8; i++)
						{
							if (activePlayer == i)
							{
								cardCount = passMatrix[i][5];
								break;
							}
						}
						
						if (cardCount < 0)
						{
							cardCount = passMatrix[7][5];
						}
						
						cardCount += 1;
						activePlayer = -1;
						
						// activePlayer is already -1 here, so slot 2 is written with an empty
						// entry. Case 8 then reads this as altCard < 0.
						saveRecord(2);
						
						nextState = 71;
						hoverTime = 0;
						cursor = -1;
						itemCount = 0;
						// This break leaves the switch early and skips the positioning code, which
						// needs a live matchup.
						break;
					}
				}
				
				// Map a grid cell to pixels as (2 * cell + 4) * 8, which is 16 * cell + 32. Cell 3
				// gives 80.
				int x1 = ((getPlayerX(counters[0]) << 1) + 4) << 3;
				int y1 = ((getPlayerY(counters[0]) << 1) + 4) << 3;
				
				int x2 = ((getPlayerX(counters[1]) << 1) + 4) << 3;
				int y2 = ((getPlayerY(counters[1]) << 1) + 4) << 3;
				int tmp = 0;
				
				// Formation 30 swaps the endpoints. The target then becomes the next player after
				// dayIndex, skipping activePlayer, but only while that index stays below 8.
				if (attackFormation == 30)
				{
					cursor = 0;
					
					tmp = x2;
					x2 = x1;
					x1 = tmp;
					
					tmp = y2;
					y2 = y1;
					y1 = tmp;
					
					tmp = dayIndex + 1;
					
					if (tmp < 8 && activePlayer == tmp)
					{
						tmp++;
					}
					
					if (tmp < 8)
					{
						x2 = ((getPlayerX(tmp) << 1) + 4) << 3;
						y2 = ((getPlayerY(tmp) << 1) + 4) << 3;
					}
					
					setMatchup(counters[0], counters[1]);
				}
				
				dataLen = LibGame.distance(x2, y2, x1, y1);
				dashCurve = LibGame.angleTo(x2, y2, x1, y1);
				
				// Snap the angle to one of eight directions
				angleSector = ((dashCurve + 22) % 360);
				angleSector = 45 * (angleSector / 45);
				// Turn the snapped angle into a sector index: 90→0, 45→1, 0→2, 315→3, 270→4,
				// 225→5, 180→6, and 135→7. An input of 68 becomes 90 and then sector 0.
				angleSector = angleSector == 90 ? 0 : angleSector == 45 ? 1 : angleSector == 0 ? 2 : 
							  (angleSector == 315 ? 3 : angleSector == 270 ? 4 : angleSector == 225 ? 5 :
							  (angleSector == 180 ? 6 : 7));
				// This holds when the distance is at most 352. Longer moves place the marker at
				// the second point instead of the midpoint.
				if (dataLen - 128 <= 224)
				{
					// Show in the middle
					playerX = x2 + x1 >> 1;
					playerY = y2 + y1 >> 1;
				}
				else
				{
					playerX = x2;
					playerY = y2;
				}
				
				buttonWidth = 0;
                break;
			}
            case 22:
            case 55: 
            case 58:
            case 61: 
            case 64:
            case 67:
            case 71:
            case 77:
            case 80:
            {
				if (state == 58)
				{
					dirty = true;
				}
				else if (state == 55 && hasSubstitution())
				{
					// Swaps the first six entries of the two lists, so both arrays need at least
					// six elements.
					int[] tmp = new int[6];
					
					for (int i = 0; i < 6; i++)
					{
						tmp[i] = itemIds[i];
						itemIds[i] = itemIds2[i];
						itemIds2[i] = tmp[i];
					}
				}
				
				hoverTime = 0;
				cursor = -1;
				itemCount = 0;
                break;
            }
			case 12:
			{
				moveHorizontal(menuIndex);
				nextState = altCard;
				break;
			}
			case 13:
			{
				moveVertical(menuIndex);
				nextState = altCard;
				break;
			}
			case 33:
			{
				hoverTime = 0;
				defaultScreen = state;
				
				itemCount = 4;
				homeSide = true;
				
				int matchupGroup;
				
				if ((matchupGroup = findUnresolvedPair()) > -1)
				{
					setMatchup
					(
						lookupEntry(activePlayer, matchupGroup << 1), 
						lookupEntry(activePlayer, (matchupGroup << 1) + 1)
					);
				}
				
				if (activePlayer == counters[1])
				{
					homeSide = false;
				}
                break;
            }
			case 8:
			{
				hoverTime = 0;
				
				// loadRecord overwrites activePlayer and dayIndex, so they are kept here and
				// restored once both slots are read.
				int tmp0 = activePlayer;
				int tmp1 = dayIndex;
				
				loadRecord(1);
				menuIndex = activePlayer;
				slot1Day = dayIndex;
				
				loadRecord(2);
				altCard = activePlayer;
				slot2Day = dayIndex;
				
				activePlayer = tmp0;
				dayIndex = tmp1;
				
				// itemCount counts the offered choices: one for dirty and one for each saved slot.
				itemCount = 0;
				
				if (dirty)
				{
					itemCount++;
				}
				
				if (menuIndex > -1)
				{
					itemCount++;
				}
				
				if (altCard > -1)
				{
					itemCount++;
				}
				
				cursor = 0;
				
				// When only one choice exists, the menu is skipped and that choice is taken
				// directly.
				if (menuIndex < 0 && altCard < 0 && dirty)
				{
					nextState = 15;
					break;
				}
				
				if (menuIndex > -1 && altCard < 0 && !dirty)
				{
					loadRecord(1);
					nextState = 77;
					setMatchup(activePlayer, dayIndex);
					break;
				}
				
				if (menuIndex < 0 && altCard > -1 && !dirty)
				{
					loadRecord(2);
					loadRecord(3);
					nextState = 80;
				}
				
				break;
			}
            case 9: 
			{ 
				hoverTime = 0;
				itemCount = 3;
				
				break; 
			}
			case 10:
			{
				hoverTime = 0;
				itemCount = 2;
				
				break;
			}
            case 11:
            {
				cursor = menuIndex + 1;
                break;
            }
            case 35:
			{
				int matchupGroup;
				
				if ((matchupGroup = findUnresolvedPair()) > -1)
				{
					cursor = matchupGroup;
				}
				else
				{
					cursor = 52;
				}
				// Groups of four share one page. Cursor 52, used when every pair is resolved,
				// gives page 14, and group 5 gives page 2.
				menuIndex = (cursor >> 2) + 1;
				
				break;
			}
			case 36:
			{
				if (currentState != 11)
				{
					altCard = 1;
				}
				else
				{
					cursor = menuIndex;
				}
				menuIndex = -1;
				break;
			}
            case 28:
            {
				if (currentState == 32)
				{
					menuIndex = currentState;
					subState = 2;
					barValue = 0;
				}
                break;
            }
            case 32:
            {
				menuIndex = currentState;
				subState = 2;
				barValue = 0;
                break;
            }
            case 41:
			{
				defaultScreen = state;
				cursor = 3;
				itemCount = 0;
				
				break;
			}
			case 44:
			{
				hoverTime = 0;
				itemCount = 0;
				cursor = -1;
				
				break;
			}
            case 54:
            {
                setVolume(volume);
				
                nextState = 10;
                itemCount = 3;
				cursor = 1;
				
                break;
            }
			case 14:
			case 99:
			{
				hoverTime = 0;
				cursor = -1;
				
				itemCount = 0;
				menuIndex = 0;
				
				break;
			}
        }
		
		// This runs after the switch, so every route into a match records its formation: 32→28, 77
		// or 30→30, and 80 or 29→29. The formation is read the next time state 2 is entered.
		if (nextState == 77 || nextState == 80 || nextState == 29 || nextState == 30 || nextState == 32)
		{
			attackFormation = (nextState == 32 ? 28 : (nextState == 77 || nextState == 30 ? 30 : 29));
			
			cursor = -1;
			itemCount = 0;
		}
        else if (nextState == 48)
		{
			// activePlayer and dayIndex are saved here, because the loads below overwrite them.
			int tmp0 = activePlayer;
			int tmp1 = dayIndex;
			
			hoverTime = 0;
			
			menuIndex = 0;
			cursor = 0;
			
			loadRecord(1);
			
			if (activePlayer > -1)
			{
				// menuIndex becomes -1 whenever either slot holds an entry.
				menuIndex = -1;
			}
			else
			{
				loadRecord(2);
				
				if (activePlayer > -1)
				{
					menuIndex = -1;
				}
			}
			
			activePlayer = tmp0;
			dayIndex = tmp1;
			
			if (currentState == 10)
			{
				saveRecord(0);
			}
			playMusic("m", -1);
		}
        
        
		// State 15 frees sprites 0 and 5 and needs sprite 6. Every other state except 1 frees
		// sprite 6 and keeps sprites 8 and 5. Sprite 0 is kept only for the match states.
		if (nextState == 15)
		{
			unloadSprite(0);
            unloadSprite(5);
			
			if (sprites[6] == null)
			{
				loadSprite(6, "f");
			}
			
			// Arriving from 58 clears dirty. Any other arrival sets it unless units[0][0] is 8.
			if (currentState != 58)
			{
				if (units[0][0] != 8)
				{
					dirty = true;
				}
			}
            else
            {
                dirty = false;
            }
			
			scrollX = cameraX;
            scrollY = cameraY;
			
			if (state != 44)
			{
				cursor = 0;
			}
			
			if (activeIndex < 0)
			{
				playMusic("x" + getConfigValue(2), getConfigValue(3));
			}
		}
		else if (nextState != 1)
		{
			unloadSprite(6);
            
			resetCamera();
			
			if (nextState != 28 && nextState != 32 && nextState != 29 && nextState != 30 && nextState != 2)
			{
				unloadSprite(0);
			}
			else if (sprites[0] == null)
			{
				loadSprite(0, "w");
			}
            
			if (sprites[8] == null)
			{
				loadSprite(8, "b");
			}
			
			if (sprites[5] == null)
			{
				loadSprite(5, "m");
			}
			
			// States 12 and 13 only move and return, so they never restart music on their own.
			if (nextState == 22 || nextState == 6)
			{
				stopMusic();
			}
			else if (currentState == 44 || (state != 12 && state != 13 && isMusicStopped()))
			{
				playMusic("m", -1);
			}
		}
	}
    
	//=============================================================================
    protected final void onStop()
	{
		paused = true;
		
        // The timer restarts only when pausing from state 15.
        if (currentState == 15) 
		{
			startTimer();
		}
		
        stopMusic();
	}
	
	//=============================================================================
    protected final void onHide()
	{
		paused = true;
		
        if(currentState == 15) 
		{
			startTimer();	
		}
		// Does not stop music
	}
	
	//=============================================================================
    protected final void loadOrSaveState(int type, DataInputStream input, DataOutputStream output)
	{
		// Any read or write error is silently dropped. A read that fails part way leaves the
		// earlier values already replaced.
		try
        {
			switch (type)
			{
				// Reads and writes must keep the same order. The layout is 8×6 ints followed by
				// 56×2 ints, 160 ints in all. When both streams are given, input wins.
				case 3:
				{
					if (input != null)
					{
						for (int i = 0; i < 8; i++)
						{
							for (int j = 0; j < 6; j++)
							{
								passMatrix[i][j] = input.readInt();
							}
						}
						
						for (int i = 0; i < 56; i++)
						{
							for (int j = 0; j < 2; j++)
							{
								pairScores[i][j] = input.readInt();
							}
						}
					}
					else if (output != null)
					{
						for (int i = 0; i < 8; i++)
						{
							for (int j = 0; j < 6; j++)
							{
								output.writeInt(passMatrix[i][j]);
							}
						}
						
						for (int i = 0; i < 56; i++)
						{
							for (int j = 0; j < 2; j++)
							{
								output.writeInt(pairScores[i][j]);
							}
						}
					}
					break;
				}
				case 1:
				case 2:
				{
					if (input != null)
					{
						activePlayer = input.readInt();
                        dayIndex = input.readInt();
					}
					else if (output != null)
					{
						output.writeInt(activePlayer);
                        output.writeInt(dayIndex);
					}
					break;
				}
				// The layout is one int followed by two booleans.
				case 0:
				{
					if (input != null)
					{	
						volume = input.readInt();
						running = input.readBoolean();
						optionEnabled = input.readBoolean();
					}
					else if (output != null)
					{	
						output.writeInt(volume);
						output.writeBoolean(running);
						output.writeBoolean(optionEnabled);
					}
					break;
				}
			}
        }
        catch (Exception ex) { }
	}
    
	//=============================================================================
	protected static final void drawButtonFrame(int x, int y)
	{	
		setColor(rgb(156, 156, 156));
		// The two overlapping rectangles leave the corners cut off.
		drawRect(x, y + 1, 22, 20);
		drawRect(x + 1, y, 20, 22);
		
		setColor(rgb(41, 45, 75));
		fillRect(x + 1, y + 2, 21, 19);
		fillRect(x + 2, y + 1, 19, 21);
	}
	
	//=============================================================================
	protected final void drawStatusBar(int playerId, int scopePlayerId)
	{
		setColor(rgb(60, 60, 60));
		fillRect(0, 63, screenWidth, screenHeight - 158);
		drawSprite(8, 63, 0);
		
		drawIcon(29, 0, 37);
		drawIcon(29, 0, screenHeight - 95);
		
		setColor(colorPaleBlue);
        drawLine(0, screenHeight - 39, screenWidth, screenHeight - 39);
        drawLine(0, screenHeight - 69, screenWidth, screenHeight - 69);
		setColor(colorDim);
		drawLine(0, screenHeight - 40, screenWidth, screenHeight - 40);
		drawLine(0, screenHeight - 68, screenWidth, screenHeight - 68);
		
		// While subState is set, the bar depicts the state saved in menuIndex, not the current
		// one.
		int depiction = subState > 0 ? menuIndex : currentState;
		
		// The frame cycles 0 to 7 and is incremented before use. The first frame drawn after a
		// reset is 1, giving amount 2.
		if (++animFrame2 > 7)
		{
			animFrame2 = 0;
		}
		// Pulse rising from 1 to 4 and back
		dragAmount = animFrame2 < 1 ? 1 : (animFrame2 < 2 ? 2 : (animFrame2 < 3 ? 3 : (animFrame2 < 4 ? 4 : (animFrame2 < 5 ? 4 : (animFrame2 < 6 ? 3 : (animFrame2 < 7 ? 2 : 1))))));
		if (currentState == 2 && attackFormation == 30 && cursor > -1)
		{
			int tmp = dayIndex;
			
			// One day is subtracted when activePlayer lies in 0..dayIndex. With dayIndex 3 and
			// activePlayer 1 this shows "DAY: 5/7".
			for (int i = dayIndex; i > -1; --i)
			{
				if (i == activePlayer)
				{
					tmp -= 1;
				}
			}
			
			LibGame.drawTextAligned("DAY: " + (7 - tmp) + "/7", 0, screenHeight - 86, 2);
		}
		else if (depiction == 2)
		{
			// Formation 30 swapped the endpoints, so its label uses counters[1].
			LibGame.drawTextAligned(textOf(2) + ": " + textOf(163 + counters[attackFormation == 30 ? 1 : 0]), 0, screenHeight - 86, 2);
		}
		else
		{
			LibGame.drawTextAligned(textOf(155 + (scopePlayerId >= 0 && depiction != 28 ? scopePlayerId : playerId)), 0, screenHeight - 86, 2);
		}
		
		if (scopePlayerId < 0)
		{
			drawButtonFrame((screenWidth >> 1) + 23, screenHeight - 65);
			drawTile((screenWidth >> 1) + 26, screenHeight - 63, 1, playerId, 5, dragAmount);
			drawButtonFrame((screenWidth >> 1) - 47, screenHeight - 65);
			drawTile((screenWidth >> 1) - 44, screenHeight - 63, 1, playerId, 3, dragAmount);
			drawIcon(43 + playerId, (screenWidth >> 1) - 12, screenHeight - 65);
		}
		else 
		{
			drawButtonFrame(7, screenHeight - 65);
			drawTile(10, screenHeight - 63, 1, playerId, 5, dragAmount);
			drawIcon(43 + playerId, 37, screenHeight - 65);
			
			if (depiction != 28)
			{
				drawIcon(25, (screenWidth >> 1) - 17, screenHeight - 62);
				
				drawButtonFrame(screenWidth - 30, screenHeight - 65);
				drawTile(screenWidth - 27, screenHeight - 63, 1, scopePlayerId, 3, dragAmount);
				drawIcon(43 + scopePlayerId, screenWidth - 60, screenHeight - 65);
			}
		}
	}
	
	//=============================================================================
	protected static final void drawMarker(int x, int y, boolean isSmaller)
	{
		// The small marker is a 3×3 plus. The large one is a diamond spanning y - 1 to y + 3.
		// Single-point lines draw one pixel.
		if (isSmaller)
		{
			drawLine(x, y + 1, x + 2, y + 1);
			drawLine(x + 1, y, x + 1, y + 2);
		}
		else 
		{
			drawLine(x + 1, y - 1, x + 1, y - 1);
			
			drawLine(x, y, x + 2, y);
			drawLine(x - 1, y + 1, x + 3, y + 1);
			drawLine(x, y + 2, x + 2, y + 2);
			
			drawLine(x + 1, y + 3, x + 1, y + 3);
		}
	}
	//=============================================================================
}

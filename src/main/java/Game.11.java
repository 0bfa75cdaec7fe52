public final class Game extends LibGame
{
   protected static final int colorDarkGrey = LibGame.rgb(72, 72, 72); protected static final int colorMid = LibGame.rgb(125, 125, 125); protected static final int colorDeep = LibGame.rgb(35, 35, 35); protected static final int brightGreen = LibGame.rgb(0, 255, 128); protected static final int colorDim = LibGame.rgb(40, 40, 40);
   protected static final int colorPaleBlue = LibGame.rgb(207, 210, 244); protected static final int colorNavy = LibGame.rgb(53, 60, 116);

   protected static final void resetSelection2()
   {
      actionState = 0;
      animFrame2 = -1;
      actionDelay = 0;
      frameStamp = -1;
      targetAngle = -1;
      if(blockedCell > -1)
      {
         units[blockedCell][0] = 0;
      }
      blockedCell = -1;
      bossActor = -1;
   }

   protected static final int clampX(int x, int y, int angle)
   {
      final int MAXX = 5840;
      final int MAXY = 8640;
      // Walks from (x, y) along angle in 16-unit steps until it leaves the open box 0..5840 by
      // 0..8640, then clamps x into that box. A start already outside the box takes no steps.
      // clampY runs the same walk, so calling both with the same arguments gives the edge point of
      // that ray.
      while(y > 0 && y < MAXY && x > 0 && x < MAXX)
      {
         x += LibGame.stepX(angle, 16);
         y += LibGame.stepY(angle, 16);
      }

      if(x < 0)
      {
         return 0; 
      }
      else if(x > MAXX)
      {
         return MAXX;
      }
      else
      {
         return x;
      }
   }

   protected static final int clampY(int x, int y, int angle)
   {
      final int MAXX = 5840;
      final int MAXY = 8640;
      // This is the same walk as clampX, but only y is clamped.
      while(y > 0 && y < MAXY && x > 0 && x < MAXX)
      {
         x += LibGame.stepX(angle, 16);
         y += LibGame.stepY(angle, 16);
      }

      if(y < 0)
      {
         return 0; 
      }
      else if(y > MAXY)
      {
         return MAXY;
      }
      else
      {
         return y;
      }
   }

   protected static final void applyCommand(int command)
   {
      clearSelection();

      // resetSelection2 sets targetAngle and bossActor to -1, so both are saved before it and
      // restored after it. It also returns the previous blockedCell's unit to state 0 before a new
      // cell is chosen.
      final int oldFacing = targetAngle;
      final int oldLeader = bossActor;

      resetSelection2();

      targetAngle = oldFacing;
      bossActor = oldLeader;

      animFrame2 = command;
      // Command 4 aimed at the unit that is itself active falls back to command 0.
      if(animFrame2 == 4 && bossActor == activeIndex2)
      {
         animFrame2 = 0;
      }

      final int SIGHT = 3840;
      if(activeIndex2 > -1)
      {
         blockedCell = activeIndex2;
         if(isLeader(blockedCell))
         {
            // A leader targets the teammate with id 1, or the one with id randomInt(3) + 2 on
            // command 1. findIndexById returns start + 5 when no id matches.
            bossActor = findIndexById(isLeftSide(blockedCell), animFrame2 == 1 ? LibGame.randomInt(3) + 2 : 1);
         }
      }

      switch(animFrame2)
      {
         case 0:
         case 1:
         case 4:
         {
            // Left-side units past y 6480 (135 * 48) and right-side units below y 2160 (45 * 48)
            // target the teammate nearest the far edge. Because && binds tighter than ||, the
            // right-side half of the test also applies on command 4.
            if(animFrame2 != 4 && isLeftSide(blockedCell) && units[blockedCell][9] > (135 * 48) || !isLeftSide(blockedCell) && units[blockedCell][9] < (45 * 48))
            {
               bossActor = findClosestToCorner(isLeftSide(blockedCell));
            }

            // The fallback chain runs in this order. A unit never targets itself. Next comes the
            // nearest unit within 50 degrees of targetAngle, then the nearest within 50 degrees of
            // the unit's own facing. Last comes the nearest teammate, used only when the
            // controlled unit is on the other side.
            if(bossActor == blockedCell)
            {
               bossActor = -1;
            }
            if(bossActor < 0 && targetAngle > -1)
            {
               selectNearestTo(targetAngle);
            }

            if(bossActor < 0 && targetAngle != units[blockedCell][4])
            {
               selectNearestTo(units[blockedCell][4]);
            }

            if(bossActor < 0 && isLeftSide(controlledIndex) != isLeftSide(blockedCell))
            {
               selectNearestAlly();
            }

            if(bossActor < 0 || isLeftSide(blockedCell) != isLeftSide(bossActor))
            {
               bossActor = -1;
               // If no same-side target remains, the edge point straight ahead decides. When its x
               // lands between 2360 and 3480, the target becomes the opposing leader: index 5 for
               // a left-side unit and 0 otherwise.
               int COLUMN = clampX(playerX, playerY, units[blockedCell][4]);
               if(COLUMN > 2360 && COLUMN < 3480)
               {
                  bossActor = isLeftSide(blockedCell) ? 5 : 0;
               }
            }

            if(bossActor < 0)
            {
               dashCurve = animFrame2 == 1 ? 60: 30;
               animFrame2 = 3;
               dashDecay = 100;

               angleSector = units[blockedCell][4];
               // With no target, the unit dashes along its facing in mode 3. The dash runs at most
               // 2240 (SIGHT - 1600) and never past the field edge.
               dataLen = Math.min(SIGHT - 1600, LibGame.distance(playerX, playerY, clampX(playerX, playerY, angleSector), clampY(playerX, playerY, angleSector)));
            }
            else
            {
               final int D = LibGame.distance(playerX, playerY, units[bossActor][8], units[bossActor][9]);
               units[bossActor][15] = 0;
               // Command 1 gets a long dash of 3840. Command 4 gets it too when the target is
               // within SIGHT and randomInt(3) is 0. Every other case gets 2560 (40 << 6). Either
               // length is then capped at the target distance D.
               if(animFrame2 != 0 && (animFrame2 != 4 || D <= SIGHT && LibGame.randomInt(3) <= 0))
               {
                  dataLen = SIGHT;
                  dashCurve = 60;
                  dashDecay = 30;
               }
               else
               {
                  dataLen = 40 << 6;
                  dashCurve = 15;
                  dashDecay = 70;
               }

               dataLen = Math.min(dataLen, D);
               angleSector = LibGame.angleBetween(playerX, playerY, units[bossActor][8], units[bossActor][9]);
               units[bossActor][0] = 0;
               switchControl(bossActor);
               snapFacing(bossActor, LibGame.oppositeAngle(angleSector));
               units[bossActor][11] = 0;
               flagGrid[bossActor][1] = false;

               // Non-leaders outside stages 3 and 9 veer to a random side by half of (64 minus
               // their stat 1), so stat 40 gives 12 degrees. A stat above 64 reverses the
               // direction of the veer.
               if(!isLeader(blockedCell) && stage != 3 && stage != 9)
               {
                  final int DEVIATION = LibGame.randomInt(2) < 1 ? 1 : -1;
                  final int SIZE = 64;
                  final int OFF = (SIZE - getStat(1, blockedCell)) >> 1;
                  angleSector = LibGame.normalizeAngle(angleSector + (DEVIATION * OFF));
               }
            }
         }
         break;

         case 3:
         case 13:
         case 14:
         {
            int x;
            int y;
            if(animFrame2 == 3)
            {
               x = currentIndex;
               y = isLeftSide(blockedCell) ? 8640 : 0;
            }
            else
            {
               y = 5475;
               x = animFrame2 == 14 ? 1460 : 4380;
               if(!isLeftSide(blockedCell))
               {
                  // Mirrors the target for the right side: x becomes 5840 - x and y becomes 3165.
                  x = 5840 - x;
                  y = 3165;
               }
            }

            // When there is no blockedCell, the previous angleSector is kept.
            if(blockedCell > -1)
            {
               angleSector = LibGame.angleBetween(playerX, playerY, x, y);
            }
            // Non-leaders reach half their stat 1 beyond 2880. The distance is also capped at the
            // field edge along angleSector.
            final int MAXD = 2880 + (isLeader(blockedCell) ? 0 : getStat(1, blockedCell) >> 1);
            dataLen = Math.min(MAXD, LibGame.distance(playerX, playerY, clampX(playerX, playerY, angleSector), clampY(playerX, playerY, angleSector)));
            dashCurve = 30;
            dashDecay = 100;
            if(blockedCell > -1)
            {
               activeCell = blockedCell;
            }
         }
         break;

         case 5:
         case 6:
         case 7:
         case 8:
         {
            // Division binds before the shift, so this is (160 / dataLen) * 4, which is 0 whenever
            // dataLen exceeds 160. dataLen must be nonzero here. With dataLen 1000 and buttonWidth
            // 267 the result is max(160, 733) = 733. buttonWidth still holds the step count of the
            // previous command at this point.
            dataLen = Math.max(10 << 4, ((10 << 4) / dataLen << 2) + dataLen - buttonWidth);
            dashCurve = 20;
            bossActor = -1;
         }
         break;

         case 9:
         {
            bossActor = -1;

            if(dataLen > 560)
            {
               // Each pass shrinks the length to four ninths, so 2000 becomes 888. Once the length
               // is 560 or less, the command turns into mode 2.
               dataLen = (dataLen << 2) / 9;
               dashDecay = Math.max(20, dashDecay - 5);
               if(dashCurve == 60)
               {
                  dashCurve = 37;
               }

               dashCurve = Math.max(20, dashCurve - 2);
            }
            else
            {
               animFrame2 = 2;
               // A dashCurve of -1 skips the dashLimit update below, so the previous limit stays.
               dashCurve = -1;
               // 10 << 6 is 640, so mode 2 never runs shorter than that.
               dataLen = Math.max(dataLen, 10 << 6);
               dashDecay = Math.max(dashDecay - 5, 20);
            }
         }
         break;

         case 10:
         case 11:
         {
            if(animFrame2 == 10)
            {
               // 50 - 31 is 19, so the delay is 19 plus the unit's field 10.
               actionDelay = 50 - 31 + units[blockedCell][10];
            }

            playerX = units[blockedCell][8];
            playerY = units[blockedCell][9];
            dataLen = 1760;
            dashDecay = 50;
            dashCurve = 30;
            angleSector = LibGame.angleBetween(playerX, playerY, 2920, (isLeftSide(blockedCell) ? 8640 : 0));
         }
         break;

         case 12:
         {
            actionDelay = 9;
            dashCurve = 40;
            angleSector = targetAngle;
            dataLen = 30 << 4;
            dashDecay = 40;
            bossActor = -1;
         }
         break;

         case 15:
         {
            // This is the same reduction as commands 5 to 8, except that bossActor is kept.
            dataLen = Math.max(10 << 4, ((10 << 4) / dataLen << 2) + dataLen - buttonWidth);
            dashCurve = 20;
         }
         break;
      }

      // smallest step count whose decaying sum of steps covers the distance
      int count = 0;
      // Finds the smallest step count i whose series i + (i - dashDecay) + (i - 2 * dashDecay)
      // ..., summed over positive terms, reaches dataLen. For example, dataLen 500 with dashDecay
      // 100 gives i = 267 and count 267 + 167 + 67 = 501. dashDecay must be positive here, or the
      // inner loop never ends.
      int i = 0;
      while(count < dataLen)
      {
         i++;
         count = 0;
         int temp = i;
         while(temp > 0)
         {
            count += temp;
            temp -= dashDecay;
         }
      }
      // The overshoot of the covered distance past dataLen, which is 1 in the example above.
      buttonHeight = count - dataLen;

      // Modes 3 and 2 take the full covered distance as their length and keep no overshoot.
      if(animFrame2 == 3 || animFrame2 == 2)
      {
         dataLen = count;
         buttonHeight = 0;
      }

      dashSpeed = i;
      buttonWidth = dashSpeed;

      if(dashCurve > -1)
      {
         dashLimit = LibGame.ratio(dataLen, dashCurve);
      }

      if(blockedCell > -1)
      {
         snapFacing(blockedCell, angleSector);
         // Command 10 leaves the unit's state and flags as they are; every other command puts the
         // unit in state 1.
         if(animFrame2 != 10)
         {
            units[blockedCell][11] = 0;
            flagGrid[blockedCell][1] = false;
            units[blockedCell][0] = 1;
         }
      }

      // destinationX and ballOwner receive the edge point of the ray from the player position.
      destinationX = clampX(playerX, playerY, angleSector);
      ballOwner = clampY(playerX, playerY, angleSector);

      activeIndex2 = -1;
      actionState = 1;
   }

   protected static final void startTurn(int index, int value)
   {
      units[index][11]++;
      units[index][5] = value;
      units[index][14] = 0;
      // Setting the start time one millisecond in the past makes the first 45-degree step fire in
      // the updateTurn call below.
      Game.timers[index][0] = System.currentTimeMillis() - 1;
      updateTurn(index);
   }

   protected static final void updateTurn(int index)
   {
      // A value below -400 means a quarter turn with no stepped rotation. A value from -499 to
      // -401 rotates once and becomes -550. That -550 rotates once more on the next call and ends
      // at -1. A value of -500 or less rotates only once.
      if(units[index][5] < -400)
      {
         units[index][4] += 90;
         units[index][4] %= 360;
         units[index][5] = units[index][5] > -500 ? -550 : -1;
      }
      else if(units[index][5] > -1 && System.currentTimeMillis() > Game.timers[index][0] + (units[index][14] << 6))
      {
         // Step n falls due 64 * n ms after the start time, because field 14 counts the steps
         // already taken.
         int angle = units[index][4];
         units[index][11]++;
         units[index][14]++;
         // Targets must be multiples of 45 from 0 to 315. Any other value matches no case, so the
         // facing never changes and field 5 is never cleared.
         if(units[index][5] == angle)
         {
            units[index][5] = -1;
            return;
         }

         switch(units[index][5])
         {
            case 0:
               if(angle > 180)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;

            case 90:
               if(angle < 360 - 45 && angle > 90)
               {
                  angle -= 45;
               }
               else
               {
                  angle += 45;
               }
            break;

            case 45:
               if(angle < 360 - 90 && angle > 45)
               {
                  angle -= 45;
               }
               else
               {
                  angle += 45;
               }
            break;

            case 135:
               if(angle < 360 - 45 && angle > 180 - 45)
               {
                  angle -= 45;
               }
               else
               {
                  angle += 45;
               }
            break;

            case 180:
               if(angle > 0 && angle < 180)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;

            case 270:
               if(angle > 90 && angle < 270)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;

            case 225:
               if(angle > 0 + 45 && angle < 180 + 45)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;

            case 315:
               if(angle > 180)
               {
                  angle += 45;
               }
               else
               {
                  angle -= 45;
               }
            break;
         }

         // Wraps the angle into the range 0..315 in 45-degree steps: 360 becomes 0 and -45 becomes
         // 315.
         if(angle > 360 - 45)
         {
            angle = 0;
         }
         else if(angle < 0)
         {
            angle = 360 - 45;
         }

         units[index][4] = angle;
      }
   }

   protected static final void killEntity(int index, int value)
   {
      int roll = LibGame.randomInt(value >> 1);
      // Leaders are never removed, and no unit is removed while lastSelection is set. Only rolls
      // of 0 or 1 go on.
      if(isLeader(index) || roll > 1 || lastSelection > -1)
      {
         return;
      }

      // State 7 is set before switchToNearest runs; that method skips state 7 units, so it never
      // picks this one.
      units[index][0] = 7;
      flagGrid[index][1] = false;
      units[index][11] = 0;
      units[index][15] = 25;
      units[index][5] = -1;
      if(controlledIndex == index)
      {
         switchToNearest();
      }

      // roll is 1 here.
      if(roll > 0 && running)
      {
         if(isLeftSide(controlledIndex) != isLeftSide(index))
         {
            // When homeSide is set, right-side indices 6..9 map to blocked slots 0..3.
            blocked[index - (homeSide ? 6 : 1)] = true;
         }
         else
         {
            int slot = actorOrder[index - (homeSide ? 1 : 6)];
            // actorOrder slots below 1 carry no penalty.
            if(slot < 1)
            {
               return;
            }
            else if(slot == attackerIndex)
            {
               attackerIndex = -1;
            }

            actorDisabled[slot] = true;
            actorTimers[slot] = 64 << 2;
         }
      }
   }

   protected static final int findNearestIdle(boolean home, boolean fromLeft)
   {
      int found = -1;
      int start = home ? 0 : 5;
      int bestDist = -1;
      // targetX is compared against field 9, so the point is (2920, 0 or 8640), the middle of an
      // end edge; 2920 is half of 5840. Leader slots (index start) are never scanned, and ties
      // keep the lower index.
      int targetX = fromLeft ? 0 : 8640;

      for(int k = start + 1; k < start + 5; k++)
      {
         if(units[k][0] != 0 || k == controlledIndex || k == activeIndex2)
         {
            continue;
         }

         int dist = LibGame.roughDistance(2920, targetX, units[k][8], units[k][9]);

         if(bestDist < 0 || dist < bestDist)
         {
            bestDist = dist;
            found = k;
         }
      }

      return found;
   }

   protected static final int findClosestToCorner(boolean home)
   {
      int found = -1;
      int start = home ? 0 : 5;
      int bestDist = -1;
      // This uses the same end-edge point, with the edge choice the reverse of findNearestIdle.
      int targetX = home ? 8640 : 0;

      for(int k = start + 1; k < start + 5; k++)
      {
         int dist = LibGame.roughDistance(2920, targetX, units[k][8], units[k][9]);

         if(bestDist < 0 || dist < bestDist)
         {
            bestDist = dist;
            found = k;
         }
      }

      return found;
   }

   protected static final int findClosestToTarget(boolean home)
   {
      int found = -1;
      int start = home ? 0 : 5;
      int bestDist = -1;

      for(int k = start + 1; k < start + 5; k++)
      {
         int dist = LibGame.roughDistance(playerX, playerY, units[k][8], units[k][9]);

         if(bestDist < 0 || dist < bestDist)
         {
            bestDist = dist;
            found = k;
         }
      }

      return found;
   }

   protected static final int angleOffsetX(int angle)
   {
      switch(angle)
      {
         case 90:
            return -80;
         case 45:
            return -24;
         case 0:
            return 32;
         case 315:
            return 23;
         case 270:
            return 2;
         case 225:
            return -53;
         case 180:
            return -162;
         default:
            return -182;
      }
   }

   protected static final int angleOffsetY(int angle)
   {
      switch(angle)
      {
         case 135:
            return -75;
         case 315:
            return -43;
         case 270:
            return -61;
         case 225:
            return 23;
         case 180:
            return 15;
         default:
            return -160;
      }
   }

   protected static final int findIndexById(boolean home, int id)
   {
      int start = (home ? 0 : 5);
      int spare = 0;
      int idx = start;

      // Returns start + 5, one past the side, when no unit has the id.
      while(idx < start + 5 && units[idx][1] != id)
      {
         idx++;
      }

      return idx;
   }

   protected static final void snapFacing(int index, int angle)
   {
      units[index][5] = -1;
      // Rounds to the nearest multiple of 45: 67 gives 45, 68 gives 90, and 350 gives 0.
      units[index][4] = (45 * (((angle + 22) % 360) / 45));
   }

   protected static final boolean isLeader(int index)
   {
      // Indices 0 and 5 are the two leaders. Any negative index, including the -1 used for none,
      // also counts as a leader.
      if(index < 1 || index == (10 >> 1))
      {
         return true;
      }

      return false;
   }

   protected static final boolean isLeftSide(int index)
   {
      // Indices 0..4 are the left side; negative indices count as left too.
      if(index < (10 >> 1))
      {
         return true;
      }

      return false;
   }

   protected static final void aimAt(int index, int targetX, int targetY)
   {
      units[index][4] = LibGame.facingTo(units[index][8], units[index][9], targetX, targetY);
      units[index][5] = -1;
   }

   protected static final void aimAndCount(int index, int targetX, int targetY)
   {
      aimAt(index, targetX, targetY);
      units[index][11]++;
   }

   protected static final void advance(int index, int step, int angle)
   {
      // Only the 135 and 315 diagonals are lengthened, by one thirteenth, so a step of 26 becomes
      // 28.
      if(angle == 135 || angle == 360 - 45)
      {
         step += step / 13;
      }

      units[index][8] += LibGame.stepX(angle, step);
      units[index][9] += LibGame.stepY(angle, step);
   }

   protected static final void selectNearestAlly()
   {
      int best = -1;
      int start = isLeftSide(activeIndex2) ? 0 : 5;
      int bestDist = -1;

      for(int k = start + 1; k < start + 5; k++)
      {
         if(k == activeIndex2)
         {
            continue;
         }

         int dist = LibGame.roughDistance(playerX, playerY, units[k][8], units[k][9]);

         if(bestDist < 0 || dist < bestDist)
         {
            bestDist = dist;
            best = k;
         }
      }

      bossActor = best;
   }

   protected static final void selectNearestTo(int target)
   {
      int best = -1;
      int start = isLeftSide(activeIndex2) ? 0 : 5;
      int bestDist = -1;

      // Unlike the other searches, this one includes the leader slot. Only units within 50 degrees
      // of target qualify.
      for(int k = start; k < start + 5; k++)
      {
         if(k == activeIndex2)
         {
            continue;
         }

         int dist = LibGame.roughDistance(playerX, playerY, units[k][8], units[k][9]);

         if(50 > Math.abs(LibGame.angleDiff(target, LibGame.angleBetween(playerX, playerY, units[k][8], units[k][9]))) && (bestDist < 0 || dist < bestDist))
         {
            bestDist = dist;
            best = k;
         }
      }

      bossActor = best;
   }

   protected static final void markDead(int index)
   {
      // A unit already in state 2 is left as it is, so field 11 is not reset to 224.
      if(units[index][0] == 2)
      {
         return;
      }

      units[index][0] = 2;
      units[index][11] = 224;
      flagGrid[index][1] = true;
   }

   protected static final void switchControl(int unit)
   {
      // Control moves only to a different, non-leader unit on the same side.
      if(unit > -1 && unit != Game.controlledIndex && isLeftSide(Game.controlledIndex) == isLeftSide(unit) && !isLeader(unit))
      {
         units[Game.controlledIndex][11] = 0;
         Game.controlledIndex = unit;
         units[Game.controlledIndex][11] = 0;
      }
   }

   protected static final void switchToNearest()
   {
      int start = isLeftSide(controlledIndex) ? 0 : 5;
      // start + 1 is kept when every other teammate is in state 7. switchControl ignores it if it
      // is already the controlled unit.
      int best = start + 1;
      int bestDist = -1;

      for(int k = best; k < start + 5; k++)
      {
         if(k == controlledIndex)
         {
            continue;
         }

         int dist = LibGame.roughDistance(playerX, playerY, units[k][8], units[k][9]);

         if(units[k][0] == 7 || (bestDist > -1 && dist >= bestDist))
         {
            continue;
         }

         bestDist = dist;
         best = k;
      }

      switchControl(best);
   }

   protected static final void setupLevel()
   {
      int xvalue = 0;
      int yvalue = 0;
      final int[] layoutX = {-1152, -1392, -1488, -1056, -1360, -1280, -1440, -1568, -1488, -1200};
      final int[] layoutY = {5104, 4800, 5168, 4928, 4976, 292, 420, 132, -44, -172};

      // restartRound must run first, because it overwrites positions and sets every state to 0;
      // the layout below replaces both. The state 8 left here makes the next restartRound treat
      // its start as the intro.
      restartRound(true);
      dirty = false;

      activeIndex2 = 6;
      attackTimer = 0;
      int leftMaxX = 0;
      int leftMaxY = 0;
      int rightMaxX = 0;
      int rightMaxY = 0;
      blockA  = LibGame.projectX(-2900, 3000);
      leftMinY = LibGame.projectY(-2900, 3000);
      blockB = LibGame.projectX(-2900, 4500);
      lossCount = LibGame.projectY(-2900, 4500);
      baseX = blockA;
      baseY = leftMinY + (432 / 32);
      attackHeight = 0;
      baseX = blockA;
      baseY = leftMinY + (432 / 32);
      goalDiff = 0;
      leftPhase = 0;
      assistIndex = -1;

      for(int i = 0; i < 10; i++)
      {
         units[i][0] = 8;
         units[i][8] = layoutX[i];
         units[i][9] = layoutY[i];
         
         if(isLeftSide(i))
         {
            units[i][11] = 0;
            units[i][4] = (LibGame.randomInt(8) * 45);
         }
         else
         {
            units[i][11] = 1;
            units[i][4] = (270);
         }
      }

      cameraX = -220;
      cameraY = -40;
      LibGame.cameraOffsetX = cameraX;
      LibGame.cameraOffsetY = cameraY;

      playerX = units[activeIndex2][8] + angleOffsetX(LibGame.toDirection(units[activeIndex2][4]));
      playerY = units[activeIndex2][9] + angleOffsetY(LibGame.toDirection(units[activeIndex2][4]));

      updateLayout();
   }

   protected static final void restartRound(boolean home)
   {
      // This must be read before the loop sets every state to 0.
      boolean introActive = units[0][0] == 8;
      cachedLayout = false;
      dragX = -80;
      dragY = 0;

      columnIndex = (0) + 0;
      fadeLevel = (0) + 0;
      moveCount = (0) + 0;
      // Stage 3 is for home and 9 otherwise; applyCommand tests for these two values.
      stage = home ? 3 : 9;

      counters2[homeSide ? 1 : 0] = LibGame.randomInt(3);
      for(int i = 0; i < 10; i++)
      {
         boolean leftSide = isLeftSide(i);
         order[i] = i;
         Game.timers[i][0] = -1;
         flagGrid[i][1] = false;
         units[i][5] = -1;
         units[i][10] = 0;
         units[i][11] = 0;
         units[i][13] = LibGame.randomInt(baseDelay << 3);
         units[i][15] = 15;

         if(!leftSide)
         {
            // Facing depends on state 8, so it is computed before the state is reset at the end of
            // the loop.
            units[i][4] = ((i == (10 >> 1) + 1) && units[i][0] != 8 ? 270 : 90);
            // Ids run 0..4 within each side; these are the ids findIndexById looks up.
            units[i][1] = i - (10 >> 1);
         }
         else
         {
            units[i][4] = ((i == 1) && units[i][0] != 8 ? 90 : 270);
            units[i][1] = i;
         }

         units[i][0] = 0;
         units[i][8] = getSlotValue(leftSide, true, i);
         units[i][9] = getSlotValue(leftSide, false, i);
      }

      clearSelection();

      cameraX2 = (0);
      activeUnit = ((0) - 1);
      activeIndex = (0) - 1;
      blockedCell = -1;
      activeCell = -1;
      resetSelection2();

      controlledIndex = homeSide ? 1 : ((10 >> 1) + 1);
      activeIndex2 = home ? 0 : (10 >> 1);
      if(introActive)
      {
         controlledIndex = homeSide ? ((10 >> 1) - 1) : ((10 >> 1) + 4);
         activeIndex2 = home ? ((10 >> 1) - 1) : ((10 >> 1) + 4);
         cameraX = playerX;
         cameraY = playerY;
      }

      playerX = units[activeIndex2][8] + angleOffsetX(LibGame.toDirection(units[activeIndex2][4]));
      playerY = units[activeIndex2][9] + angleOffsetY(LibGame.toDirection(units[activeIndex2][4]));

      if(introActive)
      {
         resetTimer();
         cameraX = -62 - (LibGame.screenWidth >> 1);
         cameraY = 159 - (LibGame.screenHeight >> 1);
      }
      else
      {
         if(activeIndex2 > (0))
         {
            cameraX = -252 - (LibGame.screenWidth >> 1) + 30;
            cameraY = 158 - (LibGame.screenHeight >> 1);
         }
         else
         {
            cameraX = 128 - (LibGame.screenWidth >> 1) - 30;
            cameraY = 158 - (LibGame.screenHeight >> 1);
         }
      }
      // order must have at least 11 entries.
      order[(10)] = (10);

      LibGame.cameraOffsetX = cameraX;
      LibGame.cameraOffsetY = cameraY;
      updateLayout();
      if(introActive)
      {
         resetTimer();
      }

      attackTimer = (0);
      int leftMaxX = (0);
      int leftMaxY = (0);
      blockA  = LibGame.projectX(-1200, 2700);
      leftMinY = LibGame.projectY(-1200, 2700);
      blockB = LibGame.projectX(-1200, 4500);
      lossCount = LibGame.projectY(-1200, 4500);
      baseX = blockA;
      baseY = leftMinY + (432 / 32);
      attackHeight = 0;
      baseX = blockA;
      baseY = leftMinY + (432 / 32);
      goalDiff = 0;
      leftPhase = 0;
      assistIndex = -1;
   }

   protected static String label;
   protected static long[][] timers = new long[10][1];
   protected static long frameStamp;
   protected static long lastTick;
   protected static long frameTime;
   protected static int pendingIndex = -1;
   protected static int selectedIndex = -1;
   protected static int focusIndex = -1;
   protected static boolean[][] flagGrid = new boolean[10][2];
   protected static boolean[] actorDisabled = new boolean[6];
   protected static boolean[] blocked = new boolean[4];
   protected static boolean paused = false;
   protected static boolean running = true;
   protected static boolean active2 = true;
   protected static boolean homeSide = true;
   protected static boolean invert;
   protected static boolean dirty = false;
   protected static boolean cachedLayout = false;
   protected static int cameraX;
   protected static int cameraY;
   protected static int formationWidth;
   protected static int formationHeight;
   protected static int teamSize;
   protected static int moveCount;
   protected static int lastSelection;
   protected static int attackerIndex = -1;
   protected static int stage;
   protected static int[] actorOrder;
   protected static int[] actorTimers;
   protected static int destinationX;
   protected static int ballOwner;
   protected static int[] counters2;
   protected static int[] order;
   protected static int[][] units;
   protected static int currentIndex;
   protected static int cameraX2;
   protected static int activeIndex;
   protected static int actionState;
   protected static int animFrame2;
   protected static int activeIndex2;
   protected static int blockedCell;
   protected static int bossActor;
   protected static int controlledIndex;
   protected static int activeCell;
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
   protected static int actionDelay;
   protected static int dragX;
   protected static int dragY;
   protected static int columnIndex;
   protected static int fadeLevel;
   protected static int baseDelay;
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
   protected static int attackTimer;

}

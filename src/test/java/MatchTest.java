import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Match play on the pitch (scene 15): the keys, the ball, goals and kick-offs, the 5:00 clock. */
public class MatchTest extends Host {
    static int[][] units() {
        // The live array: writes to it change the running match.
        return (int[][]) get("units");
    }

    static int num(String name) {
        return (Integer) get(name);
    }

    static void hold(int code, long ms) {
        waitFor("key lock", () -> !(Boolean) lib("keyBusy"));
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(code);
        pause(ms);
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyReleased(code);
    }


    /** Title or result → main menu → New game → Friendly → teams → travel map → Start match. */
    static void toPitch() {
        start();
        // Tests share one game, so a match left running is ended by moving its start back 301 s,
        // past the five minutes.
        if (scene() == 15) { // a match left by another test: run its clock out
            set("clockStartTime", (Long) get("clockStartTime") - 301_000L);
            waitScene(44);
        }
        if (scene() == 1)
            key(FIRE);
        else
            menuKey(FIRE); // result 44 of a friendly returns to the menu
        waitScene(48);
        friendlyToStartMatch();
        menuKey(FIRE);
        waitScene(15);
    }

    /** Ends the walk-on with 5 and takes the kick-off. */
    static void kickOff() {
        // units()[0][0] is 8 during the walk-on and 0 once PRESS ANY KEY shows.
        assertEquals("walk-on", 8, units()[0][0]);
        key(FIRE);
        waitFor("PRESS ANY KEY", () -> (Boolean) get("matchPaused") && units()[0][0] == 0 && num("ballZone") == 3);
        key(FIRE);
        // dragAmount 1 is taken as the ball in flight, here the kick-off pass.
        waitFor("kick-off pass", () -> num("dragAmount") == 1);
    }

    /** A match in play, started if none is. */
    static void play() {
        start();
        if (scene() != 15) {
            toPitch();
            kickOff();
        }
    }

    /** Stops updateGame (the hidden-app flag) so state can be set and rules called. */
    static void freeze(boolean on) {
        set("interrupted", on);
        // Gives the game loop time to see the flag before state is written.
        pause(300);
    }

    @Test
    public void aMatchIsPlayedWithTheKeysUntilTheClockRunsOut() {
        toPitch();
        kickOff();
        waitFor("the pass reaches the controlled player", () -> num("ballCarrier") == num("controlledIndex"));
        int c = num("controlledIndex");
        hold(RIGHT, 500); // right on screen is heading 45: x up, y down
        // Column 4 holds the heading in degrees.
        assertEquals("heading after RIGHT", 45, units()[c][4]);
        int x = units()[c][8], y = units()[c][9];
        // Columns 8 and 9 are the pitch x and y; with heading 45, x grows and y shrinks.
        waitFor("runs right", () -> units()[c][8] > x + 100 && units()[c][9] < y - 100);
        int ballY = num("playerY");
        hold(FIRE, 400); // hold 5: shoot at the far goal (y 8640)
        waitFor("a shot", () -> num("animFrame2") == 3 && num("dragAmount") == 1);
        assertEquals("aimed at the far goal line", 8640, num("ballTargetY"));
        // The aim must be within 800 of x 2920, the x that scores in the goal test.
        assertTrue("between the posts", Math.abs(num("ballTargetX") - 2920) < 800);
        waitFor("the ball flies toward the far goal", () -> num("playerY") > ballY + 400);
        waitFor("a computer player takes the ball, or a goal",
                () -> num("ballCarrier") > 4 || ((int[]) get("scores"))[0] > 0);
        set("clockStartTime", (Long) get("clockStartTime") - 300_000L); // five minutes on
        waitScene(44);
    }

    @Test
    public void aGoalCountsForTheScorerAndTheOtherSideKicksOff() throws Exception {
        play();
        freeze(true);
        set("scoringSide", -1);
        set("ballCarrier", -1);
        set("goalScorer", 3); // the scorer, who runs back to his half before the restart
        units()[3][8] = 2920;
        units()[3][9] = 7000;
        set("dragAmount", 0);
        set("scores", new int[2]);
        set("playerX", 2300); // past the right side's line, wide of the post
        set("playerY", 8600);
        call("checkGoal");
        assertEquals("wide: no goal", -1, num("scoringSide"));
        set("playerX", 2920);
        call("checkGoal");
        assertEquals("the left side scores at the far end", 1, ((int[]) get("scores"))[0]);
        assertEquals(0, ((int[]) get("scores"))[1]);
        assertEquals("scoring side", 0, num("scoringSide"));
        freeze(false);
        key(SOFT2); // replay
        waitFor("replay", () -> (Boolean) get("replaying"));
        int column = num("replayFrame");
        waitFor("replay runs", () -> num("replayFrame") != column);
        key(FIRE); // continue
        waitFor("kick-off", () -> num("scoringSide") == -1 && !(Boolean) get("replaying"));
        assertEquals("the side that conceded kicks off from its keeper", 5, num("ballCarrier"));
        assertEquals("score kept", 1, ((int[]) get("scores"))[0]);
    }

    @Test
    public void withTheBallAtTheCentreOfItsAreaAPlayerHeadsHalfwayFromHisSlotToThatArea() {
        play();
        freeze(true);
        set("ballCarrier", -1);
        set("dragAmount", 0);
        set("passReceiver", -1);
        set("playerX", 4000); // right half: zone 10 is y 4320..6480, zone 11 y 6480..8640
        // Zones are 2160 deep: zone 10 spans 4320..6480, centre 5400; zone 11 spans 6480..8640,
        // centre 7560.
        for (int[] c : new int[][] {{10, 5400, 11}, {11, 7560, 6}}) { // zone, its centre, the area above it
            set("ballZone", c[0]);
            set("playerY", c[1]);
            for (int unit : new int[] {0, 2}) { // the left keeper, and a left player of the user's side
                int step = units()[unit][1];
                // The target is the mean of slot value and area offset, rounded down by the shift,
                // e.g. 3000 and 5001 give 4000.
                int halfway = ((Integer) call("getSlotValue", true, false, step)
                        + (Integer) call("computeOffset", true, false, step, c[2])) >> 1;
                call("moveUnit", unit, 0, true, unit == 0, false, true, true, -1, -1);
                assertEquals("zone " + c[0] + " unit " + unit,
                        unit == 0 ? halfway : Math.max(Math.min(halfway, 6480), 2160), units()[unit][17]);
            }
        }
        freeze(false);
    }

    @Test
    public void theClockCountsDownFiveMinutesLessThePauses() throws Exception {
        play();
        freeze(true);
        long now = System.currentTimeMillis();
        set("pauseStartTime", -1L);
        set("clockStartTime", now - 125_000L);
        call("updateMatchClock");
        assertEquals("2:55", get("clockText"));
        set("clockStartTime", now - 60_000L); // a minute since the start, 20 s of it paused
        set("pauseStartTime", now - 20_000L);
        call("updateMatchClock");
        assertEquals("4:20", get("clockText"));
        assertEquals("the pause is taken off once", -1L, get("pauseStartTime"));
        // A second update must not take the same pause off again.
        call("updateMatchClock");
        assertEquals("4:20", get("clockText"));
        freeze(false);
    }
}

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class PauseTest extends Host {
    static long elapsed() {
        // Expected to grow by under a second across a 1.5 s hide, so hidden and paused time must
        // not count.
        return System.currentTimeMillis() - (Long) get("clockStartTime");
    }

    static boolean matchPaused() {
        return (Boolean) get("matchPaused");
    }

    @Test
    public void aSuspendedMatchComesBackWithItsScoreAndClock() throws Exception {
        start();
        // A saved World Challenge (team 2, opponent 7), so that Load game lists Current Game first.
        set("userTeam", 2);
        set("dayIndex", 7);
        // Slot 1 holds the challenge team and day.
        call("saveRecord", 1);
        set("userTeam", -1);
        set("dayIndex", 1);
        key(FIRE);
        waitScene(48);
        friendlyToStartMatch();
        menuKey(FIRE);
        waitScene(15);
        waitFor("kick-off", () -> ((int[][]) get("units"))[0][0] != 8 && matchPaused());
        key(FIRE);
        waitFor("clock", () -> !matchPaused() && (Long) get("clockStartTime") > 0);
        int[] scores = (int[]) get("scores");
        scores[0] = 2;
        scores[1] = 1;
        long before = elapsed();

        // The phone hides the MIDlet and shows it again: Pause waits for a key, the clock held.
        DisplayAccess display = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        Displayable canvas = display.getCurrent();
        // Showing another Displayable hides the canvas, which the game must treat as an
        // interruption.
        display.setCurrent(new Form(""));
        waitFor("hidden", () -> (Boolean) lib("paused") && (Boolean) get("interrupted"));
        // 1.5 s hidden, while the check at the end allows under 1 s of clock.
        pause(1500);
        display.setCurrent(canvas);
        waitFor("shown", () -> !(Boolean) lib("paused"));
        key(FIRE);
        waitFor("continue", () -> !(Boolean) get("interrupted") && !matchPaused());

        // Pause menu → Menu → Resume Game → Load game → Current Game.
        key(SOFT2);
        waitScene(6);
        menuKey(DOWN);
        menuKey(DOWN);
        menuKey(FIRE);
        waitScene(48);
        menuKey(UP);
        waitFor("Resume Game", () -> (Integer) get("cursor") == -1);
        menuKey(FIRE);
        waitScene(8);
        assertEquals(2, get("itemCount")); // Current Game, Load Challenge
        menuKey(FIRE);
        waitScene(15);
        key(FIRE);
        waitFor("play", () -> !matchPaused() && (Long) get("pauseStartTime") < 0);
        assertArrayEquals(new int[] {2, 1}, (int[]) get("scores"));
        long after = elapsed();
        assertTrue("clock ran " + (after - before) + " ms while hidden or paused", after - before < 1000);
    }

    @Test
    public void aPauseIsLeftOffTheClockAndOneBeforeKickOffIsDropped() {
        // Static calls on the test's own Game class, as in the league tests, not reflection on the
        // running MIDlet.
        Game.resetMatchClock();
        assertEquals("5:00", Game.clockText);
        // Hidden at PRESS ANY KEY, 20 s before the first key starts the clock.
        Game.pauseMatchClock();
        Game.pauseStartTime -= 20000;
        Game.updateMatchClock();
        Game.clockStartTime -= 10500; // 10.5 s of play
        Game.updateMatchClock();
        // 10.5 s played shows 4:50; the half second takes nothing off.
        assertEquals("4:50", Game.clockText);
        // Paused for 30 s.
        Game.pauseMatchClock();
        Game.pauseStartTime -= 30000;
        Game.clockStartTime -= 30000;
        // A second pause call while paused must keep the first start, so all 30 s come off.
        Game.pauseMatchClock();
        Game.updateMatchClock();
        assertEquals("4:50", Game.clockText);
    }
}

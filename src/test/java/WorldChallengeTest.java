/*
 * Plays the World Challenge mode on the running game. It covers the confirm shown when slot 1
 * already holds a challenge, seven wins against a fixed order of opponents with slot 1 rewritten
 * after each, and a resume from slot 1 after the statics are reset, followed by a loss that clears
 * the slot. Helpers go from the menu through the team choice to the pitch, and win a match with
 * the digit keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WorldChallengeTest extends Host {

    /** What slot 1 holds, read by the game's own loadRecord; the live values are put back. */
    static int[] slot1() throws Exception {
        // -9 is written first, so the returned values can only come from what loadRecord read.
        Object team = get("userTeam"), day = get("dayIndex");
        set("userTeam", -9);
        set("dayIndex", -9);
        call("loadRecord", 1);
        int[] saved = {(Integer) get("userTeam"), (Integer) get("dayIndex")};
        set("userTeam", team);
        set("dayIndex", day);
        return saved;
    }

    static void toMenu() throws Exception {
        // From the title a key opens the menu; from any other scene, requestScene jumps straight
        // there.
        if (scene() == 1)
            key(FIRE);
        else
            call("requestScene", 48);
        waitScene(48);
    }

    /** (Menu →) New game → World Challenge (confirming the delete if one is saved) → team → intro → map. */
    static void newChallenge(int rights) {
        // rights is how many times RIGHT moves the team choice on scene 30; in these tests, 2
        // gives team 2 and 3 gives team 3.
        if (scene() == 48)
            menuKey(FIRE);
        waitScene(9);
        menuKey(DOWN);
        menuKey(FIRE);
        // Scene 61 is the delete confirm, shown when slot 1 holds a challenge, and FIRE answers
        // yes.
        waitFor("30 or 61", () -> (scene() == 30 || scene() == 61) && (Integer) lib("pendingScene") == -1);
        if (scene() == 61)
            menuKey(FIRE);
        waitScene(30);
        for (int i = 0; i < rights; i++)
            menuKey(RIGHT);
        menuKey(FIRE);
        waitScene(77);
        menuKey(FIRE);
        waitScene(2);
    }

    static void mapToPitch() {
        waitScene(2);
        menuKey(FIRE);
        waitScene(41);
        menuKey(FIRE);
        waitScene(15);
    }

    static void win() {
        mapToPitch();
        for (int k : new int[] {'1', '5', '9', '3', '5', '7'})
            key(k);
        waitScene(44);
        menuKey(FIRE);
        // Either the map for the next day or the completion scene follows, so any scene but 44
        // will do.
        waitFor("after the result", () -> scene() != 44 && (Integer) lib("pendingScene") == -1);
    }

    @Test
    public void sevenWinsCompleteTheChallengeAndTheDeleteConfirmGoesBothWays() throws Exception {
        start();
        toMenu();
        set("userTeam", 5);
        set("dayIndex", 3);
        call("saveRecord", 1);
        menuKey(FIRE);
        waitScene(9);
        menuKey(DOWN);
        menuKey(FIRE);
        waitScene(61);
        // SOFT2 backs out of the confirm and leaves slot 1 as it was.
        menuKey(SOFT2);
        waitScene(9);
        assertArrayEquals("back keeps the save", new int[] {5, 3}, slot1());
        newChallenge(2);
        assertEquals("yes clears the save", -1, slot1()[0]);
        // Team 2's opponents in order, counting down and skipping 2 itself.
        int[] opponents = {7, 6, 5, 4, 3, 1, 0};
        for (int day = 0; day < 7; day++) {
            assertEquals(2, scene());
            assertArrayEquals("day " + (day + 1), new int[] {2, opponents[day]}, (int[]) get("matchTeams"));
            win();
            if (day < 6)
                assertArrayEquals("saved after win " + (day + 1), new int[] {2, opponents[day + 1]}, slot1());
        }
        assertEquals(67, scene());
        assertEquals(2, get("completedTeam"));
        menuKey(FIRE);
        waitScene(48);
        assertEquals("no Resume Game once completed", 0, get("menuIndex"));
    }

    @Test
    public void aWonMatchIsResumedFromSlotOneAfterARestartAndALossClearsIt() throws Exception {
        start();
        toMenu();
        newChallenge(3);
        win();
        waitScene(2);
        // What a restart loses: the game's statics go back to their first values.
        set("userTeam", -1);
        set("dayIndex", 1);
        set("gameMode", 0);
        call("setMatchup", 0, 1);
        menuKey(SOFT2);
        waitScene(48);
        // -1 puts a Resume Game row above row 0.
        assertEquals("Resume Game offered", -1, get("menuIndex"));
        menuKey(UP);
        menuKey(FIRE);
        waitScene(77);
        // One win in, team 3 resumes against 6, as slot 1 recorded.
        assertArrayEquals(new int[] {3, 6}, (int[]) get("matchTeams"));
        assertArrayEquals(new int[] {3, 6}, new int[] {(Integer) get("userTeam"), (Integer) get("dayIndex")});
        menuKey(FIRE);
        mapToPitch();
        assertEquals(30, get("gameMode"));
        key(FIRE);
        waitFor("kick-off", () -> ((int[][]) get("units"))[0][0] != 8 && (Boolean) get("matchPaused"));
        key(FIRE);
        waitFor("clock", () -> (Long) get("clockStartTime") > 0);
        set("scores", new int[] {0, 1});
        set("clockStartTime", System.currentTimeMillis() - 301000);
        // The 0-1 score and the clock set past five minutes end the match as a loss.
        waitScene(44);
        menuKey(FIRE);
        waitScene(48);
        assertEquals("loss ends the challenge", -1, slot1()[0]);
        assertEquals("no Resume Game", 0, get("menuIndex"));
    }
}

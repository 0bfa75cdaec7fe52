import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Your Team (36; 11 picks the swap partner): line-up, style, ratings, changes in a match, injuries. */
public class YourTeamTest extends Host {

    static int rating(int table, int position) {
        return (Integer) call("getPlayerRating", table, position);
    }

    static int[] order() {
        // The copy keeps a saved line-up fixed when the game later changes its own array.
        return ((int[]) get("lineup")).clone();
    }

    static int[] health() {
        return (int[]) get("playerHealth");
    }

    /** Friendly from wherever the last test left the game, up to the pre-match screen 41. */
    static void toStartMatch() {
        start();
        while (scene() != 48) { // back out to the main menu
            int s = scene();
            if (s == 1)
                key(FIRE);
            else if (s == 15) {
                resume();
                waitFor("open play", () -> (Integer) get("scoringSide") < 0);
                key(SOFT2);
            } else
                menuKey(s == 55 || s == 58 ? FIRE : SOFT2);
            // Waiting until no scene is pending lets the next pass read the screen it will
            // actually act on.
            waitFor("leaving " + s, () -> scene() != s && (Integer) lib("pendingScene") == -1);
        }
        friendlyToStartMatch();
    }

    /** In 41: Start match, end the intro, kick off. */
    static void kickOff() {
        menuKey(FIRE);
        waitScene(15);
        key(FIRE);
        waitFor("intro over", () -> ((int[][]) get("units"))[0][0] != 8);
        resume();
    }

    static void resume() {
        if ((Boolean) get("matchPaused"))
            key(FIRE);
        waitFor("play", () -> !(Boolean) get("matchPaused"));
    }

    static void keys(int code, int n) {
        for (int i = 0; i < n; i++)
            menuKey(code);
    }

    /** On Your Team (36), cursor on row 0: row a's player swaps with row b's (rows 1..6) through 11. */
    static void swap(int a, int b) {
        keys(DOWN, a);
        menuKey(FIRE);
        waitScene(11);
        // Screen 11 opens with its cursor on row a, so b - a steps down reach row b; a must be
        // less than b.
        keys(DOWN, b - a);
        menuKey(FIRE);
        waitScene(36);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            long t = (Long) lib("nextFrameTime");
            waitFor("a frame", () -> (Long) lib("nextFrameTime") != t);
        }
    }

    /** From play to the pause menu, and there a restart as after a goal: the right keeper holds the ball. */
    static void pauseForKeeperRestart() {
        waitFor("open play", () -> (Integer) get("scoringSide") < 0);
        key(SOFT2);
        waitScene(6);
        call("setupKickoff", false);
    }

    static void resumeAtOnce() {
        menuKey(FIRE);
        waitScene(15);
        set("matchPaused", false); // play goes on at once, as it does after a goal
    }

    @Test
    public void aSwapAndAStyleChosenBeforeAMatchAreWhatIsPlayed() {
        toStartMatch();
        menuKey(DOWN);
        menuKey(FIRE);
        waitScene(36);
        swap(1, 5); // row 5 is the first bench player
        int[] lineUp = {4, 1, 2, 3, 0, 5};
        assertArrayEquals(lineUp, order());
        int benchSpeed = rating(0, 4); // Speed shown on Your Team for the player now in row 1
        keys(UP, 5);
        menuKey(RIGHT); // style neutral -> defence
        waitFor("defence", () -> ((int[]) get("teamStyles"))[0] == 2);
        menuKey(SOFT2);
        waitScene(41);
        kickOff();
        int[][] units = (int[][]) get("units");
        assertEquals("unit 1 runs at the bench player's speed", 40 + benchSpeed, units[1][12]);
        pauseForKeeperRestart();
        // Defence puts unit 2 at x 1460 for this restart where neutral has 2190.
        assertEquals(1460, units[2][8]);
        resumeAtOnce();
        // A few frames give the time-out its chance to pass before the scene is checked.
        frames(3);
        assertEquals("no change is pending, so the time-out passes", 15, scene());
        assertArrayEquals(lineUp, order());
    }

    @Test
    public void aChangeInAMatchWaitsForTheTimeOutAndAnInjuredPlayerRecoversOnTheBench() {
        start();
        // The previous test may leave a match running, and this test continues it.
        if (scene() != 15) {
            toStartMatch();
            kickOff();
        }
        set("injuriesEnabled", true); // Injury option on
        waitFor("no trick", () -> (Integer) get("trickType") < 0);
        waitFor("open play", () -> (Integer) get("scoringSide") < 0);
        key(SOFT2);
        waitScene(6);
        // Unit u plays line-up entry u - 1, so this takes unit 2 unless player 0 stands there, and
        // unit 3 otherwise.
        int unit = order()[1] > 0 ? 2 : 3; // player 0 is never injured
        int player = order()[unit - 1];
        // The 200 tries bound the loop, so a player who never goes down fails the assertion below
        // instead of hanging the test.
        for (int i = 0; i < 200 && !((boolean[]) get("playerInjured"))[player]; i++)
            call("tryKnockDown", unit, 4); // a tackle knocks him down
        assertEquals("health falls", 256, health()[player]);
        menuKey(DOWN);
        menuKey(FIRE);
        waitScene(36);
        swap(unit, 5);
        int[] wanted = order();
        assertEquals(player, wanted[4]);
        menuKey(SOFT2);
        waitScene(55); // "The change will take place during the next time-out"
        assertEquals("still on the pitch", player, order()[unit - 1]);
        menuKey(FIRE);
        waitScene(15);
        resume();
        pauseForKeeperRestart();
        resumeAtOnce();
        waitScene(58); // "Team players and formation updated."
        assertArrayEquals(wanted, order());
        assertEquals("no recovery on the pitch", 256, health()[player]);
        menuKey(FIRE);
        waitScene(15);
        // 256 + 5 * 12 = 316, so health must climb 60 above the injured value while he sits on the
        // bench.
        waitFor("recovery on the bench", () -> health()[player] >= 256 + 5 * 12);
    }

    @Test
    public void yourTeamShowsTheRatingsPlayedAndTheStyleOfTheOwnSideEitherWay() {
        toStartMatch(); // teams 0 (whose player 0 rates 64 everywhere) and 1
        menuKey(DOWN);
        menuKey(FIRE);
        waitScene(36);
        int[][][] shown = new int[2][4][6]; // [side][Speed, Shoot, Tackle, Tricks][player]
        for (int side = 0; side < 2; side++) {
            set("homeSide", side == 0);
            for (int t = 0; t < 4; t++)
                for (int p = 0; p < 6; p++)
                    shown[side][t][p] = rating(t, p);
        }
        set("homeSide", false); // the user plays the right side, as in some league matches
        swap(1, 2);
        int[] lineUp = order();
        assertArrayEquals(new int[] {1, 0, 2, 3, 4, 5}, lineUp);
        menuKey(FIRE);
        waitScene(11);
        // After the swap the cursor rests on row 2, and 11 opens there; two steps up reach the
        // style on row 0.
        keys(UP, 2);
        menuKey(LEFT); // style on row 0 of 11: neutral -> attack, for the right side
        waitFor("attack", () -> ((int[]) get("teamStyles"))[1] == 0);
        // The left side's style stays neutral (1).
        assertEquals(1, ((int[]) get("teamStyles"))[0]);
        menuKey(SOFT2);
        waitScene(41);
        for (int own = 0; own < 2; own++) {
            set("homeSide", own == 0); // only the user's side goes through the line-up
            for (int t = 0; t < 4; t++)
                for (int u = 1; u < 10; u++)
                    if (u != 5) {
                        // Units 1 to 4 are side 0 and units 6 to 9 side 1, both mapped to slots 0
                        // to 3; unit 7, for example, gives side 1 and slot 1.
                        int side = u < 5 ? 0 : 1, slot = u - 1 - 5 * side;
                        assertEquals("table " + t + " unit " + u + " own " + own,
                                shown[side][t][side == own ? lineUp[slot] : slot], rating(t, u));
                    }
        }
    }
}

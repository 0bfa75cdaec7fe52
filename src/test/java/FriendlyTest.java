/*
 * Plays a friendly through the menus with key presses on the running game. It checks the chosen
 * pair in matchTeams at each step, on to the result screen and back to the main menu. It also
 * calls the two team-cycling methods directly for every starting pair and key.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FriendlyTest extends Host {
    /**
     * A copy, so each poll or assertion sees a snapshot rather than the array the game keeps
     * changing.
     */
    static int[] matchTeams() {
        return ((int[]) get("matchTeams")).clone();
    }

    @Test
    public void aFriendlyPlaysTheChosenTeamsAndEndsOnItsScore() {
        start();
        key(FIRE);
        waitScene(48);
        menuKey(FIRE); // New game
        waitScene(9);
        menuKey(FIRE); // Friendly
        waitScene(28);
        assertArrayEquals(new int[] {0, 1}, matchTeams());
        menuKey(RIGHT); // own team 1 (via 12)
        waitFor("own team", () -> matchTeams()[0] == 1);
        waitScene(28);
        menuKey(FIRE);
        waitScene(32);
        menuKey(RIGHT); // opponent 0 -> 2, skipping 1 (via 13)
        waitFor("opponent", () -> matchTeams()[1] == 2);
        waitScene(32);
        menuKey(FIRE); // travel map, flies on by itself
        waitScene(2);
        waitScene(41);
        menuKey(FIRE); // Start match (via 5)
        waitScene(15);
        assertArrayEquals(new int[] {1, 2}, matchTeams());
        waitFor("kick-off", () -> (Boolean) get("matchPaused")); // PRESS ANY KEY after the intro
        key(FIRE);
        // Waiting for the clock to leave 5:00 makes sure play has started before the digit keys,
        // which end the match at 3-0.
        waitFor("clock", () -> !"5:00".equals(get("clockText")));
        for (char c : "159357".toCharArray())
            key(c);
        waitScene(44);
        assertArrayEquals(new int[] {3, 0}, (int[]) get("scores"));
        assertArrayEquals(new int[] {1, 2}, matchTeams());
        menuKey(FIRE);
        waitScene(48);
    }


    @Test
    public void teamChoicesWrapAndTheOpponentSkipsTheOwnTeam() {
        start();
        int[] teams = (int[]) get("matchTeams");
        for (int key : new int[] {1, 5, 6, 2}) { // up, right: next; down, left: previous
            // 7 is one step back modulo 8, so down and left wrap from team 0 to 7.
            int step = key == 1 || key == 5 ? 1 : 7;
            for (int own = 0; own < 8; own++) {
                teams[0] = own;
                call("cycleFirstTeam", key);
                int next = (own + step) % 8;
                // Changing the own team resets the opponent to 0, or to 1 when the own team lands
                // on 0.
                assertArrayEquals("key " + key + " from " + own, new int[] {next, next == 0 ? 1 : 0}, matchTeams());
                for (int other = 0; other < 8; other++)
                    if (other != own) {
                        teams[0] = own;
                        teams[1] = other;
                        call("cycleSecondTeam", key);
                        int want = (other + step) % 8;
                        // The opponent skips the own team: with own 3, opponent 2 and key 1, the
                        // opponent goes to 3 and then on to 4.
                        if (want == own)
                            want = (want + step) % 8;
                        assertEquals("key " + key + " own " + own + " from " + other, want, matchTeams()[1]);
                    }
            }
        }
    }
}

/*
 * Tests league play on the running game and on the statically loaded Game class. It covers a won
 * league match with the other fixtures simulated up to the next own one, the table they produce,
 * its save to slots 2 and 3, and the season's end once no own fixture is left. A shared checker
 * rebuilds the table from the fixture scores and checks that ranks follow points.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.util.Arrays;
import java.util.Random;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import org.junit.Test;

public class StreetLeagueTest extends Host {
    /** Team on side s of fixture f in team t's league (from the test's own Game class). */
    static int team(int t, int f, int s) {
        // Fixture f holds two sides, so side s is entry 2f + s of team t's fixture list.
        return Game.fixtureTeam(t, 2 * f + s);
    }

    /**
     * Returns the first fixture at or after f in which t plays on either side.
     */
    static int nextOwn(int t, int f) {
        while (team(t, f, 0) != t && team(t, f, 1) != t)
            f++;
        return f;
    }

    /** Columns 0-4 must follow the played fixtures, and rank (column 5) the points. */
    static void assertTableFollowsFixtures(int t, int[][] table, int[][] fixtures) {
        int[][] want = new int[8][5];
        for (int f = 0; f < 56; f++)
            for (int s = 0; s < 2 && fixtures[f][0] > -1; s++) {
                // The result doubles as the table column it counts: 2 won, 3 drawn, 4 lost.
                int own = fixtures[f][s], other = fixtures[f][1 - s], result = own > other ? 2 : own == other ? 3 : 4;
                int[] row = want[team(t, f, s)];
                row[0] += result == 2 ? 3 : result == 3 ? 1 : 0;
                row[1] += own;
                row[result]++;
            }
        int[] pointsByRank = new int[8];
        for (int i = 0; i < 8; i++) {
            assertArrayEquals("team " + i, want[i], Arrays.copyOf(table[i], 5));
            // Points are stored plus one, so a zero left in pointsByRank marks a rank no team
            // holds; for example, 0 points is stored as 1.
            pointsByRank[table[i][5]] = table[i][0] + 1;
        }
        // Ranks 1 to 7 must each be held, with no more points than the rank above.
        for (int r = 1; r < 8; r++)
            assertTrue("rank " + r, pointsByRank[r] > 0 && pointsByRank[r] <= pointsByRank[r - 1]);
    }

    static int[] flat(int[][] a, int[][] b) {
        return Stream.of(a, b).flatMap(Arrays::stream).flatMapToInt(Arrays::stream).toArray();
    }

    static int[][] copy(String name) {
        // Deep copy, kept as the expectation while the live arrays are overwritten.
        return Arrays.stream((int[][]) get(name)).map(int[]::clone).toArray(int[][]::new);
    }

    static void keys(int... codes) {
        for (int code : codes)
            menuKey(code);
    }

    @Test
    public void aLeagueMatchIsRecordedWithTheOtherFixturesSavedLoadedBackAndTheSeasonEnds() {
        start();
        key(FIRE);
        waitScene(48);
        keys(FIRE, DOWN, DOWN, FIRE); // New game, Street League
        waitScene(29);
        menuKey(FIRE);
        waitScene(80);
        menuKey(FIRE);
        waitScene(33);
        keys(DOWN, DOWN, DOWN, FIRE); // Next Match; the travel map (2) moves on to 41 by itself
        waitScene(41);
        menuKey(FIRE);
        waitScene(15);
        for (int k : "159357".toCharArray())
            key(k); // wins 3-0 at once
        waitScene(44);
        menuKey(FIRE);
        waitScene(33);

        // first is the own fixture just played and next the one after it; only the fixtures before
        // next should have scores.
        int t = (Integer) get("userTeam"), first = nextOwn(t, 0), next = nextOwn(t, first + 1);
        int[][] table = copy("leagueTable"), fixtures = copy("fixtureScores");
        // The 3-0 is stored side by side, so it reads 0-3 when the user's team is side 1.
        assertArrayEquals(team(t, first, 0) == t ? new int[] {3, 0} : new int[] {0, 3}, fixtures[first]);
        for (int f = 0; f < 56; f++)
            assertEquals("fixture " + f + " played", f < next, fixtures[f][0] > -1);
        assertTableFollowsFixtures(t, table, fixtures);

        // Overwrite the league in memory: Load game must bring it back from slots 2 and 3.
        Stream.of("leagueTable", "fixtureScores").flatMap(n -> Arrays.stream((int[][]) get(n))).forEach(r -> Arrays.fill(r, 7));
        set("userTeam", (t + 1) % 8);
        set("dayIndex", 9);
        menuKey(SOFT2);
        waitScene(48);
        keys(UP, FIRE);
        waitScene(80);
        assertEquals(t, get("userTeam"));
        assertEquals(2, get("dayIndex"));
        assertArrayEquals(table, (int[][]) get("leagueTable"));
        assertArrayEquals(fixtures, (int[][]) get("fixtureScores"));

        // With no own fixture left, Next Match ends the season on 71 and clears the save.
        menuKey(FIRE);
        waitScene(33);
        // Scoring every unplayed fixture 0-0 leaves the user's team no own fixture to play.
        for (int[] row : (int[][]) get("fixtureScores"))
            if (row[0] < 0)
                row[0] = row[1] = 0;
        keys(DOWN, DOWN, DOWN, FIRE);
        waitScene(71);
        assertEquals(table[t][5] + 1, get("leaguePosition"));
        assertEquals(t, get("completedTeam"));
        menuKey(FIRE);
        waitScene(48);
        assertEquals("-1 would offer Load game", 0, get("menuIndex"));
    }

    @Test
    public void pointsThenGoalsDecideTheRank() {
        Game.userTeam = 0;
        Game.clearTables();
        int[][] day1 = {{2, 2}, {3, 0}, {4, 5}, {1, 0}}; // 0-1, 2-3, 4-5, 6-7
        for (int f = 0; f < 4; f++) {
            Game.fixtureScores[f] = day1[f].clone();
            Game.recordMatch(f);
        }
        // Teams 5, 2 and 6 have 3 points and rank by goals (5, 3, 1). Teams 0 and 1 tie on points
        // and goals and keep team order. Team 4 leads the zero-point teams on goals, and team 3
        // ranks above team 7 on equal points and goals.
        int[][] want = { // points, goals, won, drawn, lost, rank
            {1, 2, 0, 1, 0, 3}, {1, 2, 0, 1, 0, 4}, {3, 3, 1, 0, 0, 1}, {0, 0, 0, 0, 1, 6},
            {0, 4, 0, 0, 1, 5}, {3, 5, 1, 0, 0, 0}, {3, 1, 1, 0, 0, 2}, {0, 0, 0, 0, 1, 7}};
        assertArrayEquals(want, Game.leagueTable);
    }

    @Test
    public void theOtherFixturesAreSimulatedUpToEachOwnFixtureThroughTheSeason() {
        LibGame.random = new Random(10);
        int t = 3, own = 0;
        Game.userTeam = t;
        Game.clearTables();
        // nextUserFixture simulates up to the next own fixture and returns it, or -1 once the
        // season has none left.
        for (int p, last = -1; (p = Game.nextUserFixture()) > -1; own++, last = p) {
            assertEquals("own fixture", nextOwn(t, last + 1), p);
            for (int f = 0; f < 56; f++)
                assertEquals("fixture " + f + " played before " + p, f < p, Game.fixtureScores[f][0] > -1);
            for (int f = 0; f < p; f++)
                for (int s = 0; s < 2; s++)
                    assertTrue("strength of " + team(t, f, s), Game.fixtureScores[f][s] < 10 - team(t, f, s));
            // own % 3 against 1 cycles the user's results through 0-1, 1-1 and 2-1.
            Game.fixtureScores[p] = new int[] {own % 3, 1};
            Game.recordMatch(p);
            assertTableFollowsFixtures(t, Game.leagueTable, Game.fixtureScores);
        }
        assertEquals(14, own);
    }

    @Test
    public void slot3IsTheTableThenTheFixturesAs160Ints() throws Exception {
        start();
        int[][] table = (int[][]) get("leagueTable"), fixtures = (int[][]) get("fixtureScores");
        // 160 distinct values fill the 8 by 6 table (48) and the 56 by 2 fixtures (112), so a
        // swapped or skipped int shows.
        int[] values = IntStream.range(1000, 1160).toArray();
        for (int i = 0; i < 48; i++)
            table[i / 6][i % 6] = values[i];
        for (int i = 0; i < 112; i++)
            fixtures[i / 2][i % 2] = values[48 + i];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Given only an output stream, the call writes the slot: 640 bytes, four for each of the
        // 160 ints. Given only an input stream, as below, it reads them back.
        call("loadOrSaveState", 3, null, new DataOutputStream(bytes));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(640, in.available());
        for (int i = 0; i < 160; i++)
            assertEquals("int " + i, values[i], in.readInt());
        Stream.of(table, fixtures).flatMap(Arrays::stream).forEach(r -> Arrays.fill(r, 0));
        call("loadOrSaveState", 3, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null);
        assertArrayEquals(values, flat(table, fixtures));
    }
}

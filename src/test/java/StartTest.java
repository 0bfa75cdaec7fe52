/*
 * Starts the game, checks the suite's MIDlet-Name, opens the main menu from the title, and checks
 * that DOWN moves the cursor a row down and '2' moves it back up.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends Host {
    @Test
    public void aKeyAtTheTitleOpensTheMainMenuWhoseCursorMoves() {
        start();
        assertEquals("Game", game.getAppProperty("MIDlet-Name"));
        key(FIRE);
        waitScene(48);
        int first = (Integer) get("cursor");
        menuKey(DOWN);
        waitFor("cursor down", () -> (Integer) get("cursor") == first + 1);
        menuKey('2');
        waitFor("cursor up", () -> (Integer) get("cursor") == first);
    }
}

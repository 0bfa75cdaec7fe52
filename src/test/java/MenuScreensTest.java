import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Options, Help, About and Exit from the main menu. Exit ends the MIDlet, so it runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuScreensTest extends Host {
    /** Starts the game if needed and puts the main menu's cursor on the given row. */
    static void menuRow(int row) {
        start();
        if (scene() == 1)
            key(FIRE);
        waitScene(48);
        for (int i = 0; i < row; i++)
            menuKey(DOWN);
        // menuKey waits for the panel but not for the cursor to move, so the row is awaited here.
        waitFor("row " + row, () -> (Integer) get("cursor") == row);
    }


    /** Sets volume, sound and injury in memory. */
    static void options(int volume, boolean sound, boolean injury) throws Exception {
        // Written on LibGame, where lib reads them, even if Game holds a static of the same name.
        field(game.getClass().getSuperclass(), "volume").set(null, volume);
        field(game.getClass().getSuperclass(), "soundEnabled").set(null, sound);
        set("injuriesEnabled", injury);
    }

    static String options() {
        return lib("volume") + " sound " + lib("soundEnabled") + " injury " + get("injuriesEnabled");
    }

    @Test
    public void aFirstRunWritesTheDefaultsToSlot0AndSlot0ReadsBackWhatIsSaved() throws Exception {
        start(); // with no store yet, startGame wrote its defaults to slot 0
        // The defaults are volume 8, sound on, injury off.
        assertEquals("8 sound true injury false", options());
        try {
            // Changed in memory first, so the load has to overwrite them for the assertion to
            // pass.
            options(3, false, true);
            call("loadRecordStrict", 0);
            assertEquals("first-run slot 0", "8 sound true injury false", options());
            options(3, false, true);
            call("saveRecord", 0);
            options(8, true, false);
            call("loadRecordStrict", 0);
            assertEquals("3 sound false injury true", options());
        } finally {
            // The defaults are put back so later tests in this JVM start from them.
            options(8, true, false);
        }
    }

    @Test
    public void bOptionsSwitchSoundAndInjuryAndTheNextStartReadsThemBack() throws Exception {
        menuRow(1);
        menuKey(FIRE);
        waitScene(10);
        // On Options, FIRE on the first row turns sound off; DOWN then LEFT turns injury on.
        menuKey(FIRE);
        waitFor("sound off", () -> !(Boolean) lib("soundEnabled"));
        menuKey(DOWN);
        menuKey(LEFT);
        waitFor("injury on", () -> (Boolean) get("injuriesEnabled"));
        menuKey(SOFT2);
        waitScene(48);
        assertEquals("8 sound false injury true", options());
        synchronized (lib("canvas")) { // no frame is drawn while the sprites reload
            call("startGame"); // sets the defaults, then reads slot 0
        }
        assertEquals("after restart", "8 sound false injury true", options());
        // startGame ends on the title, scene 1.
        waitScene(1);
    }

    @Test
    public void cHelpScrollsLineByLineWithinItsLines() {
        menuRow(2);
        menuKey(FIRE);
        waitScene(99);
        int[] keys = {UP, DOWN, '5', FIRE, RIGHT, LEFT, '2'};
        int[] lines = {0, 1, 2, 3, 4, 3, 2};
        for (int i = 0; i < keys.length; i++) {
            menuKey(keys[i]);
            int line = lines[i];
            waitFor("line " + line, () -> (Integer) get("menuIndex") == line);
        }
        set("menuIndex", 46);
        menuKey(DOWN);
        menuKey(DOWN);
        assertEquals(47, get("menuIndex"));
        menuKey(SOFT2);
        waitScene(48);
    }

    @Test
    public void dAboutShowsTheSuiteVersionAndGoesBack() {
        menuRow(3);
        assertEquals("1.0.0", game.getAppProperty("MIDlet-Version")); // drawn after "Version: "
        menuKey(FIRE);
        waitScene(14);
        menuKey(SOFT2);
        waitScene(48);
    }

    @Test
    public void zExitAsksAndYesEndsTheMidlet() {
        menuRow(4);
        menuKey(FIRE);
        waitScene(22);
        menuKey(SOFT2); // No
        waitScene(48);
        menuKey(SOFT2); // the right soft key asks too
        waitScene(22);
        waitFor("menu", () -> !(Boolean) lib("inputLocked") && (Integer) get("wipeState") < 0
                && (Integer) get("panelSize") > 265); // as menuKey, but no release: the MIDlet is gone
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(SOFT1); // Yes
        // The MIDlet's context is gone once the emulator has destroyed it.
        waitFor("end", () -> MIDletBridge.getMIDletContext(game) == null);
        assertFalse((Boolean) lib("running"));
    }
}

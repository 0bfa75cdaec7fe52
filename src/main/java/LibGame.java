/*
 * Runs a MIDlet game on a full-screen Canvas, driven by one background thread, and gives
 * subclasses the hooks that fill in the game. The constructor builds the canvas and locks. The
 * first showNotify starts the thread. run loads the splash and font images, calls startGame, then
 * loops: it applies scene changes queued by requestScene, toggles a blink flag, calls updateGame
 * at a fixed interval and repaints synchronously. All state is static and shared by the thread,
 * the canvas callbacks and the helpers. The drawing helpers need the Graphics that paint
 * publishes, so they only work inside drawFrame. Helpers also cover integer trigonometry in 1/128
 * units, record-store saves through loadOrSaveState, and MIDI playback.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Constructing an instance assigns the static canvas, locks and random source, so every instance
 * shares and overwrites the same state.
 */
public abstract class LibGame extends MIDlet implements Runnable {
    /**
     * Stays -1 until run sets scene 0; after that it changes only when the loop commits
     * pendingScene, after updateState has run.
     */
    protected static int currentScene = -1;
    /**
     * -1 means no scene change is waiting; requestScene sets it and the loop consumes it.
     */
    protected static int pendingScene = -1;
    /**
     * Refreshed at construction and on every showNotify, because the full-screen size may differ
     * from the first reading.
     */
    protected static int screenWidth;
    protected static int screenHeight;
    /**
     * Milliseconds between blinkState toggles.
     */
    protected static int blinkPeriod = 300;
    /**
     * Minimum milliseconds between two updateGame calls.
     */
    protected static int frameInterval = 100;
    protected static int volume = 5;
    /**
     * -1 is always earlier than the clock, so the first check after a reset fires at once.
     */
    protected static long nextFrameTime = -1;
    protected static long nextBlinkTime = -1;
    /**
     * The loop waits on pauseLock while this is true; hideNotify and pauseApp set it, while
     * startApp, startThread and showNotify clear it.
     */
    protected static boolean paused = true;
    /**
     * While true, key events are dropped and updateGame is skipped. requestScene sets it. The loop
     * clears it once a pending scene is applied, and the record methods restore whatever value
     * they found.
     */
    protected static boolean inputLocked = true;
    /**
     * True from startup until run clears it after its second splash delay. Each key dispatch also
     * sets it, so an event that arrives during handleKey is dropped, not queued.
     */
    protected static boolean keyBusy = true;
    /**
     * shutdown clears it, which ends the game loop and makes later shutdown calls do nothing.
     */
    protected static boolean running = true;
    protected static boolean blinkState = true;
    /**
     * Reapplied to the Graphics on every paint before drawFrame runs.
     */
    protected static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    protected static Object pauseLock = null;
    protected static Object repaintLock = null;
    protected static Random random = null;
    protected static Graphics graphics = null;
    protected static Canvas canvas = null;
    protected static Thread gameThread = null;
    /**
     * Digit key codes, compared with the value normalizeKeyCode returns.
     */
    protected static final int key0 = 48;
    protected static final int key1 = 49;
    protected static final int key2 = 50;
    protected static final int key3 = 51;
    protected static final int key4 = 52;
    protected static final int key5 = 53;
    protected static final int key6 = 54;
    protected static final int key7 = 55;
    protected static final int key8 = 56;
    protected static final int key9 = 57;
    /**
     * Direction codes compared with the absolute key code from normalizeKeyCode, not with game
     * actions.
     */
    protected static final int keyUp = 1;
    protected static final int keyDown = 6;
    protected static final int keyLeft = 2;
    protected static final int keyRight = 5;
    /**
     * Slot 1 holds the font strip that drawTextAligned cuts glyphs from, slot 8 holds the bottom
     * bar, and slot 0 holds the startup images.
     */
    protected static Image[] sprites = new Image[11];
    /**
     * Top-left corner of the visible area. The helpers use it to cull, clip, fill and place text;
     * they never translate the Graphics.
     */
    protected static int cameraX = 0;
    protected static int cameraY = 0;
    /**
     * Shared work object for angleTo, so concurrent angleTo calls would overwrite each other's
     * intermediate value.
     */
    protected static FixedPoint angleHelper = new FixedPoint();
    /**
     * 91 entries for 0 to 90 degrees in units of 1/128, falling from 128 at index 0 to 0 at index
     * 90. sinFixed mirrors them into the other quadrants.
     */
    protected static final int[] sinTable = {128, 127, 127, 127, 127, 127, 127, 127, 126, 126, 126, 125, 125, 124, 124, 123, 123, 122, 121, 121, 120, 119, 118, 117, 116, 116, 115, 114, 113, 111, 110, 109, 108, 107, 106, 104, 103, 102, 100, 99, 98, 96, 95, 93, 92, 90, 88, 87, 85, 83, 82, 80, 78, 77, 75, 73, 71, 69, 67, 65, 63, 62, 60, 58, 56, 54, 52, 50, 47, 45, 43, 41, 39, 37, 35, 33, 30, 28, 26, 24, 22, 20, 17, 15, 13, 11, 8, 6, 4, 2, 0};
    /**
     * Same 91 entries as sinTable in reverse order, rising from 0 at index 0 to 128 at index 90.
     * cosFixed reads it.
     */
    protected static final int[] cosTable = {0, 2, 4, 6, 8, 11, 13, 15, 17, 20, 22, 24, 26, 28, 30, 33, 35, 37, 39, 41, 43, 45, 47, 50, 52, 54, 56, 58, 60, 62, 63, 65, 67, 69, 71, 73, 75, 77, 78, 80, 82, 83, 85, 87, 88, 90, 92, 93, 95, 96, 98, 99, 100, 102, 103, 104, 106, 107, 108, 109, 110, 111, 113, 114, 115, 116, 116, 117, 118, 119, 120, 121, 121, 122, 123, 123, 124, 124, 125, 125, 126, 126, 126, 127, 127, 127, 127, 127, 127, 127, 128};
    /**
     * 90 entries for 0 to 89 degrees in 1/128 units. Index 45 is 127, close to 1, and the values
     * grow steeply near 89. tanFixed reuses index 89 for 90 and 270 degrees.
     */
    protected static final int[] tanTable = {0, 2, 4, 6, 8, 11, 13, 15, 17, 20, 22, 24, 27, 29, 31, 34, 36, 39, 41, 44, 46, 49, 51, 54, 56, 59, 62, 65, 68, 70, 73, 76, 79, 83, 86, 89, 92, 96, 100, 103, 107, 111, 115, 119, 123, 127, 132, 137, 142, 147, 152, 158, 163, 169, 176, 182, 189, 197, 204, 213, 221, 230, 240, 251, 262, 274, 287, 301, 316, 333, 351, 371, 393, 418, 446, 477, 513, 554, 602, 658, 725, 808, 910, 1042, 1217, 1463, 1830, 2442, 3665, 7333};
    /**
     * Cleared by the first paint through clearFirstFrame.
     */
    protected static boolean firstFrame = true;
    /**
     * When false, playMusic starts nothing and setVolume only records the level.
     */
    protected static boolean soundEnabled = true;
    /**
     * The current MIDI player, or null when nothing is loaded; stopMusic and playMusic replace it.
     */
    protected static Player player = null;

    /**
     * Takes the absolute value so that negative device codes compare equal to the positive
     * constants, and maps 23 to 21 so isActionKey only has to test 21. For example, -23 gives 21
     * and -1 gives keyUp.
     */
    protected static final int normalizeKeyCode(int code) {
        int absKey;
        if ((absKey = Math.abs(code)) == 23)
            return 21;
        return absKey;
    }

    /**
     * resetState leaves inputLocked and keyBusy true, so no key reaches handleKey until run has
     * finished its startup delays.
     */
    public LibGame() {
        pauseLock = new Object();
        canvas = new Canvas() {
            // Outer instance captured for the hook calls made from the canvas callbacks.
            final LibGame owner;

            {
                // The initializer runs before the constructor stores canvas, so repaintLock and
                // random already exist by the time any callback can fire.
                owner = LibGame.this;
                LibGame.repaintLock = new Object();
                LibGame.random = new Random();
                LibGame.random.setSeed(System.currentTimeMillis());
                LibGame.resetCamera();
                setFullScreenMode(true);
            }

            // Pauses the loop and stops music before the canvas goes off screen; the subclass hook
            // runs in between.
            public final void hideNotify() {
                paused = true;
                owner.onHide();
                LibGame.stopMusic();
                super.hideNotify();
            }

            // The first show starts the game thread. Later shows resume it and wake the loop
            // blocked in pauseLock.wait. After shutdown pauseLock is null and the synchronized
            // block throws; the empty catch absorbs that.
            public final void showNotify() {
                screenWidth = getWidth();
                screenHeight = getHeight();
                if (gameThread == null) {
                    owner.startThread();
                } else {
                    paused = false;
                    owner.onShow();
                    try {
                        synchronized (pauseLock) {
                            pauseLock.notifyAll();
                        }
                    } catch (Exception exception) {
                    }
                }
            }

            // synchronized(this) shares the canvas monitor with paint, so a key handler never runs
            // in the middle of drawFrame.
            public final void keyPressed(int keyCode) {
                if (keyBusy || inputLocked)
                    return;
                keyBusy = true;
                synchronized (this) {
                    owner.handleKey(true, LibGame.normalizeKeyCode(keyCode));
                }
                keyBusy = false;
            }

            public final void keyReleased(int keyCode) {
                if (keyBusy || inputLocked)
                    return;
                keyBusy = true;
                synchronized (this) {
                    owner.handleKey(false, LibGame.normalizeKeyCode(keyCode));
                }
                keyBusy = false;
            }

            // A held key is passed on as one more press.
            public final void keyRepeated(int keyCode) {
                keyPressed(keyCode);
            }

            // Same synchronous repaint as the static repaintCanvas, run on the canvas itself.
            protected final void repaintCanvas() {
                synchronized (LibGame.repaintLock) {
                    repaint();
                    serviceRepaints();
                }
            }

            // The Graphics lives in the static field only while drawFrame runs and is reset to
            // null afterwards, so drawing helpers called outside paint reach a null graphics.
            public final void paint(Graphics graphics) {
                synchronized (this) {
                    LibGame.clearFirstFrame();
                    LibGame.graphics = graphics;
                    LibGame.graphics.setFont(LibGame.defaultFont);
                    owner.drawFrame();
                    LibGame.graphics = null;
                }
            }
        };
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        resetState();
    }

    /**
     * Showing the canvas triggers showNotify, which starts the thread on the first call.
     */
    public final void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
        paused = false;
    }

    public final void pauseApp() {
        paused = true;
    }

    public final void destroyApp(boolean forced) {
        shutdown();
    }

    /**
     * Pauses, locks input and stops music before clearing running, so the loop sees a stopped
     * game. Then it drops the shared objects and reports destruction to the platform. If any step
     * throws, running is set back to true and the whole sequence runs again.
     */
    protected final void shutdown() {
        try {
            if (running) {
                paused = true;
                inputLocked = true;
                stopMusic();
                running = false;
                for (int index = 0; index < sprites.length; index++)
                    sprites[index] = null;
                repaintLock = null;
                pauseLock = null;
                random = null;
                graphics = null;
                gameThread = null;
                canvas = null;
                notifyDestroyed();
            }
        } catch (Exception exception) {
            running = true;
            shutdown();
        }
    }

    /**
     * serviceRepaints blocks until paint has finished, so the caller waits for a complete frame;
     * the lock keeps two callers from interleaving their requests.
     */
    protected static final void repaintCanvas() {
        synchronized (repaintLock) {
            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    /**
     * blinkPeriod and frameInterval go back to their defaults, and input is locked again.
     */
    protected static final void resetState() {
        currentScene = -1;
        pendingScene = -1;
        blinkPeriod = 300;
        frameInterval = 100;
        nextFrameTime = -1;
        nextBlinkTime = -1;
        inputLocked = true;
        blinkState = true;
        keyBusy = true;
    }

    /**
     * running and paused are set before start, so the new thread neither exits nor waits on its
     * first pass.
     */
    protected final void startThread() {
        gameThread = new Thread(this);
        running = true;
        paused = false;
        gameThread.start();
    }

    /**
     * Startup runs in this order: read a.txt, show the first images, wait 3 s, replace slot 0,
     * enter scene 0, call startGame, wait 3 s, then open the key gate. inputLocked stays true
     * until the loop applies a pending scene.
     */
    public final void run() {
        try {
            Thread thread = Thread.currentThread();
            try {
                volume = Integer.parseInt(readLineAt(0));
            } catch (Exception exception) {
                volume = 0xffffff;
            }
            repaintCanvas();
            loadSprite(1, "a");
            loadSprite(0, "z");
            repaintCanvas();
            try {
                Thread.sleep(3000);
            } catch (Exception exception) {
            }
            volume = 5;
            loadSprite(0, "s");
            currentScene = 0;
            repaintCanvas();
            startGame();
            resetCamera();
            try {
                Thread.sleep(3000);
            } catch (Exception exception) {
            }
            keyBusy = false;
            // The loop also ends when gameThread no longer refers to this thread, for example
            // after shutdown sets it to null.
            while ((running) && (thread == gameThread)) {
                if (paused) {
                    // Checked again under the lock, so a showNotify between the two checks is not
                    // missed: its notifyAll waits for this wait to release the lock.
                    synchronized (pauseLock) {
                        if (paused)
                            pauseLock.wait();
                    }
                } else {
                    try {
                        // The repaint comes first. updateState then runs while currentScene still
                        // holds the old scene, and only after that is the new scene committed and
                        // input unlocked.
                        if (pendingScene != -1) {
                            repaintCanvas();
                            updateState(pendingScene);
                            currentScene = pendingScene;
                            pendingScene = -1;
                            inputLocked = false;
                        }
                        // Runs even while input is locked, so blinking continues during scene
                        // changes; with blinkPeriod 300 the flag flips about every 300 ms.
                        if (nextBlinkTime < System.currentTimeMillis()) {
                            nextBlinkTime = System.currentTimeMillis() + blinkPeriod;
                            blinkState = !blinkState;
                        }
                        if (!inputLocked) {
                            // With frameInterval 100, an update at t=1000 sets the next one for
                            // 1100, and a pass at t=1040 sleeps about 60 ms. If the clock moves
                            // past nextFrameTime between the check and the sleep, the negative
                            // argument makes Thread.sleep throw IllegalArgumentException, which
                            // the inner catch absorbs.
                            if (nextFrameTime < System.currentTimeMillis()) {
                                nextFrameTime = System.currentTimeMillis() + frameInterval;
                                updateGame();
                            } else
                                try {
                                    Thread.sleep(nextFrameTime - System.currentTimeMillis());
                                } catch (Exception exception) {
                                }
                            // Repaints after an update and after a wait alike, so each unlocked
                            // pass draws one frame.
                            repaintCanvas();
                        }
                    } catch (Exception exception) {
                        // An exception in one iteration goes to resetPlay, and the loop keeps
                        // running.
                        resetPlay();
                    }
                }
            }
        } catch (Exception exception) {
        }
        shutdown();
    }

    /**
     * nextInt() % bound lies strictly between -bound and bound, and abs folds it into 0 to
     * bound-1. For example, -7 % 5 gives -2, which becomes 2. A bound of 0 throws
     * ArithmeticException.
     */
    protected static final int randomInt(int bound) {
        return Math.abs(random.nextInt() % bound);
    }

    /**
     * Input is locked at once, so no key or updateGame runs against the old scene before the loop
     * applies the new one.
     */
    protected static final void requestScene(int scene) {
        inputLocked = true;
        LibGame.pendingScene = scene;
    }

    /**
     * The store name is "luna" + MIDlet-Name + slot. Deleting it first leaves exactly one record
     * after addRecord. The subclass writes through loadOrSaveState with a null input. Any failure
     * is swallowed, and inputLocked is always restored.
     */
    protected final void saveRecord(int slot) {
        boolean wasInputLocked = LibGame.inputLocked;
        LibGame.inputLocked = true;
        try {
            try {
                RecordStore.deleteRecordStore("luna" + getAppProperty("MIDlet-Name") + slot);
            } catch (RecordStoreNotFoundException exception) {
            }
            RecordStore store = RecordStore.openRecordStore("luna" + getAppProperty("MIDlet-Name") + slot, true);
            try {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(byteOut);
                loadOrSaveState(slot, null, dataOut);
                store.addRecord(byteOut.toByteArray(), 0, byteOut.size());
                dataOut.close();
                byteOut.close();
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception exception) {
        }
        LibGame.inputLocked = wasInputLocked;
    }

    /**
     * Reads only the first record returned by the enumeration. A missing store makes
     * openRecordStore(…, false) throw, which ends up in the outer catch, so the game state stays
     * unchanged.
     */
    protected final void loadRecord(int slot) {
        boolean wasInputLocked = LibGame.inputLocked;
        LibGame.inputLocked = true;
        try {
            RecordStore store = RecordStore.openRecordStore("luna" + getAppProperty("MIDlet-Name") + slot, false);
            try {
                RecordEnumeration enumeration;
                if ((enumeration = store.enumerateRecords(null, null, false)).hasNextElement()) {
                    byte[] data = enumeration.nextRecord();
                    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
                    DataInputStream dataIn = new DataInputStream(byteIn);
                    loadOrSaveState(slot, dataIn, null);
                    dataIn.close();
                    byteIn.close();
                }
            } catch (Exception exception) {
            }
            store.closeRecordStore();
        } catch (Exception exception) {
        }
        LibGame.inputLocked = wasInputLocked;
    }

    /**
     * Unlike loadRecord, errors from opening or closing the store reach the caller. When that
     * happens, inputLocked is not restored and stays true.
     */
    protected final void loadRecordStrict(int slot) throws Exception {
        boolean wasInputLocked = LibGame.inputLocked;
        LibGame.inputLocked = true;
        RecordStore store = RecordStore.openRecordStore("luna" + getAppProperty("MIDlet-Name") + slot, false);
        try {
            RecordEnumeration enumeration;
            if ((enumeration = store.enumerateRecords(null, null, false)).hasNextElement()) {
                byte[] data = enumeration.nextRecord();
                ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
                DataInputStream dataIn = new DataInputStream(byteIn);
                loadOrSaveState(slot, dataIn, null);
                dataIn.close();
                byteIn.close();
            }
        } catch (Exception exception) {
        }
        store.closeRecordStore();
        LibGame.inputLocked = wasInputLocked;
    }

    protected static final boolean isArrowKey(int key) {
        if (!((key == keyUp) || (key == keyDown) || (key == keyLeft) || (key == keyRight)))
            return false;
        return true;
    }

    /**
     * Accepts 21, 20 or the digit 5; a raw 23 also passes because normalizeKeyCode turns it into
     * 21.
     */
    protected static final boolean isActionKey(int key) {
        if (!((key == 21) || (key == 20) || (key == key5)))
            return false;
        return true;
    }

    /**
     * Components are added, not ORed, so each must be 0 to 255. For example, (255, 128, 0) gives
     * 0xFF8000.
     */
    protected static final int packRgb(int red, int green, int blue) {
        return blue + (green << 8) + (red << 16);
    }

    protected static final void resetCamera() {
        cameraX = 0;
        cameraY = 0;
    }

    /**
     * A missing image leaves the slot null; drawing that slot later passes null to drawImage,
     * which throws NullPointerException.
     */
    protected static final void loadSprite(int slot, String name) {
        unloadSprite(slot);
        sprites[slot] = loadImage(name);
    }

    protected static final Image loadImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Collection is only requested when an image was actually released.
     */
    protected static final void unloadSprite(int slot) {
        if (sprites[slot] != null) {
            sprites[slot] = null;
            System.gc();
        }
    }

    protected static final void drawSprite(int x, int y, int slot) {
        graphics.drawImage(sprites[slot], x, y, Graphics.TOP | Graphics.LEFT);
    }

    protected static final void drawSpriteAtCenter(int slot) {
        graphics.drawImage(sprites[slot], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Skips cells that lie wholly outside the camera view. Otherwise it shows the width-by-height
     * region of the sheet at (offsetX, offsetY), placed at (x, y), and then resets the clip to the
     * view rectangle that fillScreen and the other helpers assume.
     */
    protected static final void drawSpriteClipped(int x, int y, int offsetX, int offsetY, int width, int height, int slot) {
        if ((x < screenWidth + cameraX) && (y < screenHeight + cameraY) && (x + width >= cameraX) && (y + height >= cameraY)) {
            graphics.setClip(x, y, width, height);
            graphics.drawImage(sprites[slot], x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(cameraX, cameraY, screenWidth, screenHeight);
        }
    }

    protected static final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    protected static final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    protected static final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    protected static final void setColor(int color) {
        graphics.setColor(color);
    }

    /**
     * Covers exactly the current camera view.
     */
    protected static final void fillScreen(int color) {
        setColor(color);
        fillRect(cameraX, cameraY, screenWidth, screenHeight);
    }

    protected static final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    protected static final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    /**
     * 6×4 px. With down set it draws a downward-pointing white triangle, otherwise an upward one,
     * each with a black shadow.
     */
    protected static final void drawSmallArrow(int x, int y, boolean down) {
        if (down) {
            setColor(0);
            drawLine(x + 4, y + 1, x + 5, y + 1);
            drawLine(x + 3, y + 2, x + 4, y + 2);
            drawLine(x + 3, y + 3, x + 3, y + 3);
            setColor(0xffffff);
            drawLine(x, y, x + 4, y);
            drawLine(x + 1, y + 1, x + 3, y + 1);
            drawLine(x + 2, y + 2, x + 2, y + 2);
        } else {
            setColor(0);
            drawLine(x + 1, y + 3, x + 5, y + 3);
            setColor(0xffffff);
            drawLine(x + 2, y, x + 2, y);
            drawLine(x + 1, y + 1, x + 3, y + 1);
            drawLine(x, y + 2, x + 4, y + 2);
        }
    }

    /**
     * The 11-pixel-wide, 7-row version of drawSmallArrow: a white triangle with a black shadow on
     * its right edge, or under its base when pointing up.
     */
    protected static final void drawArrow(int x, int y, boolean down) {
        if (down) {
            setColor(0);
            drawLine(x + 10, y + 1, x + 11, y + 1);
            drawLine(x + 9, y + 2, x + 10, y + 2);
            drawLine(x + 9, y + 3, x + 8, y + 3);
            drawLine(x + 8, y + 4, x + 7, y + 4);
            drawLine(x + 7, y + 5, x + 6, y + 5);
            drawLine(x + 6, y + 6, x + 6, y + 6);
            setColor(0xffffff);
            drawLine(x, y, x + 10, y);
            drawLine(x + 1, y + 1, x + 9, y + 1);
            drawLine(x + 2, y + 2, x + 8, y + 2);
            drawLine(x + 3, y + 3, x + 7, y + 3);
            drawLine(x + 4, y + 4, x + 6, y + 4);
            drawLine(x + 5, y + 5, x + 5, y + 5);
        } else {
            setColor(0);
            drawLine(x + 1, y + 6, x + 11, y + 6);
            setColor(0xffffff);
            drawLine(x + 5, y, x + 5, y);
            drawLine(x + 4, y + 1, x + 6, y + 1);
            drawLine(x + 3, y + 2, x + 7, y + 2);
            drawLine(x + 2, y + 3, x + 8, y + 3);
            drawLine(x + 1, y + 4, x + 9, y + 4);
            drawLine(x, y + 5, x + 10, y + 5);
        }
    }

    protected static final void drawText(String text, int x, int y) {
        drawTextAligned(text, x, y, 0);
    }

    /**
     * align 0 draws from x. align 1 mirrors x inside the view, so the text ends x - cameraX pixels
     * before the right edge. align 2 or more adds half the spare width, which centres the text
     * when x is cameraX. The width estimate applies the same narrowing as the drawing advances
     * below. For example, "Hi." measures 24 - 5 - 3 = 16.
     */
    protected static final void drawTextAligned(String text, int x, int y, int align) {
        int length;
        int textWidth = (length = text.length()) << 3;
        // Works on bytes in the platform's default encoding, so a non-ASCII character may come out
        // as one or more negative bytes.
        byte[] bytes = text.getBytes();
        if (align > 0) {
            // Glyphs are 8 pixels wide; narrow ones shrink the measured width
            for (int index = 0; index < length; index++) {
                byte charCode;
                if ((charCode = bytes[index]) == 39) {
                    textWidth -= 4;
                    continue;
                }
                if ((charCode == -87) || (charCode == '@')) {
                    textWidth++;
                    continue;
                }
                if (charCode == ',') {
                    textWidth -= 2;
                    continue;
                }
                if ((charCode == '.') || (charCode == ':')) {
                    textWidth -= 3;
                    continue;
                }
                if ((charCode == 'I') || (charCode == 'i')) {
                    textWidth -= 5;
                    continue;
                }
                if ((charCode == 'J') || (charCode == 'j') || (charCode == 'L') || (charCode == 'l') || (charCode == 'T') | (charCode == 'X') | (charCode == 't') | (charCode == 'x') || (charCode == 'Y') || (charCode == 'y'))
                    textWidth--;
            }
            if (align > 1)
                x += screenWidth - textWidth >> 1;
            else
                x = screenWidth - textWidth + (cameraX << 1) - x;
        }
        int index = 0;
        while (index < length) {
            int glyph;
            // Values below 65 use the symbol row at y 6, with 8-pixel-high cells. Space only
            // advances. Values below 38 use cell 0, negative bytes use cell 25, and the rest
            // subtract 37 and close three gaps, so '0' to '9' land in cells 10 to 19, ',' in 6,
            // '.' in 8, ':' in 20 and '@' in 24.
            if ((glyph = bytes[index]) < 65) {
                if (glyph != 32) {
                    // Map digits and punctuation to their cell in the font strip
                    if (glyph < 0)
                        glyph = 25;
                    else if (glyph < 38)
                        glyph = 0;
                    else {
                        glyph -= 37;
                        if (glyph > 4)
                            glyph--;
                        if (glyph > 20)
                            glyph--;
                        if (glyph > 21)
                            glyph--;
                    }
                    drawSpriteClipped(x, y, glyph << 3, 6, 8, 8, 1);
                    if (glyph == 2)
                        x -= 4;
                    else if ((glyph == 24) || (glyph == 25))
                        x++;
                    else if (glyph == 6)
                        x -= 2;
                    else if ((glyph == 8) || (glyph == 20))
                        x -= 3;
                }
            } else {
                // Upper and lower case share one cell, 'A' and 'a' both 0, drawn from the 6-pixel
                // letter row one pixel lower. 'I' then moves back 5 pixels, and J, L, T, X and Y
                // move back 1.
                int letter = glyph - (glyph < 96 ? 65 : 97);
                drawSpriteClipped(x, y + 1, letter << 3, 0, 8, 6, 1);
                if (letter == 8)
                    x -= 5;
                else if ((letter == 9) || (letter == 11) || (letter == 19) | (letter == 23) || (letter == 24))
                    x--;
            }
            index++;
            x += 8;
        }
    }

    /**
     * Draws a 240-by-38 region taken from y 19 of slot 8 along the bottom of the view, and draws
     * nothing while that slot is empty.
     */
    protected static final void drawBottomBar() {
        if (sprites[8] != null)
            drawSpriteClipped(cameraX, cameraY + screenHeight - 38, 0, 19, 240, 38, 8);
    }

    /**
     * The first text sits 10 pixels from the left and the second is right-aligned 10 pixels from
     * the right, both 20 pixels above the bottom.
     */
    protected final void drawStatusPair(int first, int second) {
        drawBottomBar();
        drawTextAligned(textOf(first), 10 + cameraX, cameraY + screenHeight - 20, 0);
        drawTextAligned(textOf(second), 10 + cameraX, cameraY + screenHeight - 20, 1);
    }

    protected final void drawStatus(int value) {
        drawBottomBar();
        drawTextAligned(textOf(value), cameraX, cameraY + screenHeight - 20, 2);
    }

    /**
     * Loops in steps of 360, so -30 gives 330 and 725 gives 5; huge values need many passes.
     */
    protected static final int normalizeAngle(int angle) {
        for (; angle < 0; angle += 360)
            ;
        for (; angle > 359; angle -= 360)
            ;
        return angle;
    }

    /**
     * When x1 == x2, x2 is moved by one so that the divisor x2 - x1 is never zero. The helper's
     * result is then corrected by quadrant from the point order: 180 minus it when x1 > x2 and y1
     * > y2, plus 180 for the rest with x1 > x2, and 360 minus it when x1 <= x2 and y1 < y2.
     */
    protected static final int angleTo(int x1, int y1, int x2, int y2) {
        if (x1 == x2)
            x2++;
        angleHelper.setInt(y2 - y1);
        angleHelper.divideInt(x2 - x1);
        angleHelper.arctan();
        angleHelper.degreesModulo360();
        int angle = angleHelper.toInt();
        if (x1 > x2)
            if (y1 > y2)
                angle = 180 - angle;
            else
                angle += 180;
        else if (y1 < y2)
            angle = 360 - angle;
        return angle % 360;
    }

    /**
     * Snaps the vector to a multiple of 45 using 2:1 slope limits. For example, dx 3 and dy 2 give
     * 315, because 3 < 4 and 2 < 6, while dx 5 and dy 1 give 0. A zero vector gives 180.
     */
    protected static final int quadrantDirection(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        if (dx > 0)
            if (dy > 0)
                if (dx < 2 * dy)
                    if (dy < 2 * dx)
                        return 315;
                    else
                        return 270;
                else
                    return 0;
            else if (dx < -2 * dy)
                if (dy > -2 * dx)
                    return 45;
                else
                    return 90;
            else
                return 0;
        else if (dy > 0)
            if (dx > -2 * dy)
                if (dy < -2 * dx)
                    return 225;
                else
                    return 270;
            else
                return 180;
        else if (dx > 2 * dy)
            if (dy > 2 * dx)
                return 135;
            else
                return 90;
        else
            return 180;
    }

    /**
     * For inputs 0 to 359, the result is the signed turn between -180 and 180. For example, from
     * 350 to 10 is -340, which becomes +20.
     */
    protected static final int angleDiff(int from, int to) {
        int diff;
        if ((diff = to - from) > 180)
            diff -= 360;
        else if (diff < -180)
            diff += 360;
        return diff % 360;
    }

    protected static final int oppositeAngle(int angle) {
        return (angle + 180) % 360;
    }

    /**
     * Subtracts 45 modulo 360, so 0 gives 315 and 90 gives 45.
     */
    protected static final int reverseRotate(int angle) {
        return (angle + 315) % 360;
    }

    /**
     * Any key other than up, down or left maps to 45.
     */
    protected static final int keyToAngle(int key) {
        if (key == keyUp)
            return 135;
        else if (key == keyDown)
            return 315;
        else if (key == keyLeft)
            return 225;
        else
            return 45;
    }

    protected static final int clamp(int value, int min, int max) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * Searches upward from 2 and then rounds to the nearest root, using the midpoint between
     * (root-1)² and root² as the cutoff. For 30, the search stops at 6 and the midpoint is (36 +
     * 25) >> 1 = 30, so 6 is returned; 27 gives 5. Because the search starts at 2, both 0 and 1
     * return 1.
     */
    protected static final int integerSqrt(long value) {
        int root;
        for (root = 2; root * root < value; root++)
            ;
        if (value < root * root + (root - 1) * (root - 1) >> 1)
            return root - 1;
        return root;
    }

    /**
     * Scales by 90/2048: (1000, 0) gives 90000 >> 11 = 43.
     */
    protected static final int scaleDiff(int first, int second) {
        return 90 * (first - second) >> 11;
    }

    /**
     * Scales by 5760/262144: (100, 0) gives 576000 >> 18 = 2.
     */
    protected static final int scaleSum(int first, int second) {
        return 5760 * (first + second) >> 18;
    }

    /**
     * Needs an angle from 0 to 359; a negative angle or one above 360 indexes outside the table.
     * For example, 200 gives -sinTable[20] and 300 gives sinTable[60].
     */
    protected static final int sinFixed(int angle) {
        if (angle < 91)
            return sinTable[angle];
        else if (angle < 271)
            return -sinTable[Math.abs(180 - angle)];
        else
            return sinTable[360 - angle];
    }

    /**
     * Positive up to 180 and negative above it. For example, 120 reads cosTable[60] and 250 gives
     * -cosTable[70].
     */
    protected static final int cosFixed(int angle) {
        if (angle < 91)
            return cosTable[angle];
        else if (angle < 181)
            return cosTable[Math.abs(180 - angle)];
        else if (angle < 271)
            return -cosTable[Math.abs(180 - angle)];
        else
            return -cosTable[360 - angle];
    }

    /**
     * Positive in the first and third quadrants and negative in the second and fourth. For
     * example, 135 gives -tanTable[45] = -127, and 90 or 270 give the largest entry.
     */
    protected static final int tanFixed(int angle) {
        if ((angle == 90) || (angle == 270))
            return tanTable[89];
        else if (angle < 90)
            return tanTable[angle];
        else if (angle < 180)
            return -tanTable[180 - angle];
        else if (angle < 270)
            return tanTable[angle - 180];
        else
            return -tanTable[360 - angle];
    }

    /**
     * Multiplies by the table value and divides by 128, so angle 0 returns value unchanged.
     */
    protected static final int mulSin(int angle, int value) {
        return value * sinFixed(angle) >> 7;
    }

    /**
     * The result is negated: angle 90 reads 128 and returns -value.
     */
    protected static final int mulCos(int angle, int value) {
        return -value * cosFixed(angle) >> 7;
    }

    protected static final int distance(int x1, int y1, int x2, int y2) {
        return integerSqrt(distanceSquared(x1, y1, x2, y2));
    }

    /**
     * Computed in int, so coordinate differences above about 46340 overflow.
     */
    protected static final int distanceSquared(int x1, int y1, int x2, int y2) {
        return (y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1);
    }

    /**
     * time is a long, so the divisor sin² · t² · 2 >> 14 is evaluated in long. If it is 0, for
     * example when sinFixed gives 0 at 90 or 270, when time is 0, or when the product is below
     * 8192, the long division throws ArithmeticException. The sum is floored at 0 and then divided
     * by 16.
     */
    protected static final int arcHeight(int velocity, int angle, long time) {
        return (int) (Math.max(0, -160 * velocity * velocity / (sinFixed(angle) * sinFixed(angle) * time * time << 1 >> 14) + (velocity * tanFixed(angle) >> 7)) >> 4);
    }

    /**
     * Same formula as arcHeight, floored at 0 but without the final division by 16.
     */
    protected static final int arcClamped(int velocity, int angle, long time) {
        return (int) Math.max(0, -160 * velocity * velocity / (sinFixed(angle) * sinFixed(angle) * time * time << 1 >> 14) + (velocity * tanFixed(angle) >> 7));
    }

    /**
     * The angle is doubled before the lookup, so it must stay in 0 to 179. Angles 0 and 90 both
     * read cosTable[0], which is 0, and the division throws.
     */
    protected static final int ratioDistance(int value, int angle) {
        return integerSqrt(((160 * value) << 7) / cosFixed(angle << 1));
    }

    protected static final void clearFirstFrame() {
        if (firstFrame)
            firstFrame = false;
    }

    /**
     * Each step has its own catch, so a failing stop or deallocate still lets the player be closed
     * and cleared. The 100 ms pause separates deallocate from close.
     */
    protected static final void stopMusic() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception exception) {
            }
            try {
                player.deallocate();
            } catch (Exception exception) {
            }
            try {
                Thread.sleep(100);
            } catch (Exception exception) {
            }
            try {
                player.close();
            } catch (Exception exception) {
            }
            player = null;
            System.gc();
        }
    }

    /**
     * A loops value of -1 repeats the track indefinitely. realize runs before setVolume so that
     * the player is non-null and can offer its VolumeControl. The resource stream is closed 50 ms
     * after start.
     */
    protected final void playMusic(String name, int loops) {
        stopMusic();
        if ((soundEnabled) && (volume > 0))
            try {
                InputStream stream;
                player = Manager.createPlayer(stream = getClass().getResourceAsStream("/" + name + ".mid"), "audio/midi");
                try {
                    player.setLoopCount(loops);
                } catch (Exception exception) {
                }
                try {
                    player.realize();
                } catch (Exception exception) {
                }
                setVolume(volume);
                try {
                    player.prefetch();
                } catch (Exception exception) {
                }
                try {
                    player.start();
                } catch (Exception exception) {
                }
                try {
                    Thread.sleep(50);
                } catch (Exception exception) {
                }
                if (stream != null)
                    try {
                        stream.close();
                    } catch (Exception exception) {
                    }
            } catch (Exception exception) {
            }
    }

    /**
     * Level 0 goes through playMusic, which stops the current track and starts none. A positive
     * level with no player starts track "m" looping. Otherwise the control gets ten times the
     * level, for example 50 for 5.
     */
    protected final void setVolume(int level) {
        LibGame.volume = level;
        if (!soundEnabled)
            return;
        if ((LibGame.volume == 0) || (player == null)) {
            playMusic("m", -1);
        } else
            try {
                VolumeControl control;
                if ((control = (VolumeControl) player.getControl("VolumeControl")) != null)
                    control.setLevel(10 * LibGame.volume);
            } catch (Exception exception) {
            }
    }

    protected static final boolean isMusicStopped() {
        if (player == null)
            return true;
        else if (player.getState() != Player.STARTED)
            return true;
        else
            return false;
    }

    /**
     * Called once on the game thread, after the splash images and before the keys are enabled.
     */
    protected abstract void startGame();

    /**
     * Called at most once every frameInterval, and only while input is unlocked.
     */
    protected abstract void updateGame();

    /**
     * Runs inside paint, holding the canvas monitor, with graphics set.
     */
    protected abstract void drawFrame();

    protected abstract void onHide();

    protected abstract void onShow();

    /**
     * Receives the normalized key code, on the platform's event thread, holding the canvas
     * monitor.
     */
    protected abstract void handleKey(boolean pressed, int key);

    /**
     * Called when an iteration of the game loop throws; the loop then continues.
     */
    protected abstract void resetPlay();

    /**
     * Receives the new scene while currentScene still holds the old one.
     */
    protected abstract void updateState(int scene);

    /**
     * Exactly one of the two streams is non-null: the input when loading and the output when
     * saving.
     */
    protected abstract void loadOrSaveState(int slot, DataInputStream in, DataOutputStream out);

    /**
     * Supplies the strings drawn by drawStatus and drawStatusPair.
     */
    protected abstract String textOf(int value);

    /**
     * Returns the zero-based line of a.txt without CR or LF. A negative line returns " ", and a
     * missing file or line returns an empty string. The resource name has no leading slash, so it
     * resolves relative to this class's package.
     */
    protected final String readLineAt(int line) {
        if (line < 0) {
            return " ";
        } else {
            int lineNo = 0;
            StringBuffer buffer = new StringBuffer();
            try {
                InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("a.txt"));
                int read;
                char c;
                while (((read = reader.read()) > -1) && ((c = (char) read) != '\n' || ++lineNo <= line)) {
                    if (line - lineNo == 0)
                        if ((c != '\n') && (c != '\r'))
                            buffer.append(c);
                }
                reader.close();
            } catch (Exception exception) {
            }
            return buffer.toString();
        }
    }
}

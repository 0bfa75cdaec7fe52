import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game once per test JVM in MicroEmulator's headless host, presses keys, reads statics. */
public abstract class Host {
    /**
     * Device key codes for navigation, fire and the soft keys; digit keys are sent as their
     * character codes.
     */
    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20, SOFT1 = -21, SOFT2 = -22;
    static MIDlet game;

    /** Starts the MIDlet and waits until it takes keys at the title. */
    static synchronized MIDlet start() {
        // One game per JVM: Headless.main runs once, and later tests go on from whatever scene the
        // last one left.
        if (game == null) {
            Headless.main(new String[] {"--device", "moto240x320/device.xml", "Game", "--propertiesjad", "target/game.jad"});
            game = MIDletBridge.getCurrentMIDlet();
            // Scene 1 is the title; keys are only pressed once keyBusy has cleared.
            waitFor("keys", () -> !(Boolean) lib("keyBusy") && scene() == 1);
        }
        return game;
    }

    static Field field(Class<?> c, String name) {
        // Searches Game first, then up its superclasses, so a Game static hides a LibGame static
        // of the same name.
        for (; c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        throw new IllegalArgumentException(name);
    }

    /** A static of Game (or of LibGame when Game has none of that name). */
    static Object get(String name) {
        try {
            return field(game.getClass(), name).get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A static of LibGame, even where Game hides it. */
    static Object lib(String name) {
        try {
            // Starts at the superclass, so a same-named static in Game is passed over.
            return field(game.getClass().getSuperclass(), name).get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(String name, Object value) {
        try {
            field(game.getClass(), name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls a method of Game (or LibGame) on the running game, found by name and argument count.
     * Method handles, since Method.invoke fails after a few calls into the MIDlet's class loader.
     */
    static Object call(String name, Object... args) {
        // The first method matching name and parameter count wins, Game before LibGame; overloads
        // with the same count are not told apart.
        for (Class<?> c = game.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length)
                    try {
                        MethodHandle h = MethodHandles.privateLookupIn(c, MethodHandles.lookup()).unreflect(m);
                        // Instance methods are bound to the running MIDlet; static ones are called
                        // as they are.
                        return (Modifier.isStatic(m.getModifiers()) ? h : h.bindTo(game)).invokeWithArguments(args);
                    } catch (RuntimeException | Error e) {
                        throw e;
                    } catch (Throwable e) {
                        throw new IllegalStateException(e);
                    }
        throw new IllegalArgumentException(name);
    }

    static int scene() {
        return (Integer) lib("currentScene");
    }

    static void waitFor(String what, BooleanSupplier done) {
        // Gives up after 30 s; the condition is polled every 20 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + " in scene " + scene());
            pause(20);
        }
    }

    static void waitScene(int scene) {
        // pendingScene -1 means no change is queued, so the scene has settled rather than just
        // been reached.
        waitFor("scene " + scene, () -> scene() == scene && (Integer) lib("pendingScene") == -1);
    }

    /** Waits until a menu takes keys (they are dropped while its panel grows), then presses. */
    static void menuKey(int code) {
        waitFor("menu", () -> !(Boolean) lib("inputLocked") && (Integer) get("wipeState") < 0
                && (Integer) get("panelSize") > Math.max(240, 320 - 55));
        key(code);
    }

    /** From the main menu (48): New game → Friendly → own team → opponent → Start match (41). */
    static void friendlyToStartMatch() {
        for (int scene : new int[] {9, 28, 32}) {
            menuKey(FIRE);
            waitScene(scene);
        }
        menuKey(FIRE);
        waitScene(41); // the travel map (2) flies on by itself
    }

    static void key(int code) {
        // Each press waits for keyBusy to clear, then press and release are 30 ms apart.
        waitFor("key lock", () -> !(Boolean) lib("keyBusy"));
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(code);
        pause(30);
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyReleased(code);
        pause(30);
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

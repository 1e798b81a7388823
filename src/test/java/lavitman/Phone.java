package lavitman;

import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMID in MicroEmulator's headless phone and plays it as a player would: keys, touches in the
 * game's 400x240 layout, and the game's own fields read through the MIDlet's class loader.
 */
final class Phone {
    /**
     * These are the negative key codes the game reads for the arrows, fire and the soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void start(int width, int height) throws Exception {
        // --resizableDevice sets the screen size that the game checks for landscape.
        Headless.main(new String[] {"--resizableDevice", "" + width, "" + height,
                "--appclasspath", "target/classes", "Main.GameMID"});
        // The MIDlet and its first screen appear on another thread; reading state before both
        // exist would throw.
        waitFor("the game's canvas", () -> MIDletBridge.getCurrentMIDlet() != null && display().getCurrent() != null, 10000);
    }

    /** Starts the game on a 240x400 phone and goes through the logos and the sound prompt to the main menu. */
    static void startToMenu() throws Exception {
        start(240, 400);
        waitFor("the sound prompt", () -> menuState() == 19, 15000);
        press(FIRE);
        waitFor("the main menu", () -> menuState() == 0, 2000);
    }

    /** From the main menu: level select, the cursor moved down the rows and along the row to the level, fire. */
    static void playLevel(int level) throws Exception {
        press(FIRE);
        // The level-select keys are turned: each LEFT goes down a row of three and each DOWN one
        // cell along it. Level 5 takes one LEFT and one DOWN.
        for (int i = 0; i < (level - 1) / 3; i++) {
            press(LEFT);
        }
        for (int i = 0; i < (level - 1) % 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitFor("the stage", () -> gameState() == 1, 15000);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    static Object canvas() {
        return display().getCurrent();
    }

    static Object screen() {
        // engine is a static field of the canvas class, so the Class itself is passed as the
        // target.
        return get(canvas().getClass(), "engine");
    }

    static int menuState() {
        return getInt(screen(), "state");
    }

    static int gameState() {
        return getInt(canvas(), "gameState");
    }

    /** A field of the game, read by reflection; a Class for a static field. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static int getInt(Object target, String name) {
        return ((Integer) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object target, String name) {
        // Only fields declared on that class are found, not inherited ones.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        try {
            Field f = type.getDeclaredField(name);
            // Without this, reading a private field of the game throws IllegalAccessException.
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    static void press(int key) {
        hold(key);
        // The key is held long enough for a frame to see it, and the pause after gives the game
        // time to act before the test reads the result.
        pause(100);
        release(key);
        pause(150);
    }

    static void hold(int key) {
        display().keyPressed(key);
    }

    static void release(int key) {
        display().keyReleased(key);
    }

    /** A touch at (x, y) of the 400x240 layout, which the game turns onto the 240x400 screen. */
    static void touch(int x, int y) {
        // The layout is turned a quarter round: layout (x, y) is screen (240 - y, x), so layout
        // (100, 215) is screen (25, 100).
        display().pointerPressed(240 - y, x);
        pause(100);
        display().pointerReleased(240 - y, x);
        pause(150);
    }

    /** A finger put down at (x, fromY) of the layout and moved to (x, toY). */
    static void drag(int x, int fromY, int toY) {
        display().pointerPressed(240 - fromY, x);
        pause(100);
        display().pointerDragged(240 - toY, x);
        pause(100);
        display().pointerReleased(240 - toY, x);
        pause(150);
    }

    static void waitFor(String what, Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked once more after the deadline has passed, and an exception from
        // it ends the wait at once.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(50);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is kept set instead of ending the pause with an exception.
            Thread.currentThread().interrupt();
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }
}

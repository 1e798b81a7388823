package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UltimateTest {
    /**
     * Ultimate runs level after level at the speed reached, with the background of levels 4 to 6 from level 4;
     * past level 9, which has no next, it runs level 9 again, faster; ended there, the left soft key starts it
     * again from level 1, and the right soft key goes to level select.
     */
    @Test
    public void levelsInARowThenAgainFromLevelOne() throws Exception {
        startToMenu();
        press(FIRE);
        // This touch picks Ultimate, which sets finalStage.
        touch(270, 200);
        assertTrue((Boolean) get(screen(), "finalStage"));
        waitFor("the stage", () -> gameState() == 1, 15000);
        Object canvas = canvas();
        // One DOWN raises the speed, and the run carries it over, so level 4 runs at 17.
        press(DOWN);
        for (int level = 2; level <= 9; level++) {
            set(get(canvas, "map"), "ended", true);
            // Ending each map by hand moves the run on to the next level at once.
            int next = level;
            // The map can be null while the next level loads, so both conditions must hold.
            waitFor("level " + level, () -> getInt(canvas, "level") == next && get(canvas, "map") != null, 1000);
            if (level == 4) {
                waitFor("the speed reached", () -> getInt(get(canvas, "map"), "scrollSpeed") == 17, 500);
                assertNotNull(get(canvas, "backImageTwo"));
            }
        }
        // Level 9 keeps its map object and only speeds it up, so this same reference is watched.
        Object last = get(canvas, "map");
        set(last, "ended", true);
        waitFor("level 9 again, faster", () -> getInt(last, "scrollSpeed") == 20 && !(Boolean) get(last, "ended"), 1000);
        assertEquals(9, getInt(canvas, "level"));
        waitFor("the end of the run", () -> (Boolean) get(canvas, "stageEnded"), 8000);

        press(LEFT_SOFT);
        // The left soft key puts the run back on level 1 at once.
        assertEquals(1, getInt(canvas, "level"));
        waitFor("the new run to fly", () -> getInt(canvas, "distance") > 0, 1000);
        waitFor("the end of the run", () -> (Boolean) get(canvas, "stageEnded"), 8000);
        press(RIGHT_SOFT);
        waitFor("level select", () -> gameState() == 0 && menuState() == 6, 12000);
    }
}

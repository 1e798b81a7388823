package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseMenuTest {
    /**
     * The left soft key pauses while its box is up; back in the stage, it waits for fire. The pause menu's
     * cursor turns round, sound and instructions come back to it, and retry saves and plays the level again.
     */
    @Test
    public void pauseMenuEntries() throws Exception {
        startToMenu();
        playLevel(1);
        Object canvas = canvas();
        press(LEFT_SOFT);
        assertEquals(2, gameState());
        // The right soft key closes the box, and the stage then stands still until fire is held.
        press(RIGHT_SOFT);
        assertEquals(1, gameState());
        int distance = getInt(canvas, "distance");
        pause(300);
        assertEquals(distance, getInt(canvas, "distance"));
        hold(FIRE);
        pause(200);
        release(FIRE);
        assertTrue(getInt(canvas, "distance") > distance);
        press(LEFT_SOFT);
        assertEquals(2, gameState());
        // Scores keep distance/100, so a distance of 1234 is saved as 12.
        distance = getInt(canvas, "distance") / 100;

        // The cursor starts on entry 2, goes to 3, then two steps back to 1; it does not turn
        // round at this end.
        press(RIGHT);
        assertEquals(3, getInt(canvas, "choice"));
        press(LEFT);
        press(LEFT);
        assertEquals(1, getInt(canvas, "choice"));
        press(FIRE);
        assertEquals(2, menuState());
        assertEquals(0, gameState());
        press(LEFT_SOFT);
        assertEquals(2, gameState());

        // The first touch on an entry selects it and the second opens it.
        touch(150, 130);
        assertEquals(2, getInt(canvas, "choice"));
        touch(150, 130);
        assertEquals(4, menuState());
        assertEquals(0, gameState());
        press(RIGHT_SOFT);
        assertEquals(2, gameState());

        Object map = get(canvas, "map");
        // Retry builds a new map and saves the best distance into level 1's slot.
        touch(150, 50);
        press(FIRE);
        assertEquals(1, gameState());
        assertNotSame(map, get(canvas, "map"));
        assertEquals(distance, ((int[]) get(screen(), "scores"))[0]);
    }
}

package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class StageTest {
    /**
     * Level 1: the music plays, fire lifts the man and he falls without it, the obstacles scroll in, the speed
     * keys keep within their bounds, the distance shows at 50; he falls off, and the soft keys save the best
     * distance, one to play again, the other back to level select.
     */
    @Test
    public void flyFallSaveAndReplay() throws Exception {
        startToMenu();
        playLevel(1);
        Object canvas = canvas();
        Object map = get(canvas, "map");
        // The music can start a little after the stage does, so this waits for it.
        waitFor("the music", () -> ((Player) get(get(canvas, "music"), "player")).getState() == Player.STARTED, 1000);

        hold(FIRE);
        // Read after the key goes down, since the rise is measured over the next 400 ms.
        int before = getInt(canvas, "playerY");
        pause(400);
        int risen = getInt(canvas, "playerY");
        assertTrue(risen < before);
        release(FIRE);
        pause(1000);
        assertTrue(getInt(canvas, "playerY") > risen);
        // Lane 0 has scrolled in from the layout's right edge at 400.
        assertTrue(((int[]) get(map, "xPositions"))[0] < 400);

        // Three DOWNs end at 20, and three UPs from there end at 14, which is 2 per step.
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        assertEquals(20, getInt(map, "scrollSpeed"));
        for (int i = 0; i < 3; i++) {
            press(UP);
        }
        assertEquals(14, getInt(map, "scrollSpeed"));

        waitFor("the end of the stage", () -> (Boolean) get(canvas, "stageEnded"), 8000);
        pause(200);
        int first = getInt(canvas, "distance") / 100;
        assertTrue(first > 0);
        // keepCount is the last digit of the shown distance, so 37 gives 7.
        assertEquals(first % 10, getInt(canvas, "keepCount"));
        press(LEFT_SOFT);
        assertFalse((Boolean) get(canvas, "stageEnded"));
        // This is the screen's own array, so the same reference shows the later best at the end.
        int[] scores = (int[]) get(screen(), "scores");
        assertEquals(first, scores[0]);

        set(canvas, "distance", 4990);
        // 4990 shows as 49; the next steps pass 5000, which shows as 50 and turns on
        // levelsDisplay.
        waitFor("the distance at 50", () -> (Boolean) get(canvas, "levelsDisplay"), 2000);
        waitFor("the end of the stage", () -> (Boolean) get(canvas, "stageEnded"), 8000);
        int second = getInt(canvas, "distance") / 100;
        press(RIGHT_SOFT);
        waitFor("level select", () -> gameState() == 0 && menuState() == 6, 12000);
        // Only the better of the two runs is kept.
        assertEquals(Math.max(first, second), scores[0]);
    }
}

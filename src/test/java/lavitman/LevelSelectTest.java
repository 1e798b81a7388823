package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelSelectTest {
    /** The arrow keys move over the cells; back and in again, fire starts the chosen level's loading screen. */
    @Test
    public void chosenLevelStartsLoading() throws Exception {
        startToMenu();
        press(FIRE);
        assertEquals(6, menuState());
        // DOWN moves along a row and LEFT down the rows, so level 1 goes to level 5, which is
        // cursor 4 counted from zero.
        press(DOWN);
        press(LEFT);
        assertEquals(4, getInt(screen(), "cursor"));
        press(RIGHT_SOFT);
        assertEquals(0, menuState());
        press(FIRE);
        // The cursor stays at 4 after going back and in, so fire starts level 5.
        press(FIRE);
        assertEquals(5, getInt(screen(), "selectedMode"));
        assertEquals(12, gameState());
    }
}

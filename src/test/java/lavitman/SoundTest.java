package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest {
    /** The volume runs from 0 to 6 bars, by keys and by the arrows, and the left soft key goes back. */
    @Test
    public void volumeStaysWithinItsBars() throws Exception {
        startToMenu();
        press(DOWN);
        press(FIRE);
        assertEquals(2, menuState());
        // Four steps up from the starting 3 bars still end at 6, because the top is held.
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        assertEquals(6, getInt(screen(), "volumeLevel"));
        // Seven touches on the left arrow go down from 6 and stop at 0 rather than going below it.
        for (int i = 0; i < 7; i++) {
            touch(85, 120);
        }
        assertEquals(0, getInt(screen(), "volumeLevel"));
        touch(315, 120);
        assertEquals(1, getInt(screen(), "volumeLevel"));
        press(LEFT_SOFT);
        assertEquals(0, menuState());
    }
}

package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    /** Logo 1, logo 2, then the sound prompt, whose right third turns the sound off on the way to the menu. */
    @Test
    public void logosThenSoundPromptThenMenu() throws Exception {
        start(240, 400);
        assertEquals(21, menuState());
        waitFor("logo 2", () -> menuState() == 22, 8000);
        waitFor("the sound prompt", () -> menuState() == 19, 8000);
        // The sound prompt starts the volume at 3 bars.
        assertEquals(3, getInt(screen(), "volumeLevel"));
        // Layout x 300 lies in the right third (about 267 to 400), which turns the sound off.
        touch(300, 160);
        assertEquals(0, menuState());
        assertEquals(0, getInt(screen(), "volumeLevel"));
    }
}

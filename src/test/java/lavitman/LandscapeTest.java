package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LandscapeTest {
    /** A phone wider than tall gets only the message to turn it upright: the logos never start. */
    @Test
    public void widePhoneShowsOnlyTheMessage() throws Exception {
        start(400, 240);
        pause(3000);
        // 21 is the state logo 1 starts in; with the fade held at 1, it never moves on.
        assertEquals(21, menuState());
        assertEquals(1, getInt(screen(), "fadeLevel"));
    }
}

package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    /** The five entries turn round both ways, by keys and by the arrows; fire or a touch on the entry opens it. */
    @Test
    public void entriesTurnRoundAndOpen() throws Exception {
        startToMenu();
        // Five DOWNs go once round the five entries and come back to index 1.
        for (int i = 0; i < 5; i++) {
            press(DOWN);
        }
        assertEquals(1, getInt(screen(), "menuIndex"));
        press(UP);
        assertEquals(5, getInt(screen(), "menuIndex"));
        // A touch on the left or right third acts as an arrow, and a touch in the middle opens the
        // entry.
        touch(100, 215);
        assertEquals(4, getInt(screen(), "menuIndex"));
        touch(300, 215);
        touch(300, 215);
        assertEquals(1, getInt(screen(), "menuIndex"));
        touch(200, 215);
        assertEquals(6, menuState());
        press(RIGHT_SOFT);
        // '6' moves to the next entry as DOWN does, so fire opens the sound screen.
        press('6');
        press(FIRE);
        assertEquals(2, menuState());
    }
}

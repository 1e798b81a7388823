package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    /** The right soft key goes back to the menu; the left one ends the MIDlet. */
    @Test
    public void leftSoftKeyEndsTheGame() throws Exception {
        startToMenu();
        // UP from the first entry turns round to the last entry, and fire there opens state 5.
        press(UP);
        press(FIRE);
        assertEquals(5, menuState());
        press(RIGHT_SOFT);
        assertEquals(0, menuState());
        press(FIRE);
        assertEquals(5, menuState());
        press(LEFT_SOFT);
        waitFor("the game to end", () -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Main.GameMID"), 3000);
    }
}

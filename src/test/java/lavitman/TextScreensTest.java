/*
 * Goes from the main menu to About and checks that its lines hold a known string. It then opens
 * Instructions and checks that dragging and held arrow keys both move scrollOffset, which stays
 * between 0 and a bottom bound.
 */
package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class TextScreensTest {
    /** About shows GameTexts' about text; Instructions scrolls by keys and by dragging, within its text. */
    @Test
    public void aboutAndInstructionsScrollWithinTheirText() throws Exception {
        startToMenu();
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(3, menuState());
        assertTrue(((Vector<?>) get(screen(), "lines")).contains("Northwind Softworks"));
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        assertEquals(4, menuState());
        // The bottom bound is the line count times 13 pixels minus 128, e.g. 20 lines give 132;
        // above 100 leaves room for the drags below.
        int bottom = ((Vector<?>) get(screen(), "lines")).size() * 13 - 128;
        assertTrue(bottom > 100);

        drag(200, 150, 100);
        assertEquals(50, getInt(screen(), "scrollOffset"));
        drag(200, 200, -1000);
        assertEquals(bottom, getInt(screen(), "scrollOffset"));

        hold(UP);
        pause(500);
        release(UP);
        int scrolled = getInt(screen(), "scrollOffset");
        assertTrue(scrolled < bottom && scrolled > 0);
        hold(DOWN);
        pause(3000);
        release(DOWN);
        assertEquals(bottom, getInt(screen(), "scrollOffset"));
        press(RIGHT_SOFT);
        assertEquals(0, menuState());
    }
}

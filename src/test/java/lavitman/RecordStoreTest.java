/*
 * Plays level 2 to its end and returns to level select, then checks the saved data in two ways. It
 * reads the raw records of the "Scores" and "lock" stores, and it builds a fresh menu engine by
 * reflection from the canvas, which must load the same values when constructed.
 */
package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Constructor;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RecordStoreTest {
    /** A stage's best distance lands in "Scores", the unlocked level in "lock", and the next start reads both. */
    @Test
    public void bestDistanceIsKeptAndReadBack() throws Exception {
        startToMenu();
        playLevel(2);
        Object canvas = canvas();
        waitFor("the end of the stage", () -> (Boolean) get(canvas, "stageEnded"), 8000);
        // The saved figure is distance / 100 with integer division, e.g. 1234 gives 12.
        int distance = getInt(canvas, "distance") / 100;
        press(RIGHT_SOFT);
        waitFor("level select", () -> gameState() == 0 && menuState() == 6, 12000);
        // Level 2's score is record 2 of "Scores", matching scores[1] below; each record starts
        // with a big-endian int.
        assertEquals(distance, firstInt(RecordStore.openRecordStore("Scores", false).getRecord(2)));
        assertEquals(9, firstInt(RecordStore.openRecordStore("lock", false).getRecord(1)));

        Class<?> screenType = screen().getClass();
        Constructor<?> startAgain = screenType.getDeclaredConstructor(canvas.getClass());
        startAgain.setAccessible(true);
        Object again = startAgain.newInstance(canvas);
        assertEquals(distance, ((int[]) get(again, "scores"))[1]);
        assertEquals(9, getInt(again, "unlockedLevel"));
    }

    private static int firstInt(byte[] record) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(record)).readInt();
    }
}

package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class MapsTest {
    /** Every level's map reads, as the game reads it, into more rows than the obstacles on the way, of drawn types. */
    @Test
    public void everyLevelMapReads() throws Exception {
        start(240, 400);
        // Loading through the MIDlet's loader gives the same class the running game uses.
        Class<?> resources = canvas().getClass().getClassLoader().loadClass("Main.ResourceUtil");
        Method read = resources.getMethod("readResourceText", String.class);
        Method parse = resources.getMethod("parseGrid", String.class);
        for (int level = 1; level <= 9; level++) {
            int[][] rows = (int[][]) parse.invoke(null, read.invoke(null, "/map/" + level + ".txt"));
            assertTrue("level " + level, rows.length > 5);
            for (int[] row : rows) {
                // Each row must be a pair: a positive first value, then a drawn type; the commas
                // keep 1 from matching inside 10.
                assertTrue("level " + level, row.length == 2 && row[0] > 0 && ",1,2,3,4,5,6,9,10,".contains("," + row[1] + ","));
            }
        }
    }
}

package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollisionTest {
    /**
     * A hanging obstacle knocks the man off the screen; a pump sucks him in. Either way the game loop lives on
     * to end the stage (MicroEmulator's own pixel-level Sprite test would throw and stop it).
     */
    @Test
    public void obstaclesEndTheStageTheirOwnWay() throws Exception {
        startToMenu();
        playLevel(1);
        Object canvas = canvas();
        // Lane 0, put 20 below the man's height, must make him drop without marking him crashed.
        moveOntoTheMan(canvas, 0, getInt(canvas, "playerY") + 20);
        waitFor("the fall", () -> (Boolean) get(canvas, "dropping"), 2000);
        assertFalse((Boolean) get(canvas, "crashed"));
        waitFor("the end of the stage", () -> (Boolean) get(canvas, "stageEnded"), 5000);

        press(RIGHT_SOFT);
        // The cursor is still on level 1 when level select opens, so one LEFT goes down a row to
        // level 4.
        waitFor("level select", () -> gameState() == 0 && menuState() == 6, 12000);
        press(LEFT);
        press(FIRE);
        waitFor("level 4", () -> gameState() == 1, 15000);
        set(canvas, "playerY", 50);
        moveOntoTheMan(canvas, 1, 0);
        waitFor("the pump", () -> (Boolean) get(canvas, "crashed"), 2000);
        assertTrue(((boolean[]) get(get(canvas, "map"), "finished"))[1]);
        waitFor("the end of the stage", () -> (Boolean) get(canvas, "stageEnded"), 5000);
    }

    /** Puts the obstacle of a lane where the man flies, at the given height. */
    private static void moveOntoTheMan(Object canvas, int lane, int y) {
        // The x is one scroll step ahead of the man, so the next leftward step leaves the obstacle
        // 10 pixels left of him.
        Object map = get(canvas, "map");
        ((boolean[]) get(map, "scrolling"))[lane] = true;
        ((int[]) get(map, "yPositions"))[lane] = y;
        ((int[]) get(map, "xPositions"))[lane] = getInt(canvas, "playerX") - 10 + getInt(map, "scrollSpeed");
    }
}

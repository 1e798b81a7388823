/*
 * Checks, on a headless phone, that covering a running stage with another screen pauses the game
 * and stops its music, and that showing the canvas again restarts it. The player and its volume
 * control are read by reflection through the canvas's music field.
 */
package lavitman;

import static lavitman.Phone.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class HideTest {
    /** Another screen over a stage stops the music and pauses; back, the music plays at the chosen volume. */
    @Test
    public void hiddenStagePausesAndItsMusicComesBack() throws Exception {
        startToMenu();
        playLevel(1);
        Object canvas = canvas();
        waitFor("the music", () -> music(canvas).getState() == Player.STARTED, 1000);
        display().setCurrent(new Form("call"));
        waitFor("the pause menu", () -> getInt(canvas, "gameState") == 2, 2000);
        // PREFETCHED is where a stopped MMAPI player falls back, so the music was stopped rather
        // than closed.
        assertEquals(Player.PREFETCHED, music(canvas).getState());

        display().setCurrent((Displayable) canvas);
        waitFor("the music again", () -> music(canvas).getState() == Player.STARTED, 2000);
        assertEquals(50, ((VolumeControl) get(get(canvas, "music"), "volumeControl")).getLevel());
    }

    private static Player music(Object canvas) {
        return (Player) get(get(canvas, "music"), "player");
    }
}

/*
 * Starts the game as a MIDlet: the constructor stores the instance statically, builds the main
 * canvas and makes it current, while the lifecycle callbacks do nothing.
 */
package Main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMID extends MIDlet {
    /**
     * Package-visible and static, so any class in the package can reach the running MIDlet.
     */
    static GameMID instance;
    private static MainCanvas canvas;

    private Display display;

    public GameMID() {
        instance = this;
        display = Display.getDisplay(this);
        canvas = new MainCanvas(false);
        display.setCurrent(canvas);
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
    }
}

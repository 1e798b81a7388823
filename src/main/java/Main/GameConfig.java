/*
 * Holds shared layout and timing values as static fields that other classes in the package read
 * directly. None of them are final, so a write from any class changes the value for every later
 * reader.
 */
package Main;

import javax.microedition.lcdui.Font;

public final class GameConfig {
    /**
     * The small plain system font is fetched once, when the class is first initialised, and then
     * shared.
     */
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static int lineHeight = 8;

    static int titleOffsetY = 20;
    static int jumpOffset = -5;
    static int scoreX = 0;

    static int textWrapWidth = 153;
    static int textViewHeight = 128;
    static int menuY = 193;

    static int menuSlideSpeed = 15;
    static int hintOffset = 0;
    static int fadeStep = 0;
    static int selectedIndex = 0;

    static int minRows = 2;
    static int maxRows = 2;
    static int cursorIndex = 0;

    static int eyeOffsetY = 10;
    static int pageIndex = 0;

    static int stepSize = 2;
    static int marginLeft = 5;
    static int marginTop = 5;
    static int buttonWidth = 22;
    static int flowerY = 15;
    static int fadeGridCols = 19;
    static int fadeGridRows = 15;

    static int sleepStep = 10;

    static int cursorOffset = -5;
    static int ultimateOffsetY = -10;
    static int exitOffsetY = 20;
    static int textTop = 16;
    static int textLineGap = 13;
    static int modeTouchOffsetY = -1;
}

/*
 * Fixed screen dimensions, 400 wide by 240 high, shared as statics.
 */
package Main;

public final class ScreenSize {
    static int screenWidth = 400;
    static int screenHeight = 240;
}

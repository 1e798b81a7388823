/*
 * Stand-in for MicroEmulator's javax.microedition.lcdui.game.Sprite. The host's pixel-level collidesWith looks
 * for a frame's place in the image by the number of rows instead of the number of frames per row, so every
 * frame of a one-column sprite but the first is looked for outside the image and the game loop dies at the
 * first obstacle. This class holds only the members that the game calls; it stands ahead of MicroEmulator's
 * jar on the JVM class path (never in the MIDlet jar) and extends the host's own Layer.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_MIRROR_ROT270 = 4;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR_ROT90 = 7;

    private final Image image;
    private final int frameWidth;
    private final int frameHeight;
    private final int columns;
    private int frame;
    private int transform = TRANS_NONE;
    private int collisionX;
    private int collisionY;
    private int collisionWidth;
    private int collisionHeight;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = image.getWidth() / frameWidth;
        defineCollisionRectangle(0, 0, frameWidth, frameHeight);
    }

    public void defineCollisionRectangle(int x, int y, int width, int height) {
        collisionX = x;
        collisionY = y;
        collisionWidth = width;
        collisionHeight = height;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /** The game turns its sprites by TRANS_NONE and TRANS_ROT180 only, which keep the frame's size. */
    public void setTransform(int transform) {
        this.transform = transform;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), frameWidth, frameHeight, transform, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * True when the collision rectangles, each clipped to its frame, overlap; at pixel level, when an opaque
     * pixel of both frames stands in that overlap.
     */
    public final boolean collidesWith(Sprite s, boolean pixelLevel) {
        if (!isVisible() || !s.isVisible()) {
            return false;
        }
        int[] a = collisionArea();
        int[] b = s.collisionArea();
        int left = Math.max(a[0], b[0]);
        int top = Math.max(a[1], b[1]);
        int width = Math.min(a[2], b[2]) - left;
        int height = Math.min(a[3], b[3]) - top;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = s.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    private int frameX() {
        return frame % columns * frameWidth;
    }

    private int frameY() {
        return frame / columns * frameHeight;
    }

    /** The collision rectangle clipped to the frame and turned with it: left, top, right, bottom on the screen. */
    private int[] collisionArea() {
        int left = Math.max(collisionX, 0);
        int top = Math.max(collisionY, 0);
        int right = Math.min(collisionX + collisionWidth, frameWidth);
        int bottom = Math.min(collisionY + collisionHeight, frameHeight);
        if (transform == TRANS_ROT180) {
            int turnedLeft = frameWidth - right;
            int turnedTop = frameHeight - bottom;
            right = frameWidth - left;
            bottom = frameHeight - top;
            left = turnedLeft;
            top = turnedTop;
        }
        return new int[] {getX() + left, getY() + top, getX() + right, getY() + bottom};
    }

    /** The ARGB pixels of the frame as painted, in a rectangle given in screen coordinates. */
    private int[] pixels(int left, int top, int width, int height) {
        int x = left - getX();
        int y = top - getY();
        if (transform == TRANS_ROT180) {
            x = frameWidth - x - width;
            y = frameHeight - y - height;
        }
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, frameX() + x, frameY() + y, width, height);
        if (transform == TRANS_ROT180) {
            for (int i = 0, j = argb.length - 1; i < j; i++, j--) {
                int pixel = argb[i];
                argb[i] = argb[j];
                argb[j] = pixel;
            }
        }
        return argb;
    }
}

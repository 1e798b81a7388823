/*
 * Keeps one animated sprite per obstacle image and shows one of them at a time. setState picks the
 * current sprite and sets its frame and rotation. placeAt, draw, getHeight and getWidth then all
 * act on that sprite, so setState must come first. The sprites are built once from the shared
 * obstacle image list, and its length sets how many sprites exist.
 */
package Main;

import javax.microedition.lcdui.game.Sprite;

public final class CharacterSet {

    private Sprite2[] images;
    AnimatedSprite[] sprites;
    int current;
    private int count;

    public CharacterSet() {
        this.count = MainCanvas.obstacleImageCount;
        this.current = 0;
        this.images = new Sprite2[this.count];
        this.sprites = new AnimatedSprite[this.count];
        for (int i = 0; i < this.count; i++) {
            this.images[i] = MainCanvas.obstacleImages[i];
            if (i < 5) {
                // Images 0 to 4 are single frames. Image 5 is cut into 2 columns by 6 rows (12
                // frames), image 6 into 2 by 5 (10 frames), and later images into one column of 2
                // rows, so frame indices given to setState must fit these counts.
                this.sprites[i] = new AnimatedSprite(this.images[i], this.images[i].getHeight(), this.images[i].getWidth());
            } else if (i == 5) {
                this.sprites[i] = new AnimatedSprite(this.images[i], this.images[i].getHeight() / 6, this.images[i].getWidth() / 2);
            } else if (i == 6) {
                this.sprites[i] = new AnimatedSprite(this.images[i], this.images[i].getHeight() / 5, this.images[i].getWidth() / 2);
            } else {
                this.sprites[i] = new AnimatedSprite(this.images[i], this.images[i].getHeight() / 2, this.images[i].getWidth());
            }
            // Images 5, 6 and 7 get a collision rectangle made from fractions of the image size,
            // so only that part of the frame takes part in collision checks.
            if (i == 7) {
                this.sprites[i].defineCollisionRectangle(0, this.images[i].getWidth() / 3, this.images[i].getHeight(), this.images[i].getWidth() * 2 / 3);
            }
            if (i == 6) {
                this.sprites[i].defineCollisionRectangle(0, this.images[i].getWidth() / 4, this.images[i].getHeight() / 5, this.images[i].getWidth() / 4);
            }
            if (i == 5) {
                this.sprites[i].defineCollisionRectangle(0, this.images[i].getWidth() / 4, this.images[i].getHeight() / 6, this.images[i].getWidth() / 4);
            }
        }
    }

    /**
     * States 0 to 5 pick the sprite with the same index and clear its rotation. State 6 picks
     * sprite 5 and keeps its last transform. States 7 and 8 both pick sprite 6, upright or turned
     * 180 degrees. State 9 picks sprite 7, and any other value changes nothing.
     */
    public final void setState(int stateIndex, int frameIndex) {
        switch (stateIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                this.current = stateIndex;
                this.sprites[this.current].setFrame(frameIndex);
                this.sprites[this.current].applyTransform(Sprite.TRANS_NONE);
                break;
            case 6:
                this.current = 5;
                this.sprites[this.current].setFrame(frameIndex);
                break;
            case 7:
                this.current = 6;
                this.sprites[this.current].setFrame(frameIndex);
                this.sprites[this.current].applyTransform(Sprite.TRANS_NONE);
                break;
            case 8:
                this.current = 6;
                this.sprites[this.current].setFrame(frameIndex);
                this.sprites[this.current].applyTransform(Sprite.TRANS_ROT180);
                break;
            case 9:
                this.current = 7;
                this.sprites[this.current].setFrame(frameIndex);
                break;
        }
    }

    public final void placeAt(int x, int y) {
        this.sprites[this.current].setPosition(x, y);
    }

    public final void draw(Painter g) {
        this.sprites[this.current].draw(g);
    }

    /**
     * Gives the horizontal frame size: the full image width, or half of it for sprites 5 and 6,
     * whose images hold two frame columns.
     */
    public final int getHeight() {
        if (this.current == 5 || this.current == 6) {
            return this.images[this.current].getWidth() / 2;
        }
        return this.images[this.current].getWidth();
    }

    /**
     * Gives the vertical frame size by dividing the image height by the row count set in the
     * constructor; an image 120 pixels tall for sprite 5 gives 120 / 6 = 20.
     */
    public final int getWidth() {
        if (this.current == 5) {
            return this.images[this.current].getHeight() / 6;
        } else if (this.current == 6) {
            return this.images[this.current].getHeight() / 5;
        } else if (this.current == 7) {
            return this.images[this.current].getHeight() / 2;
        }
        return this.images[this.current].getHeight();
    }
}

package Main;

import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite extends Sprite {

    private int frameHeight = 0;
    private int frameWidth = 0;

    public AnimatedSprite(Sprite2 sprite, int frameHeight, int frameWidth) {
        super(sprite.image, frameWidth, frameHeight);

        this.frameHeight = frameHeight;
        this.frameWidth = frameWidth;
    }

    public final void draw(Painter graphics) {//final method that draws the sprite to the screen
        super.paint(graphics.graphics); //paints the sprite with its current frame and transform

    }


    public final void setPosition(int x, int y) {
        int[] location = Painter.computeRect(x, y, this.frameHeight, this.frameWidth);
        super.setPosition(location[0], location[1]);
    }


    public final void setFrame(int sequenceIndex) {
        super.setFrame(sequenceIndex);
    }


    public final void applyTransform(int transform) {
        super.setTransform(transform);
    }

}

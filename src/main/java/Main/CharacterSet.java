package Main;

public final class CharacterSet {

    private Sprite2[] zas;
    AnimatedSprite[] zbs;
    int current;
    private int count;

    public CharacterSet() {
        this.count = MainCanvas.stageCount;
        this.current = 0;
        this.zas = new Sprite2[this.count];
        this.zbs = new AnimatedSprite[this.count];
        for (int i = 0; i < this.count; i++) {
            this.zas[i] = MainCanvas.stageImages[i];
            if (i < 5) {
                this.zbs[i] = new AnimatedSprite(this.zas[i], this.zas[i].getHeight(), this.zas[i].getWidth());
            } else if (i == 5) {
                this.zbs[i] = new AnimatedSprite(this.zas[i], this.zas[i].getHeight() / 6, this.zas[i].getWidth() / 2);
            } else if (i == 6) {
                this.zbs[i] = new AnimatedSprite(this.zas[i], this.zas[i].getHeight() / 5, this.zas[i].getWidth() / 2);
            } else {
                this.zbs[i] = new AnimatedSprite(this.zas[i], this.zas[i].getHeight() / 2, this.zas[i].getWidth());
            }
            if (i == 7) {
                this.zbs[i].defineCollisionRectangle(0, this.zas[i].getWidth() / 3, this.zas[i].getHeight(), this.zas[i].getWidth() * 2 / 3);
            }
            if (i == 6) {
                this.zbs[i].defineCollisionRectangle(0, this.zas[i].getWidth() / 4, this.zas[i].getHeight() / 5, this.zas[i].getWidth() / 4);
            }
            if (i == 5) {
                this.zbs[i].defineCollisionRectangle(0, this.zas[i].getWidth() / 4, this.zas[i].getHeight() / 6, this.zas[i].getWidth() / 4);
            }
        }
    }

    public final void setState(int stateIndex, int frameIndex) {
        switch (stateIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                this.current = stateIndex;
                this.zbs[this.current].setFrame(frameIndex);
                this.zbs[this.current].applyTransform(0);
                break;
            case 6:
                this.current = 5;
                this.zbs[this.current].setFrame(frameIndex);
                break;
            case 7:
                this.current = 6;
                this.zbs[this.current].setFrame(frameIndex);
                this.zbs[this.current].applyTransform(0);
                break;
            case 8:
                this.current = 6;
                this.zbs[this.current].setFrame(frameIndex);
                this.zbs[this.current].applyTransform(3);
                break;
            case 9:
                this.current = 7;
                this.zbs[this.current].setFrame(frameIndex);
                break;
        }
    }

    public final void placeAt(int xp, int yp) {
        this.zbs[this.current].setPosition(xp, yp);
    }

    public final void draw(Painter g) {
        this.zbs[this.current].draw(g);
    }

    public final int getHeight() {
        if (this.current == 5 || this.current == 6) {
            return this.zas[this.current].getWidth() / 2;
        }
        return this.zas[this.current].getWidth();
    }

    public final int getWidth() {
        if (this.current == 5) {
            return this.zas[this.current].getHeight() / 6;
        } else if (this.current == 6) {
            return this.zas[this.current].getHeight() / 5;
        } else if (this.current == 7) {
            return this.zas[this.current].getHeight() / 2;
        }
        return this.zas[this.current].getHeight();
    }
}

/*
 * Scrolls a level's obstacles leftward across the screen using five lanes that take turns through
 * the rows of levelData. Column 0 of a row sets its spacing and column 1 its obstacle type. Each
 * update advances a shared 12-step tick, moves obstacles up and down, starts lanes scrolling and
 * shifts them, hands a lane its next row when there is room, and raises ended after the last row
 * leaves. render draws one lane per call from the same arrays, picking sprite state, frame and
 * position from the type and the tick.
 */
package Main;

public final class ObstacleTrack {
    private Sprite2 particleImage;
    CharacterSet[] obstacles;
    /**
     * Lane i shows row order[i] of levelData. order starts at i and only grows by laneCount or is
     * set back to i, so order[i] % laneCount always equals i.
     */
    int[] order;
    private static int screenW = ScreenSize.screenWidth;
    private static int screenH = ScreenSize.screenHeight;
    /**
     * Entries start false and nothing in this class sets them true; render reads them to switch
     * types 6 and 9 to their closing frames.
     */
    boolean[] finished;
    /**
     * Set by render once frameCounter reaches its limit for type 6 or 9; nothing in this class
     * clears it.
     */
    boolean suckedIn;
    boolean paused;
    /**
     * One counter shared by all lanes, starting at 4 and raised only by render for a finished lane
     * of type 6 or 9.
     */
    private int frameCounter;
    static int laneCount = 5;
    /**
     * Pixels each scrolling lane moves left per update.
     */
    int scrollSpeed;
    private int[] speeds;
    int baseSpeed;
    long startTime;
    int[][] levelData;
    private int[][] pointX;
    private int[][] pointY;
    private int[][] pointStep;
    /**
     * Half the screen height; the vertical range in which particles spawn.
     */
    private int tolerance = screenH / 2;
    int[] xPositions;
    private int[] yPositions;
    /**
     * Once a lane's flag is true it stays true, because nothing here sets it back to false.
     */
    private boolean[] scrolling;
    /**
     * Runs 0 to 11 and drives every animation frame choice in render.
     */
    private int tick;
    boolean ended = false;
    boolean justStarted;

    ObstacleTrack(int[][] levelData, int level) {
        this.levelData = levelData;
        this.particleImage = MainCanvas.liziImage;
        this.startTime = System.currentTimeMillis();
        this.speeds = new int[laneCount];
        this.order = new int[laneCount];
        this.xPositions = new int[laneCount];
        this.yPositions = new int[laneCount];
        this.scrolling = new boolean[laneCount];
        this.pointX = new int[laneCount][6];
        this.pointY = new int[laneCount][6];
        this.pointStep = new int[laneCount][6];
        this.obstacles = new CharacterSet[laneCount];
        // Speed rises by 2 for each full five levels. Levels 0 to 4 give 14; level 12 gives 12/5 =
        // 2, shifted to 4, plus 14 = 18.
        this.baseSpeed = this.scrollSpeed = (level / 5 << 1) + 14;
        this.tick = 0;
        this.paused = false;
        this.finished = new boolean[laneCount];
        this.suckedIn = false;
        this.frameCounter = 4;
        for (int i = 0; i < laneCount; i++) {
            this.obstacles[i] = new CharacterSet();
            // Each set starts at twice the screen size, off screen, until render places it.
            this.obstacles[i].placeAt(2 * screenW, 2 * screenH);
            this.order[i] = i;
            this.finished[i] = false;
            this.speeds[i] = 2;
            this.xPositions[i] = screenW;
            // Type 10 starts somewhere between a quarter of the screen height and cloudHeight
            // above the bottom. Other types start up to half their height below zero, and update
            // moves them toward zero.
            if (this.levelData[this.order[i]][1] == 10) {
                this.yPositions[i] = Util.randomInRange(screenH / 4, screenH - MainCanvas.cloudHeight);
            } else {
                this.yPositions[i] = Util.randomInRange(-this.obstacles[i].getHeight() / 2, 0);
            }
            this.scrolling[i] = false;
            for (int k = 0; k < 6; k++) {
                // The particle spread uses the size of whatever sprite the lane's set has
                // selected; before any render that is sprite 0.
                int[] point = randomPoints(this.xPositions[i] + this.obstacles[i].getWidth() / 2, this.obstacles[i].getHeight() / 2, i);
                this.pointX[i][k] = point[0];
                this.pointY[i][k] = point[1];
                this.pointStep[i][k] = point[2];
            }
        }
    }

    /**
     * Types 6 to 9 give 0 and every other type gives 1, judged by the lane's current row.
     */
    public final int collisionKind(int obstIx) {
        switch (this.levelData[this.order[obstIx]][1]) {
            case 6:
            case 7:
            case 8:
            case 9:
                return 0;

            default:
                return 1;
        }
    }

    /**
     * Raises both speeds by 3 and sends each lane back to its first row. Positions, scrolling
     * flags and particles are left as they are.
     */
    public final void reset(int spIx) {
        this.ended = false;
        this.scrollSpeed += 3;
        this.baseSpeed += 3;
        for (int i = 0; i < laneCount; i++) {
            this.order[i] = i;
        }
    }

    /**
     * Uses the lane's current sprite width, so the result follows the state chosen by that lane's
     * latest render.
     */
    public final int getCenterX(int obstIx) {
        return this.xPositions[obstIx] + this.obstacles[obstIx].getWidth() / 2;
    }

    /**
     * Types 1, 2, 3, 6 and 7 give the top edge 0, types 4, 5, 8 and 9 give the bottom edge
     * screenH, and any other type keeps 0.
     */
    public final int getDropTargetY(int obstIx) {
        int y = 0;
        switch (this.levelData[this.order[obstIx]][1]) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                y = 0;
                break;

            case 4:
            case 5:
            case 8:
            case 9:
                y = screenH;
                break;
        }
        return y;
    }

    /**
     * The sprite state is set on every call because one CharacterSet per lane serves every type
     * the lane receives; types 7 and 8, and values with no case, draw nothing.
     */
    public final void render(Painter g, int index) {
        g.setClipRect(0, 0, screenW, screenH);
        int key = this.order[index];
        switch (this.levelData[key][1]) {
            case 1:
                this.obstacles[index].setState(0, 0);
                // Type 1 is drawn 20 pixels above its stored y.
                this.obstacles[index].placeAt(this.xPositions[index], this.yPositions[index] - 20);
                this.obstacles[index].draw(g);
                break;

            case 2:
                this.obstacles[index].setState(1, 0);
                this.obstacles[index].placeAt(this.xPositions[index], this.yPositions[index]);
                this.obstacles[index].draw(g);
                break;

            case 3:
                this.obstacles[index].setState(2, 0);
                this.obstacles[index].placeAt(this.xPositions[index], this.yPositions[index]);
                this.obstacles[index].draw(g);
                break;

            case 4:
                this.obstacles[index].setState(3, 0);
                // Types 4 and 5 are anchored at the bottom, with y counted upward from
                // cloudHeight/3 above the lower edge. A negative start y leaves the sprite partly
                // below that line, and raising y to 0 lifts it into view.
                this.obstacles[index].placeAt(this.xPositions[index], screenH - this.obstacles[index].getHeight() - (MainCanvas.cloudHeight / 3) - this.yPositions[index]);
                this.obstacles[index].draw(g);
                break;

            case 5:
                this.obstacles[index].setState(4, 0);
                this.obstacles[index].placeAt(this.xPositions[index], screenH - this.obstacles[index].getHeight() - (MainCanvas.cloudHeight / 3) - this.yPositions[index]);
                this.obstacles[index].draw(g);
                break;

            case 6:
                // Particles are drawn first, each clipped to a box the size of the particle at its
                // own point. The full-screen clip is restored before the sprite is drawn.
                for (int k = 0; k < 6; k++) {
                    g.setClipRect(this.pointX[index][k], this.pointY[index][k], this.particleImage.getHeight(), this.particleImage.getWidth());
                    g.drawSprite(this.particleImage, this.pointX[index][k], this.pointY[index][k], 0);
                }
                g.setClipRect(0, 0, screenW, screenH);
                if (!this.finished[index]) {
                    // Until the lane is finished, the tick picks the frame, showing 1, 3, 0 and 2
                    // for three ticks each across the 12-tick cycle.
                    if ((this.tick <= 2)) {
                        this.obstacles[index].setState(6, 1);
                    } else if (this.tick <= 5 && this.tick > 2) {
                        this.obstacles[index].setState(6, 3);
                    } else if (this.tick <= 8 && this.tick > 5) {
                        this.obstacles[index].setState(6, 0);
                    } else if (this.tick <= 11 && this.tick > 8) {
                        this.obstacles[index].setState(6, 2);
                    }
                } else if (this.finished[index]) {
                    if (this.tick > 5) {
                        // Once the lane is finished, frameCounter rounded down to even picks the
                        // frame. Ticks 6 to 11 show that even frame and ticks 0 to 5 the odd frame
                        // after it. Counter 9 gives 8 or 9, and counter 14 gives 14 % 12 = 2 or 3.
                        this.obstacles[index].setState(6, (this.frameCounter / 2 << 1) % 12);
                    } else {
                        this.obstacles[index].setState(6, ((this.frameCounter / 2 << 1) + 1) % 12);
                    }
                    // The counter stops at 14, and from then on every render of the lane sets
                    // suckedIn.
                    if (this.frameCounter < 6 + 8) {
                        this.frameCounter++;
                    } else if (this.frameCounter >= 6 + 8) {
                        this.suckedIn = true;
                    }
                }
                // Placed near the top, one sixth of the reported height down.
                this.obstacles[index].placeAt(this.xPositions[index], this.obstacles[index].getHeight() / 6);
                this.obstacles[index].draw(g);
                break;

            case 9:
                for (int k = 0; k < 6; k++) {
                    g.setClipRect(this.pointX[index][k], this.pointY[index][k], this.particleImage.getHeight(), this.particleImage.getWidth());
                    g.drawSprite(this.particleImage, this.pointX[index][k], this.pointY[index][k], 0);
                }
                g.setClipRect(0, 0, screenW, screenH);
                if (!this.finished[index]) {
                    if ((this.tick <= 2)) {
                        this.obstacles[index].setState(7, 1);
                    } else if (this.tick <= 5 && this.tick > 2) {
                        this.obstacles[index].setState(7, 3);
                    } else if (this.tick <= 8 && this.tick > 5) {
                        this.obstacles[index].setState(7, 0);
                    } else if (this.tick <= 11 && this.tick > 8) {
                        this.obstacles[index].setState(7, 2);
                    }

                } else if (this.finished[index]) {
                    if (this.tick > 5) {
                        this.obstacles[index].setState(7, (this.frameCounter / 2 << 1) % 10);
                    } else {
                        this.obstacles[index].setState(7, ((this.frameCounter / 2 << 1) + 1) % 10);
                    }
                    // Same closing sequence as type 6, but over 10 frames with a limit of 12, so
                    // the last pair is 12 % 10 = 2 and 3.
                    if (this.frameCounter < 6 + 6) {
                        this.frameCounter++;
                    } else if (this.frameCounter >= 6 + 6) {
                        this.suckedIn = true;
                    }
                }
                // Placed so that 7/6 of the reported height fits above the lower edge.
                this.obstacles[index].placeAt(this.xPositions[index], screenH - this.obstacles[index].getHeight() * 7 / 6);
                this.obstacles[index].draw(g);
                break;

            case 10:
                // Two frames alternate: frame 1 for ticks 0 to 4 and frame 0 for ticks 5 to 11.
                if (this.tick >= 5) {
                    this.obstacles[index].setState(9, 0);
                }
                if (this.tick < 5) {
                    this.obstacles[index].setState(9, 1);
                }
                this.obstacles[index].placeAt(this.xPositions[index], this.yPositions[index]);
                this.obstacles[index].draw(g);
                break;
        }
    }

    /**
     * Returns {x, y, step} for one particle, with x within half the sprite width either side of
     * centerX and step between 3 and 6. Type 6 draws y from centerY down to tolerance below it.
     * Type 9 draws y from bottom minus tolerance up to bottom, where bottom is centerY measured up
     * from the lower edge. Any other type gets all zeros.
     */
    private int[] randomPoints(int centerX, int centerY, int index) {
        int[] point = new int[3];
        int key = this.order[index];
        switch (this.levelData[key][1]) {
            case 6:
                point[0] = Util.randomInRange(centerX - this.obstacles[index].getWidth() / 2, centerX + this.obstacles[index].getWidth() / 2);
                point[1] = Util.randomInRange(centerY, this.tolerance + centerY);
                point[2] = Util.randomInRange(3, 6);
                break;
            case 9: {
                int bottom = screenH - centerY;
                point[0] = Util.randomInRange(centerX - this.obstacles[index].getWidth() / 2, centerX + this.obstacles[index].getWidth() / 2);
                point[1] = Util.randomInRange(bottom - this.tolerance, bottom);
                point[2] = Util.randomInRange(3, 6);
                break;
            }
        }
        return point;
    }

    public final void update() {
        // justStarted stays true for the first 2000 ms after construction.
        if (System.currentTimeMillis() - this.startTime > 2000) {
            this.justStarted = false;
        } else {
            this.justStarted = true;
        }
        if ((!this.paused)) {
            // The tick advances only while not paused and wraps after 11, so frame choices in
            // render freeze during a pause.
            this.tick = (this.tick + 1) % 12;
        }
        for (int i = 0; i < laneCount; i++) {
            // Vertical motion applies only to rows whose column 0 value is even.
            if (this.levelData[this.order[i]][0] % 2 == 0) {
                switch (this.levelData[this.order[i]][1]) {
                    default:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Types 1 to 5 slide by speeds[i] (2) toward y = 0, but only once the lane
                        // has passed the middle of the screen, and then they stop.
                        if (this.yPositions[i] < 0 && this.xPositions[i] < screenW / 2) {
                            this.yPositions[i] += this.speeds[i];
                        }
                        break;

                    case 10:
                        // Type 10 bounces between 0 and screenH, moving twice its speed on each
                        // update. With speed 2, a y of -1 turns the speed to +2 and y becomes 3.
                        if (this.yPositions[i] < 0) {
                            this.speeds[i] = Math.abs(this.speeds[i]);
                        }
                        if (this.yPositions[i] > screenH) {
                            this.speeds[i] = -Math.abs(this.speeds[i]);
                        }
                        this.yPositions[i] += 2 * this.speeds[i];
                        break;
                }
            }
            // Lane 0 starts while every lane still holds its first row, which is true right after
            // construction or reset.
            if (this.order[laneCount - 1] == laneCount - 1 && this.order[0] == 0) {
                this.scrolling[0] = true;
            }
            // A lane starts once it is at least its row's column 0 value to the right of the lane
            // before it (lane 0 follows lane 4). With a value of 60 and speed 14, lane 1 starts on
            // the fifth update, when lane 0 is 70 pixels ahead.
            if (this.xPositions[i] - this.xPositions[(i + laneCount - 1) % laneCount] >= this.levelData[this.order[i]][0]) {
                this.scrolling[i] = true;
            }
            // A lane takes its next row when such a row exists, when the lane before it is far
            // enough from the right edge for that row's spacing scaled from a 320-pixel width, and
            // when the lane before it already holds a later row. On a 240-pixel screen, spacing
            // 160 needs 160 * 240 / 320 = 120 pixels, and the last test keeps the lanes taking
            // rows in turn.
            if ((this.order[i] + laneCount < this.levelData.length)
                    && screenW - this.xPositions[(i + laneCount - 1) % laneCount] >= this.levelData[this.order[i] + laneCount][0] * screenW / 320
                    && this.order[i] < this.order[(i + laneCount - 1) % laneCount]) {
                this.order[i] += laneCount;
                // The lane restarts at the right edge with a new start y and new particles, as in
                // the constructor.
                this.xPositions[i] = screenW;
                if (this.levelData[this.order[i]][1] == 10) {
                    this.yPositions[i] = Util.randomInRange(screenH / 4, screenH - MainCanvas.cloudHeight);
                } else {
                    this.yPositions[i] = Util.randomInRange(-this.obstacles[i].getHeight() / 2, 0);
                }
                for (int k = 0; k < 6; k++) {
                    int[] point = randomPoints(this.xPositions[i] + this.obstacles[i].getWidth() / 2, this.obstacles[i].getHeight() / 2, i);
                    this.pointX[i][k] = point[0];
                    this.pointY[i][k] = point[1];
                    this.pointStep[i][k] = point[2];
                }
            }
            // Particles move left with their lane, and those of types 6 and 9 also fall by their
            // own step each update.
            if (this.scrolling[i]) {
                this.xPositions[i] -= this.scrollSpeed;
                for (int k = 0; k < 6; k++) {
                    this.pointX[i][k] -= this.scrollSpeed;
                    switch (this.levelData[this.order[i]][1]) {
                        case 6:
                            this.pointY[i][k] += this.pointStep[i][k];
                            // A type 6 particle respawns once it falls below the sprite height
                            // plus tolerance.
                            if (this.pointY[i][k] > this.obstacles[i].getHeight() + this.tolerance) {
                                int[] point = this.randomPoints(this.xPositions[i] + this.obstacles[i].getWidth() / 2, this.obstacles[i].getHeight() / 2, i);
                                this.pointX[i][k] = point[0];
                                this.pointY[i][k] = point[1];
                                this.pointStep[i][k] = point[2];
                            }
                            break;
                        case 9:
                            this.pointY[i][k] += this.pointStep[i][k];
                            // A type 9 particle respawns once it goes below screenH minus the
                            // sprite height.
                            if (this.pointY[i][k] > screenH - this.obstacles[i].getHeight()) {
                                int[] point = this.randomPoints(this.xPositions[i] + this.obstacles[i].getWidth() / 2, this.obstacles[i].getHeight() / 2, i);
                                this.pointX[i][k] = point[0];
                                this.pointY[i][k] = point[1];
                                this.pointStep[i][k] = point[2];
                            }
                            break;
                    }
                }
            }
            // ended is raised when a lane holds the last row and has scrolled a full screen width
            // past the left edge; only reset clears it.
            if ((this.order[i] >= this.levelData.length - 1 && this.xPositions[i] < -screenW)) {
                this.ended = true;
            }
        }
    }
}

/*
 * Runs the game's front-end screens as a state machine held in the int field state. Two logo fades
 * (21, 22) lead to a sound prompt (19) and then to the main menu (0). From the menu the player
 * opens volume (2), about text (3), instructions (4), exit confirmation (5) and a level grid (6).
 * tick advances the animations and the automatic transitions, handleKey and pointerPressed change
 * state from input (touch is mostly turned into the same key codes), and the three paint methods
 * draw the background, the soft-key frames and the per-state content. Almost every image is a
 * sprite sheet: a clip rectangle exposes one frame and the sheet is drawn shifted by that frame's
 * index times its size. The best scores and the unlocked level are kept in two ScoreStore record
 * stores held in static fields.
 */
package Main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen {
    /**
     * 通用背景图
     */
    Sprite2 backImage;
    /**
     * 弹出下方会话框
     */
    Sprite2 softBox;
    /**
     * 弹出下方会话框内容
     */
    Sprite2 softImage;
    /**
     * 显示菜单名
     */
    private Sprite2 menuTitle;
    /**
     * 左右选择短箭头
     */
    private Sprite2 arrowImage;
    /**
     * 音量条
     */
    private Sprite2 volumeImage;
    /**
     * 声音选项图片
     */
    private Sprite2 soundImage;
    /**
     * 数字图
     */
    private Sprite2 numImage;
    /**
     * logo动画
     */
    private Sprite2 logo1Image;
    /**
     * Second logo, shown by the state 22 fade; tick sets each logo reference to null once its fade
     * has ended.
     */
    private Sprite2 logo2Image;
    /**
     * 退出图片
     */
    private Sprite2 exitImage;
    /**
     * 模式选择图
     */
    private Sprite2 modeImage;
    /**
     * Ultimate
     */
    private Sprite2 ultimateImage;
    /**
     * 标题背景
     */
    Sprite2 mainBackImage;
    /**
     * 游戏标题
     */
    private Sprite2 mainTitleImage;
    /**
     * 标题花
     */
    private Sprite2 mainFlowerImage;
    /**
     * 蜘蛛
     */
    Sprite2 spiderImage;
    /**
     * 眼睛
     */
    private Sprite2 eyeImage;
    /**
     * 菜单第3项显示的文字
     */
    private String aboutText;
    /**
     * 菜单第4项显示的文字
     */
    String instructionsText;
    /**
     * Wrapped lines of the open text page (about in state 3, instructions in state 4), filled by
     * handleKey when a page is entered; paintContent draws them, and the scroll limits in tick and
     * pointerDragged are computed from their count.
     */
    Vector lines = new Vector();

    /**
     * 当前滚动偏移量（像素）
     */
    int scrollOffset = 0;
    /**
     * 每次按键滚动的步长（像素）
     */
    private int scrollStep = GameConfig.lineHeight;
    /**
     * 文本换行宽度
     */
    private int wrapWidth = GameConfig.textWrapWidth;
    /**
     * 文本显示视图的高度
     */
    private int viewHeight = GameConfig.textViewHeight;
    /**
     * The screen size is copied once when the object is built, so every layout value in this class
     * assumes the display keeps that size afterwards.
     */
    private int screenWidth = ScreenSize.screenWidth;
    private int screenHeight = ScreenSize.screenHeight;
    /**
     * 字体
     */
    private static Font font = GameConfig.font;
    /**
     * 图片绘制状态
     */
    int state;
    /**
     * Level number chosen from the grid, 1-based: the cell index plus one, or 1 when the ultimate
     * entry is picked together with finalStage.
     */
    int selectedMode = 1;
    /**
     * logo 渐显渐隐用的网格
     */
    private int gridCols = GameConfig.fadeGridCols;
    /**
     * Fade grid size; each logo is divided into gridCols by gridRows blocks that are uncovered
     * independently.
     */
    private int gridRows = GameConfig.fadeGridRows;
    /**
     * Holds one random threshold from 0 to 15 per cell, indexed [row][column]. A cell stays
     * covered in white while its value exceeds fadeLevel, so cells uncover one by one as the fade
     * rises, and both logos share the same pattern.
     */
    private int[][] grid = new int[gridRows][gridCols];
    /**
     * Highlighted main-menu item, 1 to 5, wrapping at both ends; it also serves as the state
     * entered on selection, except that 1 leads to the level grid (6).
     */
    private int menuIndex = 1;
    /**
     * Horizontal slide of the menu labels in pixels: each left or right step sets it to plus or
     * minus one label width, and tick eases it back to 0, which produces the slide animation.
     */
    private int menuOffset = 0;
    /**
     * Spacing between level-grid cells, a sixth of a cell width. It is assigned only while
     * paintContent draws state 6, so the touch hit test in pointerPressed relies on that state
     * having been painted at least once.
     */
    private int gapX;
    /**
     * Pixels per tick by which menuOffset returns toward 0.
     */
    private int slideSpeed = GameConfig.menuSlideSpeed;
    //菜单栏 y坐标
    private int menuY = GameConfig.menuY;
    /**
     * Volume in steps from 0 to maxVolume; 0 means sound off, which is why raising it from 0
     * creates a new MidiPlayer.
     */
    int volumeLevel = 3;
    int maxVolume = 6;
    /**
     * Keyboard selection in the level grid: 0 to 8 are the cells row by row, and 11 stands for the
     * ultimate entry placed below cell 8.
     */
    private int cursor = 0;
    private int digitHeight;
    /**
     * Width of one glyph in num.png, which holds the ten digits side by side along its getHeight()
     * axis; digit d is shown by shifting the sheet left by d times this width.
     */
    private int digitWidth;
    /**
     * Best result per level, ten slots mirrored to records 1 to 10 of the Scores store; the grid
     * shows the first nine as three digits each.
     */
    int[] scores = new int[10];
    /**
     * Highest grid index that can be chosen; a cell whose index exceeds it gets the locked frame.
     * The constructor only ever raises it from the lock store, and with the starting value 9 all
     * nine cells pass the test.
     */
    int unlockedLevel = 9;
    /**
     * 蜘蛛跳跃y坐标
     */
    private int bounceY;
    /**
     * 跳跃速度,控制方向
     */
    private int bounceSpeed;
    //动画帧计数器
    private int animTick;
    /**
     * Eye blink counter, cycling from 0 to 15 in tick.
     */
    private int flashTick;

    /**
     * Set when the ultimate entry is picked and cleared when a normal level is picked, always
     * together with selectedMode.
     */
    boolean finalStage = false;
    private boolean ready = false;
    /**
     * Owning canvas; this screen writes its gameState to leave the menu and its music field to
     * start sound.
     */
    private MainCanvas canvas;
    //状态控制变量
    //当前是否为「渐亮」状态；
    private boolean fadingIn = true;
    //当前渐变亮度等级（0～15）。
    private int fadeLevel = 1;
    /**
     * Record store named lock, whose record 1 holds unlockedLevel. It is static and created
     * lazily, so every GameScreen shares it.
     */
    private static ScoreStore lockStore;//锁体系
    /**
     * Record store named Scores; only loadScores creates it, and saveScore assumes that has
     * already happened.
     */
    private static ScoreStore scoreStore;
    //触摸拖动时的起始 y 坐标
    private int dragY = -1;

    /**
     * 初始化屏幕元素
     *
     * @param canvas 主 Canvas
     */
    GameScreen(MainCanvas canvas) {
        //保存主控对象引用
        this.canvas = canvas;
        // 蜘蛛下落初始Y位置： 2/10 屏高
        this.bounceY = (this.screenHeight << 1) / 10;
        // 每帧跳跃速度 = screenHeight / 160
        this.bounceSpeed = this.screenHeight / 160;
        // 动画帧计数清零
        this.animTick = 0;
        // 眼睛闪烁帧计数清零
        this.flashTick = 0;
        //初始化逻辑网格
        int i;
        int j;
        // Each cell gets its own random threshold, so the logo appears in scattered blocks as
        // fadeLevel changes.
        for (i = this.gridCols - 1; i >= 0; --i) {
            for (j = this.gridRows - 1; j >= 0; --j) {
                //为每个网格赋一个 0 ~ 15 的随机“初始亮度级别”
                this.grid[j][i] = Util.randomInRange(0, 15);
            }
        }

        // Scores are loaded before anything is drawn so the grid shows stored values; on a first
        // run this also seeds the store with ten zero records.
        this.loadScores();
        //锁定状态管理器
        if (lockStore == null) {
            // The field is static, so the store object is created once and later instances only
            // reopen it.
            lockStore = new ScoreStore("lock");
        }
        //尝试读取记录
        lockStore.recordStore = lockStore.openStore();
        //有记录并且有之前解锁的最初的关卡数，解锁关卡数更新
        if (lockStore.hasRecords() && (lockStore.readScore(1)) > this.unlockedLevel) {
            // The stored level replaces the current one only when it is higher, so a store holding
            // a smaller number never locks levels again.
            this.unlockedLevel = lockStore.readScore(1);
        }
        //关闭
        lockStore.closeStore();
        //加载ui界面
        this.logo1Image = Sprite2.loadFromResource("/logo1.png");
        this.logo2Image = Sprite2.loadFromResource("/logo2.png");
        this.soundImage = Sprite2.loadFromResource("/sound.png");
        this.backImage = Sprite2.loadFromResource("/back.png");
        this.arrowImage = Sprite2.loadFromResource("/arrow.png");
        this.volumeImage = Sprite2.loadFromResource("/volume.png");
        this.softImage = Sprite2.loadFromResource("/soft.png");
        this.menuTitle = Sprite2.loadFromResource("/menuStr.png");
        // loadImages can also be called on its own; it reloads the title, grid, digit and soft-key
        // sheets and the texts, but not the logos or the sound prompt, which releaseImages also
        // drops.
        loadImages();//加载游戏标题图片
        //进入主菜单状态
        this.state = 0;
    }

    /**
     * 绘制主标题及动画元素
     */
    final void paintTitle(Painter painter) {

        // 清除剪裁区域，确保只绘制 Canvas 内部
        painter.setClipRect(0, 0, screenWidth, screenHeight);
        // 根据不同状态绘制不同素材
        switch (this.state) {
            // Background layer: states 0 and 19 get the animated title scene, state 20 gets
            // nothing, and every other state gets back.png. In every sheet drawn here, getHeight()
            // supplies the horizontal extent and getWidth() the vertical one, as the clip
            // rectangles show.
            case 0:
            case 19: {
                //画背景
                painter.drawSprite(mainBackImage, 0, 0, 0);
                // 蜘蛛动画（弹跳＋眨眼）
                int spiderHeight = spiderImage.getHeight() / 2;
                int spiderWidth = spiderImage.getWidth();
                int spiderX = screenWidth - spiderHeight * 2;
                int spiderY = bounceY;
                painter.setClipRect(spiderX, spiderY, spiderHeight, spiderWidth);

                // The spider sheet holds two frames side by side, clipped to a one-frame window
                // that ends one frame width before the right edge. With animTick cycling from 0 to
                // 9, values 0 to 2 shift the sheet left to show the second frame, and values 3 to
                // 9 show the first.
                if (animTick >= 3) {
                    painter.drawSprite(spiderImage, spiderX, spiderY, 0);
                } else {
                    painter.drawSprite(spiderImage, spiderX - spiderHeight, spiderY, 0);
                }
                //游戏名称
                int titleHeight = mainTitleImage.getHeight();
                int titleWidth = mainTitleImage.getWidth();
                int titleX = (screenWidth - titleHeight) / 2;
                // The title is centred horizontally and placed one twentieth of the screen height
                // down, plus a configured offset; on a 320-pixel-high screen that is 16 pixels
                // plus GameConfig.titleOffsetY.
                int titleY = screenHeight / 20 + GameConfig.titleOffsetY;
                painter.setClipRect(titleX, titleY, titleHeight, titleWidth);
                painter.drawSprite(mainTitleImage, titleX, titleY, 0);

                // 花朵
                int flowerHeight = mainFlowerImage.getHeight();
                int flowerWidth = mainFlowerImage.getWidth() / 2;
                int flowerX = 0;
                int flowerY = GameConfig.flowerY;
                painter.setClipRect(flowerX, flowerY, flowerHeight, flowerWidth);
                // The flower sheet stacks two frames vertically, so the second frame is reached by
                // shifting the sheet up one frame height; animTick 0 to 5 shows the first frame
                // and 6 to 9 the second.
                if (animTick <= 5) {
                    painter.drawSprite(mainFlowerImage, flowerX, flowerY, 0);
                } else {
                    painter.drawSprite(mainFlowerImage, flowerX, flowerY - flowerWidth, 0);
                }
                // 绘制闪动的眼睛
                int eyeHeight = eyeImage.getHeight() / 2;
                int eyeWidth = eyeImage.getWidth();
                int eyeX = (screenWidth - eyeHeight) / 2;
                int eyeY = (screenHeight - eyeWidth) / 2 + GameConfig.eyeOffsetY;
                painter.setClipRect(eyeX, eyeY, eyeHeight, eyeWidth);
                // Blink pattern over the 16-step flashTick cycle: the first frame shows for values
                // 5 to 8 and 13 to 15, and the second for 0 to 4 and 9 to 12, so the eye changes
                // four times per cycle.
                if (flashTick > 4 && (flashTick <= 8 || flashTick > 12)) {
                    painter.drawSprite(eyeImage, eyeX, eyeY, 0);
                } else {
                    painter.drawSprite(eyeImage, eyeX - eyeHeight, eyeY, 0);
                }
                break;
            }
            // State 20 paints no background; tick moves it to state 0 on the next update.
            case 20: {
                //不绘制任何内容
                break;
            }
            //其它情况使用通用背景
            default: {
                // All other states, including the logo fades, draw back.png here; the fades then
                // cover it with white in paintContent.
                painter.drawSprite(backImage, 0, 0, 0);
                break;
            }
        }
    }

    /**
     * 绘制底部左右软键框及文字
     */
    final void paintFrames(Painter painter) {
        // 根据不同状态绘制不同素材
        switch (this.state) {
            // Left soft-key frame for states 1, 2 and 5. softBox holds two box frames side by
            // side, and the left one is clipped flush with the bottom-left corner of the screen.
            case 1:
            case 2:
            case 5: {
                // 绘制下方弹出对话框
                int scaledH = softBox.getHeight() / 2;
                int scaledW = softBox.getWidth();
                int softBoxX = 0;
                int softBoxY = screenHeight - scaledW;
                painter.setClipRect(softBoxX, softBoxY, scaledH, scaledW);
                painter.drawSprite(softBox, 0, softBoxY, 0);

                // 绘制左软键文字
                int softImageHeight = softImage.getHeight();
                int softImageWidth = softImage.getWidth() / 4;
                // The label sheet is divided into four rows, and the left box shows the first row,
                // centred in the box on both axes. Example: a box 40 pixels tall with a 20-pixel
                // label puts the label top at screenHeight minus 30, leaving 10 pixels above and
                // below.
                int softImageX = (softBox.getHeight() / 2 - softImageHeight) / 2;
                int softImageY = screenHeight - (softImageWidth + (softBox.getWidth() - softImageWidth) / 2);

                painter.setClipRect(softImageX, softImageY, softImageHeight, softImageWidth);
                painter.drawSprite(softImage, softImageX, softImageY, 0);
                break;
            }
        }

        // 根据不同状态绘制不同素材
        switch (this.state) {
            // Right soft-key frame for states 1, 3, 4, 5 and 6, so states 1 and 5 get both boxes.
            // The sheet is drawn one frame to the left, so the clip at the bottom-right corner
            // shows the second box frame.
            case 1:
            case 3:
            case 4:
            case 5:
            case 6: {
                //绘制下方弹出对话框
                int scaledH = softBox.getHeight() / 2;
                int scaledW = softBox.getWidth();
                int softBoxY = screenHeight - scaledW;
                int softBoxX = screenWidth - scaledH;
                painter.setClipRect(softBoxX, softBoxY, scaledH, scaledW);
                painter.drawSprite(softBox, softBoxX - scaledH, softBoxY, 0);

                //绘制右软键文字
                int softImageHeight = softImage.getHeight();
                int softImageWidth = softImage.getWidth() / 4;
                int softImageY = screenHeight - (softImageWidth + (softBox.getWidth() - softImageWidth) / 2);
                // The right label is the second row of the sheet, drawn shifted up by one label
                // height. It is inset from the right edge by only a third of the spare box width,
                // whereas the left label is centred.
                int softImageX = screenWidth - softImageHeight - (softBox.getHeight() / 2 - softImageHeight) / 3;
                painter.setClipRect(softImageX, softImageY, softImageHeight, softImageWidth);
                painter.drawSprite(softImage, softImageX, softImageY - softImageWidth, 0);
                break;
            }
        }
    }

    /**
     * 绘制主菜单、音量选择、模式选择、退出界面等内容
     */
    final void paintContent(Painter painter) {
        // 根据不同状态绘制不同素材
        switch (this.state) {
            // Logo fade: the screen is filled white and the logo drawn centred, then each grid
            // cell whose value exceeds fadeLevel is painted white over it, so at fadeLevel 15 the
            // logo is fully visible. Cell origins use i * size / count, evaluated left to right,
            // and each cell is one pixel larger than size / count so rounding leaves no seams. For
            // a 100-pixel logo in 8 columns, column 3 starts at 37, spans 13 pixels and meets
            // column 4 at 50.
            case 21: {   //logo1渐显渐隐的动画效果
                painter.setColor(255, 255, 255);
                painter.fillRectAt(0, 0, screenWidth, screenHeight);
                int logoX1 = (screenWidth - logo1Image.getHeight()) / 2;
                int logoY1 = (screenHeight - logo1Image.getWidth()) / 2;
                painter.drawSprite(logo1Image, logoX1, logoY1, 0);
                int i1;
                int j2;
                for (i1 = gridCols - 1; i1 >= 0; --i1) {
                    for (j2 = gridRows - 1; j2 >= 0; --j2) {
                        if (this.grid[j2][i1] > fadeLevel) {
                            painter.fillRectAt(logoX1 + i1 * logo1Image.getHeight() / gridCols,
                                    logoY1 + j2 * logo1Image.getWidth() / gridRows,
                                    logo1Image.getHeight() / gridCols + 1,
                                    logo1Image.getWidth() / gridRows + 1);
                        }
                    }
                }
                break;
            }
            // Same fade for the second logo, using the same grid and fadeLevel, so it uncovers in
            // the same block pattern.
            case 22: {   //logo2渐显渐隐的动画效果
                painter.setColor(255, 255, 255);
                painter.fillRectAt(0, 0, screenWidth, screenHeight);
                int logoX2 = (screenWidth - logo2Image.getHeight()) / 2;
                int logoY2 = (screenHeight - logo2Image.getWidth()) / 2;
                painter.drawSprite(logo2Image, logoX2, logoY2, 0);
                int i1;
                int j2;
                for (i1 = gridCols - 1; i1 >= 0; --i1) {
                    for (j2 = gridRows - 1; j2 >= 0; --j2) {
                        if (this.grid[j2][i1] > fadeLevel) {
                            painter.fillRectAt(logoX2 + i1 * logo2Image.getHeight() / gridCols,
                                    logoY2 + j2 * logo2Image.getWidth() / gridRows,
                                    logo2Image.getHeight() / gridCols + 1,
                                    logo2Image.getWidth() / gridRows + 1);
                        }
                    }
                }
                break;
            }
            // Main-menu carousel: menuTitle stacks six labels vertically, and row r is shown by
            // drawing the sheet r label heights higher. Only the centre label is clipped, so the
            // neighbours drawn one label width to the left and right come into view only while
            // menuOffset is nonzero.
            case 0: {
                //绘制当前及左右相邻的菜单文字
                int menuHeight = menuTitle.getHeight();
                int menuWidth = menuTitle.getWidth() / 6;
                int menuX = (screenWidth - menuHeight) / 2;

                int menuY0 = this.menuY;

                painter.setClipRect(menuX, menuY0, menuHeight, menuWidth);
                // The left neighbour is row menuIndex - 2; for item 1 it wraps to row 4, which is
                // item 5.
                if (menuIndex - 2 >= 0) { //当前索引值大于1
                    painter.drawSprite(menuTitle, menuX - menuHeight - menuOffset,
                            menuY0 - (menuIndex - 2) * menuWidth, 0);
                } else {  // 索引为1，左侧显示最后一项
                    painter.drawSprite(menuTitle, menuX - menuHeight - menuOffset,
                            menuY0 - menuWidth * 4, 0);
                }
                painter.drawSprite(menuTitle,
                        menuX - menuOffset, menuY0 - (menuIndex - 1) * menuWidth, 0);
                // The right neighbour is row menuIndex; for item 5 it wraps to row 0, which is
                // item 1.
                if (menuIndex < 5) {
                    painter.drawSprite(menuTitle,
                            menuX + menuHeight - this.menuOffset, menuY0 - menuIndex * menuWidth, 0);
                } else {
                    painter.drawSprite(menuTitle, menuX + menuHeight - this.menuOffset,
                            menuY0, 0);
                }

                //绘制左右两个小箭头
                int arrowWidth = arrowImage.getHeight() / 2;
                int arrowHeight = arrowImage.getWidth();
                int arrowLeftX = menuX - arrowWidth;
                int arrowRightX = arrowLeftX + (arrowWidth + menuTitle.getHeight());
                int arrowY = this.menuY + (this.menuTitle.getWidth() / 7 - arrowHeight);
                painter.setClipRect(arrowLeftX, arrowY, arrowWidth, arrowHeight);
                painter.drawSprite(arrowImage, arrowLeftX, arrowY, 0);
                painter.setClipRect(arrowRightX, arrowY, arrowWidth, arrowHeight);
                painter.drawSprite(arrowImage, arrowRightX - arrowWidth, arrowY, 0);
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                int imageHeight = this.menuTitle.getHeight();
                int imageWidth = this.menuTitle.getWidth() / 6;
                int imageX = (this.screenWidth - imageHeight) / 2;
                // A sub-page shows its own title, row state - 1 of the label sheet (state 2 shows
                // row 1, state 6 row 5), placed three quarters of a label height from the top.
                int imageY = imageWidth * 3 / 4;
                painter.setClipRect(imageX, imageY, imageHeight, imageWidth);
                painter.drawSprite(this.menuTitle, imageX,
                        imageY - (this.state - 1) * imageWidth, 0);  //显示每一选项文字

                if (this.state == 2) {
                    //绘制左右两边箭头
                    int clipW = arrowImage.getHeight() / 2;
                    int clipH = arrowImage.getWidth();
                    int volumeY = (this.screenHeight - clipH) / 2;
                    // Volume row, left to right: arrow, a gap of one arrow width, the bar, a gap,
                    // arrow. The bar spans 5.5 volume-sheet widths because its six slots step one
                    // full width apart and the last slot adds only one half-width frame: five
                    // steps plus half a step.
                    int volumeX = (this.screenWidth - (clipW * 4 + volumeImage.getHeight() * 11 / 2)) / 2;
                    painter.setClipRect(volumeX, volumeY, clipW, clipH);
                    painter.drawSprite(this.arrowImage, volumeX, volumeY, 0);
                    volumeX += 2 * clipW + clipW + this.volumeImage.getHeight() * 11 / 2;
                    painter.setClipRect(volumeX, volumeY, clipW, clipH);
                    painter.drawSprite(this.arrowImage, volumeX - clipW, volumeY, 0);
                    // 绘制音量大小
                    volumeX = volumeX - (clipW + volumeImage.getHeight() * 11 / 2);
                    volumeY += (clipH - volumeImage.getWidth()) / 2;
                    clipW = volumeImage.getHeight() / 2;
                    clipH = volumeImage.getWidth();
                    // Slots below volumeLevel show the first volume frame and the rest show the
                    // second; at level 3 of 6 that is three of each.
                    for (int i = 0; i < volumeLevel; ++i) {
                        painter.setClipRect(volumeX, volumeY, clipW, clipH);
                        painter.drawSprite(volumeImage, volumeX, volumeY, 0);
                        volumeX += 2 * clipW;
                    }
                    for (int i = volumeLevel; i < maxVolume; ++i) {
                        painter.setClipRect(volumeX, volumeY, clipW, clipH);
                        painter.drawSprite(volumeImage, volumeX - clipW, volumeY, 0);
                        volumeX += 2 * clipW;
                    }
                } else if (this.state == 6) {
                    // Level grid: mode.png holds eleven frames side by side, nine level faces (0
                    // to 8), a locked face (9) and the ultimate face (10). The 3 by 3 grid is
                    // centred as three cells plus two gaps, each gap a sixth of a cell.
                    imageHeight = this.modeImage.getHeight() / 11;
                    imageWidth = this.modeImage.getWidth();
                    this.gapX = imageHeight / 6;
                    imageX = (this.screenWidth - 3 * imageHeight - this.gapX * 2) / 2;
                    // The grid starts below the page title, lowered by a quarter of a label
                    // height, half a cell and 10 more pixels.
                    imageY += this.menuTitle.getWidth() / 6 / 4 + imageWidth / 2 + 10;
                    for (int i = 0; i < 9; ++i) {
                        // Cell i sits in column i % 3 and row i / 3; for example i = 5 is column
                        // 2, row 1, offset two cell-plus-gap steps to the right and one down.
                        painter.setClipRect(imageX + i % 3 * (imageHeight + this.gapX),
                                imageY + i / 3 * (imageWidth + this.gapX), imageHeight, imageWidth);
                        // Cells past unlockedLevel show frame 9 and no score.
                        if (i > this.unlockedLevel) {
                            painter.drawSprite(this.modeImage, imageX + i % 3 * (imageHeight + this.gapX) - imageHeight * 9,
                                    imageY + i / 3 * (imageWidth + this.gapX), 0);
                        } else {
                            painter.drawSprite(this.modeImage, imageX + i % 3 * (imageHeight + this.gapX) - i * imageHeight,
                                    imageY + i / 3 * (imageWidth + this.gapX), 0);
                            // The score is drawn as exactly three glyphs with leading zeros kept,
                            // so 47 becomes 0, 4, 7, and the group is centred in the cell.
                            int rankCount = this.scores[i];
                            int hundreds = rankCount / 100;
                            int tensAndOnes = rankCount % 100;
                            int tens = tensAndOnes / 10;
                            int ones = tensAndOnes % 10;
                            int digitX = imageX + i % 3 * (imageHeight + this.gapX) + (imageHeight - 3 * this.digitWidth) / 2;
                            int scoreY = imageY + i / 3 * (imageWidth + this.gapX) + (imageWidth - this.digitHeight) / 2;
                            painter.setClipRect(digitX, scoreY, this.digitWidth, this.digitHeight);
                            painter.drawSprite(this.numImage, digitX - hundreds * this.digitWidth, scoreY, 0);
                            digitX += this.digitWidth;
                            painter.setClipRect(digitX, scoreY, this.digitWidth, this.digitHeight);
                            painter.drawSprite(this.numImage, digitX - tens * this.digitWidth, scoreY, 0);
                            digitX += this.digitWidth;
                            painter.setClipRect(digitX, scoreY, this.digitWidth, this.digitHeight);
                            painter.drawSprite(this.numImage, digitX - ones * this.digitWidth, scoreY, 0);
                        }
                    }
                    // Ultimate cell: third column, below the three grid rows plus
                    // GameConfig.ultimateOffsetY, showing frame 10 of mode.png.
                    imageX = (this.screenWidth - 3 * this.modeImage.getHeight() / 11 - this.gapX * 2) / 2 + 2 * (this.modeImage.getHeight() / 11 + this.gapX);
                    imageY = 4 * this.menuTitle.getWidth() / 11 + imageWidth / 14 + (this.modeImage.getWidth() - imageWidth) / 2 + 3 * (this.modeImage.getWidth() + this.gapX) + GameConfig.ultimateOffsetY;
                    painter.setClipRect(imageX, imageY, this.modeImage.getHeight() / 11, this.modeImage.getWidth());
                    painter.drawSprite(this.modeImage, imageX - this.modeImage.getHeight() * 10 / 11, imageY, 0);
                    int ultimateHeight = this.ultimateImage.getHeight();
                    int ultimateWidth = this.ultimateImage.getWidth();
                    // ultimate.png is placed with its right edge on the ultimate cell's left edge,
                    // so it sits beside the cell rather than on it.
                    imageX = (this.screenWidth - 3 * this.modeImage.getHeight() / 11 - this.gapX * 2) / 2 + 2 * (this.modeImage.getHeight() / 11 + this.gapX) - ultimateHeight;
                    imageY = 4 * this.menuTitle.getWidth() / 12 - ultimateWidth / 14 + (this.modeImage.getWidth() - ultimateWidth) / 2 + 3 * (this.modeImage.getWidth() + this.gapX) + GameConfig.ultimateOffsetY + (this.modeImage.getWidth() - ultimateWidth) / 2;
                    painter.setClipRect(imageX, imageY, ultimateHeight, ultimateWidth);
                    painter.drawSprite(this.ultimateImage, imageX, imageY, 0);
                } else if (this.state == 5) {
                    imageHeight = this.exitImage.getHeight();
                    imageWidth = this.exitImage.getWidth();
                    imageX = (this.screenWidth - imageHeight) / 2;
                    // The exit picture is centred horizontally and sits five twelfths of the way
                    // down the free vertical space, plus a configured offset.
                    imageY = (this.screenHeight - imageWidth) * 5 / 12 + GameConfig.exitOffsetY;
                    painter.setClipRect(imageX, imageY, imageHeight, imageWidth);
                    painter.drawSprite(this.exitImage, imageX, imageY, 0);
                } else if (this.state == 3 || this.state == 4) {
                    painter.setFont(font);
                    // Text pages clip drawing to a band viewHeight tall, centred vertically and
                    // moved by GameConfig.textTop, and fill a light blue panel inside it before
                    // drawing the text.
                    imageY = (this.screenHeight - this.viewHeight) / 2 + GameConfig.textTop;
                    painter.setColor(133, 237, 246);
                    int itemHeight = font.getHeight();
                    painter.setClipRect(0, imageY, this.screenWidth, this.viewHeight);
                    // Subtracting scrollOffset moves every line up, and the clip cuts off lines
                    // pushed out of the band.
                    imageY -= this.scrollOffset;
                    painter.fillRect(ScreenSize.screenWidth / 10, ScreenSize.screenWidth / 4, ScreenSize.screenHeight << 1, ScreenSize.screenWidth / 2);
                    painter.setColor(0, 0, 0);
                    boolean flag = true;
                    for (int i = 0; i < this.lines.size(); ++i) {
                        String item = (String) lines.elementAt(i);
                        // The about page adds GameConfig.marginTop before its first line and steps
                        // by GameConfig.textLineGap; the instructions page steps by the font
                        // height, which is also the unit used for the scroll limit.
                        if (this.state == 3 && flag) {
                            imageY += GameConfig.marginTop;
                            flag = false;
                        }
                        // Each line is centred on its own measured width.
                        painter.drawText(item, (this.screenWidth - font.stringWidth(item)) / 2, imageY, 0);
                        if (this.state == 3) {
                            imageY += GameConfig.textLineGap;
                        } else {
                            imageY += itemHeight;
                        }
                    }
                }
                break;
            }
            // Sound prompt: sound.png centred on the screen, plus the first label row at menuY and
            // the two arrows, using the main-menu geometry without the slide offset.
            case 19: {
                // 绘制声音开关图片
                int w = soundImage.getHeight();
                int h = soundImage.getWidth();
                int x = (screenWidth - w) / 2;
                int y = (screenHeight - h) / 2;
                painter.setClipRect(x, y, w, h);
                painter.drawSprite(soundImage, x, y, 0);
                //绘制菜单栏
                // 本条目的裁剪区域尺寸
                int menuHeight = menuTitle.getHeight();
                int menuWidth = menuTitle.getWidth() / 6;
                int menuX = (screenWidth - menuHeight) / 2;
                int menuY = this.menuY;
                painter.setClipRect(menuX, menuY, menuHeight, menuWidth);
                painter.drawSprite(menuTitle, menuX, menuY, 0);
                // 绘制左右方向箭头
                int arrowWidth = arrowImage.getHeight() / 2;          // 每帧宽
                int arrowHeight = arrowImage.getWidth();
                int arrowLeftX = menuX - arrowWidth;
                int arrowRightX = arrowLeftX + (arrowWidth + menuTitle.getHeight());
                int arrowY = menuY + (this.menuTitle.getWidth() / 7 - arrowHeight);
                painter.setClipRect(arrowLeftX, arrowY, arrowWidth, arrowHeight);
                painter.drawSprite(arrowImage, arrowLeftX, arrowY, 0);
                painter.setClipRect(arrowRightX, arrowY, arrowWidth, arrowHeight);
                painter.drawSprite(arrowImage, arrowRightX - arrowWidth, arrowY, 0);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 处理按键事件，调整状态 state／菜单／滚动等
     *
     * @param key 按键键值常量
     */
    final void handleKey(int key) {
        // 根据当前状态处理按键
        switch (this.state) {
            // Main-menu keys: -5 or 5 opens the highlighted item, -1 or 4 and -2 or 6 move the
            // highlight with wrap-around and start the slide, and the -4, 2, -3 and 8 cases do
            // nothing here.
            case 0:
                switch (key) {
                    case -7:
                    switch (this.state) {
                        case 3:
                        case 4:
                        case 5:
                            //返回菜单
                            this.state = 0;
                            break;
                    }
                    break;
                    case -6:
                        if (this.state == 5) {
                           //退出游戏
                            GameMID.instance.notifyDestroyed();
                        }
                        break;
                    case -5:
                    case Canvas.KEY_NUM5:
                        // menuIndex maps straight onto the state: 2 volume, 3 about, 4
                        // instructions, 5 exit. Item 1 is redirected to the level grid 6, since
                        // paintContent draws nothing for state 1.
                        this.state = this.menuIndex;
                        //如果选中了“选关”（state == 1），就直接跳到“选关界面”（state = 6）
                        if (this.state == 1) {
                            this.state = 6;
                        } else if (this.state == 3) {
                            //显示第一段文字
                            this.lines = Util.wrapText(aboutText, font, this.wrapWidth, " ");
                            this.scrollOffset = 0;
                        } else if (this.state == 4) {
                            //显示第二段文字
                            this.lines = Util.wrapText(instructionsText, font, this.wrapWidth, " ");
                            this.scrollOffset = 0;
                        }
                        break;
                    case -4:
                    case Canvas.KEY_NUM2:
                        break;
                    case -3:
                    case Canvas.KEY_NUM8:
                        break;
                    case -2:
                    case Canvas.KEY_NUM6:
                        ++this.menuIndex;
                        //到底后回到菜单第一项
                        if (this.menuIndex == 6) {
                            this.menuIndex = 1;
                        }
                        // Starting the offset at minus one label width draws the labels one width
                        // further right; tick then eases it back to 0, so the new item slides in
                        // from the right.
                        this.menuOffset = -this.menuTitle.getHeight();
                        break;
                    case -1:
                    case Canvas.KEY_NUM4:
                        --this.menuIndex;
                        if (this.menuIndex == 0) {
                            this.menuIndex = 5;
                        }
                        // Mirror of the step above, so the new item slides in from the left.
                        this.menuOffset = this.menuTitle.getHeight();
                        break;
                    default:
                        break;
                }
                break;
            // Volume page: -5, 5 or -6 leaves it, and -1 or 4 and -2 or 6 lower or raise
            // volumeLevel, clamped to the range 0 to maxVolume.
            case 2:
                switch (key) {
                    case -7:
                        break;
                    case -6:
                    case -5:
                    case Canvas.KEY_NUM5:
                        // A null mainBackImage, which releaseImages produces, makes leaving also
                        // switch the canvas to MainCanvas.STATE_PAUSE; otherwise only this screen
                        // returns to the menu.
                        if (this.mainBackImage != null) {
                            this.state = 0;
                        } else {
                            this.state = 0;
                            this.canvas.gameState = MainCanvas.STATE_PAUSE;
                        }
                        return;
                    case -2:
                    case Canvas.KEY_NUM6:
                        // Raising from 0 first creates a new MidiPlayer on the MIDI resource,
                        // because level 0 is the muted setting chosen at the sound prompt.
                        if (this.volumeLevel == 0) {
                            this.canvas.music = new MidiPlayer("/lavitman.mid");
                        }
                        ++this.volumeLevel;
                        if (this.volumeLevel > this.maxVolume) {
                            this.volumeLevel = this.maxVolume;
                        }
                        // The player volume is set only while mainBackImage is null, using level *
                        // 100 / maxVolume, so level 3 of 6 gives 50 and level 1 gives 16.
                        if (this.mainBackImage == null) {
                            //设置音量：0 ~ 100
                            this.canvas.music.setVolume(this.volumeLevel * 100 / this.maxVolume);
                        }
                        break;
                    case -1:
                    case Canvas.KEY_NUM4:
                        --this.volumeLevel;
                        if (this.volumeLevel < 0) {
                            this.volumeLevel = 0;
                        }
                        if (this.mainBackImage == null) {
                            this.canvas.music.setVolume(this.volumeLevel * 100 / this.maxVolume);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 3:
            case 4:
                // Text pages react only to -7, which returns in the same way as the volume page
                // and rewinds the scroll.
                if (key == -7) {
                    if (this.mainBackImage != null) {
                        this.state = 0;
                    } else {
                        this.state = 0;
                        this.canvas.gameState = MainCanvas.STATE_PAUSE;
                    }
                    this.scrollOffset = 0;
                }
                break;
            case 5:
                // Exit page: -6 ends the MIDlet through the shared GameMID instance, and -7
                // returns to the menu.
                if (key == -6) {
                    GameMID.instance.notifyDestroyed();
                } else if (key == -7) {
                    this.state = 0;
                }
                break;
            case 19:
                switch (key) {
                    // Sound prompt: -7 mutes by setting volumeLevel to 0, and -6 or -5 keep the
                    // current level; both go on to the menu.
                    case -7:
                        this.volumeLevel = 0;
                        this.state = 0;
                        break;
                    case -6:
                    case -5:
                        this.state = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                // Level grid: -7 goes back, -6 starts play with whatever selectedMode already
                // holds, -5 picks the cursor's entry, and -4, -3, -2 and -1 move the cursor.
                switch (key) {
                    case -7:
                        this.state = 0;
                        return;
                    case -6:
                        this.canvas.gameState = MainCanvas.STATE_PLAY_INTERNEL;
                        return;
                    case -5:
                        // The ultimate entry starts level 1 with finalStage set. A normal cell
                        // must be within unlockedLevel; otherwise the key is ignored and the grid
                        // stays open.
                        if (this.cursor == 11) {
                            this.selectedMode = 1;
                            this.finalStage = true;
                            this.canvas.gameState = MainCanvas.STATE_PLAY_INTERNEL;
                            return;
                        } else if (this.cursor <= this.unlockedLevel) {
                            this.selectedMode = this.cursor + 1;
                            this.finalStage = false;
                            this.canvas.gameState = MainCanvas.STATE_PLAY_INTERNEL;
                            return;
                        }
                        break;
                    case -4:
                        // -4, paired with 2 in the main menu, moves one row up and wraps from the
                        // top row to the bottom row, for example from 1 to 7. From 11, 11 / 3 is
                        // 3, so it lands on 8, back in the grid.
                        if (this.cursor / 3 == 0) {
                            this.cursor += 6;
                        } else {
                            this.cursor -= 3;
                        }
                        break;
                    case -3:
                        // -3 moves one row down. Cells 6 and 7 wrap to the top row, but 8 falls
                        // through to +3 and reaches 11, the ultimate entry; from 11, minus 9 lands
                        // on cell 2 at the top of that column.
                        if (this.cursor / 3 == 2 && this.cursor != 8) {
                            this.cursor -= 6;
                        } else if (this.cursor == 11) {
                            this.cursor -= 9;
                        } else {
                            this.cursor += 3;
                        }
                        break;
                    case -2:
                        // Horizontal moves wrap within a row (2 goes to 0 on the right, 0 goes to
                        // 2 on the left) and are ignored on the ultimate entry.
                        if (this.cursor != 11) {
                            if (this.cursor % 3 == 2) {
                                this.cursor -= 2;
                            } else {
                                ++this.cursor;
                            }
                        }
                        break;
                    case -1:
                        if (this.cursor != 11) {
                            if (this.cursor % 3 == 0) {
                                this.cursor += 2;
                            } else {
                                --this.cursor;
                            }
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /**
     * 周期性更新动画计数，调用于主循环中
     *
     * @param frame 当前按键状态（位标志）
     */
    final void tick(int frame) {
        //根据当前的状态更新动画
        switch (this.state) {
            // Menu animation: on each tick the spider and flower frame counter cycles from 0 to 9
            // and the eye counter from 0 to 15.
            case 0:
                //更新蜘蛛抖动帧
                animTick = (animTick + 1) % 10;
                //更新眨眼帧
                flashTick = (flashTick + 1) % 16;
                //蜘蛛弹跳
                bounceY += bounceSpeed;
                //达到最高点、反转下落
                if (bounceY < (screenHeight << 1) / 10) {
                    bounceSpeed = Math.abs(bounceSpeed);
                }
                //达到最低点、反转上升
                if (bounceY > (screenHeight << 2) / 10) {
                    bounceSpeed = -Math.abs(bounceSpeed);
                }
                //正在向下移动,逐步降低
                if (menuOffset > 0) {
                    menuOffset -= slideSpeed;
                    //不能为负
                    if (menuOffset < 0) {
                        menuOffset = 0;
                    }
                } else if (menuOffset < 0) {    //正在向上移动，逐步增加
                    menuOffset += slideSpeed;
                    //不能为正
                    if (menuOffset > 0) {
                        menuOffset = 0;
                    }
                }
                break;
            case 3:
            case 4: {
                //如果按了向上键，向上滚动
                if ((frame & GameCanvas.UP_PRESSED) != 0) {
                    scrollOffset -= scrollStep;
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                }
                //如果按了向下键，向下滚动
                if ((frame & GameCanvas.DOWN_PRESSED) != 0) {
                    scrollOffset += scrollStep;
                    //不能超过最大可滚动范围
                    if (scrollOffset > lines.size() * font.getHeight() - viewHeight) {
                        //如果内容超出视图高度
                        if (lines.size() * font.getHeight() > viewHeight) {
                            scrollOffset = lines.size() * font.getHeight() - viewHeight;
                        } else {   //内容不足一屏
                            scrollOffset = 0;
                        }
                    }
                }
                break;
            }
            // State 20 lasts a single tick and then becomes the menu.
            case 20: {
                this.state = 0;
                break;
            }
            case 21:
            case 22: {
                //如果达到最大亮度，暂停后开始渐隐
                if (this.fadeLevel == 15) {
                    Util.sleep(1200L);
                    this.fadingIn = false;
                } else if (this.fadeLevel == 0) {  //如果降到最小，开始渐显
                    this.fadingIn = true;
                }
                //控制方向
                if (this.fadingIn) {
                    ++this.fadeLevel;
                } else {
                    --this.fadeLevel;
                }
                //渐隐结束时切换到下一界面
                if (this.fadeLevel == 0) {
                    switch (this.state) {
                        case 21: { //第一个logo结束播放第二个logo
                            logo1Image = null;
                            this.state = 22;
                            break;
                        }
                        case 22: { //第二个logo结束进入声音设置界面
                            this.state = 19;
                            this.logo2Image = null;
                            break;
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 将解锁进度保存到本地存储
     */
    final void saveProgress() {
        // Writes unlockedLevel to record 1 of the lock store, updating it when the store has
        // records and adding one otherwise; the store is opened and closed within the call.
        if (lockStore == null) {
            lockStore = new ScoreStore("lock");
        }
        // 打开或新建记录库
        lockStore.recordStore = lockStore.openStore();
        if (lockStore.hasRecords()) {
            // 更新已有锁状态记录
            lockStore.updateScore(this.unlockedLevel, 1);
        } else {
            // 插入新锁状态记录
            lockStore.addScore(this.unlockedLevel);
        }
        // 关闭记录库
        lockStore.closeStore();
    }

    /**
     * Stores scores[index] in record index + 1 of the Scores store, so index must be 0 to 9.
     * scoreStore is created only by loadScores, which the constructor runs, so this must not be
     * called before construction.
     */
    final void saveScore(int index) {
        // 打开记录库
        scoreStore.recordStore = scoreStore.openStore();
        // 更新指定关卡的最高分
        scoreStore.updateScore(this.scores[index], index + 1);
        // 关闭记录库
        scoreStore.closeStore();
    }

    /**
     * Reads the ten scores from records 1 to 10 when the store has any record. An empty store is
     * instead seeded, in slot order, with the current array, which is all zeros for a new
     * instance.
     */
    private void loadScores() {
        if (scoreStore == null) {
            scoreStore = new ScoreStore("Scores");
        }
        // 打开记录库
        scoreStore.recordStore = scoreStore.openStore();
        int count;
        if (scoreStore.hasRecords()) {
            // 读取所有等级的分数
            for (count = 0; count < this.scores.length; ++count) {
                this.scores[count] = scoreStore.readScore(count + 1);
            }
        } else {
            // 初次安装游戏，插入初始记录
            for (count = 0; count < this.scores.length; ++count) {
                scoreStore.addScore(this.scores[count]);
            }
        }
        // 关闭记录库
        scoreStore.closeStore();
    }

    /**
     * 加载菜单页面上的所有图片资源
     */
    final void loadImages() {
        //读取文本信息
        aboutText = new GameTexts().aboutText;
        // Each text comes from its own GameTexts instance; the menu wraps a text only when its
        // page is opened.
        instructionsText = new GameTexts().instructionsText;
        //初始化背景图
        mainBackImage = Sprite2.loadFromResource("/mainback.png");
        mainTitleImage = Sprite2.loadFromResource("/mainstr.png");
        mainFlowerImage = Sprite2.loadFromResource("/mainhua.png");
        eyeImage = Sprite2.loadFromResource("/eye.png");
        spiderImage = Sprite2.loadFromResource("/zhizhu.png");
        softBox = Sprite2.loadFromResource("/softkuang.png");
        this.exitImage = Sprite2.loadFromResource("/exit.png");
        this.modeImage = Sprite2.loadFromResource("/mode.png");
        this.ultimateImage = Sprite2.loadFromResource("/ultimate.png");
        this.numImage = Sprite2.loadFromResource("/num.png");
        // num.png holds ten digit glyphs along its getHeight() axis, and each glyph is as tall as
        // the whole getWidth().
        this.digitWidth = numImage.getHeight() / 10;
        this.digitHeight = numImage.getWidth();
    }

    /**
     * 释放加载的菜单页面上的所有图片资源
     */
    final void releaseImages() {
        // Drops the sheets used only by the title scene, the logos, the sound prompt, the exit
        // page and the level grid. backImage, softBox, softImage, menuTitle, arrowImage,
        // volumeImage and spiderImage stay, which is everything the plain background, the soft
        // keys and the volume and text pages draw with. handleKey tests the null mainBackImage
        // this leaves, and states 0, 5 and 6 need loadImages again before they are painted.
        this.soundImage = null;
        this.mainBackImage = null;
        this.mainTitleImage = null;
        this.eyeImage = null;
        this.mainFlowerImage = null;
        this.exitImage = null;
        this.logo1Image = null;
        this.logo2Image = null;
        this.modeImage = null;
        this.ultimateImage = null;
        this.numImage = null;
    }

    /**
     * 处理触摸点击事件
     *
     * @param x 触摸点 x 坐标
     * @param y 触摸点 y 坐标
     */
    public final void pointerPressed(int x, int y) {
        // 根据当前状态处理触摸
        switch (this.state) {
            case 0: {
                // Main-menu touch becomes key codes. A zone from three arrow widths left of the
                // left arrow through that arrow acts as -1, a zone from the right arrow's start to
                // three widths past it acts as -2, and the label between them acts as -5. All
                // three zones run from one arrow height above the arrows down to the bottom of the
                // screen.
                int imageHeight = this.menuTitle.getHeight();
                int imageX = (this.screenWidth - imageHeight) / 2;
                int imageY = this.menuY;
                int clipIconWidth = arrowImage.getHeight() / 2;
                int clipHeight = this.arrowImage.getWidth();
                int arrowLeftX = imageX - clipIconWidth;
                int arrowY = imageY + (this.menuTitle.getWidth() / 7 - clipHeight);
                if (x > arrowLeftX - clipIconWidth * 3 && x < arrowLeftX + clipIconWidth && y > arrowY - clipHeight && y < this.screenHeight) {
                    this.handleKey(-1);
                }
                int arrowRightX = arrowLeftX + (clipIconWidth + this.menuTitle.getHeight());
                if (x > arrowRightX && x < arrowRightX + clipIconWidth * 4 && y > arrowY - clipHeight && y < this.screenHeight) {
                    this.handleKey(-2);
                }
                if (x < arrowRightX && x > arrowRightX - this.menuTitle.getHeight() && y > arrowY - clipHeight && y < this.screenHeight) {
                    this.handleKey(-5);
                    return;
                }
                break;
            }
            case 2: {
                // Volume-page hit areas follow the painted layout: the left zone reaches two arrow
                // widths left of the left arrow, and the right zone three widths right of the
                // right arrow's start. Both run from one arrow height above the arrow top to one
                // below it. The left soft-key box sends -6, which leaves the page.
                int clipIconWidth = arrowImage.getHeight() / 2;
                int clipHeight = arrowImage.getWidth();
                int groupX = (this.screenWidth - (this.volumeImage.getHeight() * 11 / 2 + clipIconWidth * 4)) / 2;
                int groupCenterY = (this.screenHeight - clipHeight) / 2;
                if (x > groupX - clipIconWidth * 2 && x < groupX + clipIconWidth && y > groupCenterY - clipHeight && y < groupCenterY + clipHeight) {
                    this.handleKey(-1);
                }
                int rightX = groupX + 2 * clipIconWidth;
                rightX += clipIconWidth + this.volumeImage.getHeight() * 11 / 2;
                if (x > rightX && x < rightX + clipIconWidth * 3 && y < groupCenterY + clipHeight && y > groupCenterY - clipHeight) {
                    this.handleKey(-2);
                }
                int scaledH = this.softBox.getHeight() / 2;
                int scaledW = this.softBox.getWidth();
                int softY = this.screenHeight - scaledW;
                if (x > 0 && x < scaledH + 0 && y > softY && y < this.screenHeight) {
                    this.handleKey(-6);
                    return;
                }
                break;
            }
            case 3:
            case 4:
                // Text pages record where a drag starts and then fall through to the exit page's
                // soft-key checks; handleKey ignores -6 on a text page, so only the right box acts
                // there.
                this.dragY = y;
            case 5: {
                int scaledH = this.softBox.getHeight() / 2;
                int scaledW = this.softBox.getWidth();
                int softY = this.screenHeight - scaledW;
                if (x > 0 && x < scaledH + 0 && y > softY && y < this.screenHeight) {
                    this.handleKey(-6);
                }
                // The right soft-key box sends -7, which returns to the menu from the text or exit
                // pages.
                if (x > this.screenWidth - scaledH && x < this.screenWidth && y < this.screenHeight && y > softY) {
                    this.handleKey(-7);
                }
                break;
            }
            case 6: {
                int scaledH = this.softBox.getHeight() / 2;
                int scaledW = this.softBox.getWidth();
                int softY = this.screenHeight - scaledW;
                // The right soft-key box sends -7; the cell tests below are still evaluated for
                // the same touch.
                if (x > this.screenWidth - scaledH && x < this.screenWidth && y < this.screenHeight && y > softY) {
                    this.handleKey(-7);
                }
                int cellWidth = this.modeImage.getHeight() / 11;
                int cellHeight = this.modeImage.getWidth();
                int cellX = (this.screenWidth - cellWidth * 3 - this.gapX * 2) / 2;
                // Touch cells use the drawing's column and row steps with gapX as last painted.
                // The top edge is computed separately from the painted position, with
                // GameConfig.modeTouchOffsetY as its adjustment.
                int cellY = 4 * this.menuTitle.getWidth() / 12 - cellHeight / 14 + (this.modeImage.getWidth() - cellHeight) / 2 + GameConfig.modeTouchOffsetY;
                for (int i = 0; i < 9; ++i) {
                    // A touch inside cell i starts level i + 1 at once and clears finalStage.
                    if (x > cellX + i % 3 * (cellWidth + this.gapX) && (x < cellX + i % 3 * (cellWidth + this.gapX) + cellWidth & y > cellY + i / 3 * (cellHeight + this.gapX)) && y < cellY + cellHeight + i / 3 * (cellHeight + this.gapX)) {
                        this.selectedMode = i + 1;
                        this.finalStage = false;
                        this.canvas.gameState = MainCanvas.STATE_PLAY_INTERNEL;
                    }
                }
                // Ultimate hit box: one cell in the third column, below three rows plus
                // GameConfig.ultimateOffsetY; a touch inside it starts level 1 with finalStage
                // set.
                cellX = (this.screenWidth - 3 * this.modeImage.getHeight() / 11 - this.gapX * 2) / 2 + 2 * (this.modeImage.getHeight() / 11 + this.gapX);
                cellY = 4 * this.menuTitle.getWidth() / 12 - cellHeight / 14 + (this.modeImage.getWidth() - cellHeight) / 2 + 3 * (this.modeImage.getWidth() + this.gapX) + GameConfig.ultimateOffsetY;
                if (x > cellX && x < cellX + cellWidth && y > cellY && y < cellY + cellHeight) {
                    this.selectedMode = 1;
                    this.finalStage = true;
                    this.canvas.gameState = MainCanvas.STATE_PLAY_INTERNEL;
                    return;
                }
                break;
            }
            case 19: {
                // The sound prompt choices sit in the bottom third of sound.png: its left third
                // sends -6, which keeps the volume, and its right third sends -7, which mutes.
                int imageWidth = this.soundImage.getHeight();
                int imageHeight = this.soundImage.getWidth();
                int imageX = (this.screenWidth - imageWidth) / 2;
                int imageY = (this.screenHeight - imageHeight) / 2;
                if (x > imageX && x < imageX + imageWidth / 3 && y > imageY + (imageHeight - imageHeight / 3) && y < imageY + imageHeight) {
                    this.handleKey(-6);
                }
                if (x > imageX + (imageWidth - imageWidth / 3) && x < imageX + imageWidth && y > imageY + (imageHeight - imageHeight / 3) && y < imageY + imageHeight) {
                    this.handleKey(-7);
                    return;
                }
                break;
            }
            default:
                // Other states ignore touch.
                return;
        }
    }

    /**
     * 触摸拖动：在弹出文本状态下更新滚动偏移量
     * @param y 当前触摸点 y 坐标
     */
    protected final void pointerDragged(int y) {
        // Drag scrolling runs only on a text page with a drag in progress, and a dragY of -1 means
        // none. The content follows the finger: moving from y 200 to 230 lowers scrollOffset by
        // 30, and dragY is updated on each call so every movement is applied once.
        if ((this.state == 3 || this.state == 4) && this.dragY != -1) {
            this.scrollOffset -= y - this.dragY;
            this.dragY = y;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            // Same upper bound as in tick: the content height in font lines minus viewHeight, or 0
            // when everything fits.
            if (this.scrollOffset > this.lines.size() * font.getHeight() - this.viewHeight) {
                if (this.lines.size() * font.getHeight() > this.viewHeight) {
                    this.scrollOffset = this.lines.size() * font.getHeight() - this.viewHeight;
                } else {
                    this.scrollOffset = 0;
                }
            }
        }
    }

    /**
     * 触摸释放：结束拖动
     */
    protected final void pointerReleased() {
        // Resetting to -1 stops pointerDragged from scrolling until the next press on a text page.
        this.dragY = -1;
    }
}

/*
 * Runs the game on one loop thread that, each frame, reads the keys, advances either the menu
 * (handed to the shared GameScreen), a loading transition or a running stage, then repaints
 * everything and sleeps to keep roughly 65 ms per frame. gameState picks the branch. Key and
 * pointer callbacks only change shared fields such as gameState, choice, touchScreenDown, the
 * scroll speed and the timer flags, and the loop reads them on its next pass. Entering a stage
 * goes through STATE_PLAY_INTERNEL, which loads images in timed steps and calls gotoLevel before
 * switching to STATE_RUN. Leaving goes through STATE_OVER_INTERNEL, which drops stage images and
 * reloads menu images. Scores live in GameScreen.scores and are saved before every restart or
 * exit.
 */
package Main;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas implements Runnable {

	private Sprite2 bgCaoImage;				// 底部草地
	private Sprite2 bgCaoDingImage;			// 顶部草地
	private Sprite2 bgShuImage;				// 树木背景
	private Sprite2 timerBarImage;		// 分段计时条
	private Sprite2 softImage;				// 软键文字
	private Sprite2 bgSquIntervalImage;		// 软键底板
	private Sprite2 playerImage;
	private Sprite2 stageImage;
	private Sprite2 luImage;
	private Sprite2 guangImage;
	private Sprite2 loadingImage;
	private Sprite2 backImageOne;
	private Sprite2 backImageTwo;
	private Sprite2 backImageThree;
	private Sprite2 menuTheme;
	private Sprite2 steImage;				// 菜单光标
	private Sprite2 bgState;				// 暂停菜单背景
	private Sprite2 bgImage3;				// 距离数字
	private Sprite2 bgImage4;				// 关卡及结果数字
	private Sprite2 loadingBackImage;
	/**
	 * Package-visible statics. Slots 0–7 are filled at loading step 24 and set to null at step 6
	 * of the exit transition. drawScene also uses slots 1 and 2 as the alternating tree row.
	 */
	static Sprite2[] obstacleImages;
	static Sprite2 liziImage;
	/**
	 * Set to the bottom grass frame height at loading step 16.
	 */
	static int cloudHeight;
	private AnimatedSprite player;

	private static int screenWidth = ScreenSize.screenWidth;
	private static int screenHeight = ScreenSize.screenHeight;
	/**
	 * Raised or lowered by speedStep * SPEED_DIV = 75 on each speed change, but gotoLevel resets
	 * it to 130 at every stage start, so 150 only holds until the first stage begins.
	 */
	private static int dropVelocity = 150;	// 纵向加速度

	/**
	 * Values used here are 0 menu, 1 running, 2 pause menu, 12 loading into a stage and 13 leaving
	 * a stage; 10 is handled like 1 for keys and soft-key drawing.
	 */
	int gameState;							// 画面状态
	private int level;						// 当前关卡
	/**
	 * Positions and per-frame velocities of three particles drawn with guangImage, used only on
	 * levels 1 to 3.
	 */
	private int[] sparkX;
	private int[] sparkY;
	private int[] sparkSpeedX;
	private int[] sparkSpeedY;
	/**
	 * Counts up by 4 per frame while entering a stage and by 2 while leaving. The loading switches
	 * test exact values (8, 16, 24, 32 and 6, 8), so the step sizes must keep landing on them.
	 */
	private int transitionStep = 0;			// 切换画面时的一个动态效果系数
	private ObstacleTrack map;				// 关卡障碍
	MidiPlayer music; 						// 音乐信息的相关对象
	private static GameScreen engine;		// 主界面菜单的相关对象
	private boolean stageEnded;				// 关卡是否结束
	private boolean waiting = true; 		// 分段计时器是否正在等待
	private boolean timerPaused = false;	// 分段计时条是否已完全弹出
	private boolean levelsDisplay = false;	// 距离数字是否显示
	private boolean levelsSlideOut;			// 距离数字是否正在移出
	/**
	 * While true, the whole stage update in run is skipped: no scrolling, movement or distance. It
	 * is cleared by the -5/5 key, a touch, or 5 s after lastResumePermittedTime.
	 */
	private boolean delayTimerPending; 		// 是否处于暂停状态
	private boolean pendingResume; 			// 分段计时条是否需要收回
	private long lastResumePermittedTime; 	// 分段计时器开始等待的时间
	private long lastTimerStateChange;		// 分段计时条收回完毕的时间
	/**
	 * Added to the y of both the soft-key panel and the timer bar, so 0 shows a panel fully and
	 * timerMax (the bar's frame height) pushes it just below the screen.
	 */
	private int timerValue; 				// 分段计时条的偏移值
	private int timerMax; 					// 分段计时条偏移的最大值
	private int speedStep = 3;				// 每次调整速度的增量
	private int playerX;					// 玩家位置的x坐标
	private int playerY;					// 玩家位置的y坐标
	/**
	 * Stored at 100 times pixel scale; run adds playerVelocity / 100 to playerY each frame.
	 */
	private int playerVelocity;				// 玩家的纵向速度
	private int targetSpeed;				// 玩家纵向速度的目标值
	/**
	 * Per-frame change applied while playerVelocity moves toward targetSpeed; run overwrites it
	 * with dropVelocity every frame.
	 */
	private int drag;						// 纵向速度每帧的变化量
	private int dropX;						// 坠落时玩家的x坐标
	private int dropY;						// 坠落时玩家的y坐标
	private int dropTargetX; 				// 坠落方向参考点的x坐标
	private int dropTargetY; 				// 坠落方向参考点的y坐标
	private int playerWidth;					// 玩家图片单帧宽度
	private int playerHeight;					// 玩家图片高度
	private boolean crashed;				// 玩家是否撞上障碍
	private boolean dropping;				// 玩家是否正在坠落
	/**
	 * Ring of top and bottom grass tiles, spaced half a grass frame apart; the grass image holds
	 * two variants side by side.
	 */
	private int[] cloudX; 					// 草地的x坐标
	private int[] subLevelOffsetX;			// 草地图片的取图偏移
	/**
	 * Ring of tree positions spaced one tree frame width times cloudStepSize apart; these scroll
	 * at half the grass speed.
	 */
	private int[] cloudY; 					// 树木的x坐标
	private int stepSize;					// 当前卷动速度
	private int cloudCount = 7; 			// 草地和树木的个数
	private int cloudStepSize = 3; 			// 树木之间的间隔倍数
	private boolean unlockBoard = false;	// 新关卡解锁提示是否显示
	private boolean unlockEndFade = false;	// 新关卡解锁提示是否正在移出
	private int unlockOffsetX;					// 解锁提示的横向偏移
	private int unlockOffsetY;				// 解锁提示的纵向偏移
	private Font font = GameConfig.font;
	/**
	 * Obstacle grid parsed from /map/<level>.txt and handed to ObstacleTrack.
	 */
	private int[][] mapGrid;
	/**
	 * Grows by 5 * stepSize per running frame. Everything shown or scored uses distance / 100; for
	 * example, 12345 shows as 123.
	 */
	private int distance;					// 飞行距离（×100）
	private int distanceOffsetX;			// 距离数字的横向偏移
	private int distanceOffsetY;			// 距离数字的纵向偏移
	private int levelOffsetY;				// 结果数字的纵向偏移
	private int hintStep = 4;				// 提示移动的最小单位
	private int keepCount;					// 个位
	private int keepCount1;					// 千位
	private int keepCount2;					// 百位
	private int keepCount3;					// 十位
	static int obstacleImageCount = 8;
	private int choice = 0;					// 暂停菜单当前选项
	private long frameStartTime = 0L;
	private long currentTime = 0L;
	/**
	 * Target frame length; run sleeps for whatever part of it the frame did not use.
	 */
	private long milliSecondsPerFrame = 65L;
	private String infoText = "This game doesn't support horizontal screen mode, please change to vertical screen mode.\n";
	private boolean touchScreenDown = false;
	private int animationFrame = 0;
	/**
	 * x of the last touch press while running; drags measure their horizontal travel from it.
	 */
	private int pointX;

	private static final int STATE_MENU = 0;
	private static final int STATE_RUN = 1;
	static final int STATE_PAUSE = 2;
	static final int STATE_PLAY_INTERNEL = 12;
	private static final int STATE_OVER_INTERNEL = 13;
	/**
	 * Scales a scroll-speed step into a dropVelocity step: 3 * 25 = 75.
	 */
	private static final int SPEED_DIV = 25;

	/**
	 * 构造函数
	 */
	protected MainCanvas(boolean isImageLoadThread) {
		// Passing false keeps keyPressed callbacks active, so discrete key events work alongside
		// getKeyStates polling in run.
		super(false);
		setFullScreenMode(true);
		engine = new GameScreen(this);
		obstacleImages = new Sprite2[obstacleImageCount];
		cloudX = new int[cloudCount];
		cloudY = new int[cloudCount];
		subLevelOffsetX = new int[cloudCount];
		sparkX = new int[3];
		sparkY = new int[3];
		sparkSpeedX = new int[3];
		sparkSpeedY = new int[3];
		// The loading images are loaded here because every entry and exit transition draws them,
		// before any stage images exist.
		loadingBackImage = Sprite2.loadFromResource("/loadingback.png");
		loadingImage = Sprite2.loadFromResource("/loading.png");
		bgState = engine.backImage;
		music = new MidiPlayer("/lavitman.mid");
		gameState = STATE_MENU;
		engine.state = 21;
		// The loop thread starts last, after engine, the arrays and the loading images it reads
		// all exist.
		new Thread(this).start();
	}

	/**
	 * 响应按键事件
	 */
	protected final void keyPressed(int keyCode) {
		// Runs on the event thread. In the menu, keys go to GameScreen, and while running they go
		// to keyAction. The pause menu handles them here: -4 and -3 move choice around the four
		// options, wrapping 0 to 3 and 3 to 0.
		switch (gameState) {
		case STATE_MENU:
			engine.handleKey(keyCode);
			return;
		case STATE_RUN:
		case 10:
			keyAction(keyCode);
			return;
		case STATE_PAUSE:
			switch (keyCode) {
			case -7:
				// Resumes play without saving.
				gameState = STATE_RUN;
				return;
			case -5:
			case KEY_NUM5:
				switch (choice) {
				// Option 0 saves and restarts. In finalStage mode scores[9] is overwritten with
				// the current distance; otherwise scores[level - 1] only grows. For example, a
				// stored 80 and a run of 95 gives 95.
				case 0:
					if (engine.finalStage)
						engine.scores[9] = distance / 100;
					else if (engine.scores[level - 1] < distance / 100) {
						engine.scores[level - 1] = distance / 100;
					}
					engine.saveScore(level - 1);
					engine.saveProgress();
					gameState = STATE_RUN;
					if (engine.finalStage) {
						// In finalStage mode a restart always starts again from level 1.
						gotoLevel(1);
						return;
					}
					gotoLevel(level);
					return;
				case 1:
					// Option 1 returns to the menu without saving or releasing the stage images.
					gameState = STATE_MENU;
					engine.state = 2;
					return;
				case 2:
					// Option 2 wraps the instructions text to GameConfig.textWrapWidth lines and
					// opens them from the top in menu state 4.
					engine.lines = Util.wrapText(engine.instructionsText, font,
							GameConfig.textWrapWidth, " ");
					engine.scrollOffset = 0;
					gameState = STATE_MENU;
					engine.state = 4;
					return;
				case 3:
					if (engine.finalStage)
						engine.scores[9] = distance / 100;
					else if (engine.scores[level - 1] < distance / 100) {
						engine.scores[level - 1] = distance / 100;
					}
					engine.saveScore(level - 1);
					engine.saveProgress();
					// Option 3 saves, then starts the exit transition, which frees stage images
					// and reloads the menu.
					gameState = STATE_OVER_INTERNEL;
					break;
				default:
					break;
				}
				return;
			case -4:
				choice--;
				if (choice < 0) {
					choice = 3;
				}
				return;
			case -3:
				choice++;
				if (choice > 3) {
					choice = 0;
				}
				return;
			default:
				return;
			}
		default:
			break;
		}
	}

	/**
	 * 关卡运行时按键的相应事件
	 * 
	 * @param keyCode
	 */
	private void keyAction(int keyCode) {
		// Key handling while a stage runs; the same method also serves the soft-key areas hit in
		// pointerPressed and the drag gestures in pointerDragged.
		switch (keyCode) {
		case -7:
			// -7 only acts once the stage has ended; it saves the score and leaves for the menu.
			if (stageEnded) { // 保存成绩后退出关卡
				if (engine.finalStage)
					engine.scores[9] = distance / 100;
				else if (engine.scores[level - 1] < distance / 100) {
					engine.scores[level - 1] = distance / 100;
				}
				engine.saveScore(level - 1);
				engine.saveProgress();
				gameState = STATE_OVER_INTERNEL;
				return;
			}
			break;
		case -6:
			// Any -6 press while alive freezes the update until the next -5/5 press, touch, or the
			// 5 s wait expiring.
			if (!dropping && !crashed)
				delayTimerPending = true;
			// If the timer bar is fully out, it is retracted and the 5 s wait restarts. timerValue
			// is set to timerMax here, so the pause test below fails on the same press: one press
			// either retracts the bar or opens the pause menu.
			if (timerPaused) { // 收回分段计时条
				lastResumePermittedTime = System.currentTimeMillis();
				waiting = true;
				timerPaused = false;
				timerValue = timerMax;
			}
			// Opens the pause menu only when the soft-key panel is fully shown and the player is
			// flying normally, and starts the cursor on option 0.
			if (timerValue == 0 && !timerPaused && !stageEnded && !dropping
					&& !crashed) {
				choice = 0;
				gameState = STATE_PAUSE;
			}
			// After the stage ends, -6 saves and replays the same level, or level 1 in finalStage
			// mode.
			if (stageEnded) { // 保存成绩后重新开始
				if (engine.finalStage)
					engine.scores[9] = distance / 100;
				else if (engine.scores[level - 1] < distance / 100) {
					engine.scores[level - 1] = distance / 100;
				}
				engine.saveScore(level - 1);
				engine.saveProgress();
				if (engine.finalStage) {
					gotoLevel(1);
					return;
				}
				gotoLevel(level);
			}
			break;
		case -5:
		case KEY_NUM5:
			// Clears the freeze set by -6; otherwise the key does nothing.
			if (delayTimerPending) {
				delayTimerPending = false;
				return;
			}
			break;
		case -2:
			// Allows at most two steps above baseSpeed. With baseSpeed 10 the speed goes 10 → 13 →
			// 16, and at 16 the test 16 < 16 fails. Each step also raises the fall acceleration by
			// 75.
			if (map.scrollSpeed < map.baseSpeed + speedStep * 2) {
				map.scrollSpeed += speedStep;
				stepSize = map.scrollSpeed;
				dropVelocity += speedStep * SPEED_DIV;
				return;
			}
			break;
		case -1:
			// Lowers the speed one step at a time, never below baseSpeed.
			if (map.scrollSpeed > map.baseSpeed) {
				map.scrollSpeed -= speedStep;
				stepSize = map.scrollSpeed;
				dropVelocity -= speedStep * SPEED_DIV;
				return;
			}
			break;
		case KEY_POUND:
			return;
		default:
			break;
		}
	}

	/**
	 * 开始运行时的初始化操作
	 * @param level
	 */
	private void gotoLevel(int level) {
		// Resets all per-stage state for the given level and builds its ObstacleTrack. It needs
		// the grass, tree and player images, so it can only run after loading steps 16 and 24.
		this.level = level;
		// The player starts a quarter of the free width from the left, vertically centred.
		playerX = (screenWidth - playerWidth) / 4;
		playerY = (screenHeight - playerHeight) / 2;
		player.setPosition(playerX, playerY);
		targetSpeed = 0;
		playerVelocity = 0;
		dropVelocity = 130;
		touchScreenDown = false;
		pendingResume = true;
		// Gives 130 for levels 1–4 and 150 for levels 5–9 (level / 5 is 0 or 1), but run replaces
		// drag with dropVelocity on the first moving frame.
		drag = dropVelocity + this.level / 5 * 20;
		distance = 0;
		levelsDisplay = false;
		crashed = false;
		dropping = false;
		unlockEndFade = false;
		levelsSlideOut = false;
		unlockOffsetY = 0;
		distanceOffsetY = 0;
		unlockOffsetX = 0;
		distanceOffsetX = 0;
		levelOffsetY = 0;
		delayTimerPending = false;
		unlockBoard = false;
		keepCount = 0;
		// Lays the scenery rings out from x = 0: grass tiles half a frame apart, trees three tree
		// widths apart. Each grass tile takes its source offset from Util.randomInRange(0, 1)
		// times half the frame width.
		for (int i = 0; i < cloudCount; i++) {
			cloudX[i] = i * (bgCaoImage.getFrameWidth() / 2);
			cloudY[i] = i * bgShuImage.getFrameWidth() * cloudStepSize;
			subLevelOffsetX[i] = Util.randomInRange(0, 1)
					* bgCaoImage.getFrameWidth() / 2;
			// Sparks start up to half a screen right of the right edge, in the upper half, moving
			// 7–12 px left and 1–2 px down per frame.
			if (this.level <= 3 && i < 3) {
				sparkX[i] = Util.randomInRange(screenWidth, screenWidth * 3 / 2);
				sparkY[i] = Util.randomInRange(0, screenHeight / 2);
				sparkSpeedX[i] = Util.randomInRange(-12, -7);
				sparkSpeedY[i] = Util.randomInRange(1, 2);
			}
		}
		mapGrid = ResourceUtil.parseGrid(ResourceUtil
				.readResourceText("/map/" + this.level + ".txt"));
		map = new ObstacleTrack(mapGrid, this.level);
		// Makes drawScene show the stage-start banner.
		map.justStarted = true;
		// Scrolling starts at the track's own speed, and later speed keys change both together.
		stepSize = map.scrollSpeed;
		stageEnded = false;
	}

	/**
	 * 检测出界和碰撞
	 */
	private void checkCollision() {
		// Leaving the vertical band starts a fall. dropTargetY becomes the nearer edge, and
		// dropTargetX is random across the width.
		if (playerY < 0 || playerY > screenHeight - playerHeight) {
			dropTargetX = Util.randomInRange(0, screenWidth);
			if (playerY > screenHeight / 2)
				dropTargetY = screenHeight;
			if (playerY < screenHeight / 2)
				dropTargetY = 0;
			dropX = playerX;
			dropY = playerY;
			dropping = true;
		}
		// Each lane's current obstacle sprite is tested against the player. A kind-0 hit marks the
		// lane finished, pauses the track and sets crashed, which stops movement. A kind-1 hit
		// starts a fall aimed at the lane's centre and its drop target y. Other kinds are ignored.
		for (int i = 0; i < ObstacleTrack.laneCount; i++) {
			CharacterSet obstacle = map.obstacles[i];
			if (player.collidesWith(obstacle.sprites[obstacle.current], true)) { // 碰撞检测
				switch (map.collisionKind(i)) {
				case 0:
					map.finished[i] = true;
					map.paused = true;
					crashed = true;
					break;
				case 1:
					dropTargetX = map.getCenterX(i);
					dropTargetY = map.getDropTargetY(i);
					dropX = playerX;
					dropY = playerY;
					dropping = true;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 循环主运行函数
	 */
	public final void run() {
		// One Painter wraps the canvas Graphics for the whole life of the thread.
		Painter painter = new Painter(getGraphics(), screenWidth, screenHeight);
		while (true) {
			// When the canvas is wider than tall, only a notice is drawn: the text is wrapped to
			// 3/4 of the width, starts 1/5 down the screen, and lines are 1.5 font heights apart.
			// continue skips all game updates and the frame sleep.
			if (getWidth() > getHeight()) { // 横屏时只绘制提示语句
				painter.setColor(0, 0, 0);
				painter.setClipRect(0, 0, getWidth(), getHeight());
				painter.fillRectAt(0, 0, getWidth(), getHeight());
				painter.setColor(255, 255, 255);
				painter.setClipRect(0, 0, getWidth(), getHeight());
				Vector textsecond = Util.wrapText(infoText, painter.getFont(),
						getWidth() / 4 * 3, " ");
				int off1 = getWidth() / 2;
				int w1 = getHeight() / 5;
				int h1 = painter.getFont().getHeight();
				painter.setClipRect(0, w1, getWidth(), getHeight());
				for (int i = 0; i < textsecond.size(); i++) {
					painter.drawText((String) textsecond.elementAt(i), off1, w1, 0);
					w1 += h1 * 3 / 2;
				}
				flushGraphics();
				continue;
			}
			frameStartTime = System.currentTimeMillis(); // 获取当前时间系数
			// Polled once per frame; only FIRE_PRESSED is read, for upward thrust.
			int keyState = getKeyStates(); // 捕捉按键状态
			// Entry transition. Step 8 frees the menu images. Step 16 loads the background for the
			// chosen mode (1–3, 4–6 or above) plus the scenery and timer bar. Step 24 loads the
			// player and obstacles. Step 32 calls gotoLevel. The stage starts once transitionStep
			// reaches screenWidth; for example, 240 px is 60 frames, about 3.9 s at 65 ms.
			if (gameState == STATE_PLAY_INTERNEL) {
				transitionStep += 4;
				switch (transitionStep) {
				case 8:
					engine.releaseImages();
					break;
				case 16: // 加载背景和界面图片
					if (engine.selectedMode <= 3) {
						backImageOne = Sprite2.loadFromResource("/back.png");
						guangImage = Sprite2.loadFromResource("/guang.png");
					} else if (engine.selectedMode > 3
							&& engine.selectedMode <= 6) {
						loadBackTwo();
					} else {
						loadBackThree();
					}
					bgCaoImage = Sprite2.loadFromResource("/gamebackcao.png");
					bgCaoDingImage = Sprite2.loadFromResource("/gamebackcao_ding.png");
					cloudHeight = bgCaoImage.getFrameHeight();
					bgShuImage = Sprite2.loadFromResource("/gamebackshu.png");
					timerBarImage = Sprite2.loadFromResource("/gamesoft.png");
					// timerMax equals the bar height, so timerMax as an offset puts the bar
					// exactly below the screen.
					timerMax = timerBarImage.getFrameHeight();
					menuTheme = Sprite2.loadFromResource("/gamemenu.png");
					steImage = Sprite2.loadFromResource("/ste.png");
					luImage = Sprite2.loadFromResource("/lu.png");
					break;
				case 24: // 加载玩家和障碍图片
					playerImage = Sprite2.loadFromResource("/plain.png");
					playerHeight = playerImage.getFrameHeight();
					// The player image holds 8 frames in a row, so one frame is an eighth of the
					// width.
					playerWidth = playerImage.getFrameWidth() / 8;
					player = new AnimatedSprite(playerImage, playerWidth,
							playerHeight);
					bgSquIntervalImage = engine.softBox;
					softImage = engine.softImage;
					stageImage = Sprite2.loadFromResource("/stagearrow.png");
					bgImage3 = Sprite2.loadFromResource("/juli.png");
					bgImage4 = Sprite2.loadFromResource("/failnum.png");
					obstacleImages[0] = Sprite2.loadFromResource("/za1.png");
					obstacleImages[1] = Sprite2.loadFromResource("/za2.png");
					obstacleImages[2] = Sprite2.loadFromResource("/za3.png");
					obstacleImages[3] = Sprite2.loadFromResource("/za4.png");
					obstacleImages[4] = Sprite2.loadFromResource("/za5.png");
					liziImage = Sprite2.loadFromResource("/lizi.png");
					obstacleImages[5] = Sprite2.loadFromResource("/chili.png");
					obstacleImages[6] = Sprite2.loadFromResource("/yinli.png");
					obstacleImages[7] = engine.spiderImage;
					break;
				case 32: // 进入开始运行画面
					gotoLevel(engine.selectedMode);
					break;
				}
				if (transitionStep >= screenWidth) {
					gameState = STATE_RUN;
					// Music is created only when the volume is nonzero, and scaled to a
					// percentage: level 3 of a maximum of 5 gives 60.
					if (engine.volumeLevel != 0) {
						music = new MidiPlayer("/lavitman.mid");
						music.setVolume(engine.volumeLevel * 100 / engine.maxVolume);
						music.play();
					}
					// Both clocks start when play begins, so the 5 s soft-key wait counts from
					// here and not from the loading steps.
					this.map.startTime = System.currentTimeMillis();
					lastResumePermittedTime = System.currentTimeMillis();
					transitionStep = 0;
				}
			}

			// Exit transition. Music is muted, step 6 drops every stage image reference and the
			// track, and step 8 reloads the menu images. Once transitionStep reaches screenHeight,
			// control returns to menu state 6.
			if (gameState == STATE_OVER_INTERNEL) {
				music.setVolume(0);
				transitionStep += 2;
				switch (transitionStep) {
				case 6: // 释放关卡图片
					stageImage = null;
					player = null;
					backImageOne = null;
					backImageTwo = null;
					backImageThree = null;
					guangImage = null;
					map = null;
					bgCaoImage = null;
					bgCaoDingImage = null;
					timerBarImage = null;
					playerImage = null;
					steImage = null;
					bgImage4 = null;
					bgImage3 = null;
					menuTheme = null;
					obstacleImages[0] = null;
					obstacleImages[1] = null;
					obstacleImages[2] = null;
					obstacleImages[3] = null;
					obstacleImages[4] = null;
					liziImage = null;
					obstacleImages[5] = null;
					obstacleImages[6] = null;
					obstacleImages[7] = null;
					break;
				case 8:
					engine.loadImages();
					break;
				}
				if (transitionStep >= screenHeight) {
					engine.state = 6;
					gameState = STATE_MENU;
					transitionStep = 0;
				}
			}

			if (gameState == STATE_RUN) {
				if (!stageEnded) {
					// Timer sequence. After 5 s of waiting, timerValue climbs 3 per frame until
					// the soft-key panel is hidden and timerPaused is set. With timerMax 30 that
					// takes 10 frames.
					if (System.currentTimeMillis() - lastResumePermittedTime >= 5000L) {
						waiting = false; // 等待5秒后弹出分段计时条
						delayTimerPending = false;
					}
					if (!waiting && !timerPaused) {
						if (timerValue < timerMax)
							timerValue += 3;
						if (timerValue >= timerMax)
							timerPaused = true;
					}
					// While pendingResume holds, the timer bar then slides up 3 per frame until
					// fully shown and the time is stamped. Only gotoLevel sets pendingResume, so
					// this rise runs at most once per stage.
					if (timerPaused && pendingResume) {
						timerValue -= 3;
						if (timerValue < 0) {
							timerValue = 0;
							pendingResume = false;
							lastTimerStateChange = System.currentTimeMillis();
						}
					}
					// 3 s after the bar is fully shown, it slides back down by 3 per frame until
					// it is hidden again.
					if (System.currentTimeMillis() - lastTimerStateChange >= 3000L
							&& !pendingResume && !waiting
							&& timerValue < timerMax) {
						timerValue += 3;
					}
					// After a -6 retraction, the soft-key panel slides back up from timerMax, and
					// the 5 s wait restarts once it is fully shown.
					if (waiting && timerValue > 0) {
						timerValue -= 3;
						if (timerValue <= 0) {
							timerValue = 0;
							lastResumePermittedTime = System.currentTimeMillis();
						}
					}

					if (!delayTimerPending) {
						// 每飞行50个单位显示一次距离
						if (distance / 100 % 50 == 0 && distance / 100 > 10) {
							levelsDisplay = true;
							keepCount = distance / 100;
							keepCount1 = keepCount / 1000;
							keepCount %= 1000;
							keepCount2 = keepCount / 100;
							keepCount %= 100;
							keepCount3 = keepCount / 10;
							keepCount %= 10;
						}
						if (levelsDisplay) {
							// The distance popup rises 4 px per frame to a third of the screen
							// height, then slides left 16 px per frame until it has moved half the
							// width, and then resets.
							distanceOffsetY += hintStep;
							if (distanceOffsetY >= screenHeight / 3) {
								levelsSlideOut = true;
								distanceOffsetY = screenHeight / 3;
							}
						}
						if (levelsSlideOut) {
							distanceOffsetX += 4 * hintStep;
							if (distanceOffsetX >= screenWidth / 2) {
								levelsDisplay = false;
								levelsSlideOut = false;
								distanceOffsetY = 0;
								distanceOffsetX = 0;
							}
						}
						// Cycles 0–7 and selects the player's wing frame or falling frame in
						// drawScene.
						animationFrame = (animationFrame + 1) % 8;
						if (map.suckedIn) {
							stageEnded = true;
						}
						if (!crashed && !dropping) {
							// At stepSize 10 this adds 50 per frame, which is one displayed unit
							// every two frames.
							distance += 5 * stepSize;
							for (int i = 0; i < cloudCount; i++) {
								cloudX[i] -= stepSize;
								// Trees move at half the grass speed for depth.
								cloudY[i] -= stepSize / 2;
								// A grass tile fully off the left is re-placed half a frame after
								// its ring predecessor, less one step, and gets a new variant
								// offset.
								if (cloudX[i] <= -bgCaoImage.getFrameWidth() / 2) {
									cloudX[i] = cloudX[(i + cloudCount - 1) % cloudCount]
											+ bgCaoImage.getFrameWidth() / 2 - stepSize;
									subLevelOffsetX[i] = Util.randomInRange(0, 1)
											* bgCaoImage.getFrameWidth() / 2;
								}
								if (cloudY[i] <= -bgShuImage.getFrameWidth() * cloudStepSize) {
									cloudY[i] = cloudY[(i + cloudCount - 1) % cloudCount]
											+ bgShuImage.getFrameWidth() * cloudStepSize;
								}
								// Only the first three loop indices drive the sparks. A spark that
								// leaves the left edge or the bottom respawns to the right, now
								// anywhere in the full height.
								if (this.level <= 3 && i < 3) {
									sparkX[i] += sparkSpeedX[i];
									sparkY[i] += sparkSpeedY[i];
									if (sparkX[i] < 0 || sparkY[i] > screenHeight) {
										sparkX[i] = Util.randomInRange(screenWidth, screenWidth * 3 / 2);
										sparkY[i] = Util.randomInRange(0, screenHeight);
										sparkSpeedX[i] = Util.randomInRange(-12, -7);
										sparkSpeedY[i] = Util.randomInRange(1, 2);
									}
								}
							}
							// Default target is +1000 (falling), switched to -1000 while a touch
							// is held or fire is down. Velocity steps toward the target by drag
							// and can overshoot. With drag 130 it goes 0, 130, … 910, 1040, 910,
							// 1040, so the player moves about 9–10 px per frame.
							targetSpeed = 1000;
							drag = dropVelocity;
							map.update();
							if (touchScreenDown) {
								targetSpeed = -1000;
								drag = dropVelocity;
							}
							if ((keyState & FIRE_PRESSED) != 0) {
								targetSpeed = -1000;
								drag = dropVelocity;
							}
							if (playerVelocity < targetSpeed)
								playerVelocity += drag;
							if (playerVelocity > targetSpeed)
								playerVelocity -= drag;

							// 经过特定障碍时受到向下的推力
							for (int i = 0; i < ObstacleTrack.laneCount; i++) {
								switch (map.levelData[map.order[i]][1]) {
								case 6:
									if ((playerX + playerWidth) * 2 / 3 >= map.xPositions[i]
											&& (playerX + playerWidth) * 2 / 3 <= map.xPositions[i] + map.scrollSpeed)
										playerVelocity += 7 * dropVelocity;
									break;
								case 9:
									if ((playerX + playerWidth) * 2 / 3 >= map.xPositions[i]
											&& (playerX + playerWidth) * 2 / 3 <= map.xPositions[i] + map.scrollSpeed)
										playerVelocity += 7 * dropVelocity;
									break;
								default:
									break;
								}
							}
							playerY += playerVelocity / 100;
							// At the end of a track, finalStage mode chains straight into the next
							// level and carries the current scroll speed, switching backgrounds at
							// levels 4 and 7. Other modes reset the same track and unlock the
							// level if it is new.
							if (map.ended) {
								if (engine.finalStage && level < 9) { // 连续模式直接进入下一关
									map = null;
									level++;
									if (this.level == 4) {
										loadBackTwo();
									} else if (this.level == 7) {
										loadBackThree();
										backImageTwo = null;
									}
									int[][] grid = ResourceUtil.parseGrid(ResourceUtil
											.readResourceText("/map/" + this.level + ".txt"));
									map = new ObstacleTrack(grid, this.level);
									map.scrollSpeed = stepSize;
								} else {
									map.reset(3);
									if (engine.unlockedLevel < level) {
										engine.unlockedLevel = level;
										unlockBoard = true;
									}
								}
							}
							// The unlock banner rises 4 px per frame to half the screen height,
							// then slides left 16 px per frame and resets, as the distance popup
							// does.
							if (unlockBoard) {
								unlockOffsetY += hintStep;
								if (unlockOffsetY >= screenHeight / 2) {
									unlockEndFade = true;
									unlockOffsetY = screenHeight / 2;
								}
							}
							if (unlockEndFade) {
								unlockOffsetX += 4 * hintStep;
								if (unlockOffsetX >= screenWidth / 2) {
									unlockBoard = false;
									unlockEndFade = false;
									unlockOffsetY = 0;
									unlockOffsetX = 0;
								}
							}
							// Collision is tested after this frame's movement, so a fall or crash
							// begins from the new position.
							checkCollision();
						} else if (dropping) {
							// During a fall, x and y each move 2 * stepSize per frame. The stage
							// ends once the sprite is fully past any screen edge.
							if (dropTargetY > screenHeight / 2) {
								dropY -= 2 * stepSize;
							} else if (dropTargetY < screenHeight / 2) {
								dropY += 2 * stepSize;
							}
							if (dropY < 0 - playerHeight || dropY > screenHeight) {
								stageEnded = true;
							}
							if (dropX < dropTargetX) {
								dropX -= 2 * stepSize;
							} else if (dropX > dropTargetX) {
								dropX += 2 * stepSize;
							}
							if (dropX < 0 - playerWidth || dropX > screenWidth) {
								stageEnded = true;
							}
						}
					}
				} else {
					// After the stage ends, the soft-key offset is forced to 0 so the end-of-stage
					// keys show, the final distance is split into digits, and the result rises 8
					// px per frame to half the screen height.
					timerValue = 0;
					keepCount = distance / 100;
					keepCount1 = keepCount / 1000;
					keepCount %= 1000;
					keepCount2 = keepCount / 100;
					keepCount %= 100;
					keepCount3 = keepCount / 10;
					keepCount %= 10;
					levelOffsetY += 2 * hintStep;
					if (levelOffsetY >= screenHeight / 2) {
						levelOffsetY = screenHeight / 2;
					}
				}
			} else if (gameState == STATE_MENU) {
				engine.tick(keyState);
			}

			// Each frame clears to white, then draws the background for the state, the scene and
			// the soft keys on top.
			painter.setClipRect(0, 0, screenWidth, screenHeight);
			painter.setColor(255, 255, 255);
			painter.fillRectAt(0, 0, screenWidth, screenHeight);
			if (gameState == STATE_MENU) {
				engine.paintTitle(painter);
				engine.paintContent(painter);
				engine.paintFrames(painter);
			} else {
				painter.setClipRect(0, 0, screenWidth, screenHeight);
				switch (gameState) {
				case STATE_PAUSE:
					painter.drawSprite(bgState, 0, 0, 0);
					break;
				case STATE_PLAY_INTERNEL:
				case STATE_OVER_INTERNEL:
					painter.drawSprite(loadingBackImage, 0, 0, 0);
					break;
				default:
					if (this.level <= 3) {
						painter.drawSprite(backImageOne, 0, 0, 0);
						break;
					}
					if (this.level > 3 && this.level <= 6) {
						painter.drawSprite(backImageTwo, 0, 0, 0);
						break;
					}
					if (this.level > 6 && this.level <= 9) {
						painter.drawSprite(backImageThree, 0, 0, 0);
					}
					break;
				}

				drawScene(painter);
				// 软键和分段计时条
				switch (gameState) {
				case STATE_RUN:
				case 10:
					if (timerPaused) {
						int w2 = timerBarImage.getFrameWidth();
						int h2 = timerBarImage.getFrameHeight();
						int y2 = screenHeight - h2 + timerValue;
						painter.setClipRect(0, y2, w2, h2);
						painter.drawSprite(timerBarImage, 0, y2, 0);
					}
					if (!timerPaused && !stageEnded) {
						int w3 = bgSquIntervalImage.getFrameWidth() / 2;
						int h3 = bgSquIntervalImage.getFrameHeight();
						int y3 = screenHeight - h3 + timerValue;
						painter.setClipRect(0, y3, w3, h3);
						painter.drawSprite(bgSquIntervalImage, 0, y3, 0);
						int w4 = softImage.getFrameWidth();
						int h4 = softImage.getFrameHeight() / 4;
						// The label sits a third of the panel's spare width in from the left edge,
						// and the same inset is used from the right edge on the right panel.
						int x4 = (bgSquIntervalImage.getFrameWidth() / 2 - w4) / 3;
						int y4 = screenHeight - (h4 + (bgSquIntervalImage.getFrameHeight() - h4) / 2) + timerValue;
						painter.setClipRect(x4, y4, w4, h4);
						painter.drawSprite(softImage, x4, y4 - h4 * 2, 0);
					}
					if (stageEnded) {
						int w3 = bgSquIntervalImage.getFrameWidth() / 2;
						int h3 = bgSquIntervalImage.getFrameHeight();
						int y3 = screenHeight - h3 + timerValue;
						painter.setClipRect(0, y3, w3, h3);
						painter.drawSprite(bgSquIntervalImage, 0, y3, 0);
						int x3 = screenWidth - w3;
						painter.setClipRect(x3, y3, w3, h3);
						painter.drawSprite(bgSquIntervalImage, x3 - w3, y3, 0);
						int w4 = softImage.getFrameWidth();
						int h4 = softImage.getFrameHeight() / 4;
						int x4 = (bgSquIntervalImage.getFrameWidth() / 2 - w4) / 3;
						int y4 = screenHeight - (h4 + (bgSquIntervalImage.getFrameHeight() - h4) / 2) + timerValue;
						painter.setClipRect(x4, y4, w4, h4);
						painter.drawSprite(softImage, x4, y4 - h4 * 3, 0);
						int x5 = screenWidth - w4 - (bgSquIntervalImage.getFrameWidth() / 2 - w4) / 3;
						painter.setClipRect(x5, y4, w4, h4);
						painter.drawSprite(softImage, x5, y4 - h4, 0);
					}
					break;
				case STATE_PAUSE: {
					int w3 = bgSquIntervalImage.getFrameWidth() / 2;
					int h3 = bgSquIntervalImage.getFrameHeight();
					int x3 = screenWidth - w3;
					int y3 = screenHeight - h3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgSquIntervalImage, x3 - w3, y3, 0);
					int w4 = softImage.getFrameWidth();
					int h4 = softImage.getFrameHeight() / 4;
					int x4 = screenWidth - w4 - (bgSquIntervalImage.getFrameWidth() / 2 - w4) / 3;
					int y4 = screenHeight - (h4 + (bgSquIntervalImage.getFrameHeight() - h4) / 2) + timerValue;
					painter.setClipRect(x4, y4, w4, h4);
					painter.drawSprite(softImage, x4, y4 - h4, 0);
					break;
				}
				default:
					break;
				}
			}
			flushGraphics();
			// Sleeps off the rest of the frame. For example, 20 ms of work sleeps 45 ms, and
			// frames longer than 65 ms do not sleep at all.
			currentTime = System.currentTimeMillis() - frameStartTime;
			if (currentTime < this.milliSecondsPerFrame) {
				Util.sleep(this.milliSecondsPerFrame - currentTime);
			}
		}
	}

	/**
	 * Draws back to front: trees, top grass, obstacles, player, bottom grass (over the player),
	 * banners and numbers, then sparks. Digit images hold 11 equal cells (digits 0–9 and a cell 10
	 * used after the number), and each cell is shown by clipping one cell width and shifting the
	 * image left by index * width.
	 */
	private void drawScene(Painter painter) {
		switch (gameState) {
		case STATE_RUN: {
			int dingW = bgCaoDingImage.getFrameWidth() / 2;
			int dingH = bgCaoDingImage.getFrameHeight();
			for (int i = 0; i < cloudCount; i++) {
				// The tree row alternates obstacleImages[1] and [2] along the top edge, each
				// offset by half its own width per index.
				painter.setClipRect(cloudY[i] + i * obstacleImages[i % 2 + 1].getFrameWidth() / 2, 0,
						obstacleImages[i % 2 + 1].getFrameWidth(), obstacleImages[i % 2 + 1].getFrameHeight());
				painter.drawSprite(obstacleImages[i % 2 + 1],
						cloudY[i] + i * obstacleImages[i % 2 + 1].getFrameWidth() / 2, 0, 0);
			}
			for (int i = 0; i < cloudCount; i++) {
				painter.setClipRect(cloudX[i], 0, dingW, dingH);
				painter.drawSprite(bgCaoDingImage, cloudX[i] - subLevelOffsetX[i], 0, 0);
			}
			for (int i = 0; i < ObstacleTrack.laneCount; i++) {
				map.render(painter, i);
			}
			if (!crashed && !dropping) {
				// When flying, frame 1 shows on two of every three ticks and frame 0 on the third;
				// a fall cycles through all 8 frames.
				if (animationFrame % 3 == 0) {
					player.setFrame(0);
					player.setPosition(playerX, playerY);
					player.draw(painter);
				}
				if (animationFrame % 3 != 0) {
					player.setFrame(1);
					player.setPosition(playerX, playerY);
					player.draw(painter);
				}
			} else if (dropping) {
				player.setFrame(animationFrame);
				player.setPosition(dropX, dropY);
				player.draw(painter);
			}
			int caoW = bgCaoImage.getFrameWidth() / 2;
			int caoH = bgCaoImage.getFrameHeight();
			int caoY = screenHeight - caoH;
			for (int i = 0; i < cloudCount; i++) {
				painter.setClipRect(cloudX[i], caoY, caoW, caoH);
				painter.drawSprite(bgCaoImage, cloudX[i] - subLevelOffsetX[i], caoY, 0);
			}
			// 新关卡解锁提示
			if (unlockBoard && !stageEnded) {
				int luW = luImage.getFrameWidth();
				int luH = luImage.getFrameHeight() / 2;
				int x91 = (screenWidth - luW * 3 / 2) / 2 - unlockOffsetX;
				int y91 = screenHeight - unlockOffsetY;
				painter.setClipRect(x91, y91, luW, luH);
				painter.drawSprite(luImage, x91, y91, 0);
				// The unlock banner shows the top half of luImage, then the next level's digit
				// (level + 1), then the bottom half of luImage.
				int x92 = x91 + luW / 2;
				int numW = bgImage4.getFrameWidth() / 11;
				int numH = bgImage4.getFrameHeight();
				int x93 = x92 + numW / 2;
				painter.setClipRect(x93, y91, numW, numH);
				painter.drawSprite(bgImage4, x93 - (level + 1) * numW, y91, 0);
				int x94 = x93 + numW;
				int w94 = luImage.getFrameWidth();
				int h94 = luImage.getFrameHeight() / 2;
				painter.setClipRect(x94, y91, w94, h94);
				painter.drawSprite(luImage, x94, y91 - h94, 0);
			}
			// 飞行距离提示
			if (levelsDisplay && !stageEnded) {
				int w6 = bgImage3.getFrameWidth() / 11;
				int h6 = bgImage3.getFrameHeight();
				// The number of popup digits follows the highest nonzero place. Because the popup
				// starts at 50 or more, at least two digits plus the trailing cell are always
				// drawn. For example, 150 uses hundreds, tens and ones: 4 cells centred.
				if (keepCount1 != 0) {
					int x6 = (screenWidth - w6 * 5) / 2 - distanceOffsetX;
					int y6 = screenHeight - distanceOffsetY;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount1 * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount2 * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount3 * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - w6 * 10, y6, 0);
				}
				if (keepCount2 != 0 && keepCount1 == 0) {
					int x6 = (screenWidth - w6 * 4) / 2 - distanceOffsetX;
					int y6 = screenHeight - distanceOffsetY;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount2 * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount3 * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - w6 * 10, y6, 0);
				}
				if (keepCount2 == 0 && keepCount3 != 0 && keepCount1 == 0) {
					int x6 = (screenWidth - w6 * 3) / 2 - distanceOffsetX;
					int y6 = screenHeight - distanceOffsetY;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount3 * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - keepCount * w6, y6, 0);
					x6 += w6;
					painter.setClipRect(x6, y6, w6, h6);
					painter.drawSprite(bgImage3, x6 - w6 * 10, y6, 0);
				}
			}
			// 关卡开始提示
			if (map.justStarted && !stageEnded) {
				// In finalStage mode the start banner shows the top of luImage, the level digit
				// centred, then stageImage two cells to the right. Other modes put the digit 5/9
				// across and luImage to its left.
				if (engine.finalStage) {
					int luW = luImage.getFrameWidth();
					int luH = luImage.getFrameHeight() / 2;
					int x5 = (screenWidth - luW * 2) / 2;
					int y5 = (screenHeight - luH) / 2;
					painter.setClipRect(x5, y5, luW, luH);
					painter.drawSprite(luImage, x5, y5, 0);
					int w5 = bgImage4.getFrameWidth() / 11;
					int h5 = bgImage4.getFrameHeight();
					int x6 = (screenWidth - w5) / 2;
					int y6 = (screenHeight - h5) / 2;
					painter.setClipRect(x6, y6, w5, h5);
					painter.drawSprite(bgImage4, x6 - level * w5, y6, 0);
					int x7 = x6 + w5 * 2;
					int w8 = stageImage.getFrameWidth();
					int h8 = stageImage.getFrameHeight();
					int y7 = (screenHeight - h8) / 2;
					painter.setClipRect(x7, y7, w8, h8);
					painter.drawSprite(stageImage, x7, y7, 0);
				} else {
					int levelNumW = bgImage4.getFrameWidth() / 11;
					int levelNumH = bgImage4.getFrameHeight();
					int levelNumX = (screenWidth - levelNumW) * 5 / 9;
					int levelNumY = (screenHeight - levelNumH) / 2;
					painter.setClipRect(levelNumX, levelNumY, levelNumW, levelNumH);
					painter.drawSprite(bgImage4, levelNumX - level * levelNumW, levelNumY, 0);
					int levelNameW = luImage.getFrameWidth();
					int levelNameH = luImage.getFrameHeight() / 2;
					int levelNameX = (screenWidth - levelNameW * 3 / 2) / 2;
					int levelNameY = (screenHeight - levelNameH) / 2;
					painter.setClipRect(levelNameX, levelNameY, levelNameW, levelNameH);
					painter.drawSprite(luImage, levelNameX, levelNameY, 0);
				}
			}
			// 关卡结束时的飞行距离
			if (stageEnded) {
				int w3 = bgImage4.getFrameWidth() / 11;
				int h3 = bgImage4.getFrameHeight();
				if (keepCount1 != 0) {
					int x3 = (screenWidth - w3 * 5) / 2;
					int y3 = screenHeight - levelOffsetY;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount1 * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount2 * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount3 * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - w3 * 10, y3, 0);
				}
				if (keepCount2 != 0 && keepCount1 == 0) {
					int x3 = (screenWidth - w3 * 4) / 2;
					int y3 = screenHeight - levelOffsetY;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount2 * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount3 * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - w3 * 10, y3, 0);
				}
				if (keepCount2 == 0 && keepCount3 != 0 && keepCount1 == 0) {
					int x3 = (screenWidth - w3 * 3) / 2;
					int y3 = screenHeight - levelOffsetY;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount3 * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - w3 * 10, y3, 0);
				}
				if (keepCount2 == 0 && keepCount3 == 0 && keepCount1 == 0) {
					int x3 = (screenWidth - w3 * 2) / 2;
					int y3 = screenHeight - levelOffsetY;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - keepCount * w3, y3, 0);
					x3 += w3;
					painter.setClipRect(x3, y3, w3, h3);
					painter.drawSprite(bgImage4, x3 - w3 * 10, y3, 0);
				}
			}
			if (level <= 3) {
				int xProp = guangImage.getFrameWidth();
				int yProp = guangImage.getFrameHeight();
				for (int i = 0; i < 3; i++) {
					painter.setClipRect(sparkX[i], sparkY[i], xProp, yProp);
					painter.drawSprite(guangImage, sparkX[i], sparkY[i], 0);
				}
			}
			break;
		}
		case STATE_PAUSE: {
			// menuTheme holds the four options as equal quarters. The cursor is centred vertically
			// on quarter choice and placed left of the menu by GameConfig.cursorOffset.
			int menuW = menuTheme.getFrameWidth();
			int menuH = menuTheme.getFrameHeight();
			int menuX = (screenWidth - menuW) / 2;
			int menuY = (screenHeight - menuH) / 3;
			painter.setClipRect(menuX, menuY, menuW, menuH);
			painter.drawSprite(menuTheme, menuX, menuY, 0);
			int cursorW = steImage.getFrameWidth();
			int cursorH = steImage.getFrameHeight();
			int cursorX = menuX - (cursorW * 5 / 6 - GameConfig.cursorOffset);
			int cursorY = menuY + (-(cursorH - menuTheme.getFrameHeight() / 4) / 2
					+ choice * menuTheme.getFrameHeight() / 4);
			painter.setClipRect(cursorX, cursorY, cursorW, cursorH);
			painter.drawSprite(steImage, cursorX, cursorY, 0);
			break;
		}
		case STATE_PLAY_INTERNEL:
		case STATE_OVER_INTERNEL: {
			// 加载动画，随进度跳起的字母
			int h = loadingImage.getFrameWidth() / 8;
			int w = loadingImage.getFrameHeight();
			int x3 = (screenWidth - h * 9) / 2;
			for (int i = 0; i < 8; i++) {
				int y3 = (screenHeight - w) / 2;
				// One letter is lifted by half its height. Its index is transitionStep * 7 /
				// screenWidth, which sweeps 0 → 7 as entry progresses.
				if (i == transitionStep * 7 / screenWidth)
					y3 = (screenHeight - w) / 2 - w / 2;
				painter.setClipRect(x3 + i * h, y3, h, w);
				painter.drawSprite(loadingImage, x3, y3, 0);
			}
			int y4 = (screenHeight - w) / 2;
			// Two more copies of the eighth cell are drawn at 7.5 and 8 cell widths, beside the
			// row.
			painter.setClipRect(x3 + h * 15 / 2, y4, h, w);
			painter.drawSprite(loadingImage, x3 + h / 2, y4, 0);
			painter.setClipRect(x3 + h * 8, y4, h, w);
			painter.drawSprite(loadingImage, x3 + h, y4, 0);
			break;
		}
		default:
			break;
		}
	}

	private void loadBackTwo() {
		backImageTwo = Sprite2.loadFromResource("/back.png");
	}

	private void loadBackThree() {
		backImageThree = Sprite2.loadFromResource("/back.png");
	}

	/**
	 * 切到后台时静音并进入暂停菜单
	 */
	protected final void hideNotify() {
		// Going to the background mutes the music and moves a running stage into the pause menu.
		music.setVolume(0);
		if (gameState == STATE_RUN || gameState == STATE_PAUSE) {
			gameState = STATE_PAUSE;
		}
		super.hideNotify();
	}

	/**
	 * 回到前台时重新创建音乐
	 */
	protected final void showNotify() {
		// The music player is re-created with the saved volume but not started here.
		if (gameState == STATE_PAUSE || engine.mainBackImage == null) {
			music = new MidiPlayer("/lavitman.mid");
			music.setVolume(engine.volumeLevel * 100 / engine.maxVolume);
		}
		super.showNotify();
	}

	/**
	 * 触屏拖动事件的相应处理
	 */
	protected final void pointerDragged(int y1, int x1) {
		// The first argument is mirrored against screenHeight and used as y, and the second is
		// used unchanged as x. The converted pair is what GameScreen and the superclass receive.
		int y = screenHeight - y1;
		int x = x1;
		switch (gameState) {
		case STATE_MENU:
			engine.pointerDragged(y);
			break;
		case STATE_RUN:
			// Any touch inside the screen holds upward thrust while dragging.
			if (x > 0 && x < screenWidth && y > 0 && y < screenHeight)
				touchScreenDown = true;
			// Horizontal travel of more than a tenth of the width from the press point (24 px at
			// width 240) steps the speed up when moving right and down when moving left. pointX is
			// not updated, so every further drag event past the threshold repeats the step until
			// keyAction's limits stop it.
			if (Math.abs(x - pointX) > screenWidth / 10) {
				if (x > pointX) {
					keyAction(-2);
					break;
				}
				if (x < pointX)
					keyAction(-1);
			}
			break;
		default:
			break;
		}
		super.pointerDragged(x, y);
	}

	/**
	 * 触屏压下事件的相应处理
	 */
	protected final void pointerPressed(int y1, int x1) {
		int y = screenHeight - y1;
		int x = x1;
		switch (gameState) {
		case STATE_MENU:
			engine.pointerPressed(x, y);
			break;
		case STATE_RUN: {
			pointX = x;
			// A touch inside the screen gives thrust and also lifts a -6 freeze.
			if (x > 0 && x < screenWidth && y > 0 && y < screenHeight) {
				touchScreenDown = true;
				if (delayTimerPending)
					delayTimerPending = false;
			}
			int p3w1 = bgSquIntervalImage.getFrameWidth() / 2;
			int p3h1 = bgSquIntervalImage.getFrameHeight();
			// The soft-key hit areas follow the panels' current slide offset: bottom-left acts as
			// -6 and bottom-right as -7.
			int ddy1 = screenHeight - p3h1 + timerValue;
			if (x > 0 && x < p3w1 + 0 && y > ddy1 && y < screenHeight)
				keyAction(-6);
			int ddx2 = screenWidth - p3w1;
			if (x > ddx2 && x < ddx2 + p3w1 && y > ddy1 && y < screenHeight)
				keyAction(-7);
			break;
		}
		case STATE_PAUSE: {
			int p3w = bgSquIntervalImage.getFrameWidth() / 2;
			int p3h = bgSquIntervalImage.getFrameHeight();
			int ddx1 = screenWidth - p3w;
			int ddy = screenHeight - p3h + timerValue;
			// In the pause menu, the bottom-right panel resumes play through keyPressed(-7).
			if (x > ddx1 && x < ddx1 + p3w && y > ddy && y < screenHeight)
				this.keyPressed(-7);
			int menuW = menuTheme.getFrameWidth();
			int menuH = menuTheme.getFrameHeight();
			int menuX = (screenWidth - menuW) / 2;
			int menuY = (screenHeight - menuH) / 3;
			int cursorW = steImage.getFrameWidth();
			int cursorH = steImage.getFrameHeight();
			// Each option's hit box starts one cursor width left of the menu, spans the menu width
			// and is a quarter of the menu height tall.
			int x501 = menuX - cursorW;
			int y501 = menuY + -(cursorH - menuTheme.getFrameHeight() / 4) / 2;
			// 点击未选中的选项时选中，点击已选中的选项时确认
			for (int i = 0; i < 4; i++) {
				if (x > x501 && x < x501 + menuTheme.getFrameWidth()
						&& y > y501 + i * menuTheme.getFrameHeight() / 4
						&& y < y501 + (i + 1) * menuTheme.getFrameHeight() / 4) {
					if (choice != i) {
						choice = i;
					} else {
						keyPressed(-5);
					}
				}
			}
			break;
		}
		default:
			break;
		}
		super.pointerPressed(x, y);
	}

	/**
	 * 触屏抬起事件的相应处理
	 */
	protected final void pointerReleased(int y1, int x1) {
		int y = screenHeight - y1;
		int x = x1;
		if (gameState == STATE_RUN) {
			// Releasing ends the upward thrust started by a press or drag.
			touchScreenDown = false;
		} else if (gameState == STATE_MENU) {
			engine.pointerReleased();
		}
		super.pointerReleased(x, y);
	}

}

/*
 * Runs a fishing scene's frame loop on its own thread: each frame draws into a 480x640 off-screen
 * frame, which is then stretched onto the SurfaceView canvas under a sky gradient, with overlay
 * icons on top. Touch callbacks (onPress, onDrag, onRelease) record aim, touchDown, pendingAction
 * and waterTap under the object lock. Each loop iteration calls resolveState to turn these into a
 * one-frame nextState, then updateState to apply that command and advance phase, then drawScene. A
 * depth map read from the location's loc.arf decides where a cast lands, where the lure may move
 * and what the echo-sounder graph shows. Public methods such as startBite, cancelBite, resetBait
 * and restartBiteTimer change the fishing state from outside the loop, and they hold the same
 * lock.
 */
package com.game.fishing.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;

import com.game.fishing.GameActivity;
import com.game.fishing.GameApplication;
import com.game.fishing.GameSettings;
import com.game.fishing.Inventory;
import com.game.fishing.R;
import com.game.fishing.callback.NameListener;
import com.game.mrr.sound.SoundManager;
import com.game.fishing.util.AssetLoader;
import com.game.fishing.util.TextureRegion;
import com.game.fishing.util.BroadcastSender;
import com.game.fishing.util.FishSpawner;
import com.game.fishing.util.FrameTimer;
import com.game.fishing.util.GameClock;
import com.game.fishing.util.Pair;
import com.game.fishing.util.Prefs;
import com.game.fishing.util.TextureAtlas;

import java.util.Random;
import java.util.Timer;

public final class FishingThread extends Thread {

	/**
	 * Recomputed every frame in run as the time left in a 66.67 ms frame. The exception path
	 * reuses the last value so a failing frame still sleeps.
	 */
	private int frameDelayMs = 40;


	private SurfaceHolder surfaceHolder;
	Context context;
	private boolean dayShown;
	private boolean paused;
	private boolean running;

	// поклев
	private int biteCounter = 0;
	/**
	 * Vertical pixel offset of the DONKA lure dot. A twitch sets it to 2 and it counts back down
	 * by 1 per frame.
	 */
	private int bobOffset = 0;

	/**
	 * Countdown shared by two phases. In POKL it counts twitches until the fish is on. In
	 * PREDVYVOD it counts frames until the fish leaves.
	 */
	private int actionCounter = 0;
	/**
	 * One-frame command written by resolveState and consumed by updateState, which sets it back to
	 * DEFOULT on every pass.
	 */
	private CastStage nextState = CastStage.DEFOULT;

	/**
	 * Either 0 or 1, and used directly as the index into buttonBitmaps, so the rod button is drawn
	 * up or pressed.
	 */
	private byte touchDown;
	/**
	 * Current fishing stage. drawScene, drawGraph, resolveState and updateState all branch on it.
	 */
	private ReelState phase = ReelState.DEFOULT;
	/**
	 * Screen-pixel regions: the square water area of side viewWidth starting at waterTop, and the
	 * strip below it (sideTouchArea). resize rebuilds both.
	 */
	private Rect touchArea;
	private Rect sideTouchArea;
	/**
	 * Frame coordinates (480x640), so touch points must be multiplied by pixelScale before they
	 * are tested against it.
	 */
	private Rect rodZone;
	/**
	 * Frame-space band covering the map rows. Lure wandering in VYVOD and PREDVYVOD may not leave
	 * it.
	 */
	private Rect fishZone;
	protected SoundManager sounds;

	private Vibrator vibrator;

	Timer timer;
	/**
	 * Latched by onRelease on a short tap. resolveState reads it and clears it.
	 */
	private Boolean pendingAction;
	private boolean waterTap;
	/**
	 * Makes the vibration fire once each time progress climbs past 85. It re-arms only after
	 * progress drops below 85.
	 */
	private boolean vibrateFlag = false;

	/**
	 * Receive fixed text messages: outcomes of reeling go to progressNotice, cast hints go to
	 * hintNotice.
	 */
	public NameListener progressNotice;
	public NameListener hintNotice;

	/**
	 * Location path prefix used for loc.arf and the sky images.
	 */
	String assetDir;
	/**
	 * Row count read from loc.arf. The map is 24 columns by depthRows rows of 20-pixel cells.
	 */
	private int depthRows;
	/**
	 * Scratch buffer holding one column of depthMap for the graph, refilled every frame.
	 */
	private int[] depthColumn;
	/**
	 * Indexed [column][row]. A value above 0 marks water where casting and lure moves are allowed.
	 * The value is also compared with deepLevel and printed in the graph.
	 */
	int[][] depthMap;
	int maxDepth;
	/**
	 * Bait depth setting. It starts from the saved "lastdeep" value, clamped to 10..1000.
	 */
	int deepLevel;
	/**
	 * False after setDeepLevel until deepLevel is written to prefs on the next cast or in
	 * stopThread.
	 */
	boolean deepSaved = true;

	private WeatherPanel weatherLayer;
	/**
	 * Frame y of the map's top row, 490 - depthRows * 20, so the bottom row ends where the panel
	 * starts at y 490.
	 */
	int floorY;
	int pendingCount = 0;
	/**
	 * Reeling progress, kept within 0..100. It sets the filled bar width and picks the rod bend
	 * frame.
	 */
	float progress;
	private TextureRegion[] rodFrames;
	private int idleCounter;
	/**
	 * rodStrength is rod.weight * rod.condition, and breakLimit is line.weight * 1000. Both are
	 * set on each cast and compared while reeling.
	 */
	private int rodStrength;
	private int breakLimit;
	BiteType biteType;
	/**
	 * Frame pixels per screen pixel, 480 / viewWidth. Example: a 360-wide view gives 1.333.
	 */
	float pixelScale;
	private int viewHeight;
	private int viewWidth;
	private float fishMass;
	/**
	 * Screen y where the top of the stretched frame is drawn. Everything above it is filled with
	 * the water gradient.
	 */
	private int waterTop;

	/**
	 * Lowest frame y the crosshair may reach. The upper limit is floorY + 10.
	 */
	private final int aimMaxY = 480;

	private final int labelX = 280;
	private final int labelY = 528;

	/**
	 * Built in resize for the current waterTop height. applyTimeOfDay swaps which one waterPaint
	 * uses.
	 */
	LinearGradient dayGradient;
	LinearGradient nightGradient;

	private BitmapShader groundShader;

	/**
	 * Reused every frame so drawing the rod does not allocate rectangles.
	 */
	Rect rodSrcRect;
	RectF rodDstRect;


	// bitmaps
	private Bitmap[] poplBitmaps;
	private Bitmap panelBitmap;
	private Bitmap[] buttonBitmaps;
	private Bitmap[] progressBitmaps;
	private Bitmap rodBitmap;
	private Bitmap skyBitmap;
	private Bitmap frameBuffer;
	private Bitmap groundBitmap;

	private AssetLoader assetLoader;


	// рисовалки
	private Paint barPaint;
	private Paint waterPaint;

	/**
	 * Shared by every drawGraph call, which changes its colour, style, shader and text settings in
	 * place. Each call sets them again before drawing.
	 */
	Paint graphPaint = new Paint();
	Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Paint textPaint;
	// The clock and day labels' colour, resolved once from the resources.
	private int labelColor;
	private Paint crosshairPaint;

	/**
	 * Crosshair position in frame coordinates, kept within x 10..470 and y floorY+10..aimMaxY.
	 */
	int aimX;
	int aimY;
	/**
	 * Lure or bobber position in frame coordinates. A cast copies it from the aim, and it then
	 * moves during bites and reeling.
	 */
	private int lureX;
	private int lureY;

	private Random random;

	/**
	 * Draws into frameBuffer. All of drawScene's frame-space drawing goes through it.
	 */
	Canvas frameCanvas;

	Path graphPath = new Path();

	/**
	 * Horizontal spacing of graph points: 320 divided by depthRows.
	 */
	float pixelsPerCell;

	/**
	 * Screen position of the previous touch, used by onDrag to turn finger movement into aim
	 * deltas.
	 */
	private int lastTouchX;
	private int lastTouchY;
	/**
	 * Pair of start and end bobber frames for PREDVYVOD. An end value of 6 marks the wandering
	 * variant.
	 */
	private Pair targetRange;
	/**
	 * Per-frame step added to the lure while it wanders.
	 */
	private Pair wanderVector;


	@Override
	public final synchronized void start() {
		super.start();
	}

	/**
	 * Setup order matters here. resize needs waterPaint and the random aim. loadMap must run
	 * before pixelsPerCell because that needs depthRows. The sound manager lookup requires context
	 * to be a GameActivity.
	 */
	public FishingThread(Context context, SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		running = false;
		barPaint = new Paint();
		assetLoader = new AssetLoader(this.context);
		// Holds true at night even though the day sky is loaded below. The first applyTimeOfDay
		// then sees a mismatch and swaps in the night sky and gradient. In daytime it is false,
		// and the day branch sets things up the same way.
		dayShown = GameClock.getHour() >= 22 | GameClock.getHour() < 5;
		assetDir = GameSettings.locationPath;
		paused = false;
		progress = 0;

		waterPaint = new Paint();
		waterPaint.setDither(true);
		waterPaint.setStyle(Style.FILL);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setFakeBoldText(false);
		labelColor = this.context.getResources().getColor(R.color.darkgreen);

		random = new Random(System.currentTimeMillis());
		// The starting aim is random within x 200..279 and y 400..439.
		aimX = random.nextInt(80) + 200;
		aimY = random.nextInt(40) + 400;

		lureX = aimX;
		lureY = aimY;

		crosshairPaint = new Paint();
		crosshairPaint.setStrokeWidth(1);
		crosshairPaint.setStyle(Style.STROKE);
		crosshairPaint.setShadowLayer(2, 2, 1, 0xC8000000);

		touchDown = 0;
		pendingAction = false;
		nextState = CastStage.DEFOULT;
		rodZone = new Rect(343, 493, 480, 640);
		fishMass = 0;
		wanderVector = new Pair(random.nextInt(3) - 1, random.nextInt(3) - 1);
		rodStrength = 0;
		biteType = Inventory.getBiteType();

		targetRange = new Pair(0, 0);
		int i;
		// If nothing is saved, the default 0 is clamped up to 10. Saved values above 1000 are cut
		// to 1000.
		i = this.context.getSharedPreferences("AndroidMRR", Context.MODE_PRIVATE).getInt("lastdeep", 0);

		if (i > 1000) {
			i = 1000;
		} else if (i < 10) {
			i = 10;
		}

		deepLevel = i;
		waterTap = false;
		// Gives the touch regions, gradients, bait icon and weather panel initial values so the
		// first frame can draw. onSurfaceChanged calls resize again with the real surface size.
		resize(240, 240);
		vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

		FishSpawner.registerListener(new EscapeListener(this));
		idleCounter = 0;

		rodFrames = TextureAtlas.load("image/ud/rod.mf", this.context.getAssets()).takeRegions("ud_");

		rodSrcRect = new Rect();
		rodDstRect = new RectF();

		loadMap();

		loadBitmaps();

		// Integer division. Example: depthRows 16 gives 20, so the 16 points span the 320-pixel
		// graph.
		pixelsPerCell = 320 / depthRows;

		sounds = ((GameApplication)((GameActivity)this.context).getApplication()).getSoundManager();

	}

	/**
	 * Draws the panel, text, crosshair, ripples, lure, rod and graph into frameBuffer. It then
	 * paints the screen canvas c: the gradient strip, the frame stretched below it, and the
	 * unscaled overlays.
	 */
	private synchronized void drawScene(Canvas c) {
		Canvas fb = frameCanvas;

		// ======================================================
		// 1. ФОН
		// ======================================================
		fb.drawBitmap(skyBitmap, 0, 0, null);
		fb.drawBitmap(panelBitmap, 0, 490, null);

		float panelMaxX = 217f;
		// Maps progress 0..100 onto up to 217 pixels. Example: progress 50 reveals 108.5 pixels of
		// the filled bar.
		float progressW = progress * 2.17f;

		if (progressW > panelMaxX) {
			progressW = panelMaxX;
		}

		if (progressW < 0) {
			progressW = 0;
		}

		fb.drawBitmap(progressBitmaps[0], 8, 500, null);

		fb.save();
		// The clip shows only the left part of the filled bar over the empty one. restore removes
		// the clip again before the next draw.
		fb.clipRect(new RectF(8, 500, 8 + progressW, 556));
		fb.drawBitmap(progressBitmaps[1], 8, 500, null);
		fb.restore();

		PowerBar.draw(fb);
		fb.drawBitmap(buttonBitmaps[touchDown], rodZone.left, rodZone.top, null);

		// ======================================================
		// 2. ТЕКСТ
		// ======================================================
		Canvas t = frameCanvas;
		textPaint.setTextSize(28);
		textPaint.setColor(labelColor);
		t.drawText(GameClock.getDisplayText()[1], labelX, labelY, textPaint);

		textPaint.setTextSize(18);
		textPaint.setColor(labelColor);
		t.drawText(GameClock.getDayName(), labelX, labelY + 20, textPaint);

		// ======================================================
		// 3. ПЕРЕКРЕСТИЕ
		// ======================================================
		Canvas cv = frameCanvas;

		// The crosshair is shown only before a cast.
		if (phase == ReelState.DEFOULT) {
			crosshairPaint.setColor(0xFFFFFFFF);
			cv.drawLine(aimX - 15, aimY, aimX + 15, aimY, crosshairPaint);
			cv.drawLine(aimX, aimY - 15, aimX, aimY + 15, crosshairPaint);
		}

		// ======================================================
		// 4. РИСУЕМ РЯБЬ
		// ======================================================
		
		RippleManager.drawAll(frameCanvas);
		Canvas b = frameCanvas;
		// если удочка заброшена и не выведена
		if (phase != ReelState.DEFOULT && phase != ReelState.VYVOD) {

			switch (biteType) {
			case POPL:
				barPaint.setStyle(Style.FILL);
				// biteCounter selects one of the 24 bobber images, so every value assigned to it
				// must stay within 0..23.
				b.drawBitmap(poplBitmaps[biteCounter], lureX - 20, lureY - 24, null);
				break;

			case DONKA:
				barPaint.setColor(0xFFFFFFFF);
				barPaint.setStyle(Style.FILL);
				b.drawOval(new RectF(lureX - 5, lureY - 2 + bobOffset, lureX + 5, lureY + 2 + bobOffset), barPaint);
				break;

			default:
				break;
			}
		} else if (phase == ReelState.VYVOD) {
			barPaint.setColor(0xFFFFFFFF);
			barPaint.setStyle(Style.FILL);
			b.drawOval(new RectF(lureX - 3, lureY - 1 + bobOffset, lureX + 3, lureY + 1 + bobOffset), barPaint);
		}

		Canvas rod = frameCanvas;

		// ======================================================
		// 5. УДИЛИЩЕ
		// ======================================================
		if (phase != ReelState.DEFOULT) {

			// Example: progress 40 gives frame 28. Any progress above about 78.6 gives 79 or more,
			// so the frame is clamped to the last one, 56.
			int rodFrameId = (int) (progress / 1.403f);

			if (rodFrameId > 56) {
				rodFrameId = 56;
			}
			if (rodFrameId < 0) {
				rodFrameId = 0;
			}

			rodSrcRect.left = (int) rodFrames[rodFrameId].x;
			rodSrcRect.top = (int) rodFrames[rodFrameId].y;
			rodSrcRect.right = (int) rodFrames[rodFrameId].x + (int) rodFrames[rodFrameId].width;
			rodSrcRect.bottom = (int) rodFrames[rodFrameId].y + (int) rodFrames[rodFrameId].height;

			// Places the untrimmed frame box so its right edge sits at x 500, 20 pixels past the
			// frame edge, with its top at y 180.
			rodDstRect.left = 480f - rodFrames[rodFrameId].untrimmedWidth + 20f;
			rodDstRect.top = 180f;
			rodDstRect.right = 480f - rodFrames[rodFrameId].untrimmedWidth + 20f + rodFrames[rodFrameId].untrimmedWidth;
			rodDstRect.bottom = 180f + rodFrames[rodFrameId].untrimmedHeight;

			// ---------------------------
			// накладываем RectF как в Atlas
			// ---------------------------

			TextureRegion fd = rodFrames[rodFrameId];

			RectF mapped = rodDstRect; // уже куда рисуем

			// The box was just sized to the untrimmed frame, so both scales are 1. The next lines
			// only shift the trimmed sprite by its sourceX and sourceY inside that box.
			float scaleX = mapped.width() / fd.untrimmedWidth;
			float scaleY = mapped.height() / fd.untrimmedHeight;

			float left = mapped.left + fd.sourceX * scaleX;
			float top = mapped.top + fd.sourceY * scaleY;
			float right = left + fd.sourceWidth * scaleX;
			float bottom = top + fd.sourceHeight * scaleY;

			// обновляем rodDst точно под Atlas
			rodDstRect.left = left;
			rodDstRect.top = top;
			rodDstRect.right = right;
			rodDstRect.bottom = bottom;

			rod.drawBitmap(rodBitmap, rodSrcRect, rodDstRect, null);
		}

		// ======================================================
		// 6. ГРАФИК ЭХОЛОТА
		// ======================================================
		drawGraph(frameCanvas);

		// ======================================================
		// 7. ВОДА
		// ======================================================
		int waterH = waterTop + 5;
		// Gradient fill on the screen canvas above the frame, plus 5 pixels of overlap.
		c.drawRect(0, 0, viewWidth, waterH, waterPaint);

		// ======================================================
		// 8. ПЕРЕНОС frameBuffer -> SurfaceView
		// ======================================================
		Rect src = new Rect(0, 0, 480, 640);
		// Stretches 480x640 to viewWidth by (viewHeight - waterTop). Example: a 480x800 view gives
		// waterTop 143 and a 480x657 target.
		Rect dst = new Rect(0, waterTop, viewWidth, viewHeight);
		c.drawBitmap(frameBuffer, src, dst, bitmapPaint);

		// ======================================================
		// 9. ЭФФЕКТЫ ПОВЕРХ ЭКРАНА
		// ======================================================
		if (GameSettings.runStringEnabled) {
			Ticker.draw(c);
		}

		c.getWidth();
		MailIcon.draw(c);
		NoticeIcon.draw(c);
		BaitIcon.draw(c);

		// 11. Погода панель
		weatherLayer.draw(c);
	}

	// очистка массива
	private static void recycleAll(Bitmap[] list) {
		// Any exception, including a null array or element, ends the loop quietly. Bitmaps after
		// that point are left as they are.
		try {
			for (Bitmap b : list) {
				b.recycle();
			}
		} catch (Exception e) {}
	}

	/**
	 * First applies the one-frame nextState command, then advances the phase state machine by one
	 * frame. It runs after resolveState, so input from this frame is already turned into a
	 * command.
	 */
	private synchronized void updateState(float timediff) {
		// анимация маленьких спиррраликов на поверхности
		MailIcon.animate();
		// анимация большого поплавка
		NoticeIcon.bounce();
		// обновляем анимацию погоды
		weatherLayer.update(timediff);

		switch (nextState) {
			case ZABROS:

				// A pending depth change is saved to prefs when the next cast is attempted.
				if (!deepSaved) {
					Prefs.saveInt("lastdeep", deepLevel, context);
					deepSaved = true;
				}

				Pair depth = toGrid(aimX, aimY);
				int x = (int) depth.first;
				int y = (int) depth.second;

				// A cast happens only with assembled gear and with the aim on a water cell. On a
				// dry cell with gear nothing happens and no hint is shown.
				if (Inventory.hasCollection() && depthMap[x][y] > 0) {

					if (PowerBar.getPower() < 1f) {

						hintNotice.onName("\u0415\u0441\u0442\u044c \u0445\u043e\u0447\u0443, \u043b\u043e\u0432\u0438\u0442\u044c \u043d\u0435 \u0431\u0443\u0434\u0443");
					} else {
						if (GameSettings.effectsEnabled) {
							sounds.plushSound.play(GameSettings.soundVolume);
						}

						phase = ReelState.WAIT;

						lureX = aimX;
						lureY = this.aimY;
						// Daemon timer that runs GenFishTask after 3.5 s. DOSTAT, PODSECHKA,
						// startBite and the reset methods cancel it.
						timer = new Timer(true);
						timer.schedule(new GenFishTask(this), 3500);

						rodStrength = Inventory.getCollection().rod.weight * Inventory.getCollection().rod.condition;
						breakLimit = Inventory.getCollection().line.weight * 1000;
						biteType = Inventory.getBiteType();
						resetFishing();

						// Picks the bobber image: 15 when deepLevel is greater than the depth at
						// the cast point, 0 otherwise.
						if (deepLevel > depthMap[x][y]) {
							// приманка не дотягивает до дна
							biteCounter = 15;
						} else {
							// приманка дотягивает до дна
							biteCounter = 0;
						}

						RippleManager.spawn(lureX, lureY);
					}
				} else {
					if (!Inventory.hasCollection()) {
						hintNotice.onName("\u0423\u0434\u043e\u0447\u043a\u0430-\u0442\u043e \u043d\u0435 \u0441\u043e\u0431\u0440\u0430\u043d\u0430");
					}
				}

				nextState = CastStage.DEFOULT;
				break;

			case DOSTAT:

				phase = ReelState.DEFOULT;
				resetFishing();

				if (timer != null) {
					try {
						timer.cancel();
					} catch (Exception e) {}
				}

				nextState = CastStage.DEFOULT;

				break;

			case PODSECHKA:
				// Striking only hooks during PREDVYVOD. At any other time it ends the attempt.
				if (phase != ReelState.PREDVYVOD) {
					phase = ReelState.DEFOULT;
					if (timer != null) {
						try {
							timer.cancel();
						} catch (Exception e) {}
					}
					resetFishing();
				} else {

					// The second argument is the line tension value, fishMass * rodStrength / 11.
					// Example: fishMass 2 and rodStrength 55 give 10.
					FishSpawner.spawn(Inventory.getCollection().hook.grade, (int) (fishMass * rodStrength / 11.0f), random);
					phase = ReelState.VYVOD;
					idleCounter = 0;
				}

				nextState = CastStage.DEFOULT;

				break;

			case VYVAGIVANIE:
				// Each reeling frame adds fishMass to progress. The default branch takes progress
				// back down when the player is not reeling.
				progress += fishMass;
				idleCounter = 0;

				if (progress > 100) {
					progress = 100;
				}

				if (progress > 99) {
					phase = ReelState.DEFOULT;
					resetFishing();

					// Reaching full progress breaks the gear. Code 4 with the rod sound is used
					// when rodStrength <= breakLimit, otherwise code 2 with the line sound.
					// Example: rodStrength 300 and breakLimit 2000 give 4.
					int reason = rodStrength <= breakLimit ? 4 : 2;

					if (reason == 2) {
						progressNotice.onName("\u041f\u043e\u0440\u0432\u0430\u043b\u0430\u0441\u044c \u043b\u0435\u0441\u043a\u0430!");
						if (GameSettings.effectsEnabled) {
							sounds.leskaSound.play(GameSettings.soundVolume);
						}
					} else {
						progressNotice.onName("\u0421\u043b\u043e\u043c\u0430\u043b\u0430\u0441\u044c \u0443\u0434\u043e\u0447\u043a\u0430!");
						if (GameSettings.effectsEnabled) {
							sounds.breakSound.play(GameSettings.soundVolume);
						}
					}

					BroadcastSender.sendMessage(context, "dropfish/" + reason);

				} else if (breakLimit < (int) (fishMass * rodStrength / 11.0f)) {
					phase = ReelState.DEFOULT;
					resetFishing();

					progressNotice.onName("\u041f\u043e\u0440\u0432\u0430\u043b\u0430\u0441\u044c \u043b\u0435\u0441\u043a\u0430!");

					if (GameSettings.effectsEnabled) {
						sounds.leskaSound.play(GameSettings.soundVolume);
					}

					BroadcastSender.sendMessage(context, "dropfish/" + 2);

				} else {
					
					if (progress >= 85 && !vibrateFlag) {
						if (GameSettings.vibroEnabled) {
							vibrator.vibrate(25);
						}
						vibrateFlag = true;
					}

					if (progress < 85) {
						vibrateFlag = false;
					}

					Pair a = new Pair(0, 0);

					// тянем приманку к берегу
					if (lureX < 440) {
						a.first = 3;
					}

					if (lureY < 486) {
						a.second = 3;
					}

					if (lureX > 440) {
						a.first = -3;
					}

					// Landing is checked before this frame's step. A lure stepped from 483 to 486
					// lands on the next reeling frame.
					if (lureY > 483) {
						phase = ReelState.DEFOULT;
						resetFishing();
						progressNotice.onName("\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435");
						BroadcastSender.sendMessage(context, "savefish");
						if (GameSettings.effectsEnabled) {
							sounds.fishSound.play(GameSettings.soundVolume);
						}
					}

					Pair ahead = toGrid(lureX + (Integer) a.first, lureY + (Integer) a.second);
					x = (int) ahead.first;
					y = (int) ahead.second;
					// The lure steps only if the cell ahead is water. Otherwise it stays where it
					// is.
					if (depthMap[x][y] > 0) {
						lureX = lureX + (Integer) a.first;
						lureY = lureY + (Integer) a.second;
					}

				}

				nextState = CastStage.DEFOULT;

				break;

			default:
				nextState = CastStage.DEFOULT;
				// если поплавок выведен
				if (phase == ReelState.VYVOD) {
					// Without reeling, progress decays by fishMass * reel.power / 20 and is truncated
					// to whole units. Example: fishMass 0.5 and reel power 40 give 1 per frame.
					progress = (int) (progress - fishMass * (Inventory.getCollection().reel.power / 20.0f));
					if (progress < 0) {
						progress = 0;
					}
				}

				break;
		}

		nextState = CastStage.DEFOULT;
		switch (phase) {
			case NOTHING:
				break;

			case DEFOULT:
				break;

			case POKL:
				switch (biteType) {
					case DONKA:
						// After a twitch the dot sinks back 1 pixel per frame. Once at rest, each
						// frame has a 20% chance of a new twitch.
						if (bobOffset != 0) {
							bobOffset--;
							if (bobOffset < 0) {
								bobOffset = 0;
							}
						} else {
							if (random.nextInt(100) < 80) {
								// This break only leaves the inner biteType switch, so the frame
								// does nothing more.
								break;
							}

							bobOffset = 2;

							if (random.nextInt(100) > 40) {
								RippleManager.spawn(lureX, lureY);
							}

							// вычисляем вывод рыбы
							actionCounter--;
							// actionCounter starts at 12..26 in startBite, so the fish takes that
							// many twitches before it is on.
							if (actionCounter <= 0) {
								// DONKA goes straight from POKL to VYVOD without a strike. POPL
								// goes through PREDVYVOD and needs PODSECHKA.
								phase = ReelState.VYVOD;
								FishSpawner.spawn(Inventory.getCollection().hook.grade, (int) (
									                  fishMass * rodStrength / 11.0f), random);

								if (GameSettings.effectsEnabled) {
									sounds.dinSound.play(GameSettings.soundVolume);
								}

								if (GameSettings.vibroEnabled) {
									vibrator.vibrate(new long[]{0, 150, 150, 150}, -1);
								}
								idleCounter = 0;
							}
						}
						break;

					case POPL:
						// biteCounter counts down to 0 as the bobber frames play. A twitch
						// restarts it at 1..6.
						if (biteCounter != 0) {
							biteCounter--;
							if (biteCounter < 0) {
								biteCounter = 0;
							}
						} else {
							if (random.nextInt(100) < 80) {
								break;
							}

							// начальный поклев

							biteCounter = random.nextInt(6) + 1;

							// вычисляем вывод рыбы
							actionCounter--;

							if (random.nextInt(100) > 40) {
								RippleManager.spawn(lureX, lureY);
							}

							if (actionCounter <= 0) {
								phase = ReelState.PREDVYVOD;

								// The strike window is 35..69 frames. Ranges 0 to 2 also fix which
								// bobber frames biteCounter climbs to. Range 3 is the wandering
								// variant, with a window of 150..229 frames.
								actionCounter = random.nextInt(35) + 35;

								switch (random.nextInt(4)) {
									case 0:
										targetRange = new Pair(0, 7);
										break;

									case 1:
										targetRange = new Pair(8, 15);
										break;

									case 2:
										targetRange = new Pair(16, 23);
										break;

									case 3:
										targetRange = new Pair(0, 6);
										actionCounter = random.nextInt(80) + 150;
										break;

									default:
										break;
								}

								biteCounter = (Integer) targetRange.first;

							}
						}
						break;

					default:
						break;

				}

				break;

			case VYVOD:

				idleCounter++;
				// After more than 150 frames without reeling (about 10 s at 66.7 ms per frame),
				// resetBait drops the fish.
				if (idleCounter > 150) {
					resetBait();
					idleCounter = 0;
				}

				if (random.nextInt(100) > 70) {
					RippleManager.spawn(lureX, lureY);
				}

				if (random.nextInt(100) > 90) {
					// x is one of -2, 0 or 2. y is one of -4, -2, 0 or 2, so upward moves are more
					// likely.
					wanderVector = new Pair((random.nextInt(3) - 1) * 2,
					(random.nextInt(3) - 1 - (random.nextInt(2))) * 2);
				}

				if (random.nextInt(100) > 80) {
					wanderVector.second = -1;
				}

				Pair grid = toGrid(lureX, lureY);

				//если дно близко
				if ((Integer) grid.second > depthRows - 5) {
					wanderVector.second = -1;
				}

				Pair d = toGrid(lureX + (Integer) wanderVector.first, lureY + (Integer) wanderVector.second);
				int x = (int) d.first;
				int y = (int) d.second;

				// A blocked step picks a new direction and leaves the lure in place for this
				// frame.
				if (fishZone.contains(lureX + (Integer) wanderVector.first, lureY + (Integer) wanderVector.second)
				&& depthMap[x][y] > 0) {
					lureX += (Integer) wanderVector.first;
					lureY += (Integer) wanderVector.second;
				} else {
					wanderVector = new Pair((random.nextInt(3) - 1) * 2,
					(random.nextInt(3) - 1 - (random.nextInt(2))) * 2);
				}

				break;

			case PREDVYVOD:

				// Only case 3 in POKL sets an end value of 6. In that variant the bobber drifts
				// and jitters until actionCounter runs out.
				if ((Integer) targetRange.second == 6) {
					if (actionCounter <= 0) {
						phase = ReelState.NOTHING;
						biteCounter = 0;
						BroadcastSender.sendMessage(context, "jupdate");
					} else {
						if (random.nextInt(100) > 90) {
							wanderVector = new Pair(random.nextInt(3) - 1, random.nextInt(3) - 1);
						}

						Pair pair = toGrid(lureX + (Integer) wanderVector.first, lureY + (Integer) wanderVector.second);

						if (fishZone.contains(lureX + (Integer) wanderVector.first, lureY + (Integer) wanderVector.second)
						&& depthMap[(Integer) pair.first][(Integer) pair.second] > 0) {
							lureX += (Integer) wanderVector.first;
							lureY += (Integer) wanderVector.second;
						} else {
							wanderVector = new Pair(random.nextInt(3) - 1, random.nextInt(3) - 1);
						}

						actionCounter--;

						// Small bobber frames jump back to 2..6 at random, with an optional
						// ripple. Otherwise they count down.
						if (biteCounter < 5 && random.nextInt(100) > 70) {
							biteCounter = random.nextInt(5) + 2;
							if (random.nextInt(100) > 40) {
								RippleManager.spawn(lureX, lureY);
							}
						} else if (biteCounter > 0) {
							biteCounter--;
						}
					}
				} else {
					// When time runs out the fish leaves, phase becomes NOTHING, and a "jupdate"
					// message is sent.
					if (actionCounter <= 0) {
						phase = ReelState.NOTHING;
						resetFishing();
						BroadcastSender.sendMessage(context, "jupdate");
					}

					// In ranges 0 to 2 the bobber frame climbs one step per frame up to the range
					// end.
					if (biteCounter < (Integer) targetRange.second) {
						biteCounter++;
					}
					actionCounter--;
				}
				break;

			default:
				break;

		}

		// waterTap only lives for one frame. It must be read by resolveState before this update
		// clears it.
		waterTap = false;
	}

	/**
	 * Rebuilds the screen-to-frame mapping and the screen regions for a new surface size. It also
	 * recreates the size-dependent icons.
	 */
	private void resize(int width, int height) {
		viewWidth = width;
		viewHeight = height;

		// масштаб из экранных координат в координаты кадра
		pixelScale = 480f / (float) viewWidth;

		// Leaves room for a 4:3 frame plus 18 pixels at the bottom of the view. Example: a 360x640
		// view gives 640 - 479 - 18 = 143.
		waterTop = viewHeight - (int) ((double) viewWidth * 1.333333) - 18;

		touchArea = new Rect(0, waterTop, viewWidth, waterTop + viewWidth);

		sideTouchArea = new Rect(0, waterTop + viewWidth, viewWidth, viewHeight);

		// Uses whatever floorY and depthRows hold when resize runs.
		fishZone = new Rect(0, floorY, 480, floorY + depthRows * 20 - 2);

		float sy = waterTop - 10;

		dayGradient = new LinearGradient(0, 0, 0, sy, 0xFF2183FB, 0xFF9CCAFF, Shader.TileMode.CLAMP);
		nightGradient = new LinearGradient(0, 0, 0, sy, 0xFF062471, 0xFF103494, Shader.TileMode.CLAMP);

		waterPaint.setShader(dayGradient);

		// иконка текущей наживки
		loadBaitIcon();

		if (weatherLayer != null) {
			// Frees the old panel's bitmap before a new panel replaces it.
			weatherLayer.recycleBitmap();
		}

		// Views narrower than 360 pixels get a 32-pixel weather icon, wider ones a 64-pixel icon.
		if (viewWidth < 360) {
			weatherLayer = new WeatherPanel(Bitmap.createScaledBitmap(
												BitmapFactory.decodeResource(context.getResources(), R.drawable.weather, null),
												32, 32, true), context.getResources());
		} else {
			weatherLayer = new WeatherPanel(Bitmap.createScaledBitmap(
												BitmapFactory.decodeResource(context.getResources(), R.drawable.weather, null),
												64, 64, true), context.getResources());
		}
	}

	/**
	 * Draws the echo-sounder panel at frame x 5..325, y 570..635: a bottom profile for one map
	 * column, scaled so the deepest cell fills the 65-pixel height, plus a marker and depth text.
	 */
	private void drawGraph(Canvas b) {
		
		Pair v1 = toGrid(aimX, aimY);
		Pair v2 = toGrid(lureX, lureY);

		final int graphHeight = 65;

		// The graph follows the lure column when echo animation is on, otherwise the aim column.
		if (GameSettings.ehoAnimationEnabled) {
			loadDepthColumn((Integer) v2.first);
		} else {
			loadDepthColumn((Integer) v1.first);
		}

		int h = 0;
		for (int i = 0; i < depthColumn.length; i++) {
			if (depthColumn[i] > h) h = depthColumn[i];
		}

		// Example: a deepest cell of 260 gives unit 0.25, so a depth of 200 plots at y 620.
		float unit = (float) graphHeight / (float) h;

		float lastGapDepth = depthColumn[0];

		graphPaint.setAntiAlias(true);

		graphPaint.setColor(0xFFE8E8C2);
		graphPaint.setStyle(Style.FILL);
		b.drawRect(5, 570, 325, 635, graphPaint);

		graphPaint.setColor(0xFF989068);
		graphPaint.setStyle(Style.STROKE);
		graphPaint.setStrokeWidth(1);
		b.drawLine(5, 570 + 21, 325, 570 + 21, graphPaint);
		b.drawLine(5, 570 + 42, 325, 570 + 42, graphPaint);
		b.drawLine(5 + 80, 570, 5 + 80, 635, graphPaint);
		b.drawLine(5 + 160, 570, 5 + 160, 635, graphPaint);
		b.drawLine(5 + 240, 570, 5 + 240, 635, graphPaint);

		graphPaint.setColor(0xFF806F4C);

		b.drawRect(5, 570, 325, 635, graphPaint);

		// позвалим вывести на график
		if (phase != ReelState.DEFOULT) {
			if (Inventory.isEchoSounderOn()) {
				graphPath.reset();

				graphPaint.setStrokeWidth(2);

				graphPath.moveTo(5, 570 + (depthColumn[0] * unit));
				float lastIdx = 0;
				// Adds one profile point per row, pixelsPerCell apart. Each row also gets a short
				// tick drawn at the previous point.
				for (float idx =  0; idx < depthColumn.length; idx++) {
					graphPath.lineTo(5 + (pixelsPerCell * idx), 570 + (depthColumn[(int) idx] * unit));
					b.drawLine(5 + (pixelsPerCell * lastIdx), 570 + lastGapDepth*unit+1, 5 + (pixelsPerCell * lastIdx)+2,570 + (lastGapDepth*unit)+2, graphPaint);
					lastGapDepth = depthColumn[(int) idx];
					lastIdx = idx;
				}

				// Closes the profile down to the panel bottom so it can be filled with the
				// repeating ground texture.
				graphPath.lineTo(325, 570 + (lastGapDepth * unit));
				graphPath.lineTo(325, 570 + 65);
				graphPath.lineTo(5, 570 + 65);
				graphPath.lineTo(5, 570 + (depthColumn[0] * unit));

				graphPaint.setStyle(Style.FILL);
				graphPaint.setColor(0xFFFFFFFF);
				graphPaint.setShader(groundShader);
				b.drawPath(graphPath, graphPaint);
				graphPaint.setStyle(Style.STROKE);
				
				// Clears the shader so later strokes and text are not textured.
				graphPaint.setShader(null);
				graphPaint.setAlpha(255);
				graphPaint.setColor(0xFF000000);

				// рисуем индикатор глубины ловли при донке
				if (biteType == BiteType.DONKA) {
					graphPaint.setColor(0xFFFF0000);
					graphPaint.setStyle(Style.FILL);
					graphPaint.setTextAlign(Align.RIGHT);
					graphPaint.setTextSize(25);
					if (GameSettings.ehoAnimationEnabled) {
						// The marker x comes from the row index, and its y from the cell depth.
						b.drawCircle(5 + ((Integer) v2.second).intValue() * pixelsPerCell,
							570 + (depthMap[((Integer) v2.first).intValue()][((Integer) v2.second).intValue()] * unit) - 3f, 3f,
							graphPaint);
						graphPaint.setColor(0xFF000000);
						b.drawText(depthMap[((Integer) v2.first).intValue()][((Integer) v2.second).intValue()] + " \u0441\u043c.", 320, 630,
							graphPaint);
					} else {
						b.drawCircle(5 + ((Integer) v1.second).intValue() * pixelsPerCell,
							570 + (depthMap[((Integer) v1.first).intValue()][((Integer) v1.second).intValue()] * unit) - 3f, 3f,
							graphPaint);
						graphPaint.setColor(0xFF000000);
						b.drawText(depthMap[((Integer) v1.first).intValue()][((Integer) v1.second).intValue()] + " \u0441\u043c.", 320, 630,
							graphPaint);
					}
				}

				// рисуем индикатор глубины ловли при поплаве
				if (biteType == BiteType.POPL) {
					graphPaint.setColor(0xFFFF0000);
					graphPaint.setStyle(Style.FILL);
					graphPaint.setTextAlign(Align.RIGHT);
					graphPaint.setTextSize(25);
					int ilo;
					// The bobber marker sits at deepLevel unless that is deeper than the bottom,
					// in which case it sits at the bottom depth.
					if (deepLevel > depthMap[(Integer) v2.first][((Integer) v2.second).intValue()]) {
						ilo = depthMap[(Integer) v2.first][((Integer) v2.second).intValue()];
					} else {
						ilo = deepLevel;
					}
					if (GameSettings.ehoAnimationEnabled) {
						b.drawCircle(5 + ((Integer) v2.second).intValue() * pixelsPerCell, 570 + (ilo * unit) - 3f, 3f,
							graphPaint);
						graphPaint.setColor(0xFF000000);
						b.drawText(depthMap[((Integer) v2.first).intValue()][((Integer) v2.second).intValue()] + " \u0441\u043c.", 320, 630,
							graphPaint);
					} else {
						b.drawCircle(5 + ((Integer) v1.second).intValue() * pixelsPerCell,
							570 + (ilo * unit) - 3f, 3f,
							graphPaint);
						graphPaint.setColor(0xFF000000);
						b.drawText(depthMap[((Integer) v1.first).intValue()][((Integer) v1.second).intValue()] + " \u0441\u043c.", 320, 630,
							graphPaint);
					}
				}
				
			} else {
				// Without an echo sounder, the panel shows a fixed message instead of the profile.
				graphPaint.setColor(0xFF806F4C);
				graphPaint.setTextAlign(Align.CENTER);
				b.drawText("\u0423 \u0412\u0410\u0421 \u041d\u0415\u0422 \u042d\u0425\u041e\u041b\u041e\u0422\u0410", 170, 570 + 35, graphPaint);
			}

		}
	}

	/**
	 * 20-pixel cells, with rows counted from floorY. Example: (250, floorY + 45) gives (12, 2).
	 * Java division truncates toward zero, so points up to 19 pixels above floorY also give row 0.
	 */
	final Pair toGrid(int x, int y) {
		return new Pair(x / 20, (y - floorY) / 20);
	}

	// загружает карту из файла
	private void loadMap() {
		// The first three characters are skipped. The rest is "rows/values", with values
		// comma-separated, 24 per row, row after row.
		String text = AssetLoader.readText(assetDir + "loc.arf");

		String[] v1 = text.substring(3).split("\\/");

		// вначале нам нужно получить длину массива
		depthRows = Integer.parseInt(v1[0]);

		// объявим массив
		depthMap = new int[24][depthRows];

		// заполняем его
		String[] depthData = v1[1].split("\\,");

		int j = 0;
		maxDepth = 0;

		for (int i = 0; i < depthRows; i++) {
			for (int v = 0; v < 24; v++) {
				depthMap[v][i] = Integer.parseInt(depthData[j]);
				j++;
				if (depthMap[v][i] > maxDepth) {
					maxDepth = depthMap[v][i];
				}
			}
		}

		// вычисляем пол
		floorY = 490 - depthRows * 20;

		depthColumn = new int[depthRows];
	}

	// заполнит массив карты глубин по текущей плоскости
	private void loadDepthColumn(int column) {
		// массив карты на странице x, массив глубин по иксу)
		for (int row = depthRows - 1; row >= 0; row--) {
			depthColumn[row] = depthMap[column][row];
		}
	}

	// эта функция загрузит текстуры
	private void loadBitmaps() {

		// A single 480x640 frame buffer that every drawScene call draws into and then stretches
		// onto the screen.
		frameBuffer = Bitmap.createBitmap(480, 640, Bitmap.Config.RGB_565);
		frameCanvas = new Canvas(frameBuffer);

		panelBitmap = AssetLoader.loadBitmap("/image/fon/location_panel.jpg");

		skyBitmap = AssetLoader.loadBitmap(assetDir + "image.jpg");

		buttonBitmaps = new Bitmap[2];

		poplBitmaps = new Bitmap[24];
		progressBitmaps = new Bitmap[2];

		for (int i = 0; i < poplBitmaps.length; i++) {
			poplBitmaps[i] = AssetLoader.loadBitmap("/image/popl/" + (i + 1) + ".png");
		}

		rodBitmap = AssetLoader.loadBitmap("/image/ud/rod.png");

		buttonBitmaps[0] = AssetLoader.loadBitmap("/image/button/loc_button_up.png");
		buttonBitmaps[1] = AssetLoader.loadBitmap("/image/button/loc_button_down.png");

		progressBitmaps[0] = AssetLoader.loadBitmap("/image/other/progress_b.png");
		progressBitmaps[1] = AssetLoader.loadBitmap("/image/other/progress_c.png");

		Bitmap sandwichB = AssetLoader.loadBitmap("/image/other/sandwich_color.png");
		Bitmap sandwichBg = AssetLoader.loadBitmap("/image/other/sandwich_bg.png");

		// PowerBar holds these two bitmaps and releases them in its own recycle, which run calls
		// at shutdown.
		PowerBar.setBitmaps(sandwichB, sandwichBg);

		groundBitmap = AssetLoader.loadBitmap("/image/other/ground_map.png");

		groundShader = new BitmapShader(groundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	private void loadBaitIcon() {
		// With no bait, the built-in empty-bait drawable is used. Otherwise the bait's tag is
		// loaded as an asset path. The icon is 24 pixels on views narrower than 360 and 50 pixels
		// otherwise.
		if (Inventory.getCollection().bait == null) {
			if (viewWidth < 360) {
				BaitIcon.setBitmap(
					Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(context.getResources(), R.drawable.bait_null),
						24, 24, true), context.getResources());
			} else {
				BaitIcon.setBitmap(
					Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(context.getResources(), R.drawable.bait_null),
						50, 50, true), context.getResources());
			}
		} else {
			if (viewWidth < 360) {
				BaitIcon.setBitmap(
					Bitmap.createScaledBitmap(AssetLoader.loadBitmap(Inventory.getCollection().bait.tag), 24, 24, true), context.getResources());
			} else {
				BaitIcon.setBitmap(
					Bitmap.createScaledBitmap(AssetLoader.loadBitmap(Inventory.getCollection().bait.tag), 50, 50, true), context.getResources());
			}
		}
	}

	/**
	 * Turns this frame's input into nextState for the current phase. A latched tap takes priority
	 * and is cleared here. Without one, a held rod button (touchDown 1) strikes or reels in every
	 * frame.
	 */
	private synchronized void resolveState() {
		if (pendingAction) {
			if (phase == ReelState.DEFOULT) {
				this.nextState = CastStage.ZABROS;
			}

			if (phase == ReelState.WAIT) {
				this.nextState = CastStage.DOSTAT;
			}

			if (phase == ReelState.NOTHING) {
				this.nextState = CastStage.DOSTAT;
			}

			if (phase == ReelState.POKL) {
				this.nextState = CastStage.PODSECHKA;
			}

			// During VYVOD, a tap on the water (waterTap true) pulls the rod out. A tap on the rod
			// button reels in one step.
			if (phase == ReelState.VYVOD && !waterTap) {
				this.nextState = CastStage.VYVAGIVANIE;
				if (GameSettings.katushkaEnabled) {
					sounds.katushkaMusic.start();
				}
			}

			if (phase == ReelState.VYVOD && waterTap) {
				this.nextState = CastStage.DOSTAT;
			}

			if (phase == ReelState.PREDVYVOD) {
				this.nextState = CastStage.PODSECHKA;
			}

			pendingAction = false;

		} else if (touchDown == 1) {
			if (phase == ReelState.PREDVYVOD) {
				this.nextState = CastStage.PODSECHKA;
			}

			if (phase == ReelState.VYVOD) {
				nextState = CastStage.VYVAGIVANIE;
				if (GameSettings.katushkaEnabled) {
					sounds.katushkaMusic.start();
				}
			}
		}
	}

	/**
	 * Clears the per-attempt values and stops the fish spawner. It does not change phase or cancel
	 * the timer.
	 */
	private void resetFishing() {
		FishSpawner.stop();
		biteCounter = 0;
		bobOffset = 0;
		progress = 0;
		fishMass = 0;
	}

	public final synchronized int getDeepLevel() {
		return deepLevel;
	}

	/**
	 * Cancels the pending bite timer, enters POKL, and stores mass as fishMass. Later reeling
	 * speed, tension and decay all depend on fishMass.
	 */
	public final synchronized void startBite(float mass) {

		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {}
		}

		if (biteType == BiteType.POPL) {
			if (GameSettings.effectsEnabled) {
				sounds.poplSound.play(GameSettings.soundVolume);
			}

			if (GameSettings.vibroEnabled) {
				vibrator.vibrate(new long[]{0, 110, 110, 110}, -1);
			}
		}

		phase = ReelState.POKL;

		wanderVector = new Pair(random.nextInt(3) - 1, random.nextInt(3) - 1);

		actionCounter = random.nextInt(15) + 12;

		biteCounter = 0;
		bobOffset = 0;

		fishMass = mass;

		progress = 0;
	}

	/**
	 * Screen points map to frame space through pixelScale, with waterTop as the origin. When
	 * dragAiming is false, a tap places the aim directly. Otherwise the aim moves by dragging in
	 * onDrag.
	 */
	public final synchronized void onPress(float x, float y) {
		lastTouchX = (int) x;
		lastTouchY = (int) y;

		try {
			int tx = (int) (x * pixelScale);
			// Converts to frame coordinates. Example: on a 360-wide view, y = waterTop + 300 gives
			// ty 400.
			int ty = (int) ((y - waterTop) * pixelScale);

			if (!GameSettings.dragAiming
			&& touchArea.contains((int) x, (int) y)) {
				aimX = tx;
				aimY = ty;

				if (aimX > 470) aimX = 470;
				if (aimX < 10) aimX = 10;
				if (aimY > aimMaxY) aimY = aimMaxY;
				if (aimY < floorY + 10) aimY = floorY + 10;
			}

			// если прикоснулись к удилищу
			if (sideTouchArea.contains((int) x, (int) y) && rodZone.contains(tx, ty)) {
				touchDown = 1;
			}
		} catch (Exception ignored) {}

	}

	/**
	 * Only a release shorter than tapTimeoutMs counts as a tap. A tap on the weather panel is
	 * consumed there and triggers nothing else.
	 */
	public final synchronized void onRelease(float x, float y, long time) {
		// Any release lets go of the rod button and stops the reel sound, whether or not it counts
		// as a tap.
		touchDown = 0;
		if (GameSettings.katushkaEnabled
		&& sounds.katushkaMusic.isPlaying()) {
			sounds.katushkaMusic.stop();
		}

		try {
			int tx = (int) (x * pixelScale);
			int ty = (int) ((y - waterTop) * pixelScale);

			if (time < GameSettings.tapTimeoutMs) {
				if (weatherLayer.hitTest((int) x, (int) y)) {
					weatherLayer.toggle();
					BroadcastSender.sendMessage(context, "w");
					return;
				}
			}

			// A tap on the water after casting latches an action with waterTap set. resolveState
			// reads this as a request to pull the rod out.
			if (time < GameSettings.tapTimeoutMs) {
				if (touchArea.contains((int) x, (int) y) && phase != ReelState.DEFOULT) {
					pendingAction = true;
					waterTap = true;
				}
			}

			// This check runs after the water check, so a tap that hits both regions counts as a
			// rod tap, with waterTap false.
			if (time < GameSettings.tapTimeoutMs && rodZone.contains(tx, ty)) {
				pendingAction = true;
				waterTap = false;
			}
		} catch (Exception ignored) {}

	}

	public final synchronized void setDeepLevel(int depth) {
		// The new depth is saved on the next cast or in stopThread.
		deepLevel = depth;
		deepSaved = false;
	}

	public final synchronized void onSurfaceChanged(int width, int height) {
		resize(width, height);
	}

	public final synchronized void setPaused(Boolean _paused) {

		paused = _paused.booleanValue();
	}

	public final void showWeather(String param) {
		// Splits the weather string on "|" before handing it to the panel. Unlike the other
		// callbacks, this runs without the object lock.
		this.weatherLayer.setValues(param.split("\\|"));
	}

	public final synchronized void onResume() {
		dayShown = GameClock.getHour() >= 22 | GameClock.getHour() < 5;

		applyTimeOfDay();
	}

	public final synchronized void onDrag(float x, float y) {
		int tx = (int) (x * pixelScale);
		int ty = (int) ((y - waterTop) * pixelScale);

		// Dragging off the rod button releases it, which stops continuous reeling on the next
		// frame.
		if (!rodZone.contains(tx, ty)) {
			touchDown = 0;
			if (GameSettings.katushkaEnabled
			&& sounds.katushkaMusic.isPlaying()) {
				sounds.katushkaMusic.stop();
			}
		}

		try {
			if (GameSettings.dragAiming
			&& touchArea.contains((int) x, (int) y)
			&& phase == ReelState.DEFOULT) {

				// The aim follows the finger. Example: with pixelScale 1, a move from x 100 to 130
				// adds 30 to aimX.
				tx = (int) ((lastTouchX - x) * pixelScale);
				ty = (int) ((lastTouchY - y) * pixelScale);

				aimX -= tx;
				aimY -= ty;

				if (aimX > 470) aimX = 470;
				if (aimX < 10) aimX = 10;
				if (aimY > aimMaxY) aimY = aimMaxY;
				if (aimY < floorY + 10) aimY = floorY + 10;

				lastTouchX = (int) x;
				lastTouchY = (int) y;
				waterTap = false;
			}
		} catch (Exception ignored) {}
	}

	/**
	 * The flag flips on each swap. After this runs, dayShown is true while day assets are shown and
	 * false while night assets are shown. Each branch therefore runs once per change of hour
	 * range.
	 */
	public final synchronized void applyTimeOfDay() {
		int i = GameClock.getHour();
		// ночь
		if ((i < 5 | i >= 22) & dayShown) {
			waterPaint.setShader(nightGradient);
			// Each swap frees the old sky bitmap before loading the image for the new time of day.
			skyBitmap.recycle();
			skyBitmap = AssetLoader.loadBitmap(GameSettings.locationPath + "image_night.jpg");
			dayShown = false;

			if (GameSettings.musicEnabled) {
				sounds.dayMusic.stop();
				sounds.nightMusic.start();
			}
		}

		// день
		if ((i < 22 & i >= 5) & (!dayShown)) {
			waterPaint.setShader(dayGradient);
			skyBitmap.recycle();
			skyBitmap = AssetLoader.loadBitmap(GameSettings.locationPath + "image.jpg");
			dayShown = true;

			if (GameSettings.musicEnabled) {
				sounds.nightMusic.stop();
				sounds.dayMusic.start();
			}
		}
	}

	/**
	 * Stops the bite timer and clears the attempt values but leaves phase unchanged.
	 */
	public final synchronized void cancelBite() {
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {}
		}
		resetFishing();
	}

	public final synchronized void resetIfIdle() {
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {}
		}

		// The NOTHING phase is left as it is. Every other phase returns to DEFOULT with the
		// attempt cleared.
		if (phase != ReelState.NOTHING) {
			phase = ReelState.DEFOULT;
			resetFishing();
		}

		loadBaitIcon();
	}

	/**
	 * Returns to DEFOULT, rereads the bite type from the inventory, and refreshes the bait icon.
	 */
	public final synchronized void resetBait() {
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {}
		}
		phase = ReelState.DEFOULT;
		biteType = Inventory.getBiteType();
		resetFishing();

		loadBaitIcon();
	}

	@Override
	protected final void finalize() throws Throwable {
		Log.i(getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	}

	public final synchronized String getBaitName() {
		return Inventory.getCollection().bait.name;
	}

	/**
	 * Re-arms the 3.5 s bite timer only while the loop runs, the lure waits in WAIT, gear is
	 * assembled and the aim cell is water.
	 */
	public final synchronized void restartBiteTimer() {

		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {}
		}

		Pair a = toGrid(aimX, aimY);
		int x = (int) a.first;
		int y = (int) a.second;
		if (
		running
		&& phase == ReelState.WAIT
		&& Inventory.hasCollection()
		&& depthMap[x][y] > 0
		) {
			timer = new Timer(true);
			timer.schedule(new GenFishTask(this), 3500);
		}
	}

	/**
	 * Only clears the flag. The loop finishes its current frame and then frees resources at the
	 * end of run.
	 */
	public final synchronized void stopThread() {
		if (!deepSaved) {
			Prefs.saveInt("lastdeep", deepLevel, context);
			deepSaved = true;
		}
		running = false;
	}

	@Override
	public final void run() {
		running = true;
		new FrameTimer();

		float timediff = 0f;
		long period;

		period = System.nanoTime();

		// Each pass locks the canvas, resolves input, updates and draws. The finally block posts
		// the canvas and measures timediff, which includes the sleep, for the next update.
		while (running) {
			Canvas c = null;
			try {
				period = System.nanoTime();
				c = surfaceHolder.lockCanvas();

				resolveState();
				updateState(timediff);

				// Drawing holds both the surfaceHolder lock and, through drawScene, the object
				// lock.
				synchronized (surfaceHolder) {
					if (!paused) {
						drawScene(c);
					}
				}

				// Aims for 66.67 ms per frame, about 15 fps. Example: a 20 ms frame sleeps 46 ms.
				// An overrun sleeps 2 ms.
				frameDelayMs = (int) (66.666664f - ((System.nanoTime() - period) / 1000000000f)*1000f);

				if (frameDelayMs < 0) {
					frameDelayMs = 2; // немало, но и не много
				}

				sleep(frameDelayMs);

			} catch (InterruptedException ignored) {
				break;
			} catch (Exception e) {
				// A failed frame is logged and still waits the last frame delay, so the loop does
				// not spin.
				Log.e(getClass().getSimpleName(), "frame failed", e);
				try {
					sleep(frameDelayMs);
				} catch (InterruptedException ignored) {
					break;
				}
			} finally {
				if (frameDelayMs < 0) {
					frameDelayMs = 2; // немало, но и не много
				}

				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}

				timediff = (System.nanoTime() - period) / 1000000000f;
			}
		}

		// Runs once after the loop ends: stops the timer, releases bitmaps and static icon
		// holders, and shuts down the fish spawner.
		if (timer != null)
			try {
				timer.cancel();
			} catch (Exception ignored) {}

		PowerBar.recycle();
		BaitIcon.clear();

		if (depthMap != null) {
			depthMap = null;
		}

		if (skyBitmap != null) skyBitmap.recycle();

		if (groundBitmap != null) groundBitmap.recycle();

		if (frameBuffer != null) frameBuffer.recycle();

		if (panelBitmap != null) panelBitmap.recycle();

		if (rodBitmap != null) rodBitmap.recycle();

		weatherLayer.recycleBitmap();

		groundBitmap.recycle();

		skyBitmap = null;
		frameBuffer = null;
		panelBitmap = null;

		recycleAll(buttonBitmaps);
		buttonBitmaps = null;

		recycleAll(poplBitmaps);
		poplBitmaps = null;

		recycleAll(progressBitmaps);
		progressBitmaps = null;

		FishSpawner.shutdown();

	}

}

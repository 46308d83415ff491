/*
 * Runs the game loop on its own thread: on each tick of more than 25 ms, it reads fire input,
 * updates sprites and collisions, plays queued sounds, then locks the surface and draws
 * everything. The UI thread passes key, trackball and touch events in through the do* methods. It
 * sizes the surface through setSurfaceSize, which loads the level and moves the game from
 * GAME_START to GAME_RUNNING; until then the loop does nothing. Input, pause and draw steps mostly
 * synchronize on the surface holder, and the score and end-of-game dialogs reach the UI as Bundle
 * messages through the handler. A saved game is read back in two stages: restoreGame reads the
 * scalars and the player, then gameStartup reads the aliens from the same stream and closes it.
 */
package com.zalmerix.games.xgalaga2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class GameThread extends Thread {
    /**
     * Written first by saveGame; restoreGame reads it back and discards it.
     */
    private static final int version = 1;
    
    /**
     * Minimum milliseconds between ticks; run updates and draws only when strictly more than this
     * has elapsed, so there are fewer than 40 frames a second.
     */
    private static final long tickDelay = 25;
    
    /**
     * Score step for extra ships: the first comes at BONUSSHIP-30000 (20000), the next at 50000,
     * then one every further 50000.
     */
    private static final int BONUSSHIP = 50000;
    /**
     * LITE and FULL are values of gameType, while ARCADE and CHALLENGE share the same numbers but
     * are values of gameMode; each field is compared only against its own pair.
     */
    private static final int LITE = 0;
    public static final int ARCADE = 0;
    private static final int FULL = 1;
    public static final int CHALLENGE = 1;
    
    /**
     * Last arcade level: clearing it in ARCADE mode ends the game with the end dialog, and
     * GameView will not save an arcade game at or beyond it.
     */
    public static final int MAXLEVEL = 18; 
    
    private static final String UNPAUSE_STR = "Press any key to continue";
    private static final String PAUSED_STR = "Paused";
    private static final String RESET_STR = "Press any key to start new game";
    private static final String LVL_STR = "    Level: ";
    private static final String GAMEOVR_STR = "Game Over";
    private static final String SCR_STR = "Score: ";
    private static final String HLT_STR = "    HP ";
    private static final String SHP_STR = " x";

    public static final int GAME_START = 0;
    public static final int GAME_RUNNING = 1;
    public static final int GAME_OVER = 2;
    
    private long lastTick;
    private ObjectInputStream objInStream;

    private volatile boolean run = false;
    // Used to figure out elapsed time between frames
    private long now;
    private long elapsed;
    
    private Bitmap miniShip;
    private Bitmap power;
    
    private Preferences prefs;
    private Rect bounds = new Rect();
    
    /**
     * HUD text is built in these reused char arrays and StringBuffers each frame; the arrays are
     * reallocated only when a number's digit count changes.
     */
    private char[] lvlChars = new char[11];
    private char[] scrChars = new char[16];
    private char[] shpChars = new char[10];
    private StringBuffer scoreText = new StringBuffer(20);
    private StringBuffer shipText = new StringBuffer(10);
    
    //flag to hold game state 
    private boolean _gamePaused = false;    
    /**
     * Volatile because GameView reads it from the UI thread; gameStartup and resetGame set
     * GAME_RUNNING, and running out of ships or finishing the last allowed level sets GAME_OVER.
     */
    public volatile int gameState = GAME_START;
    private int gameType = FULL;
    public int gameMode = ARCADE;
    public int level;
    private int score = 0;
    /**
     * Score at which updateScore next awards a ship; it is reset along with the score in
     * resetGame, and saved with the game.
     */
    private int nextBonus = BONUSSHIP-30000;
    /**
     * updateGameOver runs every tick, so this flag limits the final score message to one per game.
     */
    private boolean scoreSubmit = false;
    /**
     * Set by restoreGame so that gameStartup restores the aliens from objInStream instead of
     * resetting the player; cleared at game over.
     */
    private boolean isRestoring = false;
    /**
     * Set when the game ends by finishing the last allowed level; GameView.saveGame then skips
     * saving an arcade game.
     */
    public boolean isGameEnd = false;
    
    /**
     * Held-fire state set by keys, trackball or touch, read by checkInput each tick when auto-fire
     * is off.
     */
    private boolean btnFire = false;
    
    private ResourceMgr resourceMgr;
    private Background background;
    private Explosions explosions;
    private Player player;
    private Aliens aliens;
    private Bubbles bubbles;
    private Prizes prizes;
    private MusicMgr musicMgr;
    private SoundMgr soundMgr;
    private Bonus bonusShip;
    private SurfaceHolder surfaceHolder;
    private Resources resources;
    
    // Message handler used by thread to notify the UI
    private Handler handler;

    public GameThread(SurfaceHolder surfaceHolder, Context context, 
            Handler handler) {
        this.surfaceHolder = surfaceHolder;
        this.resources = context.getResources();
        this.handler = handler;
        
        // The canvas size starts at zero until gameStartup supplies the real surface size; every
        // sprite manager shares this one ResourceMgr.
        this.resourceMgr = new ResourceMgr(context, resources, 0, 0);
        this.resourceMgr.currentLevel = 1;
        level = resourceMgr.currentLevel;
        this.background = new Background(this.resourceMgr, player);
        this.explosions = new Explosions(this.resourceMgr);
        this.player = new Player(this.resourceMgr, explosions, background);
        this.bubbles = new Bubbles(this.resourceMgr);
        this.prizes = new Prizes(this.resourceMgr);
        this.aliens = new Aliens(this.resourceMgr, player, explosions, 
                prizes, bubbles);
        this.bonusShip = new Bonus(resourceMgr);
        
        musicMgr = MusicMgr.getSingletonObject(context);
        soundMgr = SoundMgr.getSingletonObject(context);
        prefs = Preferences.getSingletonObject(context);
        
        miniShip = BitmapFactory.decodeResource(resources, 
                R.drawable.miniship);
        power = BitmapFactory.decodeResource(resources, 
                R.drawable.ppower);
    }

    // Flag used for pausing the animation thread
    public boolean gamePaused() { return _gamePaused; }
    // Pause game
    public void pauseGame() {
        // Pausing is skipped at game over so the game-over text, which drawGameOver hides while
        // paused, stays on screen; music pauses either way.
        if (gameState != GAME_OVER)
            _gamePaused = true;
        musicMgr.pauseMusic();
    }
    // Resume game
    public void resumeGame() {
        _gamePaused = false;
        musicMgr.playMusic();
    }
    
    public int gameState() {
        return gameState;
    }
        
    /**
     * Runs on every surface size change: records the canvas size and loads the current level's
     * aliens. It then either resets the player for a fresh start or, after restoreGame, lays the
     * saved alien state over the freshly loaded level and starts paused.
     */
    protected void gameStartup(int w, int h) {
        resourceMgr.canvasWidth = w;
        resourceMgr.canvasHeight = h;
        
        aliens.loadLevel(resourceMgr.currentLevel, gameMode);
        
        if (!isRestoring) {
            player.reset();
            player.isAlive = true;
        } else {
            try {
                // The stream is positioned at the alien data that saveGame wrote after the player;
                // any failure here is swallowed and the level stays as loaded.
                aliens.restoreAll(objInStream);
            } catch (Exception e) {
            } finally {
                // The stream is closed and cleared in every case, whether or not the alien restore
                // succeeded.
                try { objInStream.close(); } catch (Exception ignored) {}
                objInStream = null;
            }
            // A restored game waits, paused, for a key press.
            pauseGame();
        }
                        
        musicMgr.startLevelMusic(level);
        gameState = GAME_RUNNING; 
    }

    /** Called when a new game is started */
    protected void resetGame() {
        // resetLevel keeps arcade progress but rewinds it to the start of its six-level block
        // before the level is reloaded at the end.
        score = 0;
        resetLevel();
        nextBonus = BONUSSHIP-30000;
        scoreSubmit = false;
        
        player.reset();
        player.setShips(3);
        player.isAlive = true;
        aliens.resetAll();
        explosions.resetAll();
        prizes.resetAll();
        bubbles.resetAll();
        bonusShip.reset();
        gameState = GAME_RUNNING;
        musicMgr.startLevelMusic(level);
        aliens.loadLevel(resourceMgr.currentLevel, gameMode);
    }
 
    /** Resets score and level and reloads the level's aliens */
    protected void resetArcade() {
        // GameView.saveGame calls this after an arcade game over, so the saved game resumes at the
        // block start with zero score.
        score = 0;
        resetLevel();
        aliens.loadLevel(resourceMgr.currentLevel, gameMode);
    }
    
    protected void resetLevel() {
        // In ARCADE mode levels fall in blocks of six and the level is rewound to the first of its
        // block, for example 9 becomes 7 and 18 becomes 13; a level outside 1..18 is left
        // unchanged. CHALLENGE always restarts at 1.
        if (gameMode == ARCADE) {
            int levl = resourceMgr.currentLevel; 
            if (levl >= 1 && levl <= 6) resourceMgr.currentLevel = 1; 
            else if (levl >= 7 && levl <= 12) resourceMgr.currentLevel = 7;
            else if (levl >= 13 && levl <= 18) resourceMgr.currentLevel = 13;
        }
        else {
            resourceMgr.currentLevel = 1;
        }
        // level mirrors currentLevel here; updateLevel advances the two together.
        level = resourceMgr.currentLevel;
    }
    

    /**
     * Awards at most one ship per call. With nextBonus at 20000 and a score of 20500, a ship is
     * added and nextBonus becomes 50000; at 50000 it becomes 100000, because 50000 is not below
     * BONUSSHIP.
     */
    private void updateScore() {
        if (score > 0) {
            if (score >= nextBonus) { 
                player.addShip();
                bonusShip.show();
                nextBonus = nextBonus < BONUSSHIP ? BONUSSHIP : nextBonus+BONUSSHIP; 
            }
        }
    }
    
    protected void drawScore(Canvas c) {       
        int lvl = level;
        // StringUtil fills a char array of exactly the digit count, so the array is reallocated
        // only when that count changes.
        int lvlSize = StringUtil.getSize(lvl);
        if (lvlChars.length != lvlSize)
            lvlChars = new char[lvlSize];
        StringUtil.getChars(lvl, lvlSize, lvlChars);
        
        int score1 = score;
        int score1Size = StringUtil.getSize(score1);
        if (scrChars.length != score1Size)
            scrChars = new char[score1Size];
        StringUtil.getChars(score1, score1Size, scrChars);

        scoreText.delete(0, scoreText.length());
        scoreText.append(SCR_STR).append(scrChars).append(LVL_STR).
            append(lvlChars);

        // Score and level text starts 30 pixels left of the horizontal centre; the ship count sits
        // at x 23, right of the mini ship icon.
        int x = resourceMgr.canvasWidth / 2 - 30;
        int y = 20;
        c.drawText(scoreText, 0, scoreText.length(), x, y,
                resourceMgr.scorePaint);

        int ships = player.numShips;
        int sSize = StringUtil.getSize(ships);
        if (shpChars.length != sSize)
            shpChars = new char[sSize];
        StringUtil.getChars(ships, sSize, shpChars);
        shipText.delete(0, shipText.length());
        shipText.append(SHP_STR).append(shpChars).append(HLT_STR);
        c.drawText(shipText, 0, shipText.length(), 23, y,
                resourceMgr.scorePaint);
        // Each REPLACE clip discards the previous one and limits drawing to the icon's own box.
        c.clipRect(10, 7, 25, 25, Region.Op.REPLACE);
        c.drawBitmap(miniShip, 10, 7, resourceMgr.spritePaint);
        
        int px = 85;
        int pf = player.power;
        for (int i=0;i<pf;i++) {
            // Pip i covers x 85+6i to 91+6i, so a power of 3 draws pips starting at 85, 91 and 97.
            c.clipRect(i*6+px, 12, i*6+px+6, 19, Region.Op.REPLACE);
            c.drawBitmap(power, i*6+px, 15, resourceMgr.spritePaint);
        }    
        
    }
    
    protected void updateGameOver() {
        // Checked every tick: once ships reach zero the game is over and a restore in progress no
        // longer applies.
        if (player.getShips() <= 0) {
            gameState = GAME_OVER;
            isRestoring = false;
            // Only a FULL game in CHALLENGE mode posts its score, under the key "score", which
            // GameView turns into the score screen.
            if (gameType != LITE && gameMode != ARCADE && !scoreSubmit) {
                Message m = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("score", score);
                m.setData(b);
                handler.sendMessage(m);
                scoreSubmit = true;
            }
        }
    }
    
    protected void drawGameOver(Canvas c) {
        // Hidden while paused so it does not overlap the paused text; both lines are centred using
        // measured text bounds, the second 20 pixels lower.
        if (gameState == GAME_OVER && !_gamePaused) {
            Rect bounds = this.bounds;
            resourceMgr.generalPaint.getTextBounds(GAMEOVR_STR, 0, 
                    GAMEOVR_STR.length(), bounds);
            int x = resourceMgr.canvasWidth / 2 - bounds.width() / 2;
            int y = resourceMgr.canvasHeight / 2 - bounds.height() / 2;
            c.drawText(GAMEOVR_STR, x, y, resourceMgr.generalPaint);
            
            resourceMgr.resetPaint.getTextBounds(RESET_STR, 0, 
                    RESET_STR.length(), bounds);
            x = resourceMgr.canvasWidth / 2 - bounds.width() / 2;
            y = y + 20;
            c.drawText(RESET_STR, x, y, resourceMgr.resetPaint);
        }
    }
    
    protected void updateLevel() {
        // The level advances only when it is fully done: no aliens, explosions or prizes left and
        // no warp in progress.
        if (gameState == GAME_RUNNING && aliens.cleared() && 
                explosions.numSprites <= 0 && prizes.numSprites <= 0 &&
                !player.isWarping) {
            // The lite game stops after level 5 in CHALLENGE or level 6 in ARCADE. Zeroing the
            // ships makes updateGameOver treat it as over without posting a score, and the UI is
            // told through the key "lite".
            if (gameType == LITE && (resourceMgr.currentLevel==5 && gameMode==CHALLENGE || 
                    resourceMgr.currentLevel==6 && gameMode==ARCADE)) {
                player.setShips(0);
                player.isAlive = false;
                gameState = GAME_OVER;
                isGameEnd = true;
                showDlg("lite");
            }
            else if (gameMode == ARCADE && resourceMgr.currentLevel == MAXLEVEL) {
                player.setShips(0);
                player.isAlive = false;
                gameState = GAME_OVER;
                isGameEnd = true;
                showDlg("end");
            }
            else {
                // The next level loads at once, and level stays equal to currentLevel.
                resourceMgr.currentLevel++;
                aliens.loadLevel(resourceMgr.currentLevel, gameMode);
                musicMgr.startLevelMusic(resourceMgr.currentLevel);
                level++;
                // The warp shows the level text through drawLevel and holds off further advances
                // until it ends. It always runs in CHALLENGE, but in ARCADE only when the new
                // level has no live boss.
                if (gameMode == CHALLENGE || !aliens.isBossAlive) {
                    player.isWarping = true;
                    resourceMgr.playSound(SoundMgr.SOUND_WARP);
                }
            }
        }
    }
    
    private void showDlg(String txt) {
        // Don't pop it up too quick
        try {
            // The sleep runs on the game thread, so the loop stalls for 1.5 s before the message
            // is posted.
            Thread.sleep(1500);
        } catch (InterruptedException e) 
        {}

        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        // The Bundle's only key is txt; GameView's handler matches that key to choose the dialog.
        b.putBoolean(txt, true);
        m.setData(b);
        handler.sendMessage(m);
    }
    
    private void hideLoading() {
        // dismiss loading dialog
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        // Built like showDlg's message, with the boolean key "loadEnd" and no delay.
        b.putBoolean("loadEnd", true);
        m.setData(b);
        handler.sendMessage(m);
    }
    
    protected void drawLevel(Canvas c) {
        // While the player warps, shows the new level number near the centre. It reuses the HUD
        // buffers, which drawScore rebuilds later in the same frame.
        if (player.isWarping && !gamePaused() && gameState != GAME_OVER) {
            int lvl = level;
            int lvlSize = StringUtil.getSize(lvl);
            if (lvlChars.length != lvlSize)
                lvlChars = new char[lvlSize];
            StringUtil.getChars(lvl, lvlSize, lvlChars);
            
            scoreText.delete(0, scoreText.length());
            scoreText.append(LVL_STR).append(lvlChars);
    
            int x = resourceMgr.canvasWidth / 2 - 90;
            int y = resourceMgr.canvasHeight / 2 ;
            c.drawText(scoreText, 0, scoreText.length(), x, y,
                    resourceMgr.generalPaint);
        }
    }
    
    protected void drawPaused(Canvas canvas) {
        if (gamePaused()) {
            Rect bounds = this.bounds;
            resourceMgr.generalPaint.getTextBounds(PAUSED_STR, 0, PAUSED_STR
                    .length(), bounds);
            int x = resourceMgr.canvasWidth / 2 - bounds.width() / 2;
            int y = resourceMgr.canvasHeight / 2 - bounds.height() / 2;
            canvas.drawText(PAUSED_STR, x, y, resourceMgr.generalPaint);
            
            resourceMgr.resetPaint.getTextBounds(UNPAUSE_STR, 0, 
                    UNPAUSE_STR.length(), bounds);
            x = resourceMgr.canvasWidth / 2 - bounds.width() / 2;
            y = y + 20;
            canvas.drawText(UNPAUSE_STR, x, y, resourceMgr.resetPaint);
        }
    }
    
    // Notification that the game should be paused
    public void pause() {
        // Called from the UI thread when focus is lost; holding the lock keeps the pause from
        // landing in the middle of a frame being drawn.
        synchronized (surfaceHolder) {
            pauseGame();
        }
    }
    
    /* Set whether the animation thread is running or not */
    public void setRunning(boolean run) {
        // The loop checks this volatile flag at the top of every pass, so clearing it ends run
        // after the current pass.
        this.run = run;
    }
    
    public void setSurfaceSize(int width, int height) {
        // synchronized to make sure these all change atomically
        synchronized (surfaceHolder) {
            // Every size change reruns gameStartup, which reloads the current level's aliens.
            gameStartup(width, height);
        }
    }
    
    public void cleanUp() {
    	// GameView.stop calls this after clearing the run flag and before joining the thread.
    	synchronized (surfaceHolder) { 
            resourceMgr.release();
            player.release();
            aliens.release();
            explosions.release();
            prizes.release();
            bubbles.release();
            bonusShip.release();
    	}
    }
    
    /**
     * Any prize type other than shield, smart bomb or health plays the weapon sound. A smart bomb
     * also vibrates and destroys every alien. Alien torpedo hits are skipped entirely when
     * never-die is on.
     */
    protected void updateCollisions() {
        // Points from alien hits are added first, so the bonus-ship check sees them in the same
        // tick.
        score += aliens.updateCollisions();
        updateScore();
        
        Sprite prize = prizes.handleCollision(player);
        if (prize != null) {
            int prizeType = prize.type; 
            if (prizeType != Prize.PR_SHIELD && prizeType != Prize.PR_SMART &&
                    prizeType != Prize.PR_HEALTH) 
                resourceMgr.playSound(SoundMgr.SOUND_PRIZEWEP);
            if (prizeType == Prize.PR_SMART) {
                resourceMgr.playSound(SoundMgr.SOUND_SMART);
                resourceMgr.vibrate(250L);
                aliens.destroyAll();
            }
            if (prizeType == Prize.PR_HEALTH)
                resourceMgr.playSound(SoundMgr.SOUND_PRIZE);
        }
                
        if (!prefs.isNeverDieOn()) {
            AlienTorps eTorps = aliens.getTorpedos();
            Sprite eTorp = eTorps.handleCollision(player);
            if (eTorp != null) {
                player.destroyShip(eTorp);
            }
        }
    }
    
    protected void updateSprites() {
        // Game-over and level checks run before any movement, so a level cleared on the previous
        // tick advances before this tick's updates.
        updateGameOver();
        updateLevel();
        player.doUpdate();        
        prizes.updateAll();
        aliens.updateAll();
        explosions.updateAll();
        bubbles.updateAll();
        bonusShip.doUpdate();
    }
    
    protected void drawSprites(Canvas canvas) {       
        // Draw order sets layering: background first, then the overlay and HUD text, then the
        // player, prizes, aliens, explosions, bubbles and bonus ship on top.
        background.doDraw(canvas);
        drawPaused(canvas);
        drawLevel(canvas);
        drawGameOver(canvas);
        drawScore(canvas);
        player.doDraw(canvas);
        prizes.drawAll(canvas);
        aliens.drawAll(canvas);
        explosions.drawAll(canvas);
        bubbles.drawAll(canvas);
        bonusShip.doDraw(canvas);
    }
    
    protected boolean doKeyUp(int keyCode, KeyEvent msg) {
        boolean handled = false;
        synchronized (surfaceHolder) {                        
            // Only releasing a fire key is handled; releasing a movement key is not, because each
            // key-down moves the ship once.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_SEARCH:
                    btnFire = false;
                    handled = true;
                    break;
            }
        }
        return handled;
    }
    
    /** Handle key input */
    protected boolean doKeyDown(int keyCode, KeyEvent msg) {
        boolean handled = false;
        synchronized (surfaceHolder) {
            // Back is left unhandled so the system gets it. While paused any other key only
            // resumes, and after game over any key starts a new game, so that press neither moves
            // nor fires.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handled = false;
            }
            else if (_gamePaused) {
                resumeGame();
                handled = true;
            }
            else if (gameState == GAME_OVER) {
                resetGame();
                resumeGame();
                handled = true;
            }
            else switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_Q:
                    if (gameState == GAME_RUNNING) player.moveLeft();
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_W:
                    if (gameState == GAME_RUNNING) player.moveRight();
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_SEARCH:
                    if (gameState == GAME_RUNNING) btnFire = true;
                    handled = true;
                    break;
            }
        }
        return handled;
    }
    
    protected boolean doTrackball(MotionEvent evt) {
        boolean handled = false;
        synchronized (surfaceHolder) {
            // While paused, trackball events are consumed but ignored, so the trackball cannot
            // resume the game.
            if (_gamePaused) {handled = true; return handled;}
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (gameState == GAME_RUNNING) btnFire = true;
                    if (gameState == GAME_OVER) {
                        resetGame();
                        resumeGame();
                    }
                    handled = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    btnFire = false;
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the sign of the scaled X movement is used: each move event calls
                    // moveLeft or moveRight once.
                    float incX = evt.getX() * evt.getXPrecision();
                    if (incX < 0) player.moveLeft();
                    if (incX > 0) player.moveRight();
                    handled = true;
                    break;
            }
        }
        return handled;
    }
    
    /**
     * Last touch position, recorded on down and move events.
     */
    private float x, y;
    //methods for handling Touch events on the touch screen
    boolean doTouchMotion(MotionEvent evt) {
        boolean handled = false;
        synchronized (player) {
            if (_gamePaused) return true;
            int action = evt.getAction();
            handled = true;
            // Touch coordinates are truncated to whole pixels.
            float evX =  (int) evt.getX();
            float evY =  (int) evt.getY();
            switch (action) {                
                case MotionEvent.ACTION_DOWN:
                    if (gameState == GAME_RUNNING && !_gamePaused) btnFire = true;
                    x = evX; y = evY;
                    break;                   
                // if finger moves left/right on the screen, move ship left/right    
                case MotionEvent.ACTION_MOVE:
                    if (evX >= x) {
                        x = evX; y = evY;
                        // The ship's x jumps straight to the finger's x in either direction,
                        // rather than moving in steps.
                        player.x = (int) evX;
                    }        
                    else if (evX <= x) {
                        x = evX; y = evY;
                        player.x = (int) evX;
                    }
                    break; 
                // Any other action, such as lifting the finger, stops firing and reports the event
                // as unhandled.
                default:
                    btnFire = false;
                    handled = false;
            }
        } 
        return handled;
    }

    private void checkInput() {
        if (!_gamePaused) {
            // With auto-fire on, fireTorpedo is called on every unpaused tick; otherwise it is
            // called only while btnFire is held.
            if (prefs.isAutoFireOn()) {
                player.fireTorpedo();
            }
            else if (!prefs.isAutoFireOn() && btnFire) {
                player.fireTorpedo();
            }
        }
    }
    
    public void saveGame(ObjectOutputStream objOutStream) throws IOException {
        // The write order is the format that restoreGame and then gameStartup read back: version,
        // level fields, bonus threshold, score, mode, type, player, aliens. Changing one side
        // means changing the other.
        objOutStream.writeInt(version);

        objOutStream.writeInt(resourceMgr.currentLevel);
        objOutStream.writeInt(level);
        objOutStream.writeInt(nextBonus);
        objOutStream.writeInt(score);
        objOutStream.writeInt(gameMode);
        objOutStream.writeInt(gameType);
        
        player.save(objOutStream);
        aliens.saveAll(objOutStream);
    }
    
    public void restoreGame(ObjectInputStream objInStream) throws IOException, ClassNotFoundException {
        // Reads everything except the aliens and keeps the stream in objInStream. The gameStartup
        // run from the next surface size change reads the aliens and closes it, so this must run
        // before that.
        isRestoring = true;
        this.objInStream = objInStream;
        // save format version, currently unused
        objInStream.readInt();

        resourceMgr.currentLevel = objInStream.readInt();
        level = objInStream.readInt();
        nextBonus = objInStream.readInt();
        score = objInStream.readInt();
        gameMode = objInStream.readInt();
        gameType = objInStream.readInt();
        
        player.restore(objInStream);
        // An arcade save taken after game over holds a player with no ships, so the player is
        // revived with three ships at the saved position.
        if (gameMode == ARCADE && player.numShips == 0) {
            int x = player.x;
            int y = player.y;
            player.reset();
            player.x = x;
            player.y = y;
            player.setShips(3);
            player.isAlive = true;
        }
    }
    
    @Override public void run() {
        // Spins until gameStartup leaves GAME_START. After that each pass reads the clock and does
        // nothing until more than tickDelay ms have passed; while paused, frames are still drawn
        // so the pause text shows, but nothing moves.
        lastTick = System.currentTimeMillis();
        Canvas canvas;
        while (run) {
            if (gameState != GAME_START) {
                now = System.currentTimeMillis();
                elapsed = (now - lastTick);
        
                // Update game sprites
                if (elapsed > tickDelay) {
                    lastTick = now;
                    
                    //check player input, update sprites, update collisions
                    //and update the sound queue
                    checkInput();
                    if (!_gamePaused) {
                        updateSprites();
                        updateCollisions();
                        soundMgr.playSounds();
                    }
                    
                    canvas = null;
                    // render the graphics to the canvas 
                    try {
                        // lockCanvas can return null. Only a canvas that was actually obtained is
                        // drawn on and unlocked.
                        canvas = surfaceHolder.lockCanvas(null);
                        if (canvas != null)
                            synchronized (surfaceHolder) {
                                drawSprites(canvas);
                            } // end synchronized block
                    } finally {
                        // do this in a finally so that if an exception is thrown
                        // during the above, we don't leave the Surface in an
                        // inconsistent state
                        if (canvas != null) {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                } // end if elapsed > tickDelay
            }
        } // end while
    } // end public void run
} // end GameThread

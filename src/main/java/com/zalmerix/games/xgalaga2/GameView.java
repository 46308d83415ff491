/*
 * Hosts the game on a SurfaceView. It creates the GameThread with a Handler that turns the
 * thread's messages into score, purchase or end-of-game screens on the activity. It starts the
 * thread when the surface is created, then stops it and finishes the activity when the surface is
 * destroyed. Input events go to the thread unless a dialog is up. saveGame and restoreGame use a
 * separate file per game mode, written and read through the thread's own saveGame and restoreGame.
 */
package com.zalmerix.games.xgalaga2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class GameView extends SurfaceView implements SurfaceHolder.Callback {
    Context mContext;
    boolean dlgUp;
	GameThread thread;
    boolean mGameSaved;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		  
		//register for Surface life cycle events
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		// Runs on the thread that created the view; the message's single key selects the screen.
		// The lite and end screens set dlgUp, after which the input handlers here return false.
		thread = new GameThread(holder, mContext, new Handler() {
		    @Override
		    public void handleMessage(Message m) {
                if (m.getData().containsKey("score")) {
                    int score = m.getData().getInt("score");
                    ((XGalagaGame)mContext).showScores(score);                    
                }
                else if (m.getData().containsKey("lite")) {
                    dlgUp = true;
                    ((XGalagaGame)mContext).showPurchase();
                    
                }
                else if (m.getData().containsKey("end")) {
                    dlgUp = true;
                    ((XGalagaGame)mContext).showEndGame();                    
                }
		    }
		});
		setFocusable(true);
		dlgUp = false;
	}
	
	public GameThread getThread() {
		return thread;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    // Returning false while a dialog is up lets the key go to the rest of the view hierarchy
	    // instead of the game.
	    return dlgUp ? false : thread.doKeyDown(keyCode, msg);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
	    return dlgUp ? false : thread.doKeyUp(keyCode, msg);
	}
	
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
       return dlgUp ? false : thread.doTrackball(event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dlgUp) return false;
        try {
            // Each touch event waits 25 ms, the same as the game's tick delay, before it is passed
            // on.
            Thread.sleep(25);
        } catch (InterruptedException e) {}
        return thread.doTouchMotion(event);
    }                 

    /* Pause the game when the window loses focus
     */ 
    @Override 
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing focus pauses the game, but regaining it does not resume it; a key press is
        // needed.
        if (!hasWindowFocus)
        	thread.pause();
    }
    

    /* Callback invoked when the Surface has changed size; starts the
     * game with the new size.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        thread.setSurfaceSize(width, height);
    }

    /*
     * Callback invoked when the Surface has been created and is ready 
     * to be used
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // The loop flag is set before start so run enters its loop at once.
        thread.setRunning(true);
        thread.start(); 
    }
 
    /*
     * Callback invoked when the Surface has been destroyed and is no longer 
     * valid for animation
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
       stop();
    }
        
    public void stop() {
        boolean retry = true;
        // Clearing the flag first lets the loop exit. The join is retried until it completes
        // without interruption, so the loop has ended before the activity is finished.
        thread.setRunning(false);
        thread.cleanUp();
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        Activity a = (Activity)mContext;
        a.finish();
    }
    
    public void saveGame() {
        // Nothing is saved for a CHALLENGE game that is not running, or for an ARCADE game at or
        // past MAXLEVEL or one ended on its last level. An arcade game over is first rewound by
        // resetArcade, so the save restarts its level block with zero score.
        if (thread.gameMode == GameThread.CHALLENGE && thread.gameState != GameThread.GAME_RUNNING ||
            thread.gameMode == GameThread.ARCADE && (thread.level >= GameThread.MAXLEVEL || thread.isGameEnd)) {
            return;
        }
        else if (thread.gameMode == GameThread.ARCADE && thread.gameState == GameThread.GAME_OVER) {
            thread.resetArcade();
        }
        try {
            // Arcade and challenge saves use separate files, so each mode keeps its own saved
            // game.
            String sFileName = thread.gameMode==GameThread.ARCADE ? 
                    XGalagaGame.SAVE_FILE_NAMEA : XGalagaGame.SAVE_FILE_NAMEC;
            
        	FileOutputStream fileOutputStream = 
                mContext.openFileOutput(sFileName, Context.MODE_PRIVATE);
            ObjectOutputStream objOutStream = 
                new ObjectOutputStream(fileOutputStream);
            try {
                thread.saveGame(objOutStream);
            } finally {
                objOutStream.close();
            }
        } catch (Exception e) {
            Log.e("GameView", e.getMessage());
        }
    }
    
    public void restoreGame(boolean newGame, boolean mode) {
        try {
            // mode true selects CHALLENGE. The mode is set before anything is read, so a new game
            // starts in it, while a restored save overwrites it with the mode it stored.
            thread.gameMode = mode ? GameThread.CHALLENGE : GameThread.ARCADE;
            
            String sFileName = thread.gameMode==GameThread.ARCADE ? 
                    XGalagaGame.SAVE_FILE_NAMEA : XGalagaGame.SAVE_FILE_NAMEC;
            
            // A new game reads nothing and only deletes this mode's save file.
            if (!newGame) {
                FileInputStream fileInputStream = mContext.openFileInput(sFileName);
                ObjectInputStream objInStream = new ObjectInputStream(fileInputStream);
                try {
                	// On success the stream stays open; the thread keeps it and closes it after
                	// gameStartup reads the aliens.
                	thread.restoreGame(objInStream);
                } catch (Exception e) {
                    // When the restore fails, this closes the stream, returns early and leaves the
                    // file in place. isRestoring may already be set, with fields only partly read.
                    objInStream.close();
                    return;
                }
            }
            //delete state file so it can't be reloaded more than once (per save)
            boolean result = mContext.deleteFile(sFileName);
            if (!result)
              Log.w("GameView", "Could not delete save game.");
            
        } catch (Exception e) {}
    }
}

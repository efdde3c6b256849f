/*
 * Plays one stream address at a time into a SurfaceView through a single shared MediaPlayer and
 * reports to one callback. setFile first tears everything down with stopPlay, then builds a fresh
 * player. That player's prepared, error and completion listeners notify the callback and start or
 * stop a once-a-second position poll on the main-thread handler. A SurfaceHolder callback attaches
 * and detaches the display as the surface comes and goes. stopPlay clears every handler post,
 * unhooks that surface callback and releases the player, so each setFile starts from a clean
 * state.
 */
package com.gallaren.IJKPlayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The one player of the live streams: plays a stream address into a SurfaceView with Android's
 * MediaPlayer and reports, on the main thread, when it is ready, fails or ends, and its position
 * each second while it plays.
 */
public class IJKPlayerManager {
    private static final String TAG = "IJKPlayerManager";
    private static IJKPlayerManager instance;

    /**
     * Bound to the main looper, so the position poll and a deferred error report both run there;
     * stopPlay's null-token removal clears both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null when nothing plays; the surface callbacks compare it with their own player to learn
     * whether that player is still the current one.
     */
    private MediaPlayer player;
    private ICallBack callBack;
    private SurfaceHolder surfaceHolder;
    /**
     * Kept with the holder so stopPlay can remove exactly the callback that setFile added.
     */
    private SurfaceHolder.Callback surfaceCallback;

    public interface ICallBack {
        void playerIsReady();

        void playError();

        void playComplete();

        /** The position and the length of what plays, in milliseconds. */
        void playerPos(long pos, long duration);
    }

    public static synchronized IJKPlayerManager getInstance() {
        if (instance == null) {
            instance = new IJKPlayerManager();
        }
        return instance;
    }

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    /** Stops what plays, then plays the address into the view. */
    public void setFile(SurfaceView surfaceView, String url) {
        stopPlay();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (callBack != null) {
                callBack.playerIsReady();
            }
            handler.post(position);
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; stopPlay has already released this player by then.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "play error " + what + "/" + extra + " " + url);
            stopPlay();
            if (callBack != null) {
                callBack.playError();
            }
            return true;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(position);
            if (callBack != null) {
                callBack.playComplete();
            }
        });
        SurfaceHolder holder = surfaceView.getHolder();
        // If the surface already exists, it is attached now; otherwise surfaceCreated attaches it
        // later.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                if (player == mediaPlayer) {
                    mediaPlayer.setDisplay(h);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                if (player == mediaPlayer) {
                    mediaPlayer.setDisplay(null);
                }
            }
        };
        surfaceHolder = holder;
        holder.addCallback(surfaceCallback);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't play " + url, e);
            // stopPlay must run before the post, because its removeCallbacksAndMessages would drop
            // an error report posted earlier.
            stopPlay();
            if (callBack != null) {
                handler.post(() -> callBack.playError());
            }
        }
    }

    public void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder = null;
            surfaceCallback = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private final Runnable position = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the player is paused, finished or released. Positions are in
            // milliseconds, so a stream at 5000 reports 5000 now and about 6000 one second later.
            if (player != null && player.isPlaying()) {
                if (callBack != null) {
                    callBack.playerPos(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };
}

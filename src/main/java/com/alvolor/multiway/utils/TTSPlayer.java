/*
 * Plays an audio file or URL through one shared MediaPlayer held by a process-wide singleton. play
 * stops any current playback and prepares the new source synchronously. The player is its own
 * completion listener and forwards to the CallBack last passed to getInstance(cb). release frees
 * the native player, and the next play creates a fresh one.
 */
package com.alvolor.multiway.utils;

import android.media.MediaPlayer;

/*
 * 
 * 음성을 재생하기 위한 class
 * 
 * */
public class TTSPlayer implements MediaPlayer.OnCompletionListener {
    private MediaPlayer mMediaPlayer = null;
    private CallBack callback;
    private static TTSPlayer singleton;


    private TTSPlayer() {
        mMediaPlayer = new MediaPlayer();
        callback = null;
    }

    private TTSPlayer(CallBack cb) {
        mMediaPlayer = new MediaPlayer();
        callback = cb;
    }

    public static TTSPlayer getInstance() {
        synchronized(TTSPlayer.class) {
            if (singleton == null) {
                singleton = new TTSPlayer();
            }
            return singleton;
        }
    }

    public static TTSPlayer getInstance(CallBack cb) {
        synchronized(TTSPlayer.class) {
            if (singleton == null) {
                singleton = new TTSPlayer();
            }
            // Each call replaces the callback on the shared instance, so only the latest caller
            // receives playDone.
            singleton.callback = cb;
            return singleton;
        }
    }

    public void release() {
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void play(String file) throws Exception {

        if(mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
        }

        if(isPlaying()){
            stop();
        }

        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(file);
        // prepare is synchronous and blocks the calling thread until the source is loaded.
        mMediaPlayer.prepare();
        mMediaPlayer.setLooping(false);
        mMediaPlayer.start();
    }

    public void stop() {

        if(mMediaPlayer != null){
            mMediaPlayer.stop();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.playDone();
        }
    }

    public interface CallBack {
        void playDone();
    }
}

/*
 * A lazily created singleton that holds at most one MediaPlayer. playUrl releases the earlier
 * player, builds a new one, and starts it from the prepared callback once background loading
 * finishes. The optional callback is told when a track starts and when it ends, and stop releases
 * the player.
 */
package com.welvirix.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/** The one player for previews of background music: a new track stops the one playing. */
public class Player {
    private static Player instance;
    private MediaPlayer mMediaPlayer;
    private MyPlayerCallback mCallback;

    public interface MyPlayerCallback {
        void onPrepared();

        void onCompletion();
    }

    public static synchronized Player getInstance() {
        if (instance == null)
            instance = new Player();
        return instance;
    }

    public void setMyPlayerCallback(MyPlayerCallback callback) {
        mCallback = callback;
    }

    /** Plays a file path or URL, when it has loaded. */
    public void playUrl(String url) {
        // Releases any earlier player so that only one track plays.
        stop();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (mCallback != null)
                    mCallback.onPrepared();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCallback != null)
                    mCallback.onCompletion();
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            // Returns at once; playback begins in onPrepared above.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On a bad path or URL the half-built player is released, leaving none.
            stop();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulling the field makes a second stop do nothing.
            mMediaPlayer = null;
        }
    }
}

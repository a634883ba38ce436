/*
 * Plays audio through a single static MediaPlayer that play reuses and stop releases, so only one
 * clip sounds at a time. Each request sends a fixed Referer header.
 */
package com.jalnetia.app.moudle.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AudioPlayer {

    /**
     * Shared across all callers; null means there is no player, either before the first play,
     * after stop, or after a failed load.
     */
    public static MediaPlayer player = null;
    private static Map<String, String> headers = new HashMap<>();

    /**
     * Plays the given audio uri, reusing the shared player.
     *
     * @param context
     * @param audioFile
     * @return MediaPlayer
     */
    public static MediaPlayer play(Context context, String audioFile) {
        // Map put replaces the same key, so repeated calls keep a single header.
        headers.put("Referer", "http://www.app-host.example");
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // Reset returns a reused player to its idle state so a new data source can be set.
            player.reset();
            player.setDataSource(context, Uri.parse(audioFile), headers);
            // prepare blocks the calling thread until the source is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed load the player is released and the method returns null.
            player.release();
            player = null;
        }
        return player;
    }

    /**
     * Always returns null; callers can assign the result to clear their own reference.
     */
    public static MediaPlayer stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        return player;
    }
}

/*
 * Stand-in for the YouTube Android Player API's standalone player, which no package registry
 * serves. It only builds the Intent that asks the YouTube app to play, and reads the error that
 * the app's result carries; the player itself belongs to that app and is not rebuilt here.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class YouTubeStandalonePlayer {
    public static final String ACTION_PLAY = "com.google.android.youtube.player.action.STANDALONE_PLAY";
    public static final String PLAYER_PACKAGE = "com.google.android.youtube";
    public static final String EXTRA_VIDEO_IDS = "video_ids";
    public static final String EXTRA_START_INDEX = "start_index";
    public static final String EXTRA_START_TIME_MILLIS = "start_time_millis";
    public static final String EXTRA_AUTOPLAY = "autoplay";
    public static final String EXTRA_LIGHTBOX_MODE = "lightbox_mode";
    public static final String EXTRA_DEVELOPER_KEY = "developer_key";
    /** The name of a {@link YouTubeInitializationResult}, in the player's result intent. */
    public static final String EXTRA_INITIALIZATION_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
            int timeMillis, boolean autoplay, boolean lightboxMode) {
        return createVideosIntent(activity, developerKey, Collections.singletonList(videoId), 0,
                timeMillis, autoplay, lightboxMode);
    }

    public static Intent createVideosIntent(Activity activity, String developerKey,
            List<String> videoIds, int startIndex, int timeMillis, boolean autoplay,
            boolean lightboxMode) {
        return new Intent(ACTION_PLAY)
                .setPackage(PLAYER_PACKAGE)
                .putStringArrayListExtra(EXTRA_VIDEO_IDS, new ArrayList<>(videoIds))
                .putExtra(EXTRA_START_INDEX, startIndex)
                .putExtra(EXTRA_START_TIME_MILLIS, timeMillis)
                .putExtra(EXTRA_AUTOPLAY, autoplay)
                .putExtra(EXTRA_LIGHTBOX_MODE, lightboxMode)
                .putExtra(EXTRA_DEVELOPER_KEY, developerKey);
    }

    public static YouTubeInitializationResult getReturnedInitializationResult(Intent result) {
        String name = result.getStringExtra(EXTRA_INITIALIZATION_RESULT);
        try {
            return YouTubeInitializationResult.valueOf(name);
        } catch (RuntimeException e) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
    }
}

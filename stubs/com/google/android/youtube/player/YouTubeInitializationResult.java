/*
 * Stand-in for the YouTube Android Player API's initialization results, which no package
 * registry serves: the errors that the standalone player's result can carry, and a plain dialog
 * that names one and, where the user can mend it, offers the YouTube app in the store.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The real enum has more values, such as SUCCESS and SERVICE_DISABLED; this stub has only these
 * five.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID,
    UNKNOWN_ERROR;

    /** Installing or updating the YouTube app mends these. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED;
    }

    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("The YouTube player is not available: " + name())
                .setNegativeButton(android.R.string.cancel, null);
        if (isUserRecoverableError()) {
            builder.setPositiveButton("Get YouTube", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + YouTubeStandalonePlayer.PLAYER_PACKAGE)),
                            requestCode);
                }
            });
        }
        return builder.create();
    }
}

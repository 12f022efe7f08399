/*
 * Stand-in for the YouTube player API (a video renderer is not rebuilt here): only the player
 * styles the app passes on.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }
}

/*
 * Stand-in for the YouTube player activity (a video renderer is not rebuilt here): it shows the
 * id of the video it was asked to play.
 */
package com.thefinestartist.ytpa;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Playing video " + getIntent().getStringExtra("video_id"));
        setContentView(text);
    }
}

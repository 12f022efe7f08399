package com.pelneno.letsdoit.helper;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The splash screen's video view: a VideoView that fills its activity and shows no controls.
 */
public class FullscreenVideoLayoutSplash extends VideoView {

    Activity activity;

    public FullscreenVideoLayoutSplash(Context context) {
        super(context);
    }

    public FullscreenVideoLayoutSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void hideControls() {
        setMediaController(null);
    }
}

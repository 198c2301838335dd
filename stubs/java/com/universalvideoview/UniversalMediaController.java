/*
 * Stand-in for the UniversalVideoView library's controller: a bar with the title, a play/pause
 * button and a full screen button.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UniversalMediaController extends LinearLayout {
    private final TextView title;
    private final Button playPause;
    private final Button fullscreen;
    private UniversalVideoView videoView;

    /**
     * Unlike the library's controller, this stub has no seek bar or time display and never hides
     * itself after a timeout.
     */
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        playPause = new Button(context);
        playPause.setText("Pause");
        playPause.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                playPause.setText("Play");
            } else {
                videoView.start();
                playPause.setText("Pause");
            }
        });
        addView(playPause);
        fullscreen = new Button(context);
        fullscreen.setText("Full screen");
        fullscreen.setOnClickListener(v -> videoView.setFullscreen(!videoView.isFullscreen()));
        addView(fullscreen);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}

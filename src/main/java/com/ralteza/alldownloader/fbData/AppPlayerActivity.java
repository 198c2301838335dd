/*
 * Plays one video whose id and source are read from SingletonClass when the screen is created. The
 * window is made fullscreen, and the video area is sized to 16:9 of its measured width once layout
 * has run. The playback position is kept across pauses and saved instance state. onScaleChange
 * switches between full-screen and 16:9 sizes and hides the action bar in fullscreen. Back first
 * leaves fullscreen before closing the screen.
 */
package com.ralteza.alldownloader.fbData;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralteza.alldownloader.R;
import com.ralteza.alldownloader.utils.GlobalClass;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class AppPlayerActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

    /**
     * Bundle key under which mSeekPosition is saved and restored.
     */
    String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    View mVideoLayout;

    UniversalVideoView mVideoView;

    UniversalMediaController mMediaController;

    private int mSeekPosition;

    /**
     * 16:9 height computed in setVideoAreaSize, reused when leaving fullscreen; 0 until the posted
     * sizing has run.
     */
    private int cachedHeight;

    /**
     * Last value passed to onScaleChange, read by onBackPressed.
     */
    private boolean isFullscreen;

    SharedPreferences sharedPreferences;
    boolean full_screen_ads_has_been_shown = false;

    SingletonClass singleton = SingletonClass.getInstance();
    String videoID = "424234224324";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Theme index, 0 when none is stored, is applied before setContentView so the inflated
        // layout picks it up.
        int selected_theme = sharedPreferences.getInt("Theme", 0);


        GlobalClass.Companion.changeToTheme(this, selected_theme);

        View decorView = getWindow().getDecorView();
        // Below API 16 the window fullscreen flag is used; from API 16 the fullscreen system UI
        // flag is set on the decor view instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.app_player);

        // Concatenating with "" turns a null singleton value into the text "null" rather than
        // leaving a null field.
        videoID = singleton.getVideoID() + "";
        VIDEO_URL = singleton.getVideoSrc() + "";


        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = findViewById(R.id.videoView);

        mMediaController = findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);

        // The video path is set inside the posted sizing runnable, so loading starts only after
        // the layout has a width.
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(AppPlayerActivity.this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The flag is set on the first completion and is never reset in this class.
                if (!full_screen_ads_has_been_shown) {
                    full_screen_ads_has_been_shown=true;
                }
            }
        });
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        mVideoView.start();
        mMediaController.setTitle("Facebook video " + videoID);
        ((TextView) findViewById(R.id.loading_text)).setText("Loading...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            // The position is captured only while playing; if the video was already paused, the
            // previous value is kept.
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    /**
     * Posting the work defers it until the layout has been measured. The width becomes
     * MATCH_PARENT and the height becomes cachedHeight, 16:9 of the measured width.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Integer division truncates, e.g. a width of 1080 gives 1080 * 9 / 16 = 607.
                cachedHeight = width * 9 / 16;
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);


                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;

        if (isFullscreen) {

            // Fullscreen stretches the video layout to fill its parent in both directions.
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
        } else {

            // Leaving fullscreen restores the 16:9 height, which is 0 if sizing has not run yet.
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);

        }

        // The action bar is shown only outside fullscreen.
        switchTitleBar(!isFullscreen);

    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While fullscreen, Back only asks the video view to leave fullscreen and keeps the
        // activity open.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * The VideoViewCallback interface requires these playback callbacks; they have no effect here.
     */
    @Override
    public void onStart(MediaPlayer mediaPlayer) {


    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    public void showtoast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}

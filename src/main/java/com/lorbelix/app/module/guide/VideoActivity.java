/*
 * Plays a looping full-screen video whose URI comes from guide data stored as JSON in the "guide"
 * SharedPreferences. The screen offers three actions: go on to the main screen, go on to login
 * with the main screen stacked beneath it, or toggle the sound. When no guide data can be read it
 * skips the video and opens the main and login screens at once. The MediaPlayer is captured only
 * once the video is prepared, so the mute button does nothing before that. Each way out stops
 * playback before starting the next screen and finishing.
 */
package com.lorbelix.app.module.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.GuideBean;
import com.lorbelix.app.module.MainActivity;
import com.lorbelix.app.module.login.LoginActivity;

public class VideoActivity extends BaseActivity {
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.btn_quite)
    ImageView mBtnQuite;
    @BindView(R.id.btn_main)
    TextView mBtnMain;
    @BindView(R.id.videoview)
    VideoView mVideoview;
    /**
     * Assigned in the prepared callback and null until the video is ready, which is why the mute
     * branch checks it before use.
     */
    MediaPlayer mediaPlayer;


    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        SharedPreferences mySharedPreferences = getSharedPreferences("guide", Activity.MODE_PRIVATE);
        String st = mySharedPreferences.getString("data", "");
        GuideBean guideBean = new Gson().fromJson(st, GuideBean.class);
        // A null bean means no usable guide data was stored, so no video is shown and the user is
        // sent on straight away.
        if (guideBean == null) {
            // The main screen is started before login so that login is stacked on top of it.
            startActivity(new Intent(this, MainActivity.class));
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // The view is forced to the display's full pixel size, for example 1080 by 1920, so
            // the video fills the screen whatever size the layout gives it.
            ViewGroup.LayoutParams lp = mVideoview.getLayoutParams();
            lp.width = getResources().getDisplayMetrics().widthPixels;
            lp.height = getResources().getDisplayMetrics().heightPixels;
            mVideoview.setLayoutParams(lp);
            mVideoview.setVideoURI(Uri.parse(guideBean.getLoginVideo()));
            // Playback starts only after preparation, and looping makes the video repeat until the
            // user leaves the screen.
            mVideoview.setOnPreparedListener(mp -> {
                mediaPlayer = mp;
                mediaPlayer.setLooping(true);
                mVideoview.requestFocus();
                mVideoview.start();
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads on to the main screen rather than out of the app, and playback is
        // stopped before leaving.
        super.onBackPressed();
        mVideoview.stopPlayback();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @OnClick({R.id.btn_login, R.id.btn_quite, R.id.btn_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                mVideoview.stopPlayback();
                startActivity(new Intent(this, MainActivity.class));
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_main:
                mVideoview.stopPlayback();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.btn_quite:
                // Clicks are ignored until the player is prepared. The button's selected state
                // records the sound state: selected means muted, so each click flips both the
                // volume and the flag.
                if (null != mediaPlayer) {
                    if (mBtnQuite.isSelected()){
                        unmute();
                        mBtnQuite.setSelected(false);
                    }else {
                        mute();
                        mBtnQuite.setSelected(true);
                    }
                }
                break;
        }
    }

    /**
     * A volume of 0 on both channels silences playback, and unmute restores both channels to full
     * volume, 1.
     */
    public void mute() {
        mediaPlayer.setVolume(0, 0);
    }

    public void unmute() {
        mediaPlayer.setVolume(1f, 1f);
    }
}

/*
 * Plays the video whose path arrives as the "file" intent extra in a VideoView with standard media
 * controls, starting as soon as the activity is created.
 */
package com.lormelio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

public class videoPlayer extends AppCompatActivity {
    VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        String filePath = getIntent().getStringExtra("file");
        Log.e("tag4", "file "+filePath);

        videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(filePath);

        MediaController mediaController= new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String filePath = intent.getStringExtra("file");
        Log.e("tag4", "file "+filePath);

        videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(filePath);

        MediaController mediaController= new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();

    }
}

/*
 * Shows a zoomable image loaded from the file path passed in the "file" intent extra. Launching
 * without extras fails, because getExtras then returns null.
 */
package com.lormelio;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jsibbold.zoomage.ZoomageView;

import java.io.File;

public class ImageViewer extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewer_lib);
        Bundle extras = getIntent().getExtras();
        String imagePath = extras.getString("file");
        ZoomageView myZoomageView = findViewById(R.id.myZoomageView);
        myZoomageView.setImageURI(Uri.fromFile(new File( imagePath)));
    }
}

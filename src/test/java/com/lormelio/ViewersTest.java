package com.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.widget.VideoView;

import com.jsibbold.zoomage.ZoomageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The image viewer and the video player show the file they are given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewersTest.ShadowFileImageDecoder.class)
public class ViewersTest {

    /**
     * Robolectric's legacy ImageDecoder lacks SDK 35's file-descriptor decoder, which
     * ImageView.setImageURI takes for a file URI; this reads the file as a stream instead.
     */
    @Implements(value = ImageDecoder.class, minSdk = Build.VERSION_CODES.P)
    public static class ShadowFileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, source);
        }
    }

    @Test
    public void imageViewerShowsTheFileZoomable() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG-1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class).putExtra("file", file.getPath());
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        ZoomageView image = viewer.findViewById(R.id.myZoomageView);
        assertNotNull(image.getDrawable());
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void videoPlayerStartsTheFileAndSwitchesOnNewIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoPlayer.class).putExtra("file", "/sdcard/VID-1.mp4");
        ActivityController<videoPlayer> controller = Robolectric.buildActivity(videoPlayer.class, intent).setup();
        ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.videoView));
        assertEquals("/sdcard/VID-1.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        controller.newIntent(new Intent().putExtra("file", "/sdcard/VID-2.mp4"));
        video = shadowOf((VideoView) controller.get().findViewById(R.id.videoView));
        assertEquals("/sdcard/VID-2.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}

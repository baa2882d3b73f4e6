package com.lormelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Data.appData;
import Utils.FileUtils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The service's file observers recover a watched file that the messenger deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRecoveryTest {

    static File write(String path, byte[] bytes) throws IOException {
        File file = new File(appData.whatsappMediaDirectoryPath, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    boolean broadcastSeen;

    @Test
    public void deletedImageAndVoiceNoteAreSavedIntoAppStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] image = new byte[10000];
        image[9999] = 7;
        byte[] voice = "opus bytes".getBytes();
        File imageFile = write("WhatsApp Images/IMG-1.jpg", image);
        File voiceFile = write("WhatsApp Voice Notes/202001/PTT-1.opus", voice);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastSeen = true;
            }
        }, new IntentFilter("newmessage.intent"));
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();

        assertTrue(imageFile.delete());
        assertTrue(voiceFile.delete());
        File savedImage = new File(FileUtils.getFilePath("audio/IMG-1.jpg", app));
        File savedVoice = new File(FileUtils.getFilePath("audio/PTT-1.opus", app));
        long deadline = System.currentTimeMillis() + 10000;
        // The observers deliver events on their own thread, as on Android.
        while (!(savedImage.length() == image.length && savedVoice.length() == voice.length && broadcastSeen)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.destroy();

        assertTrue(broadcastSeen);
        assertArrayEquals(image, Files.readAllBytes(savedImage.toPath()));
        assertArrayEquals(voice, Files.readAllBytes(savedVoice.toPath()));
    }
}

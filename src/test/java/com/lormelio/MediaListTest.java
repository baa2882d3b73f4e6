package com.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapters.MediaAdapter;
import Utils.FileUtils;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import fragments.mediaIVideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The Media tab (mediaFragment in MainActivity) and the videos grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListTest {
    Application app = RuntimeEnvironment.getApplication();

    static File file(File folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        folder.mkdirs();
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }

    View mediaTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecoveredFilesAndOpensEachKind() throws Exception {
        File audio = new File(FileUtils.getFilePath("audio", app));
        file(audio, "PTT-1.opus", 3000000);
        File image = file(audio, "IMG-1.jpg", 2000000);
        File video = file(audio, "VID-1.mp4", 1000000);
        RecyclerView list = ChatListTest.list(mediaTab());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("PTT-1.opus", text(list.getChildAt(0), R.id.name));
        assertEquals("Audio", text(list.getChildAt(0), R.id.lastMessage));
        assertEquals("Image", text(list.getChildAt(1), R.id.lastMessage));
        assertEquals("Video", text(list.getChildAt(2), R.id.lastMessage));

        list.getChildAt(0).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("PTT-1.opus", ((TextView) player.findViewById(R.id.title)).getText().toString());
        player.findViewById(R.id.close).performClick();

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), opened.getComponent().getClassName());
        assertEquals(image.getPath(), opened.getStringExtra("file"));
        list.getChildAt(2).performClick();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(videoPlayer.class.getName(), opened.getComponent().getClassName());
        assertEquals(video.getPath(), opened.getStringExtra("file"));
    }

    @Test
    public void deletesOneThenAllAfterConfirm() throws Exception {
        File audio = new File(FileUtils.getFilePath("audio", app));
        File first = file(audio, "IMG-1.jpg", 2000000);
        file(audio, "IMG-2.jpg", 1000000);
        View tab = mediaTab();
        RecyclerView list = ChatListTest.list(tab);

        list.getChildAt(0).findViewById(R.id.more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        tab.findViewById(R.id.delete).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(0, audio.list().length);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.butonHolder).getVisibility());
        assertEquals("No Media Found", text(tab, R.id.text));
        assertEquals("Refresh", text(tab, R.id.button));

        file(audio, "IMG-3.jpg", 1000000);
        tab.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        list = ChatListTest.list(tab);
        list.getChildAt(0).findViewById(R.id.more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.butonHolder).getVisibility());
    }

    @Test
    public void videosGridAsksForStorageThenOpensThroughTheFileProvider() throws Exception {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mediaIVideosFragment fragment = new mediaIVideosFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View grid = fragment.getView();
        assertEquals("Read Storage Permission Required", text(grid, R.id.text));
        shadowOf(app).clearNextStartedActivities();
        grid.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.karumi.dexter.DexterActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File videos = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Video");
        file(videos, "VID-1.mp4", 1000000);
        file(videos, "notes.txt", 1000000);
        fragment.onResume();
        RecyclerView list = ChatListTest.list(grid);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.lormelio.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/VID-1.mp4"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A tile that showed the video badge is rebound to an image and loses the badge.
        file(videos, "IMG-1.jpg", 1000000);
        fragment.onResume();
        MediaAdapter adapter = (MediaAdapter) list.getAdapter();
        MediaAdapter.MyViewHolder tile = adapter.createViewHolder(list, 0);
        for (int position : new int[] {0, 1, 0}) {
            adapter.bindViewHolder(tile, position);
            tile.parent.performClick();
            if (shadowOf(app).getNextStartedActivity().getData().getPath().endsWith(".mp4"))
                assertNotNull(tile.type.getDrawable());
            else
                assertNull(tile.type.getDrawable());
        }
    }
}

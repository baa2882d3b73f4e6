package com.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Data.appData;
import Utils.FileUtils;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A row's tap opens the conversation, which lists, shares and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationViewerTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        appData.senders = null;
        ChatListTest.grantNotificationAccess();
    }

    @Test
    public void rowOpensConversationThatListsSharesAndDeletes() throws Exception {
        appData.newMessage("com.whatsapp", "Alice", "Hi", "", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), app, false);
        appData.newMessage("com.whatsapp", "Alice", "This message was deleted", "", null, app, true);
        ChatListTest.list(ChatListTest.chatTab()).getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationViewer.class.getName(), open.getComponent().getClassName());
        assertEquals("Alice", ConversationViewer.sender.title);

        ConversationViewer viewer = Robolectric.buildActivity(ConversationViewer.class, open).setup().get();
        assertEquals("Alice", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        ImageView icon = viewer.findViewById(R.id.icon);
        for (int i = 0; i < 200 && icon.getDrawable().getIntrinsicWidth() != 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, icon.getDrawable().getIntrinsicWidth());
        RecyclerView messages = ChatListTest.list(viewer.findViewById(android.R.id.content));
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("Hi", ((TextView) messages.getChildAt(0).findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, messages.getChildAt(0).findViewById(R.id.deleted).getVisibility());
        assertEquals(View.VISIBLE, messages.getChildAt(1).findViewById(R.id.deleted).getVisibility());

        ChatListTest.message("Alice", "Still there?");
        assertEquals(3, messages.getAdapter().getItemCount());

        viewer.findViewById(R.id.share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Messages from Alice\nHi\nThis message was deleted\nStill there?\n", share.getStringExtra(Intent.EXTRA_TEXT));

        viewer.findViewById(R.id.delete).performClick();
        assertTrue(viewer.isFinishing());
        assertFalse(new File(FileUtils.getFilePath("Alice", app)).exists());
        assertNull(appData.findSender(app, "Alice"));
    }
}

package com.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapters.SendersAdapter;

import Data.appData;
import Utils.FileUtils;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

/**
 * The Chat tab (mainFragment in MainActivity) and a row's options.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        appData.senders = null;
        NotificationAccessHelper.alertDialog = null;
    }

    static void grantNotificationAccess() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", "com.lormelio/com.lormelio.NotificationService");
    }

    static View chatTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    static void message(String sender, String text) {
        appData.newMessage("com.whatsapp", sender, text, "", null, RuntimeEnvironment.getApplication(), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(View tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void withoutAccessAllowOpensThePrompt() {
        View tab = chatTab();
        assertEquals("Access Notification permission required", ((TextView) tab.findViewById(R.id.text)).getText().toString());
        Button allow = tab.findViewById(R.id.button);
        assertEquals("Allow", allow.getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.recyclerView).getVisibility());

        allow.performClick();
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        allow.performClick();
        prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        prompt.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        allow.performClick();
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listensThenListsSendersOnBroadcast() {
        grantNotificationAccess();
        View tab = chatTab();
        assertEquals("Listenning for messages", ((TextView) tab.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.button).getVisibility());

        message("Alice", "Hi");
        message("Bob", "Hello");
        assertEquals(View.GONE, tab.findViewById(R.id.butonHolder).getVisibility());
        RecyclerView list = list(tab);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Bob", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("Hello", ((TextView) first.findViewById(R.id.lastMessage)).getText().toString());
    }

    @Test
    public void reboundRowShowsOnlyItsOwnSendersIcon() throws Exception {
        message("Bob", "Hello");
        appData.newMessage("com.whatsapp", "Alice", "Hi", "", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), app, false);
        SendersAdapter adapter = new SendersAdapter(appData.getSendersList(app));
        SendersAdapter.MyViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        int blank = row.image.getDrawable().getIntrinsicWidth();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        adapter.bindViewHolder(row, 1);
        for (int i = 0; i < 40 && row.image.getDrawable().getIntrinsicWidth() == blank; i++) {
            Thread.sleep(50);
            looper.idle();
        }

        // Alice's 4-pixel picture is decoded and waiting on the main thread when the row moves
        // back to Bob.
        adapter.bindViewHolder(row, 0);
        looper.idle();
        for (int i = 0; i < 40 && looper.isIdle(); i++)
            Thread.sleep(50);
        adapter.bindViewHolder(row, 1);
        looper.idle();
        assertNotEquals(4, row.image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void rowMenuSharesAndDeletesTheSender() {
        grantNotificationAccess();
        message("Alice", "Hi");
        message("Alice", "How are you?");
        RecyclerView list = list(chatTab());

        list.getChildAt(0).findViewById(R.id.more).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Alice", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Messages from Alice\nHi\nHow are you?\n", share.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(0).findViewById(R.id.more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(new File(FileUtils.getFilePath("Alice", app)).exists());
        appData.senders = null;
        assertTrue(appData.getSendersList(app).isEmpty());
    }
}

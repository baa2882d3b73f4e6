package com.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Data.appData;
import Utils.FileUtils;
import Utils.prefloader;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import classes.sender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The listener service as Robolectric builds it, fed notifications as Android posts them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    Application app;
    ServiceController<NotificationService> controller;
    NotificationService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        appData.senders = null;
        prefloader.destroy();
        controller = Robolectric.buildService(NotificationService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    static StatusBarNotification notification(String pkg, String title, String text, String ticker, boolean ongoing, Bitmap icon) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).setTicker(ticker).setOngoing(ongoing).build();
        n.largeIcon = icon;
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    void post(String title, String text) {
        service.onNotificationPosted(notification("com.whatsapp", title, text, "ticker", false, null));
    }

    List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            actions.add(intent.getAction());
        return actions;
    }

    sender stored(String title) {
        sender s = appData.findSender(app, title);
        if (s != null)
            s.loadMessages(app);
        return s;
    }

    @Test
    public void storesMessengerMessagesOnceWithIconBadgeAndBroadcast() {
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        service.onNotificationPosted(notification("com.whatsapp", "Alice", "Hi there", "Alice: Hi there", false, icon));

        appData.senders = null;
        List<sender> senders = appData.getSendersList(app);
        assertEquals(1, senders.size());
        assertEquals("Alice", senders.get(0).title);
        assertEquals("Hi there", senders.get(0).lastMessage);
        assertTrue(FileUtils.readFile(app, "sendersList.txt").contains("Alice"));
        assertTrue(FileUtils.readFile(app, "Alice").contains("Hi there"));
        assertTrue(new File(FileUtils.getFilePath("Alice.png", app)).length() > 0);
        assertTrue(broadcastActions().contains("newmessage.intent"));
        Intent badge = shadowOf(app).getBroadcastIntents().get(broadcastActions().indexOf("android.intent.action.BADGE_COUNT_UPDATE"));
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals("com.lormelio", badge.getStringExtra("badge_count_package_name"));
        assertEquals(SplashScreen.class.getName(), badge.getStringExtra("badge_count_class_name"));

        post("Alice", "Hi there");
        assertEquals(1, stored("Alice").messages.size());
        post("WhatsApp", "5 new messages");
        service.onNotificationPosted(notification("com.whatsapp", "Eve", "calling", "ticker", true, null));
        service.onNotificationPosted(notification("com.other", "Mallory", "hello", "ticker", false, null));
        assertEquals(1, appData.getSendersList(app).size());
        assertEquals(1, prefloader.LoadPref("badge", app));
    }

    @Test
    public void titlesLoseCountsAndGroupMembersAndNameSafeFiles() {
        service.onNotificationPosted(notification("com.whatsapp", "Carol (2 messages)", "one", null, false, null));
        post("Family: Dan", "two");
        post("Mom \"Home\"/Work", "three \"quoted\"");
        assertEquals("one", stored("Carol").messages.get(0).message);
        assertEquals("two", stored("Family").messages.get(0).message);
        appData.senders = null;
        assertEquals("three \"quoted\"", stored("Mom \"Home\"/Work").messages.get(0).message);
        assertTrue(new File(FileUtils.getFilePath("Mom+%22Home%22%2FWork", app)).exists());
    }

    @Test
    public void deletedMessageIsFlaggedAndNotified() {
        post("Bob", "See you");
        post("Bob", "This message was deleted");
        post("Bob", "Este mensaje fue eliminado");

        sender bob = stored("Bob");
        assertEquals(3, bob.messages.size());
        assertFalse(bob.messages.get(0).wasDeletedMessages);
        assertTrue(bob.messages.get(1).wasDeletedMessages);
        assertTrue(bob.messages.get(2).wasDeletedMessages);
        assertEquals("Este mensaje fue eliminado", bob.getLastMessage().message);
        assertEquals("See you", bob.lastMessage);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("Deleted Message Detected", shadowOf(posted.get(0)).getContentTitle());
    }

    @Test
    public void listAndClearAllCommands() {
        shadowOf(service).addActiveNotification(notification("com.whatsapp", "Alice", "Hi", null, false, null));
        app.sendBroadcast(new Intent("com.sampleapp.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").putExtra("command", "list"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.sampleapp.NOTIFICATION_LISTENER_EXAMPLE".equals(intent.getAction()))
                lines.add(intent.getStringExtra("notification_event"));
        }
        assertEquals(3, lines.size());
        assertEquals("1 com.whatsapp\n", lines.get(1));

        app.sendBroadcast(new Intent("com.sampleapp.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").putExtra("command", "clearall"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.getActiveNotifications().length);
    }
}

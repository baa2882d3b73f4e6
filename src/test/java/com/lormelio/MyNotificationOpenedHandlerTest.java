package com.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utils.rateUsClass;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The handler that SplashScreen registers with OneSignal routes a tapped push.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationOpenedHandlerTest {

    static OSNotificationOpenResult push(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data == null ? null : new JSONObject(data);
        return result;
    }

    @Test
    public void routesLinkThenPackageNameThenSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreen.class).create();
        Object handler = ReflectionHelpers.getField(OneSignal.getCurrentOrNewInitBuilder(), "mNotificationOpenedHandler");
        assertTrue(handler instanceof MyNotificationOpenedHandler);
        OneSignal.NotificationOpenedHandler opened = (OneSignal.NotificationOpenedHandler) handler;
        shadowOf(app).clearNextStartedActivities();

        opened.notificationOpened(push("{\"link\":\"https://example.com/news\",\"packageName\":\"com.other\"}"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());

        opened.notificationOpened(push("{\"packageName\":\"com.other\"}"));
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.other", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        opened.notificationOpened(push(null));
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storePageFallsBackToTheWebWithoutAStoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.other"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        rateUsClass.openAppFromStore(app, "com.other");
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}

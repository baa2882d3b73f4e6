package com.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utils.prefloader;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.karumi.dexter.Dexter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The launch gate, started from the manifest's launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    Application app;
    ActivityController<SplashScreen> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefloader.destroy();
        // Dexter keeps its request open until DexterActivity answers, which no test lets it do.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    SplashScreen launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    @Test
    public void privacyDialogLinksAndClosesUntilAccepted() {
        SplashScreen splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.privacy).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.privacyLink), browser.getDataString());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertEquals(0, prefloader.LoadPref("acceptPrivacy", app));
    }

    @Test
    public void acceptShowsPermissionPanelWhileGrantsAreMissing() {
        SplashScreen splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, prefloader.LoadPref("acceptPrivacy", app));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.permissions).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.allow1).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.allow2).getVisibility());

        splash.findViewById(R.id.allow2).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
        splash.findViewById(R.id.allow1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertNotNull(request);
        assertEquals("com.karumi.dexter.DexterActivity", request.getComponent().getClassName());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void missingNotificationAccessKeepsThePanel() {
        prefloader.SavePref("acceptPrivacy", "1", app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashScreen splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.permissions).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.allow1).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.allow2).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bothGrantsOpenMainActivity() {
        prefloader.SavePref("acceptPrivacy", "1", app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.lormelio/com.lormelio.NotificationService");
        SplashScreen splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.permissions).getVisibility());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // As when an interstitial closes: the splash resumes once more after moving on.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

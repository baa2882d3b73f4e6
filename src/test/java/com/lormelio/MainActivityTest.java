package com.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.karumi.dexter.Dexter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    @After
    public void tearDown() {
        MainActivity.adsOnResume = false;
    }

    @Test
    public void showsChatAndMediaTabsAndStartsTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertSame(activity, MainActivity.main);

        PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Chat", adapter.getPageTitle(0));
        assertEquals("Media", adapter.getPageTitle(1));
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.checkPermissions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.karumi.dexter.DexterActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MainActivity.adsOnResume = true;
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.adsOnResume);
    }

    static int messageReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (wrapper.getIntentFilter().hasAction("newmessage.intent"))
                count++;
        return count;
    }

    @Test
    public void tabsRecreatingTheirViewsKeepOneReceiverEach() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertEquals(2, messageReceivers());
        for (Fragment tab : fragments.getFragments()) {
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
        }
        assertEquals(2, messageReceivers());
        controller.destroy();
        assertEquals(0, messageReceivers());
    }
}

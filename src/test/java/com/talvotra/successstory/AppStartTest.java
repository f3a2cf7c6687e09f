/*
 * Robolectric tests of the launch path. SplashActivity counts launches, waits 8 s and then opens
 * PrivacyActivity, or GeneralActivity once consent is stored. The tests move the main looper's
 * clock to get past that delay. Consent and the launch count live in shared preferences, which
 * start empty in every test.
 */
package com.talvotra.successstory;

import static com.talvotra.successstory.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talvotra.successstory.frags.Frag1_start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void loadArticlesInPlace() {
        // SplashActivity starts the load; it finishes within the test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Advances the paused main looper's clock by the given time and runs the work that falls due,
     * so delayed posts fire without any real waiting.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstLaunchCountsItselfAndOpensPrivacyAfterTheDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, splash.getSharedPreferences(SplashActivity.APP_ENTERS, Context.MODE_PRIVATE).getInt("enter", 0));

        // 7900 ms and then 100 more frame the 8000 ms delay: nothing has started at 7.9 s, and the
        // privacy screen starts at exactly 8 s.
        wait(7900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        wait(100);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is left and destroyed before its timer ends, so the clock advance after it
        // checks that no screen is started later.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();

        wait(8000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void acceptingConsentOpensTheStartScreenAndLaterLaunchesSkipIt() {
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.accept).performClick();

        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertTrue(privacy.isFinishing());
        // Starts GeneralActivity with the intent the consent screen sent, as the system would.
        Activity general = Robolectric.buildActivity(GeneralActivity.class, next).setup().get();
        assertTrue(shown(general) instanceof Frag1_start);

        // This stays in the same test so the consent stored by the click is still present, and the
        // new splash goes to GeneralActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        wait(8000);
        assertEquals(GeneralActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks where the splash screen leads. Without a session it ends on MainActivity with the
 * progress bar at 99 and finishes itself. A pause and resume during the splash still produces only
 * one screen start. With a stored login, a fresh splash goes to home.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import com.honeycombsoftwares.user_session_manager.SessionManager;
import com.renvirio.activity.MainActivity;
import com.renvirio.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void withoutSessionTheSplashEndsOnTheMainScreen() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        next(splash, MainActivity.class);
        assertEquals(99, ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPauseWhileTheSplashShowsStillOpensTheNextScreenOnce() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The pause and resume happen while the splash is still counting, which is the case where
        // a second start of the next screen could be scheduled.
        controller.pause().resume();
        SplashScreenActivity splash = controller.get();
        next(splash, MainActivity.class);
        // The test waits half a second after the first start so that a delayed second start would
        // have been recorded. Each start recorded after that must have no component, so no second
        // screen is opened.
        long end = System.currentTimeMillis() + 500;
        waitFor("half a second", () -> System.currentTimeMillis() > end);
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void aStoredLoginOpensHome() {
        // Logging in stores the session first, and the assertion confirms it is present before a
        // new splash is launched to read it.
        logIn(TEACHER, TEACHER_PASSWORD);
        assertTrue(SessionManager.getInstance(app()).isLogIn());
        home(launch(SplashScreenActivity.class));
    }
}

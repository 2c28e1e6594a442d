package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.honeycombsoftwares.user_session_manager.SessionManager;
import com.renvirio.activity.MainActivity;
import com.renvirio.activity.SplashScreenActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void withoutSessionTheSplashEndsOnTheMainScreen() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        next(splash, MainActivity.class);
        assertEquals(99, ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredLoginOpensHome() {
        logIn(TEACHER, TEACHER_PASSWORD);
        assertTrue(SessionManager.getInstance(app()).isLogIn());
        home(launch(SplashScreenActivity.class));
    }
}

package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvirio.activity.HomeActivity;
import com.renvirio.activity.LoginActivity;
import com.renvirio.network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String TEACHER = "teacher@school.example";
    static final String TEACHER_PASSWORD = "teach123";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // As on a device, the public folders (Downloads) lie in the external storage directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        server = new StubServer(0);
        server.start();
        app().getSharedPreferences(ApiClient.SETTINGS, 0).edit().putString(ApiClient.BASE_URL, server.baseUrl()).commit();
    }

    /**
     * The app's singletons hold the previous application's preferences; the next test starts
     * without them.
     */
    @After
    public void stopServer() {
        server.stop();
        FetchingDownloadManager.running = false;
        resetSingletons();
    }

    static void resetSingletons() {
        // FileProvider keeps the roots (with the test's folders) it first read.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        for (String singleton : new String[]{"com.honeycombsoftwares.user_session_manager.SessionManager.instance",
                "com.example.customerrorlogger.ErrorInstance.instance",
                "com.renvirio.common.QuestionSelectionManager.instance",
                "com.renvirio.download_manager.SubjectDownloadManager.mInstance",
                "com.renvirio.download_manager.SubjectDownloadPreferenceManager.mInstance",
                "com.renvirio.download_manager.SubjectDetailsManager.mInstance",
                "com.renvirio.download_manager.MyCustomNotification.mInstance",
                "org.greenrobot.eventbus.EventBus.defaultInstance"}) {
            int dot = singleton.lastIndexOf('.');
            try {
                ReflectionHelpers.setStaticField(Class.forName(singleton.substring(0, dot)), singleton.substring(dot + 1), null);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, its clock and so its frames until the condition holds, while
     * background work (server calls, tasks) goes on.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Turns the screen: the activity is recreated from its saved state, and the new one returned.
     */
    static <T extends Activity> T rotate(T activity) {
        ActivityController<T> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        return controller.recreate().get();
    }

    /**
     * Waits for the activity to start one of the app's activities (system screens such as the
     * permission request are passed over), checks its class and starts it.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName() + " to start", () -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            while (started[0] != null && started[0].getComponent() == null) started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return launch(expected, started[0]);
    }

    /**
     * Waits for the activity to open Home, starts it and waits for its lists, as a user sees Home
     * loaded before going on.
     */
    static HomeActivity home(Activity from) {
        HomeActivity home = next(from, HomeActivity.class);
        waitForHomesLists(home);
        return home;
    }

    /**
     * Waits until Home's standard, board and medium spinners hold the lists from the server.
     */
    static void waitForHomesLists(HomeActivity home) {
        waitFor("Home's lists", () -> {
            for (int id : new int[]{R.id.spinnerStandard, R.id.spinnerBoard, R.id.spinnerMedium}) {
                Spinner spinner = home.findViewById(id);
                if (spinner == null || spinner.getAdapter() == null) return false;
            }
            return true;
        });
    }

    /**
     * Logs in through the login screen and returns the Home screen it opens, loaded.
     */
    static HomeActivity logIn(String email, String password) {
        return home(submit(email, password));
    }

    /**
     * Fills in and submits the login screen.
     */
    static LoginActivity submit(String email, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    /**
     * Clicks the drawer entry with this title.
     */
    static void openDrawerItem(Activity activity, String title) {
        View item = withText(activity.findViewById(R.id.rv_mnu_drawer), title);
        assertNotNull(title, item);
        ((View) item.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app's message dialog shown last (CustomDialog's layout), or null.
     */
    static Dialog messageDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.txt_error_message) != null) return dialog;
        }
        return null;
    }

    static String waitForMessage() {
        waitFor("a message dialog", () -> messageDialog() != null);
        return ((TextView) messageDialog().findViewById(R.id.txt_error_message)).getText().toString();
    }

    static void pressOk() {
        messageDialog().findViewById(R.id.btn_error_alert_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The first view under root showing exactly this text.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

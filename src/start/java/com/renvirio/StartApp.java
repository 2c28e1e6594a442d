/*
 * Launches the splash screen and runs the looper until it asks to start another activity. It then
 * reads that activity's class from the intent and hands it to next, which takes the same intent
 * and launches it. The resulting window's decor view is walked for visible texts and drawn into an
 * ARGB bitmap written as a PNG.
 */
package com.renvirio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvirio.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): the stand-in server on a free port, then the
 * launcher until the first screen shows. Prints that screen's visible texts and saves it as
 * target/first-screen.png. Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server at " + server.baseUrl());
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // peek leaves the intent queued, so next below can still take it.
        waitFor("the first screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The class comes from the intent itself, so next's class check accepts whichever screen
        // the splash chose.
        Class<? extends Activity> first = Class.forName(shadowOf(splash).peekNextStartedActivity().getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity screen = next(splash, first);
        System.out.println("First screen: " + first.getSimpleName());
        printTexts(screen.getWindow().getDecorView());

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Native graphics mode makes drawing into
        // the canvas paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

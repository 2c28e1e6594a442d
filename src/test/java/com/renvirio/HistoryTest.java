/*
 * Drives the History screen of a logged-in teacher. history() saves two papers and opens History
 * from the drawer, so each test starts from a list of two rows. One test taps a row and checks
 * that the paper is copied to the public Downloads folder and offered through a content URI. The
 * other swipes a row with hand-built touch events and taps the uncovered spot, which must delete
 * the paper from disk, from the database and from the adapter.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.activity.HomeActivity;
import com.renvirio.common.UDF;
import com.renvirio.sqllite.HistoryDBHelper;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class HistoryTest extends AppTest {

    /**
     * Two saved papers, then History from the drawer.
     */
    private static HomeActivity history() {
        HomeActivity home = logIn(TEACHER, TEACHER_PASSWORD);
        // Any bytes that start like a PDF header serve as the paper, and both saves use the same
        // Base64 content.
        String pdf = Base64.encodeToString("%PDF-1.4 paper".getBytes(StandardCharsets.US_ASCII), Base64.DEFAULT);
        UDF.downloadFile(home, pdf, "Science", "Unit Test");
        UDF.downloadFile(home, pdf, "Science", "Term Test");
        // pressOk dismisses the dialog the saves leave open, and the next line takes the activity
        // started so far off the queue, so later checks see only what the tap starts.
        pressOk();
        shadowOf(home).getNextStartedActivity();
        openDrawerItem(home, "History");
        // The list fills asynchronously, so the wait ends only when both rows are laid out.
        waitFor("the history", () -> home.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildCount() == 2);
        return home;
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.recyclerView);
    }

    @Test
    public void papersAreListedAndATapCopiesAndOpensOne() {
        HomeActivity home = history();
        assertEquals("History", textOf(home, R.id.toolbar_title));
        View second = list(home).getChildAt(1);
        assertTrue(withText(second, "Term Test") != null && withText(second, "Science") != null);
        // The saves already wrote "Science (0).pdf" to Downloads. Deleting it first means the
        // exists check after the tap proves the tap wrote it again.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Science (0).pdf");
        assertTrue(copy.delete());
        second.performClick();
        assertTrue(copy.exists());
        // The started intent wraps the view intent in EXTRA_INTENT, and the space in the file name
        // appears in the URI as %20.
        Intent view = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.renvirio.paper_file_provider/downloads/Science%20(0).pdf", view.getData().toString());
    }

    /**
     * Each event is followed by a draw of the whole list onto a throwaway bitmap of the list's
     * size, so whatever the list paints during draw, such as item decorations, runs after every
     * step as it would on screen.
     */
    private static void touch(RecyclerView list, int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        // recycle returns the event to the platform's pool once it has been dispatched.
        event.recycle();
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aSwipedRowsDeleteButtonRemovesThePaper() {
        HomeActivity home = history();
        RecyclerView list = list(home);
        View first = list.getChildAt(0);
        File file = new File(new HistoryDBHelper(home).getAllRecord().get(0).getFilePath());
        assertTrue(file.exists());

        // The touches land at the vertical middle of the first row, 20 px in from the list's right
        // edge.
        float y = first.getTop() + first.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, x, y);
        // Ten moves of 25 px each drag the row left, ending at x - 250, where the finger lifts.
        for (int step = 1; step <= 10; step++) touch(list, MotionEvent.ACTION_MOVE, down, x - step * 25, y);
        touch(list, MotionEvent.ACTION_UP, down, x - 250, y);
        // Idling the main looper for a second lets the swipe settle before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The tap uses a fresh down time and hits the swipe's starting point near the right edge,
        // where the swiped row's button is expected.
        long tap = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, tap, x, y);
        touch(list, MotionEvent.ACTION_UP, tap, x, y);
        assertEquals("File removed successfully", toast());
        assertFalse(file.exists());
        // Only the tapped paper goes, leaving one record in the database and one row in the
        // adapter.
        assertEquals(1, new HistoryDBHelper(home).getAllRecord().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

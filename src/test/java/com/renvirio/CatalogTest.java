/*
 * Tests Home's standard, board and medium spinners and the subjects screen they lead to, against
 * the test server's seeded data. subjects() sets the spinner positions, clicks Get Subjects,
 * follows the started SubjectsActivity and waits until it shows either its empty text or a list
 * adapter. Position 0 of the standard spinner is its prompt, so positions 1 and 2 pick real
 * entries.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.activity.HomeActivity;
import com.renvirio.activity.MainActivity;
import com.renvirio.activity.SubjectDetailsActivity;
import com.renvirio.activity.SubjectsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class CatalogTest extends AppTest {

    private static Spinner spinner(HomeActivity home, int id) {
        return home.findViewById(id);
    }

    private static SubjectsActivity subjects(HomeActivity home, int standard, int board, int medium) {
        spinner(home, R.id.spinnerStandard).setSelection(standard);
        spinner(home, R.id.spinnerBoard).setSelection(board);
        spinner(home, R.id.spinnerMedium).setSelection(medium);
        click(home, R.id.btnGetSubjects);
        SubjectsActivity subjects = next(home, SubjectsActivity.class);
        // Either outcome ends the wait: the empty text for a choice with no subjects, or an
        // adapter set on the list.
        waitFor("the subjects", () -> subjects.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE
                || ((RecyclerView) subjects.findViewById(R.id.rv_subjects)).getAdapter() != null);
        return subjects;
    }

    @Test
    public void homeLoadsTheChoicesAndGetSubjectsChecksThem() {
        HomeActivity home = DrawerTest.guest();
        assertEquals("Select Standard", spinner(home, R.id.spinnerStandard).getAdapter().getItem(0));
        assertEquals("Standard 10", spinner(home, R.id.spinnerStandard).getAdapter().getItem(2));
        assertEquals("CBSE", spinner(home, R.id.spinnerBoard).getAdapter().getItem(2));
        assertEquals(3, spinner(home, R.id.spinnerMedium).getAdapter().getCount());

        // With all three spinners left at position 0, one general toast is shown.
        click(home, R.id.btnGetSubjects);
        assertEquals("Please select required fields", toast());
        spinner(home, R.id.spinnerBoard).setSelection(1);
        click(home, R.id.btnGetSubjects);
        // Once any spinner is chosen, the toast names the first missing one in the order standard,
        // board, medium. Here the board is set, so the standard is named first even though the
        // medium is also missing.
        assertEquals("Please select standard", toast());
        spinner(home, R.id.spinnerStandard).setSelection(2);
        spinner(home, R.id.spinnerBoard).setSelection(0);
        click(home, R.id.btnGetSubjects);
        assertEquals("Please select board", toast());
        spinner(home, R.id.spinnerBoard).setSelection(1);
        click(home, R.id.btnGetSubjects);
        assertEquals("Please select medium", toast());
        // None of the checks passed, so Home started no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aListThatCameBackEmptyIsAskedFor() {
        // Empties the server's seeded board list by reflection before Home loads, so Home's board
        // request comes back empty.
        ReflectionHelpers.<List<?>>getField(ReflectionHelpers.getField(server, "seed"), "boards").clear();
        MainActivity main = launch(MainActivity.class);
        withText(main.getWindow().getDecorView(), "Guest").performClick();
        HomeActivity home = next(main, HomeActivity.class);
        // The wait needs every shown dialog to be gone as well as the medium adapter.
        waitFor("the lists", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)
                && spinner(home, R.id.spinnerMedium).getAdapter() != null);
        spinner(home, R.id.spinnerStandard).setSelection(2);
        spinner(home, R.id.spinnerMedium).setSelection(1);
        click(home, R.id.btnGetSubjects);
        // The standard and the medium are chosen but no board can be, so the check stops at the
        // board.
        assertEquals("Please select board", toast());
    }

    @Test
    public void turningHomeWhileItsListsLoadShowsThemOnTheTurnedScreen() {
        DrawerTest.guest();
        HomeActivity home;
        // The launch and the turn happen while this thread holds the server object's lock. Any
        // server work that locks the same object must wait until the turn is done.
        synchronized (server) {
            home = rotate(launch(HomeActivity.class));
        }
        waitForHomesLists(home);
        assertEquals("Standard 10", spinner(home, R.id.spinnerStandard).getAdapter().getItem(2));
    }

    @Test
    public void subjectsOfAChoiceAreListedAndOneOpensItsDetails() {
        // Positions 2, 1 and 1 pick Standard 10, GSEB and English, as the header texts confirm.
        SubjectsActivity subjects = subjects(DrawerTest.guest(), 2, 1, 1);
        assertEquals("Subject Selection", textOf(subjects, R.id.toolbar_title));
        assertEquals("GSEB", textOf(subjects, R.id.txt_board));
        assertEquals("English", textOf(subjects, R.id.txt_medium));
        assertEquals("Standard 10", textOf(subjects, R.id.txt_standard));
        View list = subjects.findViewById(R.id.rv_subjects);
        assertNotNull(withText(list, "Mathematics"));
        // Physics is not among this choice's subjects.
        assertEquals(null, withText(list, "Physics"));
        withText(list, "Science").performClick();
        Intent details = shadowOf(subjects).getNextStartedActivity();
        assertEquals(SubjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Science", details.getStringExtra("extra.subject.name"));
        // The details intent carries the subject's name, and the value 1 for Science under
        // extra.subject.list.item.
        assertEquals(1, details.getIntExtra("extra.subject.list.item", 0));
    }

    @Test
    public void aChoiceWithoutSubjectsShowsTheEmptyText() {
        // Positions 1, 2 and 2 make a choice for which the seed has no subjects.
        SubjectsActivity subjects = subjects(DrawerTest.guest(), 1, 2, 2);
        assertEquals(View.VISIBLE, subjects.findViewById(R.id.txt_empty).getVisibility());
        assertFalse(subjects.findViewById(R.id.rv_subjects).getVisibility() == View.VISIBLE);
    }
}

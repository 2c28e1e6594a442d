/*
 * Tests QuestionSelectionActivity and the QuestionSelectionManager behind it. questionSelection()
 * logs in, downloads a subject on its details screen, ticks the given chapters and moves on, so
 * each screen test starts with real questions loaded. The screen tests cover the chapter, group
 * and topic filters, the marks chosen from the speed dial, keeping the selection across rotation
 * and reloads, the detail screen and the step to the preview. One test drives the manager directly
 * for its rules on duplicates, order and copies. The manager is reached through getInstance(), so
 * the selection outlives the activity, which the rotation test relies on.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.renvirio.activity.PreviewActivity;
import com.renvirio.activity.QuestionDetailActivity;
import com.renvirio.activity.QuestionSelectionActivity;
import com.renvirio.activity.SubjectDetailsActivity;
import com.renvirio.common.QuestionSelectionManager;
import com.renvirio.model.general_model.QuestionListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class QuestionSelectionTest extends AppTest {

    /**
     * Science downloaded by the subscribed teacher, its chapters ticked, then Next.
     */
    static QuestionSelectionActivity questionSelection(String... chapters) {
        // Subject 1 is Science, to which the teacher is subscribed.
        return questionSelection(1, "Science", true, chapters);
    }

    static QuestionSelectionActivity questionSelection(int subjectId, String name, boolean subscribed, String... chapters) {
        logIn(TEACHER, TEACHER_PASSWORD);
        SubjectDetailsActivity details = SubjectDetailsTest.details(subjectId, name, subscribed);
        SubjectDetailsTest.download(details);
        // The download must finish before the chapters are ticked.
        SubjectDetailsTest.waitForDownload(subjectId);
        // A chapter is ticked by clicking the parent of its label, which is the row that takes the
        // click.
        for (String chapter : chapters) ((View) SubjectDetailsTest.chapter(details, chapter).getParent()).performClick();
        click(details, R.id.btn_next);
        QuestionSelectionActivity selection = next(details, QuestionSelectionActivity.class);
        // The questions load after the screen opens, and a set adapter marks the first load.
        waitFor("the questions", () -> questions(selection).getAdapter() != null);
        return selection;
    }

    static RecyclerView questions(QuestionSelectionActivity selection) {
        return selection.findViewById(R.id.rv_question);
    }

    static View question(QuestionSelectionActivity selection, int position) {
        // A view holder exists only once its row has been laid out, so each lookup waits for it.
        waitFor("question " + position, () -> questions(selection).findViewHolderForAdapterPosition(position) != null);
        return questions(selection).findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapImage(QuestionSelectionActivity selection, int position) {
        question(selection, position).findViewById(R.id.image).performClick();
    }

    static void chooseMark(QuestionSelectionActivity selection, int actionId) {
        // Speed-dial actions are FabWithLabelView children, and clicking the inner fab picks that
        // action.
        FabWithLabelView action = selection.findViewById(R.id.speedDial).findViewById(actionId);
        action.getFab().performClick();
    }

    private static int numberColor(QuestionSelectionActivity selection, int position) {
        // The number's background color shows whether a question is chosen and with which mark.
        return ((ColorDrawable) question(selection, position).findViewById(R.id.txtQuestionNumber).getBackground()).getColor();
    }

    /**
     * Opens the topic sheet and taps the topic at the given position, which reloads the list.
     */
    private static void chooseTopic(QuestionSelectionActivity selection, int position) {
        click(selection, R.id.ll_topic);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView topics = sheet.findViewById(R.id.topicList);
        topics.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void chaptersGroupsAndTopicsFilterTheQuestions() {
        QuestionSelectionActivity selection = questionSelection("Light", "Electricity");
        assertEquals("Science", textOf(selection, R.id.toolbar_title));
        Spinner chapters = selection.findViewById(R.id.spinnerChapter);
        // Only the two ticked chapters appear, with Light first.
        assertEquals(2, chapters.getAdapter().getCount());
        assertEquals("Light", chapters.getAdapter().getItem(0));
        Spinner groups = selection.findViewById(R.id.spinnerQuestionGroup);
        assertEquals("Short answer", groups.getAdapter().getItem(0));
        assertEquals("Long answer", groups.getAdapter().getItem(1));
        assertEquals(3, questions(selection).getAdapter().getItemCount());
        assertNotNull(((ImageView) question(selection, 0).findViewById(R.id.image)).getDrawable());

        click(selection, R.id.ll_topic);
        RecyclerView topics = ShadowDialog.getLatestDialog().findViewById(R.id.topicList);
        // Each topic shows its question count, and All counts 2 + 1 = 3.
        assertEquals("All(3)", ((TextView) topics.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Reflection(2)", ((TextView) topics.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        assertEquals("Refraction(1)", ((TextView) topics.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        topics.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Choosing Refraction leaves its single question, and the record counter follows.
        assertEquals(1, questions(selection).getAdapter().getItemCount());
        assertEquals("Records :-1", textOf(selection, R.id.txtQuestionQue));

        // Light's long answers also hold one question. Switching to Electricity rebuilds the
        // groups, selects the first one again and loads its one question.
        groups.setSelection(1);
        waitFor("the long answers", () -> questions(selection).getAdapter().getItemCount() == 1 && textOf(selection, R.id.txtQuestionQue).equals("Records :-1"));
        chapters.setSelection(1);
        waitFor("the electricity questions", () -> groups.getAdapter().getCount() == 2 && groups.getSelectedItemPosition() == 0
                && questions(selection).getAdapter().getItemCount() == 1);
    }

    /**
     * Physics' first chapter has no questions, so no groups and no topics.
     */
    @Test
    public void aChapterWithoutQuestionsIsEmptyAndTheNextChapterShowsItsQuestions() {
        // Subject 3 is taken without a subscription, and the empty message shows while Motion is
        // the selected chapter.
        QuestionSelectionActivity selection = questionSelection(3, "Physics", false, "Motion", "Magnetism");
        assertEquals(View.VISIBLE, selection.findViewById(R.id.txt_empty).getVisibility());
        ((Spinner) selection.findViewById(R.id.spinnerChapter)).setSelection(1);
        waitFor("the magnetism question", () -> questions(selection).getAdapter().getItemCount() == 1
                && textOf(selection, R.id.txtQuestionQue).equals("Records :-1"));
    }

    @Test
    public void turningTheScreenKeepsTheChosenQuestions() {
        QuestionSelectionActivity selection = questionSelection("Light");
        tapImage(selection, 0);
        // rotate returns the recreated activity. The chosen question must still be in the manager
        // and still be colored as chosen.
        QuestionSelectionActivity turned = rotate(selection);
        waitFor("the questions", () -> questions(turned).getAdapter() != null);
        assertEquals(1, QuestionSelectionManager.getInstance().getSelectedQuestionList().size());
        assertEquals(ContextCompat.getColor(turned, R.color.fab), numberColor(turned, 0));
    }

    @Test
    public void aTapSelectsWithTheChosenMarksAndTheTotalFollows() {
        QuestionSelectionActivity selection = questionSelection("Light");
        tapImage(selection, 0);
        // A tap uses the current mark, which is 1 by default.
        assertEquals("Marks :- 1", textOf(selection, R.id.txtQuestionSelectionTotalMarks));
        assertEquals(ContextCompat.getColor(selection, R.color.fab), numberColor(selection, 0));

        chooseMark(selection, R.id.fab_5);
        tapImage(selection, 1);
        // After fab_5 the next question takes 5 marks, so the total is 1 + 5 = 6.
        assertEquals("Marks :- 6", textOf(selection, R.id.txtQuestionSelectionTotalMarks));
        assertEquals(ContextCompat.getColor(selection, R.color.fab5), numberColor(selection, 1));
        List<QuestionListModel> chosen = QuestionSelectionManager.getInstance().getSelectedQuestionList();
        assertEquals(2, chosen.size());
        assertEquals(5, chosen.get(1).getMarks());

        // Tapping a chosen question again removes it: 6 - 1 = 5.
        tapImage(selection, 0);
        assertEquals("Marks :- 5", textOf(selection, R.id.txtQuestionSelectionTotalMarks));
        assertEquals(1, QuestionSelectionManager.getInstance().getSelectedQuestionList().size());
    }

    @Test
    public void aQuestionDeselectedAfterAReloadLeavesTheSelection() {
        QuestionSelectionActivity selection = questionSelection("Light");
        tapImage(selection, 0);
        // Switching to a topic and back to All rebuilds the list. The later tap must still find
        // the question chosen earlier and remove it.
        chooseTopic(selection, 1);
        chooseTopic(selection, 0);
        assertEquals(1, QuestionSelectionManager.getInstance().getSelectedQuestionList().size());
        tapImage(selection, 0);
        assertTrue(QuestionSelectionManager.getInstance().getSelectedQuestionList().isEmpty());
    }

    /**
     * Builds a bare question that holds only an id and marks, which is enough for the manager.
     */
    private static QuestionListModel question(String id, int marks) {
        QuestionListModel question = new QuestionListModel();
        question.setQuestionID(id);
        question.setMarks(marks);
        return question;
    }

    @Test
    public void theSelectionKeepsOneCopyOfAQuestionAndSortsByMarks() {
        QuestionSelectionManager selection = QuestionSelectionManager.getInstance();
        assertTrue(selection.addQuestion(question("q1", 3)));
        assertTrue(selection.addQuestion(question("q2", 1)));
        // IDs are compared without regard to case, so "Q1" is refused while "q1" is held, and
        // addQuestion returns false.
        assertFalse(selection.addQuestion(question("Q1", 2)));
        List<QuestionListModel> chosen = selection.getSelectedQuestionList();
        // The list comes back sorted by ascending marks, so q2 with 1 mark comes before q1 with 3.
        assertEquals("q2", chosen.get(0).getQuestionID());
        assertEquals("q1", chosen.get(1).getQuestionID());
        // Clearing the returned list leaves the manager's own list untouched. A new object with
        // q1's id and different marks still removes q1, leaving q2.
        chosen.clear();
        selection.removeQuestion(question("q1", 0));
        assertEquals(1, selection.getSelectedQuestionList().size());
        selection.reset();
        assertTrue(selection.getSelectedQuestionList().isEmpty());
    }

    @Test
    public void theNumberOpensTheQuestionsDetail() {
        QuestionSelectionActivity selection = questionSelection("Light");
        // The question number, not the image, opens the detail screen, which must show the
        // question, answer and hint images.
        question(selection, 0).findViewById(R.id.txtQuestionNumber).performClick();
        QuestionDetailActivity detail = next(selection, QuestionDetailActivity.class);
        assertEquals("Science", textOf(detail, R.id.toolbar_title));
        for (int image : new int[]{R.id.img_question, R.id.img_answer, R.id.img_hint}) {
            assertNotNull(((ImageView) detail.findViewById(image)).getDrawable());
        }
    }

    @Test
    public void previewNeedsASelection() {
        QuestionSelectionActivity selection = questionSelection("Light");
        // Asking for a preview with nothing chosen shows a message. After one pick, the preview is
        // started with the subject's id as a string and the subject's name.
        click(selection, R.id.ll_preview);
        assertEquals("Please select questions", waitForMessage());
        pressOk();
        tapImage(selection, 0);
        click(selection, R.id.ll_preview);
        Intent preview = shadowOf(selection).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("1", preview.getStringExtra("subjectId"));
        assertEquals("Science", preview.getStringExtra("subjectName"));
    }
}

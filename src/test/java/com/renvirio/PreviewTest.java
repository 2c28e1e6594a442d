/*
 * Tests PreviewActivity and the paper form it opens. preview() picks Light's three short answers
 * and opens the preview, which lists them under one header per mark value. A tap on a question's
 * image leaves that question out and updates the totals. generate() presses Generate, runs the
 * PdfGenerateFormActivity it starts and feeds the form's result back. The server then builds the
 * PDF, which must be saved, recorded in history, copied to Downloads and opened. The form is also
 * tested on its own for its required fields and its date and time pickers.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renvirio.activity.PdfGenerateFormActivity;
import com.renvirio.activity.PreviewActivity;
import com.renvirio.activity.QuestionSelectionActivity;
import com.renvirio.model.general_model.HistoryModel;
import com.renvirio.sqllite.HistoryDBHelper;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewTest extends AppTest {

    /**
     * Light's short answers chosen on the auto mark: two of 1 mark and one of 2.
     */
    static PreviewActivity preview() {
        QuestionSelectionActivity selection = QuestionSelectionTest.questionSelection("Light");
        // These are the first three questions in the list, taken with the default mark.
        for (int i = 0; i < 3; i++) QuestionSelectionTest.tapImage(selection, i);
        click(selection, R.id.ll_preview);
        return next(selection, PreviewActivity.class);
    }

    private static View row(PreviewActivity preview, int position) {
        // Rows are fetched by adapter position, so headers count: positions 0 and 3 are headers,
        // and 1, 2 and 4 are questions.
        return ((RecyclerView) preview.findViewById(R.id.rv_preview)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void questionsAreGroupedByMarksAndATapLeavesOneOut() {
        PreviewActivity preview = preview();
        RecyclerView list = preview.findViewById(R.id.rv_preview);
        // Five items make two headers plus three questions, and the list carries exactly one item
        // decoration.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(1, list.getItemDecorationCount());
        assertEquals("1 mark questions", text(row(preview, 0), R.id.txtheader));
        // A group's total is the sum of its questions' marks, here 1 + 1 = 2, and the paper total
        // is 2 + 2 = 4.
        assertEquals("( Marks 2 )", text(row(preview, 0), R.id.txtmarks));
        assertEquals("2", text(row(preview, 2), R.id.txtQuestionNumber));
        assertEquals("2 mark questions", text(row(preview, 3), R.id.txtheader));
        assertEquals("3", text(row(preview, 4), R.id.txtQuestionNumber));
        assertEquals("Marks :- 4", textOf(preview, R.id.txt_total_marks));

        // Leaving out question 2 drops 1 mark, so the paper total becomes 3 and the first group's
        // total becomes 1. The row stays at position 2, so a second tap on it takes the question
        // back in.
        row(preview, 2).findViewById(R.id.image).performClick();
        assertEquals("Marks :- 3", textOf(preview, R.id.txt_total_marks));
        // The header rows update after the total does, so the test waits for the bound text and
        // then for every header child currently on screen.
        waitFor("the group's total", () -> text(row(preview, 0), R.id.txtmarks).equals("( Marks 1 )"));
        waitFor("the drawn headers", () -> headers(list).equals(List.of("1 mark questions ( Marks 1 )", "2 mark questions ( Marks 2 )")));
        row(preview, 2).findViewById(R.id.image).performClick();
        assertEquals("Marks :- 4", textOf(preview, R.id.txt_total_marks));
        waitFor("the group's total", () -> text(row(preview, 0), R.id.txtmarks).equals("( Marks 2 )"));
        waitFor("the drawn headers", () -> headers(list).equals(List.of("1 mark questions ( Marks 2 )", "2 mark questions ( Marks 2 )")));
    }

    /**
     * The header texts of the list's child views, as drawn.
     */
    private static List<String> headers(RecyclerView list) {
        // Only children that contain a txtheader view count, and each entry joins the header title
        // and its marks with a space.
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.txtheader) != null) headers.add(text(child, R.id.txtheader) + " " + text(child, R.id.txtmarks));
        }
        return headers;
    }

    @Test
    public void theFormMarksEveryEmptyFieldAndReturnsThePaper() {
        PdfGenerateFormActivity form = launch(PdfGenerateFormActivity.class);
        // Submitting the empty form must flag all four required fields and keep the form open.
        click(form, R.id.btn_submit);
        assertEquals("Please enter all required details", toast());
        for (int field : new int[]{R.id.til_test_institute, R.id.til_test_name, R.id.til_test_date, R.id.til_test_duration}) {
            assertTrue(((TextInputLayout) form.findViewById(field)).isErrorEnabled());
        }
        assertFalse(form.isFinishing());
        fill(form, true);
        // A filled form finishes with result code 200 and the paper details under "paperDetail".
        assertEquals(200, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        assertTrue(shadowOf(form).getResultIntent().hasExtra("paperDetail"));
    }

    /**
     * Fills the form through its pickers and submits it.
     */
    private static void fill(PdfGenerateFormActivity form, boolean withAnswers) {
        type(form, R.id.et_test_institute, "Greenfield School");
        type(form, R.id.et_paper_name, "Unit Test");
        click(form, R.id.et_paper_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's minimum must be no earlier than a minute ago, which rules out past
        // dates.
        assertTrue(date.getDatePicker().getMinDate() > System.currentTimeMillis() - 60_000);
        // Months are zero-based, so 2 is March and the field shows "05.03.2031".
        date.updateDate(2031, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05.03.2031", textOf(form, R.id.et_paper_date));
        click(form, R.id.et_test_duration);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time picker runs in 24-hour mode, and 9:05 is shown as "9:5" without zero padding.
        assertTrue(shadowOf(time).getIs24HourView());
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9:5", textOf(form, R.id.et_test_duration));
        // rb_yes asks for answers in the paper, and the generate test looks for an Answers
        // section.
        if (withAnswers) click(form, R.id.rb_yes);
        click(form, R.id.btn_submit);
    }

    /**
     * Generate, then the form's result back in the preview.
     */
    private static void generate(PreviewActivity preview) {
        click(preview, R.id.btn_generate);
        // Generate starts the form for a result. The form is launched with that same intent, and
        // its result is then handed to the preview explicitly with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(PdfGenerateFormActivity.class.getName(), started.intent.getComponent().getClassName());
        PdfGenerateFormActivity form = launch(PdfGenerateFormActivity.class, started.intent);
        fill(form, true);
        shadowOf(preview).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void theServerBuildsThePaperWhichIsSavedRecordedCopiedAndOpened() throws Exception {
        PreviewActivity preview = preview();
        // With question 2 left out, questions 1 and 3 remain for 1 + 2 = 3 marks. They are
        // numbered Q.1 and Q.2 in the PDF, so Q.3 must not appear.
        row(preview, 2).findViewById(R.id.image).performClick();
        generate(preview);
        assertEquals("Question paper generated successfully.", waitForMessage());

        List<HistoryModel> history = new HistoryDBHelper(preview).getAllRecord();
        assertEquals(1, history.size());
        assertEquals("Unit Test", history.get(0).getPaper_name());
        File saved = new File(history.get(0).getFilePath());
        // The saved paper is named after the subject and kept in the app's files folder, and a
        // second copy goes to public Downloads.
        assertEquals(new File(app().getFilesDir(), "Science.pdf"), saved);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Science.pdf").exists());
        // PDFBox extracts the text so that the generated paper's content can be checked.
        try (PDDocument pdf = Loader.loadPDF(saved)) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text, text.contains("Greenfield School") && text.contains("Unit Test - Science") && text.contains("Total marks: 3"));
            assertTrue(text, text.contains("Q.2") && !text.contains("Q.3") && text.contains("Answers"));
        }

        // OK on the success message starts a chooser around a PDF view intent for the Downloads
        // copy.
        pressOk();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.renvirio.paper_file_provider/downloads/Science.pdf", view.getData().toString());
    }

    @Test
    public void aServerErrorIsShown() {
        PreviewActivity preview = preview();
        // Positions 1, 2 and 4 are all three questions, so the paper is sent empty. idle() lets
        // each tap's update finish before the next tap.
        for (int position : new int[]{1, 2, 4}) {
            row(preview, position).findViewById(R.id.image).performClick();
            idle();
        }
        generate(preview);
        assertEquals("Choose at least one question for the paper.", waitForMessage());
        Dialog message = messageDialog();
        assertTrue(message.isShowing());
        // A failed generation records nothing in history.
        assertTrue(new HistoryDBHelper(preview).getAllRecord().isEmpty());
    }
}

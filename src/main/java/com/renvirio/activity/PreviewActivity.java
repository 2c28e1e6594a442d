/*
 * Lets the user review the questions picked for a subject before a paper is generated. buildRows
 * turns the selection held by QuestionSelectionManager into a flat list of header and question
 * rows, which the adapter shows and the sticky-header decoration pins. Toggling a row calls back
 * into onQuestionToggled, which keeps its group's total in step. Generate opens the form activity
 * for a result. onActivityResult collects the rows still selected into a PaperDetail, and
 * generatePaper sends it off and hands a successful result to the file download.
 */
package com.renvirio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kodmap.library.kmrecyclerviewstickyheader.KmHeaderItemDecoration;
import com.renvirio.R;
import com.renvirio.adapter.PreviewListAdapter;
import com.renvirio.async.DownloadPdfAsync;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.ItemType;
import com.renvirio.common.QuestionSelectionManager;
import com.renvirio.common.UDF;
import com.renvirio.model.general_model.PaperDetail;
import com.renvirio.model.general_model.QuestionListModel;
import com.renvirio.model.general_model.SelectedQuestionModel;
import com.renvirio.model.response_model.GenericResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected questions grouped by marks under sticky headers. A tap on a question leaves
 * it out of the paper or takes it back; Generate asks for the paper's details and has the server
 * build the PDF from the questions still chosen. Started with the extras "subjectId" and
 * "subjectName".
 */
public class PreviewActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult so that only the paper form's result is read.
     */
    private static final int REQUEST_PAPER_DETAIL = 100;

    /**
     * Headers and questions in display order. The list is built once in onCreate and read again
     * when a row toggles and when the paper is assembled.
     */
    private final List<SelectedQuestionModel> rows = new ArrayList<>();
    private PreviewListAdapter adapter;
    private int subjectId;
    private String subjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The extra must be a numeric string; Integer.parseInt throws if it is missing or is not
        // digits.
        subjectId = Integer.parseInt(getIntent().getStringExtra("subjectId"));
        subjectName = getIntent().getStringExtra("subjectName");
        setToolbar();

        // The rows must be built before the adapter gets them. The returned sum is the paper's
        // starting total, with every question chosen.
        int totalMarks = buildRows(QuestionSelectionManager.getInstance().getSelectedQuestionList());
        TextView txtTotalMarks = findViewById(R.id.txt_total_marks);
        txtTotalMarks.setText("Marks :- " + totalMarks);
        // The adapter gets the total label and the starting total along with the toggle callback.
        adapter = new PreviewListAdapter(txtTotalMarks, totalMarks, this::onQuestionToggled);
        RecyclerView rvPreview = findViewById(R.id.rv_preview);
        rvPreview.setLayoutManager(new LinearLayoutManager(this));
        rvPreview.setAdapter(adapter);
        // The decoration takes the adapter so it can draw the current group's header pinned at the
        // top.
        rvPreview.addItemDecoration(new KmHeaderItemDecoration(adapter));
        adapter.submitList(rows);

        findViewById(R.id.btn_generate).setOnClickListener(v ->
                startActivityForResult(new Intent(this, PdfGenerateFormActivity.class), REQUEST_PAPER_DETAIL));
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(subjectName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is cleared so that only the subject name in the custom toolbar_title view
        // shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
    }

    /**
     * Questions come sorted by marks; a header opens each run of equal marks. Returns the total.
     */
    private int buildRows(List<QuestionListModel> questions) {
        int totalMarks = 0;
        SelectedQuestionModel header = null;
        for (int i = 0; i < questions.size(); i++) {
            QuestionListModel question = questions.get(i);
            // The first question always opens a header. Because header is null at that point, the
            // || stops before questions.get(i - 1) could be read at index -1. Example: marks 1, 1,
            // 2 give the rows [1 mark header, q0, q1, 2 mark header, q2], with group totals 2 and
            // 2, and the method returns 4.
            if (header == null || questions.get(i - 1).getMarks() != question.getMarks()) {
                // Each header starts at 0 and is raised by every question added under it.
                header = SelectedQuestionModel.header(question.getMarks() + " mark questions", 0);
                rows.add(header);
            }
            header.setTotalMarks(header.getTotalMarks() + question.getMarks());
            // i is the question's index in the selection, not its row index, so the numbering
            // skips the headers.
            rows.add(SelectedQuestionModel.post(question, i));
            totalMarks += question.getMarks();
        }
        return totalMarks;
    }

    /**
     * The question's group total follows its selection. The adapter binds every row to a fresh
     * holder, so the whole list is refreshed rather than the header item alone.
     */
    private void onQuestionToggled(SelectedQuestionModel item) {
        // rows.indexOf compares by identity here, because the row model does not override equals,
        // so it finds the exact row object passed back.
        int headerPosition = adapter.getHeaderPositionForItem(rows.indexOf(item));
        SelectedQuestionModel header = rows.get(headerPosition);
        // isSelected is read as the row's new state: a selected row adds its marks and a
        // deselected one takes them off. For example, dropping a 3-mark question from a group
        // worth 9 leaves 6.
        header.setTotalMarks(header.getTotalMarks() + (item.isSelected() ? item.getMarks() : -item.getMarks()));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A paper is built only for the form's request, with result code 200 and a non-null
        // intent. Backing out of the form does nothing.
        if (requestCode == REQUEST_PAPER_DETAIL && resultCode == 200 && data != null) {
            PaperDetail paperDetail = ((PaperDetail) data.getSerializableExtra("paperDetail")).subjectId(subjectId);
            for (SelectedQuestionModel row : rows) {
                // Headers are skipped because they are not questions, and because getMarks on a
                // header would read its null question.
                if (row.getType() == ItemType.Post && row.isSelected()) {
                    // Questions go in row order, so the paper keeps the marks grouping of the
                    // preview.
                    paperDetail.addQuestion(row.getQuestion().getQuestionID(), row.getMarks());
                }
            }
            generatePaper(paperDetail);
        }
    }

    private void generatePaper(PaperDetail paperDetail) {
        new DownloadPdfAsync(this, paperDetail) {
            @Override
            protected void onPostExecute(GenericResponse<String> response) {
                super.onPostExecute(response);
                // onPostExecute runs on the main thread, so dialogs can be shown directly. A null
                // response means the call produced no answer at all.
                if (response == null) {
                    CustomDialog.showErrorDialog(PreviewActivity.this, "Something went wrong");
                } else if (response.getStatusCode() == 401) {
                    // A 401 shows the server's message, and its Ok button sends the user to the
                    // login screen.
                    CustomDialog.getDialog(PreviewActivity.this, response.getErrorMessage(), "Ok", v -> UDF.openLogin(PreviewActivity.this)).show();
                } else if (response.getStatusCode() != 200) {
                    CustomDialog.showErrorDialog(PreviewActivity.this, response.getErrorMessage());
                } else {
                    // Only a 200 reaches the download, which is named with the subject and the
                    // paper's name.
                    UDF.downloadFile(PreviewActivity.this, response.getResult(), subjectName, paperDetail.getPaperName());
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow behaves like the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

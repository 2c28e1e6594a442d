/*
 * Lets the user pick questions for one subject from a local per-subject database, narrowed by
 * chapter spinner, question-group spinner and a topic bottom sheet, and tag each pick with a mark
 * value chosen on a speed-dial button. onCreate maps the views, then init builds the topic sheet,
 * reads the Subject extra, wires listeners and loads chapters, which fills the spinners, the topic
 * list and the question list in turn. Picks live in the QuestionSelectionManager singleton, not in
 * this activity; each reload and each onStart copy the selected flag and marks back onto the
 * freshly loaded rows. The preview button hands off to PreviewActivity once at least one question
 * is picked.
 */
package com.renvirio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.adapter.QuestionListAdapter;
import com.renvirio.adapter.TopicListAdapter;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.QuestionSelectionManager;
import com.renvirio.model.general_model.ChapterListModel;
import com.renvirio.model.general_model.QuestionGroupModel;
import com.renvirio.model.general_model.QuestionListModel;
import com.renvirio.model.general_model.TopicListModel;
import com.renvirio.model.response_model.Chapter;
import com.renvirio.model.response_model.Subject;
import com.renvirio.sqllite.SubjectDBHelper;
import com.example.customerrorlogger.ErrorInstance;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.util.ArrayList;
import java.util.List;

public class QuestionSelectionActivity extends AppCompatActivity {
    private static final String TAG = "QuestionSelectionActivity";

    /**
     * Key under which newIntent stores the Subject and init reads it back, so callers should build
     * the intent through newIntent.
     */
    private static final String EXTRA_SUBJECT = "extra.subject";
    /**
     * Set in init from the intent extra; the database name, the chapter filter, the toolbar title
     * and the preview extras all read it, so nothing that touches it may run before init.
     */
    private Subject subjectDetail;
    private Spinner spinnerChapter, spinnerGroup;
    private RecyclerView rvQuestions, rvTopicList;
    private SpeedDialView mSpeedDialView;
    private QuestionListAdapter questionListAdapter;
    /**
     * Rows currently shown, replaced on every reload and handed to the same adapter, so click
     * positions from the adapter index into this list.
     */
    private ArrayList<QuestionListModel> questionListModelArrayList;
    private TextView txtTotalMarks, txtEmpty, txtQuestionQue;
    private SubjectDBHelper subjectDBHelper;
    /**
     * Chapters from the database, cut down to those the subject lists; the chapter spinner's
     * positions map one to one onto this list.
     */
    private List<ChapterListModel> chapterListModelArrayList;
    /**
     * Topics for the current chapter and group, always with the synthetic "All" entry at index 0
     * once setTopicData has run.
     */
    private List<TopicListModel> topicListModelList;
    /**
     * Groups for the selected chapter; the group spinner's positions map onto this list, and it
     * starts empty so size checks hold before any chapter loads.
     */
    private ArrayList<QuestionGroupModel> questionGroupModelArrayList;
    private BottomSheetDialog topicBottomSheetDialog;
    /**
     * Assigned in setupListener, which runs before the first setTopicData, so the topic adapter
     * never receives it unset.
     */
    private TopicListAdapter.OnItemClickListener topicListClickListener;
    /**
     * Index into topicListModelList of the chosen topic; setTopicData resets it to 0, the "All"
     * entry.
     */
    private int topicPosition;

    /**
     * Mark applied to newly picked questions: 0 means the speed dial is on "auto" and the question
     * keeps its stored marks, 1 to 5 overrides them.
     */
    private int currentMark = 0;
    private int total = 0;

    public QuestionSelectionActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_selection);
        // Views must be bound first because init fills spinners and lists straight away.
        mappingWidget();
        init(savedInstanceState);
    }

    private void mappingWidget() {
        mSpeedDialView = findViewById(R.id.speedDial);
        spinnerChapter = findViewById(R.id.spinnerChapter);
        spinnerGroup = findViewById(R.id.spinnerQuestionGroup);
        rvQuestions = findViewById(R.id.rv_question);
        txtEmpty = findViewById(R.id.txt_empty);
        txtTotalMarks = findViewById(R.id.txtQuestionSelectionTotalMarks);
        txtQuestionQue = findViewById(R.id.txtQuestionQue);
    }

    private void init(Bundle savedInstanceState) {

        questionGroupModelArrayList = new ArrayList<>();
        questionListModelArrayList = new ArrayList<>();
        topicListModelList = new ArrayList<>();
        // The topic sheet and its RecyclerView must exist before init() loads data, since
        // setTopicData fills rvTopicList during that load.
        initBottomSheet();
        init();
        // Runs after init() because the title comes from subjectDetail, which init() reads from
        // the intent.
        setToolbar();
        // Runs on a fresh start only, so a recreation after a configuration change keeps the
        // selection. It runs after the first list load, so the first refreshListSelection saw the
        // old selection, but onStart refreshes the list again against the emptied one.
        if (savedInstanceState == null) {
            QuestionSelectionManager.getInstance().reset();
        }
    }


    /**
     * Builds the topic picker once and reuses it; outside touches don't close it, only the top bar
     * or a topic click does.
     */
    private void initBottomSheet() {
        View sheetView = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        topicBottomSheetDialog = new BottomSheetDialog(this);
        topicBottomSheetDialog.setContentView(sheetView);
        topicBottomSheetDialog.setCanceledOnTouchOutside(false);
        rvTopicList = sheetView.findViewById(R.id.topicList);
        rvTopicList.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        sheetView.findViewById(R.id.llTop).setOnClickListener(v -> topicBottomSheetDialog.dismiss());

    }

    private void fetchDataFromDatabase() {
        try {
            // The helper is opened per subject, keyed by the subject id as a string, and kept in a
            // field for every later query.
            subjectDBHelper = new SubjectDBHelper(this, "" + subjectDetail.getId());
            chapterListModelArrayList = subjectDBHelper.getAllChapter();
            // Keep only the chapters that belong to the selected subject
            for (int index = chapterListModelArrayList.size() - 1; index >= 0; index--) {
                boolean hasChapter = false;
                for (Chapter chapter : subjectDetail.getChapterList()) {
                    // Matches the stored chapter id text, ignoring case, against the subject's
                    // local chapter id turned into text; once a match is found the flag stays true
                    // for the remaining chapters.
                    if (hasChapter || chapterListModelArrayList.get(index).getChapterID().equalsIgnoreCase("" + chapter.getLocalChapterId())) {
                        hasChapter = true;
                    }
                }
                if (!hasChapter) {
                    chapterListModelArrayList.remove(index);
                }
            }
            // Only reached when loading and filtering succeeded; on an exception the spinners stay
            // empty and the error is logged.
            setDataToSpinner();
        } catch (Exception e) {
            ErrorInstance.getInstance(this).log(TAG,e.getMessage()+" - "+e.getCause(),true);
        }
    }

    /**
     * Queries topics for the selected chapter and the given group, then prepends an "All" row with
     * id "-1" whose count is the sum of the others. Example: topics with 3 and 5 questions give
     * "All" a count of 8.
     */
    List<TopicListModel> getTopicListDataFromSpinner(String groupId) {
        topicListModelList = subjectDBHelper.getAllTopicByChapter(chapterListModelArrayList.get(spinnerChapter.getSelectedItemPosition()).getChapterID(), groupId);
        int count = 0;
        for (TopicListModel topicListModel : topicListModelList) {
            count = count + topicListModel.getQuestionCount();
        }
        topicListModelList.add(0, new TopicListModel().topicName("All").topicID("-1").questionCount(count));

        return topicListModelList;
    }

    /**
     * With no chapters the previous group list is kept, which at start is the empty list from
     * init. Names are built in list order so spinner positions line up with
     * questionGroupModelArrayList.
     */
    List<String> getChapterGroupDataForSpinner() {
        if (chapterListModelArrayList.size() > 0) {
            questionGroupModelArrayList = subjectDBHelper.getGroupByChapter(chapterListModelArrayList.get(spinnerChapter.getSelectedItemPosition()).getChapterID());
        }
        List<String> groupNames = new ArrayList<>();
        if (questionGroupModelArrayList != null) {
            for (QuestionGroupModel questionGroupModel : questionGroupModelArrayList) {
                groupNames.add(questionGroupModel.getQuestionGroupName());
                Log.d("QPG::App", "question group:->" + questionGroupModel.getQuestionGroupName() + " ,id:->" + questionGroupModel.getQuestionGroupId());
            }
        }
        return groupNames;
    }

    /**
     * Names follow chapterListModelArrayList order, so a spinner position indexes straight into
     * that list.
     */
    List<String> getChapterListDataForSpinner() {
        List<String> chapterNames = new ArrayList<>();
        for (ChapterListModel chapterListModel : chapterListModelArrayList) {
            chapterNames.add(chapterListModel.getChapterName());
            Log.d("QPG::App", "chapter:->" + chapterListModel.getChapterName() + " ,id:->" + chapterListModel.getChapterID());
        }
        return chapterNames;
    }

    private void setDataToSpinner() {

        spinnerChapter.setAdapter(new ChapterArrayAdapter(this, R.layout.spinner_item, getChapterListDataForSpinner(), chapterListModelArrayList));
        // This runs before the question adapter exists, so the selection color chosen here is not
        // applied to it. setDataToAdapter sets the default color when it creates the adapter.
        setDataToFAB();
        // Groups depend on the chapter spinner's selection, so the chapter adapter must be set
        // first.
        setGroupData();
        // Without groups the topic list is not built and setDataToAdapter falls back to the
        // chapter-only query.
        if (questionGroupModelArrayList.size() > 0) {
            setTopicData(questionGroupModelArrayList.get(spinnerGroup.getSelectedItemPosition()).getQuestionGroupId());
        }
        setDataToAdapter();
    }

    /**
     * The home arrow acts as back; every item is reported handled because true is returned for all
     * ids.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setToolbar() {
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        TextView tv_toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        tv_toolbarTitle.setText(subjectDetail.getSubjectName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_action_back));
    }

    private void setGroupData() {
        spinnerGroup.setAdapter(new GroupArrayAdapter(this, R.layout.spinner_item, getChapterGroupDataForSpinner(), questionGroupModelArrayList));
    }

    /**
     * Rebuilds the topic sheet's adapter for the group and resets the chosen topic to "All", so a
     * stale index from another group is never used.
     */
    private void setTopicData(String groupId) {
        rvTopicList.setLayoutManager(new LinearLayoutManager(this));
        TopicListAdapter topicListAdapter = new TopicListAdapter(this, getTopicListDataFromSpinner(groupId), topicListClickListener);
        rvTopicList.setAdapter(topicListAdapter);
        topicPosition = 0;
    }

    /**
     * With groups, chapters and topics present, questions are queried by chapter, group and chosen
     * topic id (where "-1" is the "All" row); otherwise it queries by chapter with group "0". A
     * query failure in the fallback is ignored and the previous list is kept.
     */
    private void setDataToAdapter() {
        if (questionGroupModelArrayList.size() > 0 && (chapterListModelArrayList.size() > 0 & topicListModelList.size() > 0)) {
            questionListModelArrayList = subjectDBHelper.getAllQuestionMasterDataBySelection(chapterListModelArrayList.get(spinnerChapter.getSelectedItemPosition()).getChapterID(), questionGroupModelArrayList.get(spinnerGroup.getSelectedItemPosition()).getQuestionGroupId(), topicListModelList.get(topicPosition).getTopicID());
            txtQuestionQue.setText("Records :-" + questionListModelArrayList.size());
        } else {
            try {
                questionListModelArrayList = subjectDBHelper.getAllQuestionMasterDataBySelection(chapterListModelArrayList.get(spinnerChapter.getSelectedItemPosition()).getChapterID(), "0");
            } catch (Exception e) {
            }
            txtQuestionQue.setText("Records :-" + questionListModelArrayList.size());
        }
        // The adapter is created once and afterwards only given the new list, so the selection
        // color set through setSelectedSpeedDial survives reloads.
        if (questionListAdapter == null) {
            questionListAdapter = new QuestionListAdapter(this, subjectDetail.getSubjectName(), questionListModelArrayList, txtTotalMarks, (view, position, id) -> {
                QuestionListModel questionListModel = questionListModelArrayList.get(position);
                // A set flag means the row was just picked: a non-auto mark overrides its marks
                // before it joins the shared selection. Example: with the 3 button active, a
                // picked question is stored with marks 3.
                if (questionListModel.isSelected()) {
                    if (currentMark != 0) {
                        questionListModel.setMarks(currentMark);
                    }
                    QuestionSelectionManager.getInstance().addQuestion(questionListModel);
                } else {
                    QuestionSelectionManager.getInstance().removeQuestion(questionListModel);
                }
            });
            questionListAdapter.setSelectionColor(getResources().getColor(R.color.fab));
        } else {
            questionListAdapter.subjectName(subjectDetail.getSubjectName());
            questionListAdapter.questionList(questionListModelArrayList);
            questionListAdapter.notifyDataSetChanged();
        }

        // An empty result swaps the list for the empty-state text.
        if (questionListModelArrayList.size() == 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            rvQuestions.setVisibility(View.GONE);
        } else {
            txtEmpty.setVisibility(View.GONE);
            rvQuestions.setVisibility(View.VISIBLE);
        }

        rvQuestions.setAdapter(questionListAdapter);
        // Fresh rows from the database carry no selection, so the shared selection is copied onto
        // them before display.
        refreshListSelection();
    }

    /**
     * setupListener must run before fetchDataFromDatabase so the topic click listener exists when
     * the first topic adapter is built.
     */
    private void init() {
        subjectDetail = getIntent().getParcelableExtra(EXTRA_SUBJECT);
        rvQuestions.setLayoutManager(new LinearLayoutManager(this));
        rvQuestions.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        setupListener();
        // Starting label; the question adapter receives this view and can change it from then on.
        txtTotalMarks.setText("Marks :- 0");
        fetchDataFromDatabase();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the rows on every return to the foreground so selection changes made while the
        // activity was stopped are shown.
        refreshListSelection();
    }

    /**
     * Adds the six mark choices, 5 down to 1 and auto, and routes each pick to
     * setSelectedSpeedDial; it is called once from setDataToSpinner, so the items are not added
     * twice.
     */
    private void setDataToFAB() {
        // Add Action Item
        if (currentMark == 0)
            setSelectedSpeedDial(R.id.fab_auto);
        mSpeedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_5, R.drawable.ic_fab_5)
                .setFabBackgroundColor(ContextCompat.getColor(this, R.color.fab5))
                .setFabImageTintColor(ContextCompat.getColor(this, R.color.white))
                .create());
        mSpeedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_4, R.drawable.ic_fab_4)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab4, getTheme()))
                .setFabImageTintColor(ContextCompat.getColor(this, R.color.white))
                .create());
        mSpeedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_3, R.drawable.ic_fab_3)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab3, getTheme()))
                .setFabImageTintColor(ContextCompat.getColor(this, R.color.white))
                .create());
        mSpeedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_2, R.drawable.ic_fab_2)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab2, getTheme()))
                .setFabImageTintColor(ContextCompat.getColor(this, R.color.white))
                .create());
        mSpeedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_1, R.drawable.ic_fab_1)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab1, getTheme()))
                .setFabImageTintColor(ContextCompat.getColor(this, R.color.white))
                .create());
        mSpeedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_auto, R.drawable.ic_fab_auto)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fab, getTheme()))
                .setFabImageTintColor(ContextCompat.getColor(this, R.color.white))
                .create());

        mSpeedDialView.setOnActionSelectedListener(actionItem -> {
            switch (actionItem.getId()) {
                case R.id.fab_1: {
                    setSelectedSpeedDial(R.id.fab_1);
                    break;
                }
                case R.id.fab_2: {
                    setSelectedSpeedDial(R.id.fab_2);
                    break;
                }
                case R.id.fab_3: {
                    setSelectedSpeedDial(R.id.fab_3);
                    break;
                }
                case R.id.fab_4: {
                    setSelectedSpeedDial(R.id.fab_4);
                    break;
                }
                case R.id.fab_5: {
                    setSelectedSpeedDial(R.id.fab_5);
                    break;
                }
                case R.id.fab_auto: {
                    setSelectedSpeedDial(R.id.fab_auto);
                    break;
                }
            }
            return false;
        });

    }


    /**
     * Maps a button id to a mark (1 to 5, or 0 for auto) and shows that choice on the closed main
     * button and, once it exists, as the list's selection color. An unknown id changes nothing.
     */
    void setSelectedSpeedDial(int id) {
        switch (id) {
            case R.id.fab_1: {
                mSpeedDialView.setMainFabClosedDrawable(getResources().getDrawable(R.drawable.ic_fab_1));
                mSpeedDialView.setMainFabClosedBackgroundColor(getResources().getColor(R.color.fab1));
                currentMark = 1;
                if (questionListAdapter != null) {
                    questionListAdapter.setSelectionColor(getResources().getColor(R.color.fab1));
                }
                break;
            }
            case R.id.fab_2: {
                mSpeedDialView.setMainFabClosedDrawable(getResources().getDrawable(R.drawable.ic_fab_2));
                mSpeedDialView.setMainFabClosedBackgroundColor(getResources().getColor(R.color.fab2));
                currentMark = 2;
                if (questionListAdapter != null) {
                    questionListAdapter.setSelectionColor(getResources().getColor(R.color.fab2));
                }
                break;
            }
            case R.id.fab_3: {
                mSpeedDialView.setMainFabClosedDrawable(getResources().getDrawable(R.drawable.ic_fab_3));
                mSpeedDialView.setMainFabClosedBackgroundColor(getResources().getColor(R.color.fab3));
                currentMark = 3;
                if (questionListAdapter != null) {
                    questionListAdapter.setSelectionColor(getResources().getColor(R.color.fab3));
                }
                break;
            }
            case R.id.fab_4: {
                mSpeedDialView.setMainFabClosedDrawable(getResources().getDrawable(R.drawable.ic_fab_4));
                mSpeedDialView.setMainFabClosedBackgroundColor(getResources().getColor(R.color.fab4));
                currentMark = 4;
                if (questionListAdapter != null) {
                    questionListAdapter.setSelectionColor(getResources().getColor(R.color.fab4));
                }
                break;
            }
            case R.id.fab_5: {
                mSpeedDialView.setMainFabClosedDrawable(getResources().getDrawable(R.drawable.ic_fab_5));
                mSpeedDialView.setMainFabClosedBackgroundColor(getResources().getColor(R.color.fab5));
                currentMark = 5;
                if (questionListAdapter != null) {
                    questionListAdapter.setSelectionColor(getResources().getColor(R.color.fab5));
                }
                break;
            }
            case R.id.fab_auto: {
                mSpeedDialView.setMainFabClosedDrawable(getResources().getDrawable(R.drawable.ic_fab_auto));
                mSpeedDialView.setMainFabClosedBackgroundColor(getResources().getColor(R.color.fab));
                currentMark = 0;
                if (questionListAdapter != null) {
                    questionListAdapter.setSelectionColor(getResources().getColor(R.color.fab));
                }
                break;
            }
        }

    }

    /**
     * For each shown row, searches the shared selection by question id; on a match it copies both
     * mark fields and sets the flag, otherwise it clears the flag, so rows dropped from the
     * selection elsewhere show as unpicked. Cost grows with rows times picks.
     */
    private void refreshListSelection() {
        List<QuestionListModel> questionListModels = QuestionSelectionManager.getInstance()
                .getSelectedQuestionList();
        for (QuestionListModel questionListModel : questionListModelArrayList) {
            boolean isSelected = false;
            for (QuestionListModel selectedQuestion : questionListModels)
                if (selectedQuestion.getQuestionID().equals(questionListModel.getQuestionID())) {
                    isSelected = true;
                    // Both mark fields are copied so a question picked with an override keeps that
                    // value after a reload.
                    questionListModel.setMark(selectedQuestion.getMark());
                    questionListModel.setMarks(selectedQuestion.getMarks());

                    break;
                }
            questionListModel.setSelected(isSelected);

        }

        if (questionListAdapter != null) {
            questionListAdapter.notifyDataSetChanged();
        }
    }

    private void setupListener() {
        // A new chapter means a new group list, then a fresh question query.
        spinnerChapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setGroupData();
                setDataToAdapter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A new group means new topics and a reset to "All" before the question query.
        spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setTopicData(questionGroupModelArrayList.get(spinnerGroup.getSelectedItemPosition()).getQuestionGroupId());
                setDataToAdapter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The clicked position indexes the current topic list; position 0 is "All".
        topicListClickListener = (view, position, id) -> {
            topicPosition = position;
            topicBottomSheetDialog.dismiss();
            setDataToAdapter();

        };

        // Preview needs at least one picked question; PreviewActivity gets the subject id as a
        // string plus the subject name.
        findViewById(R.id.ll_preview).setOnClickListener(view -> {
            if (QuestionSelectionManager.getInstance()
                    .getSelectedQuestionList().size() == 0) {
                CustomDialog.showErrorDialog(this, "Please select questions");
            } else {
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("subjectId", "" + subjectDetail.getId());
                intent.putExtra("subjectName", subjectDetail.getSubjectName());
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_topic).setOnClickListener(view -> {
            showTopicDialog();
        });

    }

    private void showTopicDialog() {
        topicBottomSheetDialog.show();

    }


    /**
     * Builds the launch intent with the Subject stored under EXTRA_SUBJECT, which init later reads
     * as a Parcelable.
     */
    public static Intent newIntent(Context context, Subject subject) {
        return new Intent(context, QuestionSelectionActivity.class).putExtra(EXTRA_SUBJECT, subject);
    }
}

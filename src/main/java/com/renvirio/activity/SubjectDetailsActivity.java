/*
 * Shows one subject's chapter list and lets the user request a subscription, download the
 * subject's question database and pick chapters for question selection. onCreate reads the intent
 * extras, binds the toolbar and views, then fetches the subject from the API. The response is
 * cached through SubjectDetailsManager; if the subject's database is already downloaded, the list
 * is instead rebuilt from that local database and its version is checked against the server.
 * Download state comes from SubjectDownloadManager and its EventBus events, received between
 * onStart and onStop, and decides which of two menu items is visible. The subjectDetail and
 * chapterListAdapter fields are shared by list rendering and the next button.
 */
package com.renvirio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.adapter.ChapterListAdapter;
import com.renvirio.async.CheckUpdateForSubjectDatabaseAsync;
import com.renvirio.async.GetChaptersApiCallAsync;
import com.renvirio.async.RequestToSubscribeApiCallAsync;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.download_manager.DownloadStatus;
import com.renvirio.download_manager.MessageEvent;
import com.renvirio.download_manager.SubjectDetailsManager;
import com.renvirio.download_manager.SubjectDownloadManager;
import com.renvirio.model.general_model.ChapterListModel;
import com.renvirio.model.request_model.GetSubjectDetailRequest;
import com.renvirio.model.request_model.RequestDatabaseVersionEntity;
import com.renvirio.model.request_model.RequestSubscribeSubjectRequest;
import com.renvirio.model.response_model.Chapter;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.Subject;
import com.renvirio.sqllite.SubjectDBHelper;
import com.example.customerrorlogger.ErrorInstance;
import com.honeycombsoftwares.user_session_manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener only for the subscription button; the next button and the menu items
 * use lambdas of their own.
 */
public class SubjectDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These keys are shared by newIntent and fetchDataFromIntent, so a value only arrives if both
     * use the same constant.
     */
    private static final String EXTRA_SUBJECT_ID = "extra.subject.list.item";
    private static final String EXTRA_SUBJECT_NAME = "extra.subject.name";
    private static final String EXTRA_IS_REQUESTED_FOR_SUBSCRIPTION = "extra.is.requested.for.subscription";
    private static final String EXTRA_IS_SUBSCRIBED = "extra.is.subscribed";
    private static final String TAG = "SubjectDetailsActivity";
    private RecyclerView chapterListView;
    private ChapterListAdapter chapterListAdapter;
    /**
     * Taken from the intent, or -1 if absent; the next button can overwrite it with the id carried
     * by subjectDetail.
     */
    private int subjectId;
    private String subjectName;
    /**
     * Holds either the API result or a Subject rebuilt from the local database; setData and the
     * next button read whichever was assigned last.
     */
    private Subject subjectDetail;
    /**
     * Becomes true after a successful subscription request, so later taps only show a toast; it
     * lives only in this activity instance.
     */
    private boolean isRequestedForSubscription;
    private boolean isSubscribed;
    /**
     * Kept so the database error path can rerun init with the same bundle.
     */
    private Bundle saveInstanceState;
    private Button btnRequestForSubscribe;
    /**
     * Assigned in onCreateOptionsMenu, so they are null until the menu has been created.
     */
    private MenuItem downloadMenuItem, progressMenuItem;
    private ProgressBar progressBar;
    private int progress = 0;
    private TextView txt_progress;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("QPG::App", "onDestroy: subjectdetails");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chapter_activity);

        mappingWidget();
        init(savedInstanceState);
    }

    private void mappingWidget() {

    }

    /**
     * Order matters: the extras must be read before setToolbar uses subjectName and before the API
     * request uses subjectId, and the views must be bound before the async response calls setData.
     */
    private void init(Bundle saveInstanceState) {
        this.saveInstanceState = saveInstanceState;
        fetchDataFromIntent();
        setToolbar();
        init();
        getSubjectDetailFromApi();
    }

    /**
     * Each stored chapter becomes a Chapter whose active flag is copied from the cached API
     * subject and whose enabled flag depends on it having questions; the result replaces
     * subjectDetail, is shown, and then the database version is checked.
     */
    private void loadSubjectDetailsFromDatabase() {
        try {
            SubjectDBHelper helper = new SubjectDBHelper(this, "" + subjectId);
            List<ChapterListModel> chapterModelListFromDB = helper.getAllChapter();
            List<Chapter> chapters = new ArrayList<>();
            // The API callback caches this before calling here; if nothing is cached, the result
            // is null and every chapter stays inactive.
            Subject sub = SubjectDetailsManager.getInstance(this).getSubjectDetail(String.valueOf(subjectId));
            Log.e("QPG::App", "chapterModelListFromDB::" + chapterModelListFromDB.size());
            for (ChapterListModel model : chapterModelListFromDB) {
                Chapter chapter = new Chapter();
                Log.e("QPG::App", "modelFromDB::" + model.getChapterName());
                chapter.chapterName(model.getChapterName()).oldChapterId(Integer.parseInt(model.getChapterID())).isUnicode(model.isUnicode());
                boolean chapterActiveState = false;
                if (sub != null) {
                    for (Chapter c : sub.getChapterList()) {
                        // The first match wins; a chapter with no match in the cached subject
                        // stays inactive.
                        if (c.getLocalChapterId() == chapter.getLocalChapterId()) {
                            chapterActiveState = c.isActive();
                            break;
                        }
                    }
                }
                // A chapter with no stored questions is listed but disabled: a count of 0 gives
                // isEnable(false), a count of 12 gives isEnable(true).
                if (helper.getQuestionCountFromChapter(model.getChapterID()) == 0) {
                    chapter.isEnable(false);
                } else {
                    chapter.isEnable(true);
                }


                chapter.active(chapterActiveState);
                chapters.add(chapter);
            }
            // Active chapters map to 0 and inactive ones to 1, so active ones come first;
            // Collections.sort is stable, so [A inactive, B active, C inactive, D active] becomes
            // [B, D, A, C], keeping database order within each group.
            Collections.sort(chapters, (o1, o2) -> (o1.isActive() ? 0 : 1) - (o2.isActive() ? 0 : 1));
            subjectDetail = new Subject()
                    .id(subjectId)
                    .subjectName(subjectName)
                    .chapterList(chapters);
            setData();
            // The version check runs only after the list is shown, so any update prompt appears
            // over chapters that are already visible.
            checkDatabaseVersion(helper.getDatabaseVersion());
        } catch (Exception e) {
            ErrorInstance.getInstance(this).log(TAG, e.getMessage() + " - " + e.getCause(), true);
            // Any failure reading the local database, including a non-numeric chapter ID in
            // parseInt, deletes the downloaded file and reruns init, so the screen is rebuilt from
            // the API without the local copy, and only then shown.
            SubjectDownloadManager.getInstance(this).deleteFile(subjectId);
            init(saveInstanceState);
        }
    }

    /**
     * Sends this subject's local database version to the server; a true result means a newer
     * database exists, and confirming the dialog queues the subject for download again.
     */
    private void checkDatabaseVersion(String currentDatabaseVersion) {
        RequestDatabaseVersionEntity entity = new RequestDatabaseVersionEntity()
                .subjectId(subjectId + "")
                .currentversion(currentDatabaseVersion);

        new CheckUpdateForSubjectDatabaseAsync(this, entity) {

            @Override
            protected void onPostExecute(GenericResponse<Boolean> response) {
                super.onPostExecute(response);
                // With a null response the screen stays as it is and no dialog is shown.
                if (response == null) {
                    //Nothing to do
                } else if (response.getStatusCode() == 401) {
                    // A 401 shows the server's message and opens login when the user confirms.
                    CustomDialog.getDialog(SubjectDetailsActivity.this, response.getErrorMessage(), "Ok", b -> UDF.openLogin(SubjectDetailsActivity.this)).show();
                } else if (response.getStatusCode() == 200) {
                    if (response.getResult()) {
                        CustomDialog.updateGetDialog(SubjectDetailsActivity.this, "There is a newer update available. Please download to continue.", "Ok", b -> {
                            SubjectDownloadManager.getInstance(SubjectDetailsActivity.this).addToDownload(subjectId);
                        }).show();
                    }
                } else {
                    String message = response.getErrorMessage();
                }
            }
        }.execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (SubjectDownloadManager.getInstance(this).getStatus(subjectId) == DownloadStatus.DOWNLOADED) {
            showDownloadStatus(DownloadStatus.DOWNLOADED);
        }
    }

    /**
     * Missing extras default to an id of -1 and to false for both flags.
     */
    private void fetchDataFromIntent() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra(EXTRA_SUBJECT_ID, -1);
        subjectName = intent.getStringExtra(EXTRA_SUBJECT_NAME);
        isRequestedForSubscription = intent.getBooleanExtra(EXTRA_IS_REQUESTED_FOR_SUBSCRIPTION, false);
        isSubscribed = intent.getBooleanExtra(EXTRA_IS_SUBSCRIBED, false);
    }

    /**
     * A 200 result replaces subjectDetail and is cached; afterwards the download status picks the
     * source: a downloaded subject is rebuilt from the local database, otherwise the API result is
     * shown, or an error dialog if there is none.
     */
    private void getSubjectDetailFromApi() {
        GetSubjectDetailRequest request = new GetSubjectDetailRequest();
        request.setSubjectId(subjectId + "");
        new GetChaptersApiCallAsync(this, request) {

            @Override
            protected void onPostExecute(GenericResponse<Subject> response) {
                super.onPostExecute(response);
                String message = "";
                if (response == null) {
                    message = "Something went wrong";
                } else if (response.getStatusCode() == 401) {
                    CustomDialog.getDialog(SubjectDetailsActivity.this, response.getErrorMessage(), "Ok", b -> UDF.openLogin(SubjectDetailsActivity.this)).show();
                } else if (response.getStatusCode() == 200) {
                    subjectDetail = response.getResult();
                    // Caching must come before loadSubjectDetailsFromDatabase, which reads the
                    // active flags from this cached copy.
                    SubjectDetailsManager.getInstance(SubjectDetailsActivity.this).saveSubjectDetail(subjectDetail);
                } else {
                    message = response.getErrorMessage();
                }
                Log.e("QPG::App", "subjectSTatus::" + SubjectDownloadManager.getInstance(SubjectDetailsActivity.this).getStatus(subjectId));
                // Checked whatever the response was, so a downloaded subject still opens when the
                // API call failed.
                if (SubjectDownloadManager.getInstance(SubjectDetailsActivity.this).getStatus(subjectId) == DownloadStatus.DOWNLOADED) {
                    loadSubjectDetailsFromDatabase();
                } else if (subjectDetail == null) {
                    CustomDialog.showErrorDialog(SubjectDetailsActivity.this, message);
                } else {
                    setData();
                }
            }
        }.execute();
    }

    /**
     * Shows the subscription button only to unsubscribed users and binds a new adapter to
     * subjectDetail's chapters; the adapter also receives isSubscribed.
     */
    private void setData() {
        if (isSubscribed) {
            btnRequestForSubscribe.setVisibility(View.GONE);
        } else {
            btnRequestForSubscribe.setVisibility(View.VISIBLE);
        }
        chapterListView.setLayoutManager(new LinearLayoutManager(this));
        chapterListAdapter = new ChapterListAdapter(this, subjectDetail.getChapterList(), isSubscribed);
        chapterListView.setAdapter(chapterListAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        chapterListView.addItemDecoration(itemDecoration);
    }

    /**
     * Binds the views and their listeners; the next button acts on the download status at the
     * moment of the tap, not on any status stored earlier.
     */
    private void init() {
        chapterListView = findViewById(R.id.rv_chapters);
        btnRequestForSubscribe = findViewById(R.id.btn_request_subscribed);
        btnRequestForSubscribe.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(v -> {
                    // NOT_AVAILABLE offers a download, IN_PROGRESS only informs, and any other
                    // status does nothing.
                    switch (SubjectDownloadManager.getInstance(this).getStatus(subjectId)) {
                        case NOT_AVAILABLE:
                            CustomDialog.getDialog(
                                    SubjectDetailsActivity.this,
                                    "You need to download the subject questions to continue. Download now?",
                                    "Yes",
                                    "No",
                                    dialogView -> {
                                        download(subjectId);
                                    }
                                    , null)
                                    .show();
                            break;
                        case IN_PROGRESS:
                            Toast.makeText(SubjectDetailsActivity.this, "Downloading the questions for this subject. Please wait.", Toast.LENGTH_SHORT).show();
                            break;
                        case DOWNLOADED:
                            // Chapters that could not be loaded before the download finished
                            // are read from the downloaded database, to be ticked first.
                            if (chapterListAdapter == null) {
                                loadSubjectDetailsFromDatabase();
                                // The list from the database is shown but nothing starts yet; the
                                // user taps next again to continue.
                                break;
                            }
                            Log.d("QPG::App", subjectDetail.getSubjectId() + " " + subjectDetail.getId() + " " + subjectDetail.getBoardName() + " " + subjectDetail.getMediumName() + " " + subjectDetail.getStandardName() + " " + subjectDetail.getSubjectName() + " " + subjectDetail.getChapterList().size());

                            // The string subjectId from subjectDetail takes precedence; when it is
                            // null, the numeric id is used. A non-numeric string would make
                            // parseInt throw.
                            if (subjectDetail.getSubjectId() != null) {
                                subjectId = Integer.parseInt(subjectDetail.getSubjectId());
                            } else {
                                subjectId = subjectDetail.getId();
                            }
                            // Only the chapters ticked in the adapter are passed on, together with
                            // the name from the intent rather than the one in subjectDetail.
                            Subject subject = new Subject()
                                    .id(subjectId)
                                    .subjectName(subjectName)
                                    .boardName(subjectDetail.getBoardName())
                                    .mediumName(subjectDetail.getMediumName())
                                    .standardName(subjectDetail.getStandardName())
                                    .chapterList(chapterListAdapter.getSelectedChapterList());
                            // An empty selection keeps the user on this screen with a toast.
                            if (subject.getChapterList().size() > 0) {
                                startActivity(QuestionSelectionActivity.newIntent(SubjectDetailsActivity.this, subject));
                            } else {
                                Toast.makeText(SubjectDetailsActivity.this, "Please select at least one chapter", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        default:
                            break;
                    }
                }
        );

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The subject name goes into the custom title view, and the action bar's own title is cleared
     * so the name is not shown twice.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(subjectName);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_action_back));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_request_subscribed) {
            if (SessionManager.getInstance(this).isGuestLogin()) {
                CustomDialog.getDialog(
                        SubjectDetailsActivity.this
                        , "You need to login to request for subscription. Login now?"
                        , "Yes"
                        , "No"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(SubjectDetailsActivity.this, LoginActivity.class));
                            }
                        }
                        , null)
                        .show();
            } else if (!isRequestedForSubscription) {
                requestToSubscribed();
            } else {
                Toast.makeText(this, "Already requested for subscription", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        downloadMenuItem = menu.add("Download");

        downloadMenuItem.setTitle("Download");
        downloadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        downloadMenuItem.setOnMenuItemClickListener(item -> {
            download(subjectId);
            return false;
        });

        progressMenuItem = menu.add("Downloading");
        progressMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        View progressLayout = LayoutInflater.from(SubjectDetailsActivity.this).inflate(R.layout.round_progress, null, false);
        txt_progress = progressLayout.findViewById(R.id.txt_progress);
        progressBar = progressLayout.findViewById(R.id.download_progress);

        progressBar.setProgress(0);
        txt_progress.setText("0%");
        progressBar.setMax(100);
        progressMenuItem.setActionView(progressLayout);
        showDownloadStatus(SubjectDownloadManager.getInstance(SubjectDetailsActivity.this).getStatus(subjectId));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends the subscription request and logs each outcome; only a 200 response marks the subject
     * as requested.
     */
    private void requestToSubscribed() {
        RequestSubscribeSubjectRequest request = new RequestSubscribeSubjectRequest();
        request.setSubjectId(subjectId + "");
        ErrorInstance.getInstance(this).log(TAG, "SubjectId:" + subjectId + " subject request for subscription" , false);
        new RequestToSubscribeApiCallAsync(this, request) {

            @Override
            protected void onPostExecute(GenericResponse<String> response) {
                super.onPostExecute(response);
                if (response == null) {
                    ErrorInstance.getInstance(context).log(TAG, "SubjectId:" + subjectId + " subject response for subscription is null" , true);
                    CustomDialog.showErrorDialog(SubjectDetailsActivity.this, "Something went wrong");
                } else if (response.getStatusCode() == 200) {
                    ErrorInstance.getInstance(context).log(TAG, "SubjectId:" + subjectId + " subject request for subscription successfully" , false);
                    CustomDialog.showErrorDialog(SubjectDetailsActivity.this, "Request for subscription successfully");
                    isRequestedForSubscription = true;
                } else {
                    ErrorInstance.getInstance(context).log(TAG, "SubjectId:" + subjectId + " subject request for subscription error "+response.getErrorMessage() , true);
                    CustomDialog.showErrorDialog(SubjectDetailsActivity.this, response.getErrorMessage());
                }
            }
        }.execute();
    }

    /**
     * Queues the download and switches straight to the progress item, without waiting for the
     * first status event.
     */
    private void download(int subjectId) {
        SubjectDownloadManager.getInstance(this).addToDownload(subjectId);
        downloadMenuItem.setVisible(false);
        progressMenuItem.setVisible(true);
    }

    /**
     * Runs on a background thread, so every view change is posted to the UI thread. Events for
     * other subjects and NOT_AVAILABLE events are ignored; an IN_PROGRESS event with progress 45
     * sets the bar to 45 of 100 and the text to 45%.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void subscribeSubjectDownloadStatusUpdate(MessageEvent messageEvent) {
        if (messageEvent.getSubjectId() == subjectId) {
            if (messageEvent.getDownloadStatus() == DownloadStatus.DOWNLOADED) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadStatus(DownloadStatus.DOWNLOADED);
                    }
                });
            }
            if (messageEvent.getDownloadStatus() == DownloadStatus.IN_PROGRESS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadStatus(DownloadStatus.IN_PROGRESS);
                        progressBar.setProgress(messageEvent.getProgress());
                        txt_progress.setText(messageEvent.getProgress() + "%");
                    }
                });

            }
        }
    }

    /**
     * DOWNLOADED hides both items, IN_PROGRESS shows only the progress view, and NOT_AVAILABLE
     * shows only Download. Before onCreateOptionsMenu the items are null, as when onStart calls
     * this; the exception is logged, and onCreateOptionsMenu applies the status itself later.
     */
    private void showDownloadStatus(DownloadStatus downloadStatus) {
        try {
            switch (downloadStatus) {
                case NOT_AVAILABLE:
                    downloadMenuItem.setVisible(true);
                    progressMenuItem.setVisible(false);
                    break;
                case IN_PROGRESS:
                    downloadMenuItem.setVisible(false);
                    progressMenuItem.setVisible(true);
                    break;
                case DOWNLOADED:
                    downloadMenuItem.setVisible(false);
                    progressMenuItem.setVisible(false);
                    break;
            }
        }catch (Exception e){
            Log.d("QPG::App", "showDownloadStatus: ");
            ErrorInstance.getInstance(this).log(TAG, e.getMessage() , true);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Packs the four values under the same keys that fetchDataFromIntent reads back.
     */
    public static Intent newIntent(Context context, int subjectId, String subjectName, boolean isRequestForSubscription, boolean isSubscribed) {
        Intent intent = new Intent(context, SubjectDetailsActivity.class)
                .putExtra(EXTRA_SUBJECT_ID, subjectId)
                .putExtra(EXTRA_SUBJECT_NAME, subjectName)
                .putExtra(EXTRA_IS_REQUESTED_FOR_SUBSCRIPTION, isRequestForSubscription)
                .putExtra(EXTRA_IS_SUBSCRIBED, isSubscribed);
        return intent;
    }
}

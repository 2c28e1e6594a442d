/*
 * Shows the subjects for a board, medium and standard passed in as JSON intent extras, and updates
 * their rows as download events arrive. onCreate binds the views and then init parses the extras,
 * starts the subjects request, sets the toolbar and fills the three labels. The request's result
 * handler runs on the main thread, appends to the shared subjects list and builds the adapter in
 * setData. The EventBus handler edits those same list items in place and refreshes matching rows.
 * The activity listens for events only between onStart and onStop.
 */
package com.renvirio.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.adapter.SubjectListAdapter;
import com.renvirio.async.GetSubjectsApiCallAsync;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.download_manager.DownloadStatus;
import com.renvirio.download_manager.MessageEvent;
import com.renvirio.fragment.HomeFragment;
import com.renvirio.model.request_model.GetSubjectsRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetBoardsResponse;
import com.renvirio.model.response_model.GetMediumsResponse;
import com.renvirio.model.response_model.GetStandardsResponse;
import com.renvirio.model.response_model.SubjectListItem;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubjectsActivity extends AppCompatActivity {

    private static final String TAG = "SubjectsActivity";
    /**
     * Parsed from the intent extras; init and prepareData dereference all three without checks, so
     * each must be present.
     */
    private GetBoardsResponse board;
    private GetMediumsResponse medium;
    private GetStandardsResponse standard;
    private TextView txtBoard;
    private TextView txtMedium;
    private TextView txtStandard;
    private RecyclerView rv_subjects;
    /**
     * Filled only by a successful request; the adapter and the download-event handler share it,
     * and the handler changes its items in place.
     */
    private ArrayList<SubjectListItem> subjects;
    private ArrayList<String> subjectList;
    private TextView txtEmpty;

    private SubjectListAdapter subjectListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);
        mappingWidget();
        init(savedInstanceState);
    }

    private void mappingWidget() {
        txtBoard = findViewById(R.id.txt_board);
        txtMedium = findViewById(R.id.txt_medium);
        txtStandard = findViewById(R.id.txt_standard);
        rv_subjects = findViewById(R.id.rv_subjects);
        txtEmpty = findViewById(R.id.txt_empty);
    }

    /**
     * Order matters: the extras must be parsed before prepareData reads their ids and before the
     * labels are set from them.
     */
    private void init(Bundle savedInstanceState) {
        getDataFromIntent();
        prepareData();
        setToolbar();

        rv_subjects.setLayoutManager(new LinearLayoutManager(SubjectsActivity.this));

        txtStandard.setText(standard.getStandardName());
        txtMedium.setText(medium.getMediumName());
        txtBoard.setText(board.getBoardName());
        // The list is created after the request has started, and the result handler appends to it,
        // so that handler must not run before init returns.
        subjects = new ArrayList<>();


    }

    /**
     * Each extra holds one JSON object; Gson returns null for a null string, so a missing extra
     * leaves its field null and the later getId or name calls fail.
     */
    private void getDataFromIntent() {
        Gson gson = new Gson();

        board = gson.fromJson(getIntent().getStringExtra(HomeFragment.board), GetBoardsResponse.class);
        standard = gson.fromJson(getIntent().getStringExtra(HomeFragment.standard), GetStandardsResponse.class);
        medium = gson.fromJson(getIntent().getStringExtra(HomeFragment.medium), GetMediumsResponse.class);

    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView toolbar_title_tv = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_tv.setText("Subject Selection");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title goes into the toolbar's own TextView; the action bar title is blanked so the
        // title does not show twice.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_action_back));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        // Returns true for every item, so the selection counts as handled even for items other
        // than home.
        return true;
    }


    private void prepareData() {

        final GetSubjectsRequest request=new GetSubjectsRequest();
        // Ids are sent as decimal text, so a board id of 5 becomes "5".
        request.setBoardId(board.getId()+"");
        request.setMediumId(medium.getId()+"");
        request.setStandardId(standard.getId()+"");

        new GetSubjectsApiCallAsync(this,request) {
            @Override
            protected void onPostExecute(GenericResponse<ArrayList<SubjectListItem>> genericResponse) {
                super.onPostExecute(genericResponse);
                // An answer that comes after the screen was closed is dropped.
                if (isDestroyed()) {
                    return;
                }
                // A null response shows a generic error. A 401 shows the server message with an Ok
                // button that opens login. Any other non-200 status shows the server message, and
                // only a 200 fills the list.
                if (genericResponse==null){
                    CustomDialog.showErrorDialog(SubjectsActivity.this,"Something went wrong");
                }
                else if (genericResponse.getStatusCode()==401){
                    CustomDialog.getDialog(SubjectsActivity.this, genericResponse.getErrorMessage(), "Ok", view -> {
                       UDF.openLogin(SubjectsActivity.this);
                    }).show();
                }else
                if (genericResponse.getStatusCode()!=200)
                    CustomDialog.showErrorDialog(SubjectsActivity.this,genericResponse.getErrorMessage());
                else {

                    // Results are appended, so a second successful call would add the subjects
                    // again.
                    subjects.addAll(genericResponse.getResult());
                    setData();
                }

            }
        }.execute();

    }

    private void setData() {
        if (subjectList == null)
            subjectList = new ArrayList<>();

        // A new adapter is built on every call rather than notifying an existing one.
        subjectListAdapter = new SubjectListAdapter(this, subjects);
        rv_subjects.setAdapter(subjectListAdapter);
        // With no subjects, the empty message shows and the list becomes INVISIBLE, which keeps
        // its layout space, rather than GONE.
        if (subjects.size() == 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            rv_subjects.setVisibility(View.INVISIBLE);
        } else {
            txtEmpty.setVisibility(View.GONE);
            rv_subjects.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One counter covers events for all subjects together. Only every 1000th progress event is
     * applied, so the shown progress lags and the events in between are dropped; a download's
     * final event is always applied.
     */
    int counter=0;
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void subscribeSubjectDownloadStatusUpdate(MessageEvent event){
        // For example, 999 in-progress events in a row are ignored and the 1000th is applied and
        // resets the count. A completed event arriving at count 400 is applied at once and also
        // resets it to 0.
        counter++;
        if (counter==1000 || event.getDownloadStatus()!= DownloadStatus.IN_PROGRESS){
            counter=0;
            // The count still advances for events that come before the list has loaded; those
            // events update nothing.
            if (subjects!=null && subjects.size()>0){
                for (int i = 0; i <subjects.size() ; i++) {
                    SubjectListItem subjectListItem=subjects.get(i);
                    // Every row with a matching subject id is updated, not just the first.
                    if (event.getSubjectId()==subjects.get(i).getSubjectId()){
                        Log.d("QPG::App", "subscribeSubjectDownloadStatusUpdate: "+event.toString());
                        // Progress is stored only for in-progress events; any other status clears
                        // the downloading flag and keeps the last progress value.
                        if (event.getDownloadStatus()== DownloadStatus.IN_PROGRESS){
                            subjectListItem.isDownloading(true);
                            subjectListItem.progress(event.getProgress());
                               }else {
                            subjectListItem.isDownloading(false);
                        }
                        // The adapter stays null until the first successful load, so events before
                        // then change only the items.
                        if (subjectListAdapter!=null)
                            subjectListAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only while the activity is started; any posted after onStop,
        // including a final status, are not seen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}

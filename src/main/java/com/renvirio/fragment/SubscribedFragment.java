/*
 * Lists the subjects the user has subscribed to and shows their download progress. When the view
 * is created it fetches the subjects in the background. A 200 response with at least one subject
 * builds the adapter and shows the list, while an empty one shows the empty-state text instead.
 * While the fragment is started it is registered on the default EventBus, and each MessageEvent
 * updates the progress of the subject with the matching id and redraws only that row. Tapping a
 * row opens SubjectDetailsActivity for that subject.
 */
package com.renvirio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.activity.SubjectDetailsActivity;
import com.renvirio.adapter.SubscribedAdapter;
import com.renvirio.async.SubscribedSubjectSApiCallAsync;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.download_manager.MessageEvent;
import com.renvirio.interfaces.FragmentSwitcher;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetSubsribedSubjectsResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribedFragment extends Fragment {

    private static final String TAG = SubscribedFragment.class.getSimpleName();
    private RecyclerView rv_subscribed;
    private TextView tvEmptyRv;
    private Thread updateProgress;
    /**
     * Starts empty in init and is replaced by the server list. The adapter, the row click handler
     * and the progress handler all read it.
     */
    private ArrayList<GetSubsribedSubjectsResponse> subscribeSubject;
    private SubscribedAdapter subscribedSubjectAdapter;

    /**
     * Used by the fragment manager when it recreates the fragment, e.g. after a rotation.
     */
    public SubscribedFragment() {
    }

    public SubscribedFragment(FragmentSwitcher fragmentSwitcher) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart and is undone in onStop, so progress events arrive only
        // while the fragment is started. onViewCreated has already run by then, so
        // subscribeSubject is never null in the handler.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_subscribed, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        getData();
    }

    private void setRecyclerView() {
        rv_subscribed.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        // Both the adapter and the click handler are given subscribeSubject. The click handler
        // looks up the tapped row by position in that list and passes its id, name, request flag
        // and subscription flag to SubjectDetailsActivity.
        subscribedSubjectAdapter = new SubscribedAdapter(getActivity().getApplicationContext(), subscribeSubject, (v, position, id) -> {
            Context context = getContext();
            // getContext() is null once the fragment is detached, and in that case the tap is
            // ignored.
            if (context == null) return;
            GetSubsribedSubjectsResponse getSubsribedSubjectsResponse = subscribeSubject.get(position);
            context.startActivity(SubjectDetailsActivity.newIntent(context, getSubsribedSubjectsResponse.getSubjectId(), getSubsribedSubjectsResponse.getSubjectName(), getSubsribedSubjectsResponse.isRequestedForSubscription(), getSubsribedSubjectsResponse.isSubscribed()));
        });
        rv_subscribed.setAdapter(subscribedSubjectAdapter);
    }

    private void init(View view) {
        rv_subscribed = view.findViewById(R.id.rv_subscribed);
        tvEmptyRv = view.findViewById(R.id.tv_empty_rv);
        subscribeSubject = new ArrayList<>();
    }

    private void getData() {
        new SubscribedSubjectSApiCallAsync(getActivity()) {
            @Override
            protected void onPostExecute(GenericResponse<ArrayList<GetSubsribedSubjectsResponse>> getSubsribedSubjectsResponseGenericResponse) {
                super.onPostExecute(getSubsribedSubjectsResponseGenericResponse);
                // An answer that comes after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                if (getSubsribedSubjectsResponseGenericResponse == null) {
                    CustomDialog.showErrorDialog(getActivity(), "Something went wrong");
                } else {
                    if (getSubsribedSubjectsResponseGenericResponse.getStatusCode() == 401) {
                        CustomDialog.getDialog(getActivity(), getSubsribedSubjectsResponseGenericResponse.getErrorMessage(), "Ok",
                                view -> UDF.openLogin(getActivity())).show();
                    } else if (getSubsribedSubjectsResponseGenericResponse.getStatusCode() != 200) {
                        CustomDialog.showErrorDialog(getActivity(), getSubsribedSubjectsResponseGenericResponse.getErrorMessage());
                    } else {
                        // An empty result leaves subscribeSubject and the adapter as they were and
                        // only swaps which view is visible.
                        if (getSubsribedSubjectsResponseGenericResponse.getResult().size() > 0) {
                            subscribeSubject = getSubsribedSubjectsResponseGenericResponse.getResult();
                            // The adapter is created only here, so whenever subscribeSubject is
                            // non-empty the adapter exists, which the progress handler relies on.
                            setRecyclerView();
                            tvEmptyRv.setVisibility(View.GONE);
                            rv_subscribed.setVisibility(View.VISIBLE);
                        } else {
                            rv_subscribed.setVisibility(View.GONE);
                            tvEmptyRv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }.execute();
    }


    /**
     * Delivered on the main thread, so it may notify the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSubjectDownloadStatusUpdate(MessageEvent messageEvent) {
        // Linear search for the first subject whose id equals the event's. For example, an event
        // for subject 7 with progress 40 sets that row's progress to 40 and redraws only that row.
        // An event for a subject not in the list changes nothing.
        for (int i = 0; i < subscribeSubject.size(); i++) {
            GetSubsribedSubjectsResponse getSubsribedSubjectsResponse = subscribeSubject.get(i);
            if (messageEvent.getSubjectId() == getSubsribedSubjectsResponse.getSubjectId()) {
                getSubsribedSubjectsResponse.setProgress(messageEvent.getProgress());
                subscribedSubjectAdapter.notifyItemChanged(i);
                break;
            }
        }
    }
}

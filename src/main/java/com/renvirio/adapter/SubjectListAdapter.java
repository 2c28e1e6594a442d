/*
 * Lists subjects as buttons labelled with each subject's name. Tapping a button opens
 * SubjectDetailsActivity for that subject, passing its id, name, subscription-request flag and
 * subscribed flag.
 */
package com.renvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.activity.SubjectDetailsActivity;
import com.renvirio.model.response_model.SubjectListItem;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.MyViewHolder> {
    /**
     * Used both to inflate rows and to start the details activity.
     */
    private final Context context;
    private final ArrayList<SubjectListItem> subjectList;

    class MyViewHolder extends RecyclerView.ViewHolder {
        Button btn_subject_item;
        ProgressBar progressBar;

        MyViewHolder(View view) {
            super(view);
            btn_subject_item = view.findViewById(R.id.btn_subject_item);
            progressBar = view.findViewById(R.id.subject_progress);

            // The adapter position is read at tap time, so the subject matches the row's current
            // place in the list.
            btn_subject_item.setOnClickListener(view1 -> {
                // open the details screen for the tapped subject
                SubjectListItem item = subjectList.get(getAdapterPosition());
                context.startActivity(SubjectDetailsActivity.newIntent(context, item.getSubjectId(), item.getSubjectName(), item.isRequestedForSubscription(), item.isSubscribed()));
            });
        }
    }

    public SubjectListAdapter(Context context, ArrayList<SubjectListItem> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subjects_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Binding only sets the button text; the click handler attached in the constructor looks
        // up the item itself.
        holder.btn_subject_item.setText(subjectList.get(position).getSubjectName());
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    /**
     * Returns the adapter's own list object rather than a copy, so changes made through it alter
     * what the adapter reads.
     */
    public ArrayList<SubjectListItem> getData() {
        return subjectList;
    }
}

/*
 * Lists subscribed subjects with their board, medium and standard names, a check icon for
 * subscribed entries and a progress bar driven by SubjectDownloadManager. bindView stores the row
 * position and reads the download status for the subject id each time a row is bound, so the bar
 * changes only on rebinding. Row taps are passed to the OnItemClickListener with the saved
 * position.
 */
package com.renvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.download_manager.SubjectDownloadManager;
import com.renvirio.model.response_model.GetSubsribedSubjectsResponse;

import java.util.List;

public class SubscribedAdapter extends RecyclerView.Adapter<SubscribedAdapter.ViewHolder> {
    private List<GetSubsribedSubjectsResponse> subscribedSubjectList;
    private LayoutInflater inflater;
    /**
     * May be null; clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;
    private final Context context;

    public SubscribedAdapter(Context context, List<GetSubsribedSubjectsResponse> subscribedSubjectList, OnItemClickListener onItemClickListener) {
        // The inflater is built once here and reused by onCreateViewHolder.
        inflater = LayoutInflater.from(context);
        this.subscribedSubjectList = subscribedSubjectList;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }

    public interface OnItemClickListener {
        /**
         * Called with the tapped row view and its adapter position, which is also passed as the
         * id.
         */
        void onItemClick(View view, int position, long id);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.subscribed_subject_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return subscribedSubjectList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtSubjectName;
        private TextView txtBoard;
        private TextView txtMedium;
        private TextView txtStandard;
        private ImageView img_done;
        private ProgressBar progressBar;

        /**
         * Set in bindView and read by onClick, so a click reports the position from the last bind.
         */
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            img_done = itemView.findViewById(R.id.img_done);
            txtSubjectName = itemView.findViewById(R.id.txt_subscribed_name);
            txtBoard = itemView.findViewById(R.id.txt_subscribed_board);
            txtMedium = itemView.findViewById(R.id.txt_subscribed_medium);
            txtStandard = itemView.findViewById(R.id.txt_subscribed_standard);
            progressBar = itemView.findViewById(R.id.download_progress);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        void bindView(int position) {
            this.position = position;
            GetSubsribedSubjectsResponse response = subscribedSubjectList.get(position);
            // The icon is cleared for unsubscribed entries so a reused holder does not keep an
            // earlier check mark.
            if (response.isSubscribed()) {
                img_done.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_done));
            } else {
                img_done.setImageDrawable(null);
            }
            txtSubjectName.setText(response.getSubjectName());
            txtStandard.setText(response.getStandardName());
            txtMedium.setText(response.getMediumName());
            txtBoard.setText(response.getBoardName());

            // Only IN_PROGRESS shows the bar, with the progress value stored on the response.
            // NOT_AVAILABLE and DOWNLOADED both hide it with INVISIBLE, which keeps its space in
            // the layout.
            switch (SubjectDownloadManager.getInstance(context).getStatus(response.getSubjectId())) {
                case NOT_AVAILABLE:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case IN_PROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(response.getProgress());
                    break;
                case DOWNLOADED:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
            }

        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position, position);
            }
        }
    }
}

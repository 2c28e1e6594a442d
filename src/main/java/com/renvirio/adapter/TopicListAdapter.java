/*
 * Shows topics in a RecyclerView, one row per list entry labelled with the topic name and its
 * question count, and keeps track of one selected row. onBindViewHolder hands each position to
 * ViewHolder.bindView, which colours the row by comparing it with the shared selectedItem field. A
 * row click writes that field, redraws every row and then reports the click to the listener.
 */
package com.renvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.model.general_model.TopicListModel;

import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<TopicListModel> topicModelList;
    /**
     * Starts at 0, so the first row is highlighted before any click. On an empty list no row
     * matches.
     */
    private int selectedItem = 0;
    private OnItemClickListener onItemClickListener;
    private final Context context;

    public TopicListAdapter(Context context, List<TopicListModel> list, OnItemClickListener onItemClickListener) {
        inflater = LayoutInflater.from(context);
        this.topicModelList = list;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }

    @Override
    public TopicListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.row_topic_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TopicListAdapter.ViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        // Reads the same list passed to the constructor (it is not copied), so the caller's later
        // changes show after a notify call.
        return topicModelList.size();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvText;
        /**
         * Position from the most recent bind; onClick reports this value.
         */
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tvText);
            itemView.setOnClickListener(this);
        }

        void bindView(int position) {
            this.position = position;
            TopicListModel model = topicModelList.get(position);
            // Every row is coloured explicitly in both branches because holders are recycled and
            // would otherwise keep the colours of their previous row.
            if (position == selectedItem) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                tvText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                itemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                tvText.setTextColor(context.getResources().getColor(R.color.black));
            }
            // For example, a topic named Algebra with 12 questions shows as "Algebra(12)".
            tvText.setText(model.getTopicName() + "(" + model.getQuestionCount() + ")");
        }

        @Override
        public void onClick(View v) {
            // With no listener, a click neither changes the selection nor redraws.
            if (onItemClickListener != null) {
                selectedItem = position;
                // A full refresh lets the old selected row lose its highlight and the new one gain
                // it.
                TopicListAdapter.this.notifyDataSetChanged();
                // The position is passed both as the position and as the id.
                onItemClickListener.onItemClick(v, position, position);
            }
        }
    }
}

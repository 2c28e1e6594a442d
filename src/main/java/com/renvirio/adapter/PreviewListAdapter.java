/*
 * Shows selected questions grouped under section headers, where each model's type picks either a
 * header row or a question row with a scaled image. ListAdapter holds the list and uses DiffUtil,
 * matching rows by question group id, to update it. The sticky-header callbacks scan that same
 * list backward to find which header is pinned for a position. Tapping a question image flips the
 * model's selected flag in place, tells the OnItemClickListener, restyles the number label and
 * moves the shared totalMarks count, which is written to the TextView passed to the constructor.
 */
package com.renvirio.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.common.ItemType;
import com.renvirio.model.general_model.SelectedQuestionModel;
import com.kodmap.library.kmrecyclerviewstickyheader.KmStickyListener;

/**
 * Adapter for the preview list. Rows whose model type is ItemType.Header are section headers and
 * all others are question rows. It also answers the sticky-header callbacks and keeps a running
 * marks total shown in txtTotalMarks.
 */
public class PreviewListAdapter extends ListAdapter<SelectedQuestionModel, RecyclerView.ViewHolder> implements KmStickyListener {
    /**
     * Label outside the list that shows the running total as "Marks :- N" after each image tap.
     */
    private TextView txtTotalMarks;
    private final OnItemClickListener onItemClickListener;
    /**
     * Starts from the constructor value and changes only through image taps, by plus or minus that
     * item's marks.
     */
    private int totalMarks;

    public PreviewListAdapter(TextView txtTotalMarks, int totalMarks, OnItemClickListener onItemClickListener) {
        super(ModelDiffUtilCallback);
        this.txtTotalMarks = txtTotalMarks;
        this.totalMarks = totalMarks;
        Log.e("QPG::App", "total >>>> " + totalMarks);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Two models are the same row when their question group ids are equal, so the old item's id
     * must not be null; content equality is left to the model's equals.
     */
    public static final DiffUtil.ItemCallback<SelectedQuestionModel> ModelDiffUtilCallback = new DiffUtil.ItemCallback<SelectedQuestionModel>() {

        @Override
        public boolean areItemsTheSame(@NonNull SelectedQuestionModel oldItem, @NonNull SelectedQuestionModel newItem) {
            return oldItem.getQuestionGroupId().equals(newItem.getQuestionGroupId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull SelectedQuestionModel oldItem, @NonNull SelectedQuestionModel newItem) {
            return oldItem.equals(newItem);
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the model's type from getItemViewType, and ItemType.Header selects the header
        // layout.
        if (viewType == ItemType.Header) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preview_list_header, parent, false);
            return new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preview_list_recyclerview, parent, false);
            return new PostViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast matches the holder type that onCreateViewHolder built for the same view type.
        if (getItemViewType(position) == ItemType.Header) {
            ((HeaderViewHolder) holder).bind(getItem(position));
        } else {
            ((PostViewHolder) holder).bind(getItem(position), position);
        }
        // Marks the holder as not recyclable, so RecyclerView does not put it back in its pool for
        // use at other positions after this bind.
        holder.setIsRecyclable(false);

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's own type value, so any value other than ItemType.Header produces a
        // question row.
        return this.getItem(position).getType();
    }

    @Override
    public Integer getHeaderPositionForItem(@NonNull Integer itemPosition) {
        // Walks backward from itemPosition down to 1 and returns the first header index found.
        // With headers at 0 and 5, item 7 checks 7, 6 and 5 and returns 5. Item 3 checks 3, 2 and
        // 1, finds none and returns 0, the starting value of j.
        Integer i;
        Integer j = 0;
        for (i = itemPosition; i > 0; i--) {
            if (isHeader(i)) {
                j = i;
                break;
            }
        }
        return j;
    }

    @Override
    public Integer getHeaderLayout(@NonNull Integer headerPosition) {
        // Uses the same layout as the header rows, so bindHeaderData can look up the same
        // txtheader and txtmarks ids.
        return R.layout.row_preview_list_header;
    }

    @Override
    public void bindHeaderData(@NonNull View header, Integer headerPosition) {
        // Fills the pinned header with the same text format that HeaderViewHolder.bind uses.
        TextView txtheader = header.findViewById(R.id.txtheader);
        TextView txtmarks = header.findViewById(R.id.txtmarks);
        txtheader.setText(getItem(headerPosition).getHeader());
        txtmarks.setText("( Marks " + getItem(headerPosition).getTotalMarks() + " )");
    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        return this.getItem(itemPosition)
                .getType() == ItemType.Header;
    }

    /**
     * Decodes the whole byte array, from offset 0 to its length, into a bitmap.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Receives the model right after its selected flag has been flipped, so the listener sees the
     * new state.
     */
    public interface OnItemClickListener {
        void onItemClick(SelectedQuestionModel selectedQuestionModel);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView txtheader;
        private TextView txtmarks;

        public HeaderViewHolder(View header) {
            super(header);
            txtheader = header.findViewById(R.id.txtheader);
            txtmarks = header.findViewById(R.id.txtmarks);
        }

        public void bind(SelectedQuestionModel item) {
            txtheader.setText("" + item.getHeader());
            txtmarks.setText("( Marks " + item.getTotalMarks() + " )");
        }
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView img;

        PostViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txtQuestionNumber);
            img = itemView.findViewById(R.id.image);
            img.setOnClickListener(view -> {
                // The model is changed in place through the current adapter position, so the flag
                // stays in the list and the next bind shows the same styling.
                int position = getAdapterPosition();

                SelectedQuestionModel item = getItem(position);
                item.setSelected(!item.isSelected());
                onItemClickListener.onItemClick(item);
                if (item.isSelected()) {
                    title.setBackgroundColor(ContextCompat.getColor(title.getContext(), R.color.colorPrimary));
                } else {
                    title.setBackground(ContextCompat.getDrawable(title.getContext(), R.drawable.linear_layout_border));
                }
                title.setTextColor(ContextCompat.getColor(title.getContext(), !item.isSelected() ? R.color.gray : R.color.white));
                // Adds or removes this item's marks depending on the new state. With a total of 10
                // and an item worth 2, selecting shows "Marks :- 12" and deselecting returns to
                // 10.
                if (item.isSelected()) {
                    totalMarks += item.getMarks();
                    txtTotalMarks.setText("Marks :- " + totalMarks);
                } else {
                    totalMarks -= item.getMarks();
                    txtTotalMarks.setText("Marks :- " + totalMarks);
                }

            });
            title.setOnClickListener(view -> {
                int position = getAdapterPosition();
                SelectedQuestionModel item = getItem(position);
            });
        }

        public void bind(SelectedQuestionModel item, int position) {
            // Numbers the row from the model's stored position, not the adapter position; a stored
            // position of 0 shows "1".
            this.title.setText("" + (item.getPosition() + 1));
            Bitmap bm = getImage(item.getImageData());

            // Scales both sides by about 1.68 and truncates to int, so a 100 by 50 bitmap becomes
            // 167 by 83.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * 1.6799999475479126),
                    (int) (bm.getHeight() * 1.6799999475479126), true);
            img.setImageBitmap(bitmap2);

            // Repeats the click handler's styling so a freshly bound row matches the model's
            // selected flag.
            if (item.isSelected()) {
                title.setBackgroundColor(ContextCompat.getColor(title.getContext(), R.color.colorPrimary));
            } else {
                title.setBackground(ContextCompat.getDrawable(title.getContext(), R.drawable.linear_layout_border));
            }
            title.setTextColor(ContextCompat.getColor(title.getContext(), !item.isSelected() ? R.color.gray : R.color.white));

        }
    }
}

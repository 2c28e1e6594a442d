/*
 * Lists chapters, showing each as a checkable row when the chapter is active or the user is
 * subscribed, and otherwise as plain text with an indicator icon. Tapping a checkable row flips
 * its selection, stored by list position in a SparseBooleanArray, and rebinds that row.
 * getSelectedChapterList then reads the same array to collect the chosen chapters. The font
 * depends on the chapter's unicode flag: non-unicode names use the gopika font at 20, and unicode
 * names use the checkbox's own size and typeface captured when the holder is created.
 */
package com.renvirio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.model.response_model.Chapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ViewHolder> {

    private List<Chapter> chapterList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Selection flag per list position; positions never tapped read as false. The keys are
     * positions, so they stay correct only while chapterList keeps its order and size.
     */
    private SparseBooleanArray selectedChapterIndexArray;
    /**
     * When true, every chapter is selectable whatever its own active flag.
     */
    private final boolean isSubscribed;

    public ChapterListAdapter(Context context, List<Chapter> chapterList,boolean isSubscribed) {
        this.chapterList = chapterList;
        this.selectedChapterIndexArray = new SparseBooleanArray(chapterList.size());
        this.isSubscribed=isSubscribed;
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_chapter_list, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    /**
     * Walks the chapters in order and keeps each one whose position is marked true, so the result
     * follows list order rather than tap order. It is empty when nothing is selected.
     */
    public List<Chapter> getSelectedChapterList() {
        List<Chapter> selectedList = new ArrayList<>();
        for (int i = 0; i < chapterList.size(); i++) {
            if (selectedChapterIndexArray.get(i))
                selectedList.add(chapterList.get(i));
        }
        return selectedList;
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CheckBox checkBox;
        private TextView txt_chapter;
        private ImageView img_indicator;
        /**
         * Position from the last bind, read by onClick.
         */
        private int position;

        private final float txtSize;
        private final Typeface typeFace;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            txt_chapter = itemView.findViewById(R.id.txt_chapter);
            img_indicator = itemView.findViewById(R.id.img_indicator);
            itemView.setOnClickListener(ViewHolder.this);

            // Captured before any bind changes them, so unicode rows on a recycled holder can go
            // back to the layout's own size, in pixels, and typeface.
            this.txtSize = checkBox.getTextSize();
            this.typeFace = checkBox.getTypeface();
        }

        void bindView(int position) {
            this.position = position;

            Chapter chapter = chapterList.get(position);

            // Both branches set visibility, size and typeface on every bind, because the holder
            // may last have shown a chapter of the other kind.
            if (isActive(position)) {// active chapter

                img_indicator.setVisibility(View.GONE);
                txt_chapter.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);

                // for unicode and non unicode check
                if (chapter.isUnicode()) {
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                    checkBox.setTypeface(typeFace);
                } else {
                    // setTextSize(float) uses scaled pixels, so this is 20sp, while the unicode
                    // branch restores raw pixels to match getTextSize.
                    checkBox.setTextSize(20);
                    checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.gopika));
                }
                // selection state
                checkBox.setText(chapter.getChapterName());
                // The checked state comes from the array on every bind, so a recycled checkbox
                // does not keep another row's tick.
                checkBox.setChecked(selectedChapterIndexArray.get(position));
                if (isEnable(position))
                    checkBox.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                else
                    checkBox.setTextColor(ContextCompat.getColor(context, R.color.gray));
            } else {
                img_indicator.setVisibility(View.VISIBLE);
                txt_chapter.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                if (!chapter.isUnicode()) {
                    txt_chapter.setTextSize(20);
                    txt_chapter.setTypeface(ResourcesCompat.getFont(context, R.font.gopika));
                } else {
                    txt_chapter.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                    txt_chapter.setTypeface(typeFace);
                }
                txt_chapter.setText(chapter.getChapterName());
            }
        }

        @Override
        public void onClick(View v) {

            // Taps on inactive rows do nothing. On an active row, the stored flag flips and
            // notifyItemChanged rebinds the row to show it.
            if (isActive(position) && isEnable(position)) {
                selectedChapterIndexArray.put(position, !selectedChapterIndexArray.get(position));
                notifyItemChanged(position);
            }
        }

        boolean isActive(int position) {
            return chapterList.get(position).isActive() || isSubscribed;
        }

        boolean isEnable(int position) {
            // Always true here, so every active row can be toggled and uses the primary color.
            return true;
        }
    }
}

/*
 * Supplies spinner rows for chapter titles, with the closed spinner and its open list drawn from
 * the same spinner_item layout. Each row shows the string at its position, and the
 * ChapterListModel at that same position sets its style: Unicode chapters keep the layout's own
 * size and typeface, while others get size 25 and the gopika font. Both lists are read by the same
 * index, so the model list must be at least as long as the string list.
 */
package com.renvirio.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.renvirio.R;
import com.renvirio.model.general_model.ChapterListModel;

import java.util.List;

class ChapterArrayAdapter extends ArrayAdapter {
    Context context;
    /**
     * This is also the list handed to ArrayAdapter, so its size sets the number of rows.
     */
    List<String> data;
    List<ChapterListModel> chapterListModelList;

    public ChapterArrayAdapter(Context context, int textViewResourceId, List<String> objects, List<ChapterListModel> chapterListModelList) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.data = objects;
        this.chapterListModelList = chapterListModelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
        TextView textView = view.findViewById(R.id.txt_sp_item);
        // The size is read in pixels and written back with the pixel unit, so it stays the same,
        // and the typeface is set to the one already there.
        if (chapterListModelList.get(position).isUnicode()) {
            float fontSize = textView.getTextSize();
            Typeface fontType = textView.getTypeface();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            textView.setTypeface(fontType);
        } else {
            // With no unit given, 25 is read as scaled pixels.
            textView.setTextSize(25);
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.gopika));
        }
        textView.setText(data.get(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown entries are styled in the same way, so the open list matches the closed
        // spinner.
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
        TextView textView = view.findViewById(R.id.txt_sp_item);
        if (chapterListModelList.get(position).isUnicode()) {
            float fontSize = textView.getTextSize();
            Typeface fontType = textView.getTypeface();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            textView.setTypeface(fontType);
        } else {
            textView.setTextSize(25);
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.gopika));
        }
        textView.setText(data.get(position));
        return view;
    }
}

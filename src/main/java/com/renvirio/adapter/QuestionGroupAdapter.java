/*
 * Supplies spinner rows that each show one question group's name from the list given to the
 * constructor, using the list index as both position and item id.
 */
package com.renvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvirio.R;
import com.renvirio.model.general_model.QuestionGroupModel;

import java.util.ArrayList;

public class QuestionGroupAdapter extends BaseAdapter {

    /**
     * Holds the label of the row most recently built by getView.
     */
    TextView tvText;
    ArrayList<QuestionGroupModel> questionGroupModelArrayList;
    /**
     * Set by the constructor and reassigned by each getView call.
     */
    private LayoutInflater inflater = null;
    AppCompatActivity activity;

    public QuestionGroupAdapter(AppCompatActivity activity, ArrayList<QuestionGroupModel> questionGroupModelArrayList) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.questionGroupModelArrayList = questionGroupModelArrayList;
    }

    public int getCount() {
        // Reads the list's current size, so changes to the same list object show in the count.
        return questionGroupModelArrayList.size();
    }

    public Object getItem(int position) {
        return questionGroupModelArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView;
        // Inflates a new spinner_item row on every call without reusing the passed-in view, then
        // sets its label to the group name at position.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.spinner_item, viewGroup, false);
        tvText = rowView.findViewById(R.id.tvText);
        tvText.setText(questionGroupModelArrayList.get(position).getQuestionGroupName());

        return rowView;
    }
}

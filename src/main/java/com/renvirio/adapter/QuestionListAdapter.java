/*
 * Shows a list of questions, each with a number label and a scaled image, and keeps a running
 * marks total. Fields can be set through the constructor or through chainable setters that each
 * return this. Tapping the image flips the model's selected flag, picks its mark from the current
 * selection color, colors the label, calls the listener and adds or removes the question's marks.
 * Tapping the number opens QuestionDetailActivity for that question.
 */
package com.renvirio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.activity.QuestionDetailActivity;
import com.renvirio.common.MarkColorManager;
import com.renvirio.model.general_model.QuestionListModel;

import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.ViewHolder> {
    private List<QuestionListModel> questionList;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;
    private String subjectName;
    /**
     * Starts at 0, as neither the constructor nor any setter here assigns it, and changes only on
     * image taps.
     */
    private int totalMarks;
    private Context context;
    /**
     * Color applied to a newly selected label; it stays 0 until selectionColor or
     * setSelectionColor is called.
     */
    private int selectionColor;
    private TextView txtTotalMarks;

    /**
     * Each chainable setter stores one field and returns this so the calls can be strung together.
     */
    public QuestionListAdapter inflater(LayoutInflater inflater) {
        this.inflater = inflater;
        return this;
    }

    public QuestionListAdapter questionList(List<QuestionListModel> questionList) {
        this.questionList = questionList;
        return this;
    }

    public QuestionListAdapter onItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public QuestionListAdapter context(Context context) {
        this.context = context;
        return this;
    }

    public QuestionListAdapter subjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }

    public QuestionListAdapter selectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
        return this;
    }

    public QuestionListAdapter txtTotalMark(TextView txtTotalMark) {
        this.txtTotalMarks = txtTotalMark;
        return this;
    }

    public QuestionListAdapter(Context context, String subjectName, List<QuestionListModel> questionList, TextView txtTotalMarks,
                               OnItemClickListener onItemClickListener) {
        this.context = context;
        this.questionList = questionList;
        // Builds the inflater from the given context; the inflater setter can replace it later.
        inflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
        this.subjectName = subjectName;
        this.txtTotalMarks = txtTotalMarks;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_question_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtQuestionNumber;
        private ImageView image;
        /**
         * Adapter position saved by bindView; onClick uses it to find the model, so it reflects
         * the last bind.
         */
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            txtQuestionNumber = itemView.findViewById(R.id.txtQuestionNumber);
            image.setOnClickListener(this);
            txtQuestionNumber.setOnClickListener(this);
        }

        void bindView(int position) {
            this.position = position;
            QuestionListModel questionModel = questionList.get(position);
            // Numbers rows from the adapter position, so position 0 shows "1".
            txtQuestionNumber.setText("" + (position + 1));
            Bitmap bm = getImage(questionModel.getImageData());

            // Scales both sides by about 1.68 and truncates, so a 100 by 50 bitmap becomes 167 by
            // 83.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * 1.6799999475479126),
                    (int) (bm.getHeight() * 1.6799999475479126), true);
            image.setImageBitmap(bitmap2);
            if (questionModel.isSelected()) {
                // A selected AUTO question takes the AUTO color; any other selected question takes
                // the color for its getMarks value.
                if (questionModel.getMark() == MarkColorManager.Mark.AUTO) {
                    txtQuestionNumber.setBackgroundColor(MarkColorManager.getColorByMark(MarkColorManager.Mark.AUTO));
                } else {
                    txtQuestionNumber.setBackgroundColor(MarkColorManager.getColorByMark(questionModel.getMarks()));
                }
            } else {
                txtQuestionNumber.setBackground(context.getResources().getDrawable(R.drawable.linear_layout_border));
            }
            txtQuestionNumber.setTextColor(ContextCompat.getColor(context, questionModel.isSelected() ? R.color.white : R.color.gray));

        }

        @Override
        public void onClick(View view) {
            QuestionListModel questionModel = questionList.get(position);
            // Branches on which child was tapped, since the image and the number label share this
            // listener.
            switch (view.getId()) {

                case R.id.image:
                    questionModel.setSelected(!questionModel.isSelected());
                    if (questionModel.isSelected()) {
                        // Selecting sets the mark to AUTO only when selectionColor equals the AUTO
                        // color and to ONE otherwise; deselecting always resets it to ONE.
                        questionModel.setMark(selectionColor == MarkColorManager.getColorByMark(MarkColorManager.Mark.AUTO) ? MarkColorManager.Mark.AUTO : MarkColorManager.Mark.ONE);
                        txtQuestionNumber.setBackgroundColor(selectionColor);
                    } else {
                        questionModel.setMark(MarkColorManager.Mark.ONE);
                        txtQuestionNumber.setBackground(context.getResources().getDrawable(R.drawable.linear_layout_border));
                    }
                    txtQuestionNumber.setTextColor(ContextCompat.getColor(context, questionModel.isSelected() ? R.color.white : R.color.gray));

                    // The listener gets the saved position both as position and as id.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position, position);
                    }


                    // Runs after the flag is flipped and the mark is set. With a total of 3 and a
                    // question worth 2, selecting shows "Marks :- 5" and deselecting shows "Marks
                    // :- 3".
                    if (questionModel.isSelected()) {
                        totalMarks += questionModel.getMarks();
                        txtTotalMarks.setText("Marks :- " + totalMarks);
                    } else {
                        totalMarks -= questionModel.getMarks();
                        txtTotalMarks.setText("Marks :- " + totalMarks);
                    }
                    break;

                case R.id.txtQuestionNumber:
                    // Passes the model itself under "question" and the subject name under "name"
                    // to the detail screen.
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("question", questionModel);
                    intent.putExtra("name", subjectName);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Decodes the full byte array into a bitmap for bindView.
     */
    private static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);

    }

    /**
     * Same effect as the chainable selectionColor setter. Labels already bound keep their color
     * until they are rebound or tapped.
     */
    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }
}

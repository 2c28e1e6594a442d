/*
 * Displays one question in full. The question object arrives serialized in the intent, and each of
 * its three image byte arrays is decoded into its own ImageView beneath a toolbar titled with the
 * passed name.
 */
package com.renvirio.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renvirio.R;
import com.renvirio.model.general_model.QuestionListModel;

/**
 * Shows one question's image, answer and hint under the subject's name. Started by
 * QuestionListAdapter with the extras "question" and "name".
 */
public class QuestionDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        QuestionListModel question = (QuestionListModel) getIntent().getSerializableExtra("question");

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getIntent().getStringExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is cleared so that only the custom toolbar_title text shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        showImage(R.id.img_question, question.getImageData());
        showImage(R.id.img_answer, question.getAnswer());
        showImage(R.id.img_hint, question.getHint());
    }

    private void showImage(int viewId, byte[] image) {
        // A null array leaves the view as its layout set it. BitmapFactory.decodeByteArray returns
        // null for bytes it cannot decode, which clears the view.
        if (image != null) {
            ((ImageView) findViewById(viewId)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

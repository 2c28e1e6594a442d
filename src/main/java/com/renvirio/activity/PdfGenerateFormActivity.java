/*
 * Collects the paper's institute, name, date, time and a yes/no answer choice, then returns them
 * to the caller as a PaperDetail extra under "paperDetail" with result code 200. The views must be
 * found in mappingWidget before init attaches listeners, because every listener reads those
 * fields. Date and time come from picker dialogs that write into the text fields, and the radio
 * group keeps the selected flag in step. Submit runs isFormValid first; if the check fails, the
 * screen stays open with error markers and a toast.
 */
package com.renvirio.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renvirio.R;
import com.renvirio.model.general_model.PaperDetail;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PdfGenerateFormActivity extends AppCompatActivity {
    private static final String TAG = "PdfGenerateFormActivity";
    private EditText etInstituteName, etPaperName, etPaperDate, etTestDuration;
    private Button btnSubmit;
    private RadioGroup rgAnswer;
    /**
     * Mirrors the radio group's choice and becomes true only when the checked button's label reads
     * "yes"; it starts false.
     */
    boolean selected = false;
    private TextInputLayout tilInstituteName, tilPaperName, tilTestDuration, tilTestDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_generate_form);

        // Must come before init, since setListener uses the views found here.
        mappingWidget();
        init(savedInstanceState);

    }

    private void mappingWidget() {
        btnSubmit = findViewById(R.id.btn_submit);
        etInstituteName = findViewById(R.id.et_test_institute);
        etPaperName = findViewById(R.id.et_paper_name);
        etPaperDate = findViewById(R.id.et_paper_date);
        etTestDuration = findViewById(R.id.et_test_duration);
        tilInstituteName = findViewById(R.id.til_test_institute);
        tilPaperName = findViewById(R.id.til_test_name);
        tilTestDate = findViewById(R.id.til_test_date);
        tilTestDuration = findViewById(R.id.til_test_duration);


        rgAnswer = findViewById(R.id.rg_answer);
        // The default "no" is checked before any listener is attached, so no change callback fires
        // and selected keeps its initial false.
        rgAnswer.check(R.id.rb_no);
    }

    private void init(Bundle savedInstanceState) {
        setToolbar();
        setListener();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView toolTitle = toolbar.findViewById(R.id.toolbar_title);
        toolTitle.setText("Paper Details");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_back);
            actionBar.setHomeAsUpIndicator(upArrow);
        }
    }

    private void setListener() {
        etPaperDate.setOnClickListener(new View.OnClickListener() {
            // Held by the listener object, so it lasts across clicks: the picker reopens on the
            // last chosen date and starts on today.
            private final Calendar calendar = Calendar.getInstance();
            // Example: day 5 of the third month is shown as "05.03" followed by the four-digit
            // year; Locale.US keeps the digits ASCII.
            private final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        PdfGenerateFormActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    // monthOfYear is zero-based, the same as Calendar.MONTH, so it is passed
                    // through unchanged.
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    etPaperDate.setText(sdf.format(calendar.getTime()));
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                DatePicker dp = datePickerDialog.getDatePicker();
                // Blocks days before today while still letting today be chosen.
                dp.setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        etTestDuration.setOnClickListener(new View.OnClickListener() {
            // Kept across clicks, so the picker reopens on the last chosen hour and minute.
            Calendar mcurrentTime = Calendar.getInstance();

            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(PdfGenerateFormActivity.this, (timePicker, selectedHour, selectedMinute) -> {
                    mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                    mcurrentTime.set(Calendar.MINUTE, selectedMinute);
                    // Numbers are joined without padding: hour 1 and minute 5 give "1:5", not
                    // "01:05".
                    etTestDuration.setText(selectedHour + ":" + selectedMinute);
                }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        rgAnswer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // The flag depends on the button's visible label. Any label other than "yes",
                // ignoring case, gives false.
                RadioButton rb = group.findViewById(checkId);
                String answerText = rb.getText().toString();
                selected = answerText.toLowerCase().equals("yes");
            }
        });

        btnSubmit.setOnClickListener(view -> {
            if (isFormValid()) {
                Intent data = new Intent();
                data.putExtra("paperDetail", new PaperDetail()
                        .institueName(etInstituteName.getText().toString())
                        .paperName(etPaperName.getText().toString())
                        .paperDate(etPaperDate.getText().toString())
                        .paperTime(etTestDuration.getText().toString())
                        .isWithAnswer(selected));
                // Uses 200 as the result code rather than RESULT_OK, so the caller must test for
                // 200.
                setResult(200, data);
                finish();
            }
        });
    }


    private boolean isFormValid() {
        // Trimmed text is written back into each field, so both the checks and the values placed
        // into PaperDetail use trimmed text.
        etInstituteName.setText(etInstituteName.getText().toString().trim());
        etPaperName.setText(etPaperName.getText().toString().trim());
        etTestDuration.setText(etTestDuration.getText().toString().trim());
        etPaperDate.setText(etPaperDate.getText().toString().trim());
        boolean valid = true;

        if (TextUtils.isEmpty(etInstituteName.getText().toString().trim())) {
            valid = false;
            tilInstituteName.setErrorEnabled(true);
            // A one-space message turns on the layout's error styling without any real text; the
            // toast below carries the message.
            tilInstituteName.setError(" ");
        } else {
            tilInstituteName.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(etPaperName.getText().toString())) {
            tilPaperName.setErrorEnabled(true);
            tilPaperName.setError(" ");
            valid = false;
        } else {
            tilPaperName.setErrorEnabled(false);
        }


        if (TextUtils.isEmpty(etTestDuration.getText().toString())) {
            tilTestDuration.setErrorEnabled(true);
            tilTestDuration.setError(" ");
            valid = false;
        } else {
            tilTestDuration.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(etPaperDate.getText().toString())) {
            tilTestDate.setErrorEnabled(true);
            tilTestDate.setError(" ");
            valid = false;
        } else {
            tilTestDate.setErrorEnabled(false);
        }



        // A single toast covers all the failed fields.
        if (!valid) {
            Toast.makeText(PdfGenerateFormActivity.this, "Please enter all required details", Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * Sets each of the four validated fields to a fixed non-empty value, enough to pass
     * isFormValid.
     */
    private void autoFiller() {
        etInstituteName.setText("HCS");
        etPaperName.setText("Testing");
        etPaperDate.setText("11.1.2018");
        etTestDuration.setText("1:20");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like back. Returning true consumes every menu item,
        // including ones that are not handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}

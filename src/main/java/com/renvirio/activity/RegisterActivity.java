/*
 * Collects a name, an optional phone number, an email and a password typed twice, checks them on
 * the device, and sends a sign-up request through RegisterApiCallAsync. onCreate clears any stored
 * session, then initialization binds the views, obtains a dialog from
 * CustomDialog.showProgressDialog and wires the click and text listeners. The register button
 * leads to signUp, which either passes a SignUpRequest to registerApi or shows a toast for the
 * first failing field. registerApi starts the request and shows the outcome in a dialog from
 * onPostExecute; a successful sign-up ends by going back from this screen.
 */
package com.renvirio.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvirio.R;
import com.renvirio.async.RegisterApiCallAsync;
import com.renvirio.common.Constant;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.model.request_model.SignUpRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.SignUpResponse;
import com.google.android.material.textfield.TextInputLayout;
import com.honeycombsoftwares.user_session_manager.SessionManager;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = RegisterActivity.class.getSimpleName();
    private EditText etName, etEmail, etPassword, etPhone, etConfirmPassword;

    private TextInputLayout tilPassword, tilConfirmPassword;

    private Button btnRegister;
    private TextView tvLogin;
    private SessionManager sessionManager;
    /**
     * Taken from the "requestCode" intent extra, or "0" when that extra is absent.
     */
    private String requestCode;
    private Dialog customDialog;
    private Dialog successDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The SessionManager's stored session is cleared every time this screen is created, before
        // any view is bound.
        SessionManager.getInstance(this).clearSession();
        // Both checks are needed: getExtras() is null when the intent carries no extras at all,
        // and containsKey covers a bundle that holds other extras but not this one. In either case
        // the value becomes "0".
        requestCode = (getIntent().getExtras() != null && getIntent().getExtras().containsKey("requestCode")) ? getIntent().getStringExtra("requestCode") : "0";
        initialization();
        hideSoftKeyboard();
        // Focus goes to the first field after the soft input mode is set, so the cursor starts in
        // the name field while the keyboard stays hidden on entry.
        etName.requestFocus();
    }


    private void hideSoftKeyboard() {
        // Each call sets the window's soft input mode, so the second call replaces the first and
        // leaves ALWAYS_HIDDEN in effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initialization() {
        customDialog = CustomDialog.showProgressDialog(this);
        sessionManager = SessionManager.getInstance(this);
        btnRegister = findViewById(R.id.btn_register);
        tvLogin = findViewById(R.id.tv_login);
        etEmail = findViewById(R.id.et_register_email);
        etName = findViewById(R.id.et_register_name);
        tilPassword = findViewById(R.id.til_password);
        tilConfirmPassword = findViewById(R.id.til_confirm_password);

        etPassword = findViewById(R.id.et_register_password);
        etPhone = findViewById(R.id.et_register_phone);
        etConfirmPassword = findViewById(R.id.et_register_confirm_password);

        // Both views route to onClick, which tells them apart by view id; the method reference on
        // the button has the same effect as passing this.
        tvLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this::onClick);

        // Both end icons start hidden because both fields start empty; the watchers below then
        // keep each icon visible exactly while its field holds text.
        tilPassword.setEndIconVisible(false);
        tilConfirmPassword.setEndIconVisible(false);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's whole current text, so a length of 0 means the field has just
                // been emptied, for example by deleting its last character.
                if (s.length() == 0) {
                    tilPassword.setEndIconVisible(false);

                } else {
                    tilPassword.setEndIconVisible(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the password watcher, but for the confirmation field and its own layout.
                if (s.length() == 0) {
                    tilConfirmPassword.setEndIconVisible(false);

                } else {
                    tilConfirmPassword.setEndIconVisible(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                signUp();
                break;
            case R.id.tv_login:
                onBackPressed();
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }


    private void signUp() {
        // Fast path: all five conditions must hold together. The name matches Constant.NAME, the
        // phone is empty or exactly 10 characters after trimming, the email matches
        // Constant.EMAIL_ADDRESS, the password equals the confirmation after trimming, and the
        // password is not empty. Example: a valid name, phone "", a valid email and "abc"/"abc" go
        // straight to registerApi.
        if (Constant.NAME.matcher(etName.getText().toString().trim()).matches() &&
                (TextUtils.isEmpty(etPhone.getText().toString()) || (etPhone.getText().toString().trim().length() == 10))
                && Constant.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches() &&
                etPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim()) && !TextUtils.isEmpty(etPassword.getText().toString().trim())) {

            // Every value is sent trimmed. An empty phone is sent as an empty contact number,
            // because the "" prefix only turns the text into a string.
            registerApi(new SignUpRequest()
                    .userName(etName.getText().toString().trim())
                    .emailId(etEmail.getText().toString().trim())
                    .contactNo("" + etPhone.getText().toString().trim())
                    .password(etPassword.getText().toString().trim())
            );
        } else if (!Constant.NAME.matcher(etName.getText().toString().trim()).matches() &&
                TextUtils.isEmpty(etEmail.getText().toString().trim()) &&
                TextUtils.isEmpty(etPassword.getText().toString().trim()) &&
                TextUtils.isEmpty(etConfirmPassword.getText().toString().trim())) {
            etName.requestFocus();
            Toast.makeText(this, "Please enter the required fields", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Otherwise the fields are checked in screen order: name, email, password,
            // confirmation. Each failure focuses its field, shows a toast and returns, so one tap
            // shows at most one of these messages.
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                etName.requestFocus();
                Toast.makeText(this, "Please enter the name", Toast.LENGTH_SHORT).show();
                return;
            } else {

                // A name that matches falls through to the email checks.
                if (Constant.NAME.matcher(etName.getText().toString().trim()).matches()) {


                } else {
                    etName.requestFocus();
                    Toast.makeText(this, "Please enter valid name", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                etEmail.requestFocus();
                Toast.makeText(this, "Please enter an email", Toast.LENGTH_SHORT).show();
                return;
            } else {

                if (Constant.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
                } else {
                    etEmail.requestFocus();
                    Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Passwords shorter than 3 characters after trimming are reported here as missing;
            // this runs only after the combined test above has failed.
            if (etPassword.getText().toString().trim().length() < 3) {
                etPassword.requestFocus();
                Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
                return;
            }
            if (etConfirmPassword.getText().toString().trim().length() < 3) {
                etConfirmPassword.requestFocus();
                Toast.makeText(this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!etPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
                etConfirmPassword.requestFocus();
                Toast.makeText(this, "Password and confirm password must be same", Toast.LENGTH_SHORT).show();
            }
            // The phone is optional: only a non-empty value whose trimmed length isn't 10 is
            // reported.
            if (!TextUtils.isEmpty(etPhone.getText().toString()) && (etPhone.getText().toString().trim().length() != 10)) {
                Toast.makeText(this, "Please enter valid contact number", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Builds an anonymous subclass of RegisterApiCallAsync that handles the result in
     * onPostExecute, then starts it. The call to super runs the base class's own post-processing
     * before the outcome is shown.
     */
    private void registerApi(SignUpRequest signUpRequest) {
        RegisterApiCallAsync registerApiCallAsync = new RegisterApiCallAsync(this, signUpRequest) {

            @Override
            protected void onPostExecute(GenericResponse<SignUpResponse> genericResponse) {
                super.onPostExecute(genericResponse);

                // The order matters. Null is tested first so the status-code reads never see a
                // null response. A 401 opens a dialog whose Ok button leads to UDF.openLogin, any
                // other non-200 code shows the server's error message, and only 200 counts as
                // success.
                if (genericResponse == null) {
                    CustomDialog.showErrorDialog(RegisterActivity.this, "Something went wrong");
                } else if (genericResponse.getStatusCode() == 401) {
                    CustomDialog.getDialog(RegisterActivity.this, genericResponse.getErrorMessage(), "Ok", v -> UDF.openLogin(RegisterActivity.this)).show();
                } else if (genericResponse.getStatusCode() != 200) {
                    CustomDialog.showErrorDialog(RegisterActivity.this, genericResponse.getErrorMessage());
                } else {
                    // The dialog is kept in a field so the Ok lambda can dismiss it; the lambda
                    // reads the field when clicked, after the assignment has finished.
                    successDialog = CustomDialog.getDialog(RegisterActivity.this, "You have successfully registered", "Ok", v -> {
                        onBackPressed();
                        successDialog.dismiss();
                    });
                    successDialog.show();

                }
            }

        };

        registerApiCallAsync.execute();
    }


    @Override
    public void onBackPressed() {
        // Defers to the default behaviour; both the login link and the success dialog leave the
        // screen through this method.
        super.onBackPressed();
    }


    private void closeActivity() {
        // Builds and shows an alert whose Ok button finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the message show for the Alert time
        builder.setMessage("Registration Successfully.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        // Show the Alert Dialog box

        builder.show();
    }

}

/*
 * Handles sign-in, guest entry, the register launch and password reset requests. A login takes two
 * network steps. First the credentials are exchanged for an access token. Then they go to the
 * login call, with the token already stored in the session behind a "Bearer " prefix. Only a 200
 * answer that carries a result body fills the full session and opens HomeActivity. Guest entry
 * runs the same two steps with fixed credentials and no form validation. Each failure shows an
 * error dialog, and a 401 offers a way back to login through UDF.openLogin.
 */
package com.renvirio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvirio.R;
import com.renvirio.async.AccessTokenApiCallAsync;
import com.renvirio.async.ForgotPasswordApiCallAsync;
import com.renvirio.async.LoginApiCallAsync;
import com.renvirio.common.Constant;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.model.request_model.LoginRequest;
import com.renvirio.model.request_model.TokenRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.LogInResponse;
import com.renvirio.model.response_model.TokenResponse;
import com.google.android.material.textfield.TextInputLayout;
import com.honeycombsoftwares.user_session_manager.SessionDetails;
import com.honeycombsoftwares.user_session_manager.SessionManager;


public class LoginActivity extends AppCompatActivity {
    private EditText etEmail, etPassword;
    private TextInputLayout tilLogin, tilPassword;
    private String TAG = "LoginActivity";
    SessionManager sessionManager;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Rebuilt on every click of the forgot-password link; the send and cancel handlers dismiss
     * whichever dialog was created last.
     */
    private AlertDialog forgotDialog;
    /**
     * Assigned from the newest dialog's layout, so the send handler reads the field of the dialog
     * now shown.
     */
    private EditText etForgotPasswordEmail;
    private TextInputLayout tilForgotPasswordEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mappingWidget();
        init(savedInstanceState);
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the window opens, even though
        // focus then goes to the email field.
        hideSoftKeyboard();
        etEmail.requestFocus();
    }

    private void mappingWidget() {
        tilLogin = findViewById(R.id.tilEmail);
        tilPassword = findViewById(R.id.tilPassword);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
    }

    private void init(Bundle savedInstanceState) {
        sessionManager = SessionManager.getInstance(this);
        // The password visibility icon starts hidden, and the text watcher shows it only while the
        // field holds text.
        tilPassword.setEndIconVisible(false);
        setupListener();
    }

    private void setupListener() {
        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            if (validateForm()) {
                // Both inputs are trimmed, so leading or trailing spaces are never sent.
                performLogin(etEmail.getText().toString().trim(), etPassword.getText().toString().trim());
            }
        });

        // Uses request code 1; the overridden startActivityForResult adds it to the intent as an
        // extra before the launch.
        findViewById(R.id.tv_register).setOnClickListener(v -> startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 1));

        findViewById(R.id.tv_continue_as_guest).setOnClickListener(v -> continueAsGuest());

        findViewById(R.id.tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dialogView) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                View forgotAlertView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.alert_forgot_password, null);
                etForgotPasswordEmail = forgotAlertView.findViewById(R.id.et_forgot_password_email);
                tilForgotPasswordEmail = forgotAlertView.findViewById(R.id.til_forgot_password_email);

                Button btnForgotCancel = forgotAlertView.findViewById(R.id.btn_forgot_cancel);
                Button btnForgotSend = forgotAlertView.findViewById(R.id.btn_forgot_send);

                btnForgotSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View forgotSendView) {
                        String email = etForgotPasswordEmail.getText().toString().trim();
                        // An empty or malformed address falls to the else branch, and no request
                        // is made.
                        if (Constant.EMAIL_ADDRESS.matcher(email).matches()) {
                            // The anonymous subclass only overrides how the result is handled; the
                            // request itself comes from ForgotPasswordApiCallAsync.
                            new ForgotPasswordApiCallAsync(LoginActivity.this, email) {
                                @Override
                                protected void onPostExecute(GenericResponse<String> genericResponse) {
                                    super.onPostExecute(genericResponse);
                                    if (genericResponse != null) {
                                        Log.e("QPG::App", "ForgotResponse::" + genericResponse.getStatusCode() + ",," + genericResponse.getErrorMessage() + ",," + genericResponse.getResult());
                                    }
                                    // Outcomes in order: null means no usable response; 401 offers
                                    // a return to login; any other non-200 shows the server's
                                    // error message; 200 shows the result string as the message.
                                    if (genericResponse == null) {
                                        CustomDialog.showErrorDialog(LoginActivity.this, "Something went wrong");
                                    } else if (genericResponse.getStatusCode() == 401) {
                                        CustomDialog.getDialog(LoginActivity.this, genericResponse.getErrorMessage(), "Ok", v -> {
                                            UDF.openLogin(LoginActivity.this);
                                        }).show();
                                    } else if (genericResponse.getStatusCode() != 200) {
                                        CustomDialog.showErrorDialog(LoginActivity.this, genericResponse.getErrorMessage());
                                    } else {
                                        CustomDialog.showDialog(LoginActivity.this, genericResponse.getResult());
                                    }
                                }
                            }.execute();
                            // Dismissed right after execute, so the dialog closes while the
                            // request is still pending and its result appears later as a separate
                            // dialog.
                            forgotDialog.dismiss();
                            tilForgotPasswordEmail.setErrorEnabled(false);
                        } else {
                            etForgotPasswordEmail.requestFocus();
                            tilForgotPasswordEmail.setErrorEnabled(true);
                            // The error text tells a blank field apart from a malformed address;
                            // for example, "abc" gets the valid-email message.
                            if (TextUtils.isEmpty(etForgotPasswordEmail.getText().toString().trim())) {
                                tilForgotPasswordEmail.setError("Please enter an email");
                            } else {
                                tilForgotPasswordEmail.setError("Please enter valid email address");
                            }
                        }
                    }
                });

                btnForgotCancel.setOnClickListener(v -> forgotDialog.dismiss());

                dialogBuilder.setView(forgotAlertView);
                forgotDialog = dialogBuilder.create();
                forgotDialog.show();
                // Re-applies the hidden keyboard state after the dialog appears.
                hideSoftKeyboard();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception from toggling the icon is logged instead of leaving the text
                // watcher.
                try {
                    if (s.length() != 0) {
                        tilPassword.setEndIconVisible(true);
                    } else {
                        tilPassword.setEndIconVisible(false);
                    }
                } catch (Exception e) {
                    Log.e("QPG::App", "onTextChanged: ", e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void continueAsGuest() {
        // Skips validateForm and goes straight to the token step with a fixed pair.
        performLogin("guest", "guest");
    }

    private void performLogin(String email, String password) {
        // Only the token request starts here; the login call follows from its callback.
        accessToken(email, password);
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears: empty email,
     * then malformed email, then empty password. Both error states are cleared first, so a
     * corrected field loses its earlier highlight.
     */
    private boolean validateForm() {
        tilPassword.setErrorEnabled(false);
        tilLogin.setErrorEnabled(false);

        if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            tilLogin.setErrorEnabled(true);
            etEmail.requestFocus();
            Toast.makeText(LoginActivity.this, "Please enter an email", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!Constant.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
            tilLogin.setErrorEnabled(true);
            etEmail.requestFocus();
            Toast.makeText(LoginActivity.this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            tilPassword.setErrorEnabled(true);
            etPassword.requestFocus();
            Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void accessToken(String email, String password) {

        // Carries the email and password as passed in: trimmed form values or the guest pair.
        TokenRequest tokenRequest = new TokenRequest(email, password);

        new AccessTokenApiCallAsync(LoginActivity.this, tokenRequest) {
            @Override
            protected void onPostExecute(TokenResponse tokenResponse) {
                super.onPostExecute(tokenResponse);
                if (tokenResponse != null) {
                    // A response whose access token is null or empty counts as a failure and shows
                    // the server's error description.
                    if (!TextUtils.isEmpty(tokenResponse.getAccess_token()))
                        login(email, password, tokenResponse.getAccess_token());
                    else
                        CustomDialog.showErrorDialog(LoginActivity.this, tokenResponse.getErrorDescription());
                } else {
                    CustomDialog.showErrorDialog(LoginActivity.this, "Something went wrong");
                }
            }
        }.execute();
    }

    private void login(String email, String password, String accessToken) {
        // Any earlier session is cleared before the new attempt.
        SessionManager.getInstance(LoginActivity.this).clearSession();
        LoginRequest loginRequest = new LoginRequest().email(email).password(password);
        // Store the token alone first so the login request can authenticate
        SessionDetails details = new SessionDetails();
        // The same "Bearer " prefix is added again in the final session, so both stored values
        // have the same form.
        details.setAccessToken("Bearer " + accessToken);
        SessionManager.getInstance(LoginActivity.this).setSessionDetails(details);
        new LoginApiCallAsync(LoginActivity.this, loginRequest) {
            @Override
            protected void onPostExecute(GenericResponse<LogInResponse> logInResponse) {
                super.onPostExecute(logInResponse);
                // The same outcome ladder as the reset request, except that a 200 with a null
                // result body also counts as a failure.
                if (logInResponse == null) {
                    CustomDialog.showErrorDialog(LoginActivity.this, "Something went wrong");
                } else if (logInResponse.getStatusCode() == 401) {
                    CustomDialog.getDialog(LoginActivity.this, logInResponse.getErrorMessage(), "Ok", v -> {
                        UDF.openLogin(LoginActivity.this);
                    }).show();
                } else if (logInResponse.getStatusCode() != 200) {
                    CustomDialog.showErrorDialog(LoginActivity.this, logInResponse.getErrorMessage());
                } else {
                    LogInResponse response = logInResponse.getResult();
                    if (response == null) {
                        CustomDialog.showErrorDialog(LoginActivity.this, "Something went wrong");
                    } else {
                        // A fresh SessionDetails is built, so the token has to be set on it again
                        // along with the user fields from the response.
                        SessionDetails sessionDetails = new SessionDetails();
                        sessionDetails.setId(response.getId());
                        sessionDetails.setLogin(true);
                        sessionDetails.setName(response.getUserName());
                        sessionDetails.setDeviceID(response.getDeviceId());
                        sessionDetails.setAccessToken("Bearer " + accessToken);
                        sessionDetails.setEmail(response.getEmailId());
                        sessionDetails.setPassword(password);
                        sessionDetails.setUserType(response.getUserType());
                        sessionManager.setSessionDetails(sessionDetails);
                        // finish takes login off the back stack, so Back from home does not return
                        // here.
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        finish();
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden again each time the screen comes back to the foreground.
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code is stored as a string extra under "requestCode", so 1 becomes "1", for
        // every activity this screen starts for a result.
        intent.putExtra("requestCode", "" + requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void fn_permission() {}
}

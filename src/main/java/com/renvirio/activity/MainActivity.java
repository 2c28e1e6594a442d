/*
 * Serves as the entry screen. On creation it asks for storage write permission and USB access, and
 * it offers buttons that open the login or registration screens or continue as a guest. The guest
 * path is a two-step chain: AccessTokenApiCallAsync fetches a token with fixed guest credentials,
 * and its callback stores the bearer token in a fresh session before LoginApiCallAsync runs. A 200
 * login response then replaces that session with full user details and opens HomeActivity. Leaving
 * the app by back press needs two presses within two seconds.
 */
package com.renvirio.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvirio.R;
import com.renvirio.async.AccessTokenApiCallAsync;
import com.renvirio.async.LoginApiCallAsync;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.model.request_model.LoginRequest;
import com.renvirio.model.request_model.TokenRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.LogInResponse;
import com.renvirio.model.response_model.TokenResponse;
import com.example.otgdownload.SyncFile;
import com.honeycombsoftwares.user_session_manager.SessionDetails;
import com.honeycombsoftwares.user_session_manager.SessionManager;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Set by the first back press and cleared two seconds later by a posted Handler callback; a
     * press while it is true exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so both
     * sides must use this same value.
     */
    private int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();
    }

    private void init() {

        // Asks only when the permission is not yet granted; requestPermissions returns at once and
        // the user's answer arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

        }
        // Runs straight after the permission request without waiting for the user's answer, so it
        // is called on every creation whether or not storage access is granted.
        SyncFile.requestForUsbAccess(this);

    }

    public void onLoginClick(View view) {
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
    }
    public void onSignUpClick(View view) {
        startActivity(new Intent(MainActivity.this, RegisterActivity.class));
    }
    /**
     * Nothing is stored here; the session is first written only after the token call succeeds.
     */
    public void onGuestClick(View view) {
        guestLogin();
    }

    //============login=============


    private void guestLogin() {

        // The same request object is captured by the callback, later carries the bearer token, and
        // flows on into loginApi and convertToSessionDetails.
        TokenRequest tokenRequest = new TokenRequest("guest", "guest");

        new AccessTokenApiCallAsync(MainActivity.this, tokenRequest) {

            @Override
            protected void onPostExecute(TokenResponse tokenResponse) {
                super.onPostExecute(tokenResponse);
                // A null response means the token call gave no result: a generic dialog is shown
                // and no session is written.
                if (tokenResponse != null) {
                    // For example, an access_token of "abc" is stored as "Bearer abc".
                    tokenRequest.setAccessToken("Bearer " + tokenResponse.getAccess_token());
                    loginApi(tokenRequest);
                } else {
                    CustomDialog.showErrorDialog(MainActivity.this, "Something went wrong");
                }
            }
        }.execute();


    }
    private void loginApi(TokenRequest tokenRequest) {


        // Writes a session holding only the bearer token before the login call runs; the 200
        // branch later overwrites it with the full details.
        SessionDetails sessionDetails = new SessionDetails();
        sessionDetails.setAccessToken(tokenRequest.getAccessToken());
        SessionManager.getInstance(MainActivity.this).setSessionDetails(sessionDetails);


        LoginRequest loginRequest = new LoginRequest()
                .email("guest")
                .password("guest");

        new LoginApiCallAsync(this, loginRequest) {

            @Override
            protected void onPostExecute(GenericResponse<LogInResponse> logInResponseGenericResponse) {
                super.onPostExecute(logInResponseGenericResponse);
                // Branch order matters: null is checked first, then 401 shows the server message
                // with an Ok button that calls UDF.openLogin, any other non-200 code shows the
                // message, and only 200 saves the session and opens HomeActivity.
                if (logInResponseGenericResponse == null) {
                    CustomDialog.showErrorDialog(MainActivity.this, "Something went wrong");
                } else if (logInResponseGenericResponse.getStatusCode() == 401) {
                    CustomDialog.getDialog(MainActivity.this, logInResponseGenericResponse.getErrorMessage(),"Ok", view -> {
                        UDF.openLogin(MainActivity.this);
                    }).show();
                } else if (logInResponseGenericResponse.getStatusCode() == 401) {
                    //Unauthorized token
                    CustomDialog.getDialog(MainActivity.this, logInResponseGenericResponse.getErrorMessage(),"Ok", view -> {
                        UDF.openLogin(MainActivity.this);
                    }).show();
                }  else if (logInResponseGenericResponse.getStatusCode() != 200) {
                    CustomDialog.showErrorDialog(MainActivity.this, logInResponseGenericResponse.getErrorMessage());
                } else {
                    SessionManager.getInstance(MainActivity.this).setSessionDetails(convertToSessionDetails(logInResponseGenericResponse.getResult(), tokenRequest));
                    Intent in = new Intent(MainActivity.this, HomeActivity.class);
                    startActivity(in);
                    // Finishing removes the entry screen, so pressing back from HomeActivity does
                    // not return here.
                    finish();
                }

            }

        }.execute();


    }

    /**
     * Merges server fields (id, user name, device id, user type) with the token request's user
     * name, password and bearer token, and marks the session as logged in.
     */
    private SessionDetails convertToSessionDetails(LogInResponse logInResponse, TokenRequest tokenRequest) {
        SessionDetails sessionDetails = new SessionDetails();
        sessionDetails.setId(logInResponse.getId());
        sessionDetails.setLogin(true);
        sessionDetails.setName(logInResponse.getUserName());
        sessionDetails.setDeviceID(logInResponse.getDeviceId());
        sessionDetails.setAccessToken(tokenRequest.getAccessToken());
        sessionDetails.setEmail(tokenRequest.getUserName());
        sessionDetails.setUserType(logInResponse.getUserType());
        sessionDetails.setPassword(tokenRequest.getPassword());

        return sessionDetails;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks both the request code and that grantResults is non-empty, because an interrupted
        // request delivers an empty array.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0) {
            int result = grantResults[0];
        }

    }


    /*==========================================
                    Exit Application
     * ============================================*/
    @Override
    public void onBackPressed() {
        // On the second press within the window, finishAffinity closes this activity and the ones
        // below it in the task.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Example: a press at 0 s sets the flag, a press at 1.5 s exits, and a press at 2.5 s only
        // shows the toast again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

}

/*
 * Fetches an access token on a worker thread from a user name, password and grant type, with a
 * progress dialog shown around the call. It does not extend ProgressAsyncTask and handles failures
 * itself. Any unsuccessful reply becomes a TokenResponse with a fixed error description, and an
 * I/O failure yields null. The constructor is protected, so instances come from this package or a
 * subclass.
 */
package com.renvirio.async;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renvirio.common.CustomDialog;
import com.renvirio.model.request_model.TokenRequest;
import com.renvirio.model.response_model.TokenResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import java.io.IOException;

import retrofit2.Response;

public class AccessTokenApiCallAsync extends AsyncTask<Void, Void, TokenResponse> {
    private TokenRequest tokenRequest;
    private Context context;
    private Dialog progressDialog;

    protected AccessTokenApiCallAsync(Context co, TokenRequest tokenRequest) {
        this.context = co;
        this.tokenRequest = tokenRequest;
    }

    @Override
    protected void onPreExecute() {
        // AsyncTask runs onPreExecute on the UI thread before doInBackground, so the dialog is up
        // before the request starts.
        showProgress();
    }

    @Override
    protected TokenResponse doInBackground(Void... voids) {
        Response<TokenResponse> response = null;
        try {
            // execute() blocks until the reply arrives, which is acceptable here because this runs
            // on the worker thread.
            response = ApiClient.getClient(context).create(ApiInterface.class).getAccessToken(tokenRequest.getUserName(),
                    tokenRequest.getPassword(), tokenRequest.getGrant_type()).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                // Every non-success status, 401 included, maps to the same message, and the
                // server's error body is not read.
                TokenResponse tokenResponse = new TokenResponse();
                tokenResponse.errorDescription("The user name or password is incorrect or user may inactive.");
                return tokenResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(TokenResponse tokenResponse) {
        // Only closes the dialog; the result is not used here.
        dismissProgress();
    }

    void showProgress() {
        progressDialog = CustomDialog.showProgressDialog(context);
        progressDialog.show();
    }

    void dismissProgress() {
        // Skips the dismiss when no dialog exists or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Sends a forgot-password request for an email address on a worker thread. It is the only task
 * here that uses UserApi rather than ApiInterface. The email is put into a ForgotPasswordRequest
 * inside a GenericRequest, and ProgressAsyncTask runs the call.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.ForgotPasswordRequest;
import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.api.UserApi;

import retrofit2.Call;

public class ForgotPasswordApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<String>>,
        Void, GenericResponse<String>> {

    private String email;

    public ForgotPasswordApiCallAsync(Context context, String email) {
        super(context);
        this.email = email;
    }

    @Override
    protected GenericResponse<String> doInBackground(Call<GenericResponse<String>>... calls) {
        // Arguments given to execute are ignored; the call is built here and passed to super.
        Call<GenericResponse<String>> call = ApiClient.getClient(context).create(UserApi.class).
                forgotPassword(new GenericRequest(context, new ForgotPasswordRequest(email)));
        return super.doInBackground(call);
    }
}

/*
 * Logs a user in on a worker thread from a LoginRequest wrapped in a GenericRequest, and yields a
 * GenericResponse<LogInResponse>. ProgressAsyncTask runs the call with a dialog and maps errors.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.LoginRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.LogInResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class LoginApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<LogInResponse>>,
        Void, GenericResponse<LogInResponse>> {

    private LoginRequest loginRequest;

    /**
     * Protected, so instances come from this package or a subclass.
     */
    protected LoginApiCallAsync(Context co, LoginRequest loginRequest) {
        super(co);
        this.loginRequest = loginRequest;
    }

    @Override
    protected GenericResponse<LogInResponse> doInBackground(Call<GenericResponse<LogInResponse>>... calls) {
        // Arguments given to execute are ignored; super runs this call.
        Call<GenericResponse<LogInResponse>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .logIn(new GenericRequest(context, loginRequest));
        return super.doInBackground(call);
    }

}

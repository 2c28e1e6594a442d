/*
 * Registers a new user on a worker thread from a SignUpRequest wrapped in a GenericRequest with
 * the context, and yields a GenericResponse<SignUpResponse>. ProgressAsyncTask shows a dialog,
 * runs the call and turns failures into an error response or null.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.SignUpRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.SignUpResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class RegisterApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<SignUpResponse>>,
        Void, GenericResponse<SignUpResponse>> {

    private SignUpRequest signUpRequest;

    /**
     * Protected, so instances come from this package or a subclass.
     */
    protected RegisterApiCallAsync(Context co, SignUpRequest signUpRequest) {
        super(co);
        this.signUpRequest = signUpRequest;
    }

    @Override
    protected GenericResponse<SignUpResponse> doInBackground(Call<GenericResponse<SignUpResponse>>... calls) {
        // Arguments given to execute are ignored; this call is passed to super.
        Call<GenericResponse<SignUpResponse>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .signUp(new GenericRequest(context, signUpRequest));
        return super.doInBackground(call);
    }
}

/*
 * Submits a password change on a worker thread and yields a GenericResponse<Boolean>. The stored
 * request is wrapped in a GenericRequest with the context, and the call is run by
 * ProgressAsyncTask, which shows a dialog and maps failures to an error response or null.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.ChangePasswordRequest;
import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class ChangePasswordApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<Boolean>>,
        Void, GenericResponse<Boolean>> {

    private ChangePasswordRequest changePasswordRequest;

    public ChangePasswordApiCallAsync(Context context, ChangePasswordRequest changePasswordRequest) {
        super(context);
        this.changePasswordRequest = changePasswordRequest;
    }

    @Override
    protected GenericResponse<Boolean> doInBackground(Call<GenericResponse<Boolean>>... calls) {
        // Arguments given to execute are ignored; this call is built fresh and becomes the only
        // element that super executes.
        Call<GenericResponse<Boolean>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .changePassword(new GenericRequest(context, changePasswordRequest));
        return super.doInBackground(call);
    }
}

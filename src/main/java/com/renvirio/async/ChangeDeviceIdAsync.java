/*
 * Sends a device ID change request on a worker thread. The stored request is wrapped in a
 * GenericRequest with the context, and the call goes through ProgressAsyncTask, which shows
 * progress and turns the reply into a GenericResponse or null.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.ChangeDeviceIdRequest;
import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class ChangeDeviceIdAsync extends ProgressAsyncTask<Call<GenericResponse>, Void, GenericResponse> {

    ChangeDeviceIdRequest changeDeviceIdRequest;

    protected ChangeDeviceIdAsync(Context context, ChangeDeviceIdRequest changeDeviceIdRequest) {
        super(context);
        this.changeDeviceIdRequest = changeDeviceIdRequest;
    }

    @Override
    protected GenericResponse doInBackground(Call<GenericResponse>... params) {
        // Arguments given to execute are ignored; the call is built here and handed to super,
        // which runs only calls[0].
        Call<GenericResponse> call = ApiClient.getClient(context).create(ApiInterface.class).changeDeviceRequest(new GenericRequest(context, changeDeviceIdRequest));
        return super.doInBackground(call);
    }
}

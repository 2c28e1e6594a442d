/*
 * Fetches the current user's details on a worker thread and yields a
 * GenericResponse<GetUserDetailResponse>. No payload is needed, so the GenericRequest carries only
 * the context, and ProgressAsyncTask runs the call.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetUserDetailResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class GetUserDetailApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<GetUserDetailResponse>>,
        Void, GenericResponse<GetUserDetailResponse>> {

    public GetUserDetailApiCallAsync(Context context) {
        super(context);
    }

    @Override
    protected GenericResponse<GetUserDetailResponse> doInBackground(Call<GenericResponse<GetUserDetailResponse>>... calls) {
        // The payload is null; arguments given to execute are ignored and this call is passed to
        // super.
        Call<GenericResponse<GetUserDetailResponse>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .getUserDetail(new GenericRequest(context, null));
        return super.doInBackground(call);
    }
}

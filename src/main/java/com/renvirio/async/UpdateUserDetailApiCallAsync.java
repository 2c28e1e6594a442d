/*
 * Sends a user-detail update on a background thread. The request given at construction is wrapped
 * in a GenericRequest together with the context and turned into the updateUserDetail call. That
 * call is then handed to ProgressAsyncTask's own doInBackground to run.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.UpdateUserDetailRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.UpdateUserDetailResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class UpdateUserDetailApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<UpdateUserDetailResponse>>, Void, GenericResponse<UpdateUserDetailResponse>> {
    private UpdateUserDetailRequest userDetailRequest;

    protected UpdateUserDetailApiCallAsync(Context context, UpdateUserDetailRequest userDetailRequest) {
        super(context);
        this.userDetailRequest = userDetailRequest;
    }
    @Override
    protected GenericResponse<UpdateUserDetailResponse> doInBackground(Call<GenericResponse<UpdateUserDetailResponse>>... calls) {
        ApiClient apiClient = ApiClient.getClient(context);
        ApiInterface apiInterface = apiClient.create(ApiInterface.class);
        final GenericRequest<UpdateUserDetailRequest> request = new GenericRequest<UpdateUserDetailRequest>(context,userDetailRequest);
        // Any calls passed to execute are discarded, and the array is rebuilt to hold exactly this
        // one call, so callers need not supply one.
        calls = new Call[]{
                apiInterface.updateUserDetail(request)
        };
        return super.doInBackground(calls);
    }


}

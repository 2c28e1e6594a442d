/*
 * Loads the list of mediums on a worker thread through ProgressAsyncTask, which shows a dialog and
 * yields a GenericResponse holding an ArrayList of GetMediumsResponse, an error response, or null.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetMediumsResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

public class GetMediumApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<ArrayList<GetMediumsResponse>>>,
        Void, GenericResponse<ArrayList<GetMediumsResponse>>> {

    /**
     * Supplied fully built by the caller and sent unchanged.
     */
    private GenericRequest genericRequest;

    public GetMediumApiCallAsync(Context context, GenericRequest genericRequest) {
        super(context);
        this.genericRequest = genericRequest;
    }

    @Override
    protected GenericResponse<ArrayList<GetMediumsResponse>> doInBackground(Call<GenericResponse<ArrayList<GetMediumsResponse>>>... calls) {
        // Arguments given to execute are ignored; super executes only this call.
        Call<GenericResponse<ArrayList<GetMediumsResponse>>> call = ApiClient.getClient(context).create(ApiInterface.class).getMediums(genericRequest);
        return super.doInBackground(call);
    }
}

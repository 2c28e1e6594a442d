/*
 * Loads the list of standards on a worker thread through ProgressAsyncTask, which shows a dialog
 * and yields a GenericResponse holding an ArrayList of GetStandardsResponse, an error response, or
 * null.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetStandardsResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

public class GetStandardApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<ArrayList<GetStandardsResponse>>>,
        Void, GenericResponse<ArrayList<GetStandardsResponse>>> {

    /**
     * Supplied fully built by the caller and sent unchanged.
     */
    private GenericRequest genericRequest;

    public GetStandardApiCallAsync(Context context, GenericRequest genericRequest) {
        super(context);
        this.genericRequest = genericRequest;
    }

    @Override
    @SafeVarargs
    protected final GenericResponse<ArrayList<GetStandardsResponse>> doInBackground(Call<GenericResponse<ArrayList<GetStandardsResponse>>>... calls) {
        // Arguments given to execute are ignored; the call is built here and handed to super.
        Call<GenericResponse<ArrayList<GetStandardsResponse>>> call = ApiClient.getClient(context).create(ApiInterface.class).getStandards(genericRequest);
        return super.doInBackground(call);
    }
}

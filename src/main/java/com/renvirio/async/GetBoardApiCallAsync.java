/*
 * Loads the list of boards on a worker thread through ProgressAsyncTask, which shows a dialog and
 * yields a GenericResponse holding an ArrayList of GetBoardsResponse, an error response, or null.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetBoardsResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

public class GetBoardApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<ArrayList<GetBoardsResponse>>>,
        Void, GenericResponse<ArrayList<GetBoardsResponse>>> {

    /**
     * Already built by the caller and sent as it is, without further wrapping.
     */
    private GenericRequest genericRequest;

    public GetBoardApiCallAsync(Context context, GenericRequest genericRequest) {
        super(context);
        this.genericRequest = genericRequest;
    }

    @Override
    protected GenericResponse<ArrayList<GetBoardsResponse>> doInBackground(Call<GenericResponse<ArrayList<GetBoardsResponse>>>... calls) {
        // Arguments given to execute are ignored; this call is the single element super executes.
        Call<GenericResponse<ArrayList<GetBoardsResponse>>> call = ApiClient.getClient(context).create(ApiInterface.class).getBoards(genericRequest);
        return super.doInBackground(call);
    }
}

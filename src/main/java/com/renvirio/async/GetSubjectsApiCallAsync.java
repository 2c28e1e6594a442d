/*
 * Loads the subjects matching a GetSubjectsRequest on a worker thread and yields a GenericResponse
 * holding an ArrayList of SubjectListItem. The request is wrapped in a GenericRequest with the
 * context, and ProgressAsyncTask runs the call with a dialog and turns failures into an error
 * response or null.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.GetSubjectsRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.SubjectListItem;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

public class GetSubjectsApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<ArrayList<SubjectListItem>>>,
        Void, GenericResponse<ArrayList<SubjectListItem>>> {

    private GetSubjectsRequest getSubjectsRequest;

    public GetSubjectsApiCallAsync(Context context, GetSubjectsRequest getSubjectsRequest) {
        super(context);
        this.getSubjectsRequest = getSubjectsRequest;
    }

    @Override
    protected GenericResponse<ArrayList<SubjectListItem>> doInBackground(Call<GenericResponse<ArrayList<SubjectListItem>>>... calls) {
        // Arguments given to execute are ignored; the call built here is the single element that
        // super executes.
        Call<GenericResponse<ArrayList<SubjectListItem>>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .getSubjects(new GenericRequest<>(context, getSubjectsRequest));
        return super.doInBackground(call);
    }
}

/*
 * Loads the user's subscribed subjects on a worker thread and yields a GenericResponse holding an
 * ArrayList of GetSubsribedSubjectsResponse. No payload is needed, so the GenericRequest carries
 * only the context, and ProgressAsyncTask runs the call with a dialog.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetSubsribedSubjectsResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

public class SubscribedSubjectSApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<ArrayList<GetSubsribedSubjectsResponse>>>,
        Void, GenericResponse<ArrayList<GetSubsribedSubjectsResponse>>> {


    public SubscribedSubjectSApiCallAsync(Context context) {
        super(context);
    }

    @Override
    protected GenericResponse<ArrayList<GetSubsribedSubjectsResponse>> doInBackground(Call<GenericResponse<ArrayList<GetSubsribedSubjectsResponse>>>... calls) {
        // The payload is null; arguments given to execute are ignored and this call is passed to
        // super.
        Call<GenericResponse<ArrayList<GetSubsribedSubjectsResponse>>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .getSubsribedSubjects(new GenericRequest(context, null));
        return super.doInBackground(call);
    }
}

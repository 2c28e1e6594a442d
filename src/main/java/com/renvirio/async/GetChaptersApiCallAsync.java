/*
 * Fetches one subject's details on a worker thread from a GetSubjectDetailRequest and yields a
 * GenericResponse<Subject>. The request is wrapped in a GenericRequest with the context, and
 * ProgressAsyncTask runs the call with a progress dialog and maps errors.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.GetSubjectDetailRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.Subject;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class GetChaptersApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<Subject>>,
        Void, GenericResponse<Subject>> {

    private GetSubjectDetailRequest getSubjectDetailRequest;

    public GetChaptersApiCallAsync(Context context, GetSubjectDetailRequest getSubjectDetailRequest) {
        super(context);
        this.getSubjectDetailRequest = getSubjectDetailRequest;
    }

    @Override
    protected GenericResponse<Subject> doInBackground(Call<GenericResponse<Subject>>... calls) {
        // Arguments given to execute are ignored; the call built here is passed to super as its
        // only element.
        Call<GenericResponse<Subject>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .getSubjectDetail(new GenericRequest(context, getSubjectDetailRequest));
        return super.doInBackground(call);
    }
}

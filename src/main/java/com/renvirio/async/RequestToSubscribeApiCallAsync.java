/*
 * Asks the server, on a worker thread, to subscribe the user to a subject described by a
 * RequestSubscribeSubjectRequest, and yields a GenericResponse<String>. The request is wrapped in
 * a GenericRequest with the context, and ProgressAsyncTask runs the call with a dialog and error
 * mapping.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.RequestSubscribeSubjectRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class RequestToSubscribeApiCallAsync extends ProgressAsyncTask<Call<GenericResponse<String>>,
        Void, GenericResponse<String>> {

    private RequestSubscribeSubjectRequest requestSubscribeSubjectRequest;

    public RequestToSubscribeApiCallAsync(Context context, RequestSubscribeSubjectRequest requestSubscribeSubjectRequest) {
        super(context);
        this.requestSubscribeSubjectRequest = requestSubscribeSubjectRequest;
    }

    @Override
    protected GenericResponse<String> doInBackground(Call<GenericResponse<String>>... calls) {
        // Arguments given to execute are ignored; super executes only the call built here.
        Call<GenericResponse<String>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .subscribeSubject(new GenericRequest(context, requestSubscribeSubjectRequest));
        return super.doInBackground(call);
    }

}

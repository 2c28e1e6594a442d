/*
 * Asks the server, on a worker thread, whether a subject database needs updating, given the
 * version details in a RequestDatabaseVersionEntity. The call runs through ProgressAsyncTask and
 * yields a GenericResponse<Boolean>, an error response, or null.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.RequestDatabaseVersionEntity;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class CheckUpdateForSubjectDatabaseAsync extends ProgressAsyncTask<Call<GenericResponse<Boolean>>,
        Void, GenericResponse<Boolean>> {
    private RequestDatabaseVersionEntity requestDatabaseVersionEntity;

    /**
     * Leaves requestDatabaseVersionEntity null, so the request built in doInBackground carries a
     * null payload.
     */
    public CheckUpdateForSubjectDatabaseAsync(Context context) {
        super(context);
    }

    public CheckUpdateForSubjectDatabaseAsync(Context context, RequestDatabaseVersionEntity requestDatabaseVersionEntity) {
        super(context);
        this.requestDatabaseVersionEntity = requestDatabaseVersionEntity;
    }

    @Override
    protected GenericResponse<Boolean> doInBackground(Call<GenericResponse<Boolean>>... calls) {
        // Arguments given to execute are ignored; the call is built here from the stored entity
        // and passed to super as its single element.
        Call<GenericResponse<Boolean>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .checkDatabaseUpdate(new GenericRequest<>(context, requestDatabaseVersionEntity));
        return super.doInBackground(call);
    }
}

/*
 * Requests a PDF for a paper on a worker thread and yields a GenericResponse<String>. The passed
 * PaperDetail is wrapped in a GenericRequest with the context, and ProgressAsyncTask runs the call
 * with a progress dialog.
 */
package com.renvirio.async;

import android.content.Context;

import com.renvirio.model.general_model.PaperDetail;
import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;

import retrofit2.Call;

public class DownloadPdfAsync extends ProgressAsyncTask<Call<GenericResponse<String>>,
        Void, GenericResponse<String>> {

    private PaperDetail paperDetail;

    public DownloadPdfAsync(Context context, PaperDetail paperDetail) {
        super(context);
        this.paperDetail = paperDetail;
        // This calls chapterName on the caller's own object, which is the same instance later sent
        // in the request.
        paperDetail.chapterName("");
    }

    @Override
    protected GenericResponse<String> doInBackground(Call<GenericResponse<String>>... calls) {
        // Arguments given to execute are ignored; super runs this call alone.
        Call<GenericResponse<String>> call = ApiClient.getClient(context).create(ApiInterface.class)
                .downloadPdf(new GenericRequest<>(context, paperDetail));
        return super.doInBackground(call);
    }
}

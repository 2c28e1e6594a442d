/*
 * Base for the API tasks: it shows a progress dialog on the UI thread, runs one Retrofit call on a
 * worker thread, maps the reply to a GenericResponse and closes the dialog afterwards. Subclasses
 * build their call inside doInBackground and pass it to this version. A 401 clears the stored
 * session and yields a response with that status and a login message. Other error replies are
 * parsed from their JSON body.
 */
package com.renvirio.async;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renvirio.common.CustomDialog;
import com.renvirio.model.response_model.GenericResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.honeycombsoftwares.user_session_manager.SessionManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Params is bound to Call<Result>, so the unchecked casts to Result below rely on each subclass
 * pairing its call type with its result type.
 */
public abstract class ProgressAsyncTask<Params extends Call<Result>, Progress, Result
        extends GenericResponse> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = ProgressAsyncTask.class.getSimpleName();
    /**
     * Protected so subclasses can build their API client from it.
     */
    protected Context context;
    private Dialog progressDialog;

    public ProgressAsyncTask(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        showProgress();
    }

    @Override
    protected Result doInBackground(Params... calls) {
        Response response;
        try {
            // Exactly one call is expected; only calls[0] is executed, and it blocks on this
            // worker thread.
            response = calls[0].execute();
            if (response.isSuccessful()) {
                return (Result) response.body();
            } else if (response.code() == 401) {
                // The session is cleared before the response returns, so the stored login is
                // already gone when the result reaches the UI thread.
                SessionManager.getInstance(context).clearSession();
                return (Result) new GenericResponse().statusCode(response.code())
                        .errorMessage("Your session has expired. Please login again to continue.");
            } else if (response.errorBody() != null) {
                // string() reads the whole error body, which is then parsed as a plain
                // GenericResponse. Malformed JSON raises JsonParseException, which is caught
                // below.
                return (Result) new Gson().fromJson(response.errorBody().string(), GenericResponse.class);
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        // Reached on an I/O failure, or an error reply with no body or one that is not JSON.
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        // Only closes the dialog; the result is not used here.
        dismissProgress();
    }

    void showProgress() {
        progressDialog = CustomDialog.showProgressDialog(context);
        progressDialog.show();
    }

    void dismissProgress() {
        // Skips the dismiss when no dialog exists or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

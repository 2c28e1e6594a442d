/*
 * Declares one Retrofit POST endpoint that sends a wrapped forgot-password request and returns a
 * generic response carrying a string.
 */
package com.renvirio.network.api;

import com.renvirio.model.request_model.ForgotPasswordRequest;
import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.response_model.GenericResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {

    @POST("api/AccountAPI/ForgotPassword")
    Call<GenericResponse<String>> forgotPassword(@Body GenericRequest<ForgotPasswordRequest> params);

}

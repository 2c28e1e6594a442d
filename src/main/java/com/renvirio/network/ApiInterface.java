/*
 * Declares the Retrofit calls the app makes to its server: a version check, a form-encoded token
 * request, account calls, master lists, subject catalogue and subscription calls, a database
 * version check, the subject download and paper generation. Retrofit builds the implementation,
 * and each method returns a Call that the caller executes or enqueues. Every POST except the token
 * request sends one GenericRequest as its body, and some of those are typed with their payload.
 * Every response except the version check, the token and the subject download comes wrapped in
 * GenericResponse.
 */
package com.renvirio.network;

import com.renvirio.model.general_model.PaperDetail;
import com.renvirio.model.request_model.DownloadSubjectRequest;
import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.GetSubjectsRequest;
import com.renvirio.model.request_model.RequestDatabaseVersionEntity;
import com.renvirio.model.request_model.UpdateUserDetailRequest;
import com.renvirio.model.response_model.DownloadSubjectResponse;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.GetBoardsResponse;
import com.renvirio.model.response_model.GetMediumsResponse;
import com.renvirio.model.response_model.GetStandardsResponse;
import com.renvirio.model.response_model.GetSubsribedSubjectsResponse;
import com.renvirio.model.response_model.GetUserDetailResponse;
import com.renvirio.model.response_model.LogInResponse;
import com.renvirio.model.response_model.SignUpResponse;
import com.renvirio.model.response_model.Subject;
import com.renvirio.model.response_model.SubjectListItem;
import com.renvirio.model.response_model.TokenResponse;
import com.renvirio.model.response_model.UpdateUserDetailResponse;
import com.renvirio.model.version.VersionResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's calls. Paths are relative to the base URL.
 */
public interface ApiInterface {

    /**
     * The only GET call. It sends no body, and its answer is a bare VersionResponse.
     */
    @GET("api/AppAPI/Version")
    Call<VersionResponse> checkUpdate();

    /**
     * Sends its three fields as a form-encoded body instead of a GenericRequest, and gets a bare
     * TokenResponse back.
     */
    @FormUrlEncoded
    @POST("token")
    Call<TokenResponse> getAccessToken(@Field("username") String userName, @Field("password") String password,
                                       @Field("grant_type") String grantType);

    @POST("api/AccountAPI/Login")
    Call<GenericResponse<LogInResponse>> logIn(@Body GenericRequest params);

    @POST("api/AccountAPI/Register")
    Call<GenericResponse<SignUpResponse>> signUp(@Body GenericRequest params);

    @POST("api/AccountAPI/GetUserDetail")
    Call<GenericResponse<GetUserDetailResponse>> getUserDetail(@Body GenericRequest params);

    /**
     * One of the few calls whose request wrapper is typed with its payload, here the user's new
     * details.
     */
    @POST("api/AccountAPI/UpdateUserDetail")
    Call<GenericResponse<UpdateUserDetailResponse>> updateUserDetail(@Body GenericRequest<UpdateUserDetailRequest> params);

    /**
     * The wrapped answer carries only a Boolean.
     */
    @POST("api/AccountAPI/ChangePassword")
    Call<GenericResponse<Boolean>> changePassword(@Body GenericRequest params);

    /**
     * Declared with a raw GenericResponse, so its data comes back untyped.
     */
    @POST("api/AccountAPI/ChangeDeviceRequest")
    Call<GenericResponse> changeDeviceRequest(@Body GenericRequest params);

    /**
     * The three master-list calls each return an ArrayList inside the wrapper.
     */
    @POST("api/MasterAPI/GetStandards")
    Call<GenericResponse<ArrayList<GetStandardsResponse>>> getStandards(@Body GenericRequest params);

    @POST("api/MasterAPI/GetBoards")
    Call<GenericResponse<ArrayList<GetBoardsResponse>>> getBoards(@Body GenericRequest params);

    @POST("api/MasterAPI/GetMediums")
    Call<GenericResponse<ArrayList<GetMediumsResponse>>> getMediums(@Body GenericRequest params);

    @POST("api/SubjectAPI/GetSubjects")
    Call<GenericResponse<ArrayList<SubjectListItem>>> getSubjects(@Body GenericRequest<GetSubjectsRequest> params);

    @POST("api/SubjectAPI/GetSubjectDetail")
    Call<GenericResponse<Subject>> getSubjectDetail(@Body GenericRequest params);

    @POST("api/SubjectAPI/RequestSubscription")
    Call<GenericResponse<String>> subscribeSubject(@Body GenericRequest params);

    @POST("api/SubjectAPI/GetSubscribedSubjects")
    Call<GenericResponse<ArrayList<GetSubsribedSubjectsResponse>>> getSubsribedSubjects(@Body GenericRequest params);

    /**
     * Sends a typed database version entity and gets a Boolean in the wrapper.
     */
    @POST("api/SubjectAPI/CheckDatabaseVersion")
    Call<GenericResponse<Boolean>> checkDatabaseUpdate(@Body GenericRequest<RequestDatabaseVersionEntity> params);

    /**
     * Unlike the other subject calls, its response is not wrapped in GenericResponse.
     */
    @POST("api/SubjectAPI/DownloadSubject")
    Call<DownloadSubjectResponse> downloadSubject(@Body GenericRequest<DownloadSubjectRequest> params);

    /**
     * Posts the paper details to the GeneratePaper path, and the wrapped answer holds a String.
     */
    @POST("api/PaperAPI/GeneratePaper")
    Call<GenericResponse<String>> downloadPdf(@Body GenericRequest<PaperDetail> params);
}

package com.renvirio.network;

import android.content.Context;

import com.honeycombsoftwares.user_session_manager.SessionDetails;
import com.honeycombsoftwares.user_session_manager.SessionManager;
import com.renvirio.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the server. The base URL is the string resource base_url unless the
 * "settings" preferences hold a "base_url"; the session's access token goes with every call as the
 * Authorization header.
 */
public class ApiClient {
    public static final String SETTINGS = "settings";
    public static final String BASE_URL = "base_url";

    private final Retrofit retrofit;

    private ApiClient(Context context, long timeoutSeconds) {
        Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    SessionDetails session = SessionManager.getInstance(appContext).getSessionDetails();
                    if (session != null && session.getAccessToken() != null) {
                        request.header("Authorization", session.getAccessToken());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        String baseUrl = appContext.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(BASE_URL, appContext.getString(R.string.base_url));
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiClient getClient(Context context) {
        return new ApiClient(context, 30);
    }

    /**
     * For the subject download calls, which may wait longer on the server.
     */
    public static ApiClient downloadClient(Context context) {
        return new ApiClient(context, 120);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}

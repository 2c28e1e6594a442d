/*
 * Shows a splash screen with a progress bar and asks the server for the latest app version on each
 * resume. Once that call answers or fails, a timer fills the bar and then opens HomeActivity for a
 * logged-in session or MainActivity otherwise. onCreate reads the installed version name and code,
 * getVersionInfo enqueues the Retrofit call, startTimmer runs the ticks and onPause cancels the
 * timer. The timer and progress fields are shared by these methods.
 */
package com.renvirio.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.renvirio.R;
import com.renvirio.model.version.VersionResponse;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;
import com.honeycombsoftwares.user_session_manager.SessionManager;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Period of each timer tick in milliseconds. The bar takes 100 ticks, so the app moves on
     * about 100 × 30 = 3000 ms after the timer starts.
     */
    private static int SPLASH_TIME_OUT = 30;

    private ProgressBar progressBar;
    /**
     * Kept across pause and resume, because onPause cancels the timer without resetting this
     * count; a resumed splash continues from where the bar stopped.
     */
    private int progress = 0;
    private Timer timer;
    SessionManager sessionManager;
    private String versionName;
    private Double versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        progressBar = findViewById(R.id.progressBar);
        sessionManager = SessionManager.getInstance(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PackageInfo packageInfo = null;
        try {
            // If the package lookup fails, versionName and versionCode stay null.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = (double) packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void getVersionInfo() {
        final ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<VersionResponse> call = apiInterface.checkUpdate();

        call.enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                try {
                    // Any exception here, such as a null body on an error response, is caught;
                    // every path through this callback and onFailure ends in startTimmer.
                    String versionStr = response.body().getApp().getAndroid().getVersion();
                    Log.e("QPG::App", ">>>>>>>> " + response.body().getApp().getAndroid().getVersion());
                    Log.e("QPG::App", "Version Name>>>>>>>> " + versionName);
                    Log.e("QPG::App", "Version Code>>>>>>>> " + String.valueOf(versionCode));
                    String[] arrAppVersion = versionStr.split("\\.");
                    String[] arrVersionName = versionName.split("\\.");

                    startTimmer();

                } catch (Exception e) {
                    startTimmer();
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                startTimmer();
            }
        });
    }


    private void startTimmer() {
        // A second answer, after a pause and resume, replaces the timer that is running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Ticks at progress 0 to 99 move the bar one step each. The tick at 100 cancels
                // the timer and opens the next screen, and finishing the splash keeps back from
                // returning to it.
                if (progress < 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    progressBar.setProgress(progress);
                    progress++;
                } else {
                    timer.cancel();
                    Intent i;
                    if (sessionManager.isLogIn()) {
                        i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    } else {
                        i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    }
                    startActivity(i);
                    finish();
                }
            }
        };
        // The first tick runs at once, then one runs every SPLASH_TIME_OUT ms on the Timer's own
        // background thread.
        timer.schedule(task, 0, SPLASH_TIME_OUT);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check runs on every resume, so the timer starts again only after the server
        // answers or the call fails.
        getVersionInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer stops while the splash is away; the next resume starts it again.
        if (timer != null) {
            timer.cancel();
        }
    }


}

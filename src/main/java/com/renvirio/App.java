package com.renvirio;

import android.app.Application;

import com.renvirio.common.MarkColorManager;
import com.renvirio.download_manager.SubjectDownloadManager;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MarkColorManager.init(this);
        // Resumes the subject downloads queued before the app last stopped.
        SubjectDownloadManager.getInstance(this).init();
    }
}

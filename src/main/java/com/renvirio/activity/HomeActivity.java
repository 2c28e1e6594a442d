/*
 * Home screen inside the sidebar shell. It sets the title and asks SyncFile for USB access when
 * created. Back first closes the drawer, and after that a second press within two seconds is
 * needed to leave the app.
 */
package com.renvirio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.renvirio.R;
import com.example.otgdownload.SyncFile;

public class HomeActivity extends SidebarActivity {
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
    }

    private void init() {
        toolbarTitle.setText("Home");
        SyncFile.requestForUsbAccess(this);
    }

    @Override
    public void onBackPressed() {
        // The exit logic runs only when closeDrawer returns false.
        boolean isDrawerClosed = closeDrawer();
        if (!isDrawerClosed) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                // finishAffinity closes the whole task, not just this screen.
                finishAffinity();
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Clears the flag after 2000 ms, so a second press after that shows the toast again
            // instead of exiting.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    @Override
    public void updateUserName(String name) {
        super.updateUserName(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows the contact screen inside the sidebar shell and sets the toolbar title after the layout is
 * loaded.
 */
package com.renvirio.activity;

import android.os.Bundle;

import com.renvirio.R;

public class ContactUsActivity extends SidebarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        init();
    }

    private void init() {
        toolbarTitle.setText("Contact Us");
    }
}

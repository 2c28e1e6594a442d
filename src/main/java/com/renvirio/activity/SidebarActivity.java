/*
 * Abstract base for screens with a navigation drawer. A subclass calls setContentView with a
 * layout that must contain nav_view, rv_mnu_drawer, txt_uname, frame_main, toolbar_title,
 * toolbar_top and drawer_layout; the override then binds those views, sets up the toolbar, builds
 * the drawer menu and shows the home fragment. Drawer clicks map menu ids to a FragmentSwitcher,
 * which puts one cached fragment instance per screen into frame_main and records it on the back
 * stack under its tag. Other items start the login screen, clear the session, send a device-change
 * request or start a feedback mail. The menu's contents depend on whether the session is a guest
 * login.
 */
package com.renvirio.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.adapter.NavMenuDrawerListAdapter;
import com.renvirio.async.ChangeDeviceIdAsync;
import com.renvirio.common.CustomDialog;
import com.renvirio.common.UDF;
import com.renvirio.fragment.AboutUsFragment;
import com.renvirio.fragment.ContactUsFragment;
import com.renvirio.fragment.HistoryFragment;
import com.renvirio.fragment.HomeFragment;
import com.renvirio.fragment.ProfileFragment;
import com.renvirio.fragment.SubscribedFragment;
import com.renvirio.interfaces.FragmentSwitcher;
import com.renvirio.model.general_model.NavMenuItem;
import com.renvirio.model.request_model.ChangeDeviceIdRequest;
import com.renvirio.model.response_model.GenericResponse;
import com.example.customerrorlogger.ErrorInstance;
import com.google.android.material.navigation.NavigationView;
import com.honeycombsoftwares.user_session_manager.SessionDetails;
import com.honeycombsoftwares.user_session_manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public abstract class SidebarActivity extends AppCompatActivity {
    // Side menu item ids
    private static final int NAV_HOME = 1;
    /**
     * The id the adapter hands back on a click is matched against these constants in
     * setupSideMenu, so each one must be distinct.
     */
    private static final int NAV_SUBSCRIBED_SUBJECTS = 2;
    private static final int NAV_PROFILE = 3;
    private static final int NAV_TERMS_AND_CONDITION = 4;
    private static final int NAV_CONTACT_US = 5;
    private static final int NAV_LOGIN = 6;
    private static final int NAV_LOGOUT = 7;
    private static final int NAV_CHANGE_DEVICE_REQUEST = 8;
    private static final int NAV_ABOUT_US = 9;
    private static final int NAV_FEEDBACK = 10;
    private static final int NAV_HISTORY = 11;

    private FrameLayout frame;
    protected TextView toolbarTitle;

    protected RecyclerView rv_drawer;
    private TextView txtUname;
    private DrawerLayout drawer_layout;
    /**
     * Created in init and also passed to most fragments' constructors, so those fragments can ask
     * for a switch through the same logic the drawer uses.
     */
    private FragmentSwitcher fragmentSwitcher;

    /**
     * Each fragment is created on its first switch and reused afterwards, so a screen keeps the
     * same instance across drawer visits.
     */
    private HomeFragment homeFragment;
    private SubscribedFragment subscribedFragment;
    private ProfileFragment profileFragment;
    private AboutUsFragment aboutUsFragment;
    private ContactUsFragment contactUsFragment;
    private HistoryFragment historyFragment;

    /**
     * Holds the transaction being built inside the switcher; a new one is begun on every switch.
     */
    private FragmentTransaction ft;


    @Override
    public void setContentView(int layoutResID) {
        // Binding must follow super.setContentView, because the views exist only once the layout
        // is inflated. Each call to setContentView therefore rebuilds the toolbar, the menu and
        // the home fragment.
        super.setContentView(layoutResID);
        mappingWidget();
        init();
    }

    private void mappingWidget() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The drawer list and the user-name label are looked up inside the NavigationView rather
        // than from the activity root.
        rv_drawer = navigationView.findViewById(R.id.rv_mnu_drawer);
        txtUname = navigationView.findViewById(R.id.txt_uname);
        frame = findViewById(R.id.frame_main);
        toolbarTitle = findViewById(R.id.toolbar_title);
        drawer_layout = findViewById(R.id.drawer_layout);
    }

    private void init() {
        setToolbar();
        // Inside this lambda, fragmentSwitcher is the field, which is already assigned by the time
        // any switch runs.
        fragmentSwitcher = tag -> {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                // Compares tag with the name of the top back stack entry; a match returns without
                // changing anything.
                if (getSupportFragmentManager().getBackStackEntryAt(count - 1).getName().equals(tag)) {
                    return;
                }
            }
            // This pop is queued ahead of the commit below, so a switch replaces the top entry
            // instead of stacking on it. For example, going Home then Profile leaves one entry,
            // named "ProfileFragment". On an empty stack the pop does nothing.
            getSupportFragmentManager().popBackStack();

            boolean status = false;
            ft = getSupportFragmentManager().beginTransaction();
            switch (tag) {
                case "HomeFragment":
                    if (homeFragment == null)
                        homeFragment = new HomeFragment();

                    status = true;
                    ft.replace(frame.getId(), homeFragment);
                    toolbarTitle.setText("Home");
                    break;
                case "SubscribedFragment":
                    if (subscribedFragment == null)
                        subscribedFragment = new SubscribedFragment(fragmentSwitcher);

                    status = true;
                    ft.replace(frame.getId(), subscribedFragment);
                    toolbarTitle.setText("Subscribed Subjects");
                    break;

                case "ProfileFragment":
                    if (profileFragment == null)
                        profileFragment = new ProfileFragment(fragmentSwitcher);

                    status = true;
                    ft.replace(frame.getId(), profileFragment);
                    toolbarTitle.setText("Profile");
                    break;
                case "AboutUsFragment":
                    if (aboutUsFragment == null)
                        aboutUsFragment = new AboutUsFragment(fragmentSwitcher);
                    status = true;
                    ft.replace(frame.getId(), aboutUsFragment);
                    toolbarTitle.setText("About Us");
                    break;
                case "ContactUsFragment":
                    if (contactUsFragment == null)
                        contactUsFragment = new ContactUsFragment(fragmentSwitcher);

                    status = true;
                    ft.replace(frame.getId(), contactUsFragment);
                    toolbarTitle.setText("Contact Us");
                    break;
                case "HistoryFragment":
                    if (historyFragment == null)
                        historyFragment = new HistoryFragment(fragmentSwitcher);

                    status = true;
                    ft.replace(frame.getId(), historyFragment);
                    toolbarTitle.setText("History");
                    break;
            }

            // status is set only for the six known tags. For any other tag the transaction is
            // never committed, although the pop above has already been queued.
            if (status) {
                ft.addToBackStack(tag);
                ft.commit();
            }
        };
        setupSideMenu();
        fragmentSwitcher.switchFragment("HomeFragment");

    }

    private void setToolbar() {
        // The home button becomes the drawer toggle: its up indicator is swapped for a menu icon,
        // and onOptionsItemSelected opens the drawer when android.R.id.home is selected.
        setSupportActionBar(findViewById(R.id.toolbar_top));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_mnu);
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // The name label is left unchanged when there are no session details.
        SessionDetails sessionDetails = SessionManager.getInstance(this).getSessionDetails();

        if (sessionDetails != null)
            txtUname.setText(sessionDetails.getName());
    }

    private void setupSideMenu() {
        rv_drawer.setLayoutManager(new LinearLayoutManager(this));
        // Each click closes the drawers first and then acts on the item id; an id with no case
        // only closes the drawer.
        rv_drawer.setAdapter(new NavMenuDrawerListAdapter(this, getSideMenuList(), (view, position, id) -> {
            drawer_layout.closeDrawers();
            switch (id) {
                case NAV_HOME:
                    fragmentSwitcher.switchFragment("HomeFragment");
                    break;
                case NAV_SUBSCRIBED_SUBJECTS:
                    fragmentSwitcher.switchFragment("SubscribedFragment");
                    break;
                case NAV_PROFILE:
                    fragmentSwitcher.switchFragment("ProfileFragment");
                    break;
                case NAV_HISTORY:
                    fragmentSwitcher.switchFragment("HistoryFragment");
                    break;
                case NAV_CONTACT_US:
                    fragmentSwitcher.switchFragment("ContactUsFragment");
                    break;
                case NAV_LOGIN:
                    // Guest path: starts the login screen, clears the session and finishes this
                    // activity.
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                    SessionManager.getInstance(this).clearSession();
                    finish();
                    break;
                case NAV_LOGOUT:
                    // The app moves to the login screen only when clearSession returns true;
                    // otherwise it stays here with the drawer closed.
                    if (SessionManager.getInstance(this).clearSession()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case NAV_CHANGE_DEVICE_REQUEST:
                    // Sends this device's Settings.Secure.ANDROID_ID as the requested id. The
                    // result is handled as in registration: null shows a general error, 401 shows
                    // a dialog leading to UDF.openLogin, any other non-200 code shows the server's
                    // message, and 200 shows the result's string form in a dialog.
                    ChangeDeviceIdAsync changeDeviceIdAsync = new ChangeDeviceIdAsync(this, new ChangeDeviceIdRequest().requestedDeviceId(Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID))) {

                        @Override
                        protected void onPostExecute(GenericResponse response) {
                            super.onPostExecute(response);
                            if (response == null) {
                                CustomDialog.showErrorDialog(SidebarActivity.this, "Something went wrong");
                            } else if (response.getStatusCode() == 401) {
                                CustomDialog.getDialog(SidebarActivity.this, response.getErrorMessage(), "Ok", v -> UDF.openLogin(SidebarActivity.this)).show();
                            } else if (response.getStatusCode() != 200) {
                                CustomDialog.showErrorDialog(SidebarActivity.this, response.getErrorMessage());
                            } else {
                                CustomDialog.showDialog(SidebarActivity.this, response.getResult().toString());
                            }

                        }
                    };

                    changeDeviceIdAsync.execute();
                    break;
                case NAV_ABOUT_US:
                    fragmentSwitcher.switchFragment("AboutUsFragment");
                    break;
                case NAV_FEEDBACK:
                    Toast.makeText(SidebarActivity.this, "send feed back", Toast.LENGTH_SHORT).show();
                    // Shows a toast, then asks ErrorInstance to send mail to a fixed feedback
                    // address.
                    ErrorInstance.getInstance(SidebarActivity.this).mail("feedback@mail.example");
                    break;


            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The drawer opens from the start edge; every item, the home item included, is
                // still passed on to super.
                drawer_layout.openDrawer(GravityCompat.START);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Guests see Home, About Us, Contact Us, Terms and Condition, Send Feedback and Login.
     * Signed-in users also get Subscribed Subjects, Profile, Change Device Request and History
     * after Home, and Logout in place of Login; the list order is the order the items are added
     * here.
     */
    private List<NavMenuItem> getSideMenuList() {
        SessionManager sessionManager = SessionManager.getInstance(this);
        List<NavMenuItem> list = new ArrayList<>();
        list.add(new NavMenuItem(NAV_HOME, "Home", R.drawable.ic_nav_home));
        if (!sessionManager.isGuestLogin()) {
            list.add(new NavMenuItem(NAV_SUBSCRIBED_SUBJECTS, "Subscribed Subjects", R.drawable.ic_nav_subjects));
            list.add(new NavMenuItem(NAV_PROFILE, "Profile", R.drawable.ic_nav_profile));
            list.add(new NavMenuItem(NAV_CHANGE_DEVICE_REQUEST, "Change Device Request", R.drawable.ic_nav_change_device));
            list.add(new NavMenuItem(NAV_HISTORY, "History", R.drawable.ic_action_history));
        }
        list.add(new NavMenuItem(NAV_ABOUT_US, "About Us", R.drawable.ic_nav_t_and_c));
        list.add(new NavMenuItem(NAV_CONTACT_US, "Contact Us", R.drawable.ic_nav_contact));
        list.add(new NavMenuItem(NAV_TERMS_AND_CONDITION, "Terms and Condition", R.drawable.ic_action_t_and_c));
        list.add(new NavMenuItem(NAV_FEEDBACK, "Send Feedback", R.drawable.ic_action_feedback));

        if (sessionManager.isGuestLogin()) {
            list.add(new NavMenuItem(NAV_LOGIN, "Login", R.drawable.ic_nav_logout));
        } else {
            list.add(new NavMenuItem(NAV_LOGOUT, "Logout", R.drawable.ic_nav_logout));

        }
        return list;
    }


    /**
     * Returns whether an open start drawer was closed by this call.
     */
    protected boolean closeDrawer() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawers();
            return true;
        }
        return false;
    }

    /**
     * Package-private: lets other classes in this package change the name label in the drawer.
     */
    void updateUserName(String username) {
        txtUname.setText(username);

    }
}

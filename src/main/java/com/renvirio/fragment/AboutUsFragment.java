/*
 * Shows the about screen, whose version line joins a string resource with the installed package's
 * versionName.
 */
package com.renvirio.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvirio.R;
import com.renvirio.interfaces.FragmentSwitcher;

public class AboutUsFragment extends Fragment {

    private final FragmentSwitcher fragmentSwitcher;

    /**
     * Used by the fragment manager when it recreates the fragment, e.g. after a rotation.
     */
    public AboutUsFragment() {
        this(null);
    }

    /**
     * The switcher is stored in a final field and is null when the no-argument constructor is
     * used.
     */
    public AboutUsFragment(FragmentSwitcher fragmentSwitcher) {
        this.fragmentSwitcher = fragmentSwitcher;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        // If the package info lookup or any view step fails, the stack trace is printed and the
        // view is returned without a version text.
        try {
            PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(
                    rootView.getContext().getPackageName(), 0);

            TextView tvVersion = rootView.findViewById(R.id.txt_app_version);
            // The label from R.string.application_version and versionName are joined with one
            // space.
            String version = rootView.getContext().getResources().getString(R.string.application_version) + " " + pInfo.versionName ;
            tvVersion.setText(version);
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }
}

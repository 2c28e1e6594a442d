package com.renvirio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renvirio.R;
import com.renvirio.interfaces.FragmentSwitcher;

/**
 * Shows where to write to the app's makers.
 */
public class ContactUsFragment extends Fragment {

    private final FragmentSwitcher fragmentSwitcher;

    /**
     * Used by the fragment manager when it recreates the fragment, e.g. after a rotation.
     */
    public ContactUsFragment() {
        this(null);
    }

    public ContactUsFragment(FragmentSwitcher fragmentSwitcher) {
        this.fragmentSwitcher = fragmentSwitcher;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }
}

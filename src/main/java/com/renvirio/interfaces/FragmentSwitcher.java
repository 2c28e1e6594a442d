package com.renvirio.interfaces;

/**
 * Shows the drawer fragment named by its tag, e.g. "HomeFragment".
 */
public interface FragmentSwitcher {
    void switchFragment(String tag);
}

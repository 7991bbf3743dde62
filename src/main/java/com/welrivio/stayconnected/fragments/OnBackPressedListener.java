package com.welrivio.stayconnected.fragments;

/**
 * A fragment that handles the back press itself first.
 */
public interface OnBackPressedListener {
    /**
     * @return true when the fragment handled the back press
     */
    boolean onBackPressed();
}

package com.welrivio.stayconnected.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.widget.Button;
import android.widget.ProgressBar;

import com.welrivio.stayconnected.R;

/**
 * Base of the app's screens: a title, and the activity's progress bar and retry button for web
 * service calls.
 */
public abstract class WelriVioFragment extends Fragment {
    public abstract String getTitle();

    public ProgressBar getProgressbar() {
        Activity activity = getActivity();
        return activity == null ? null : activity.findViewById(R.id.progressBar);
    }

    public Button getRetryButton() {
        Activity activity = getActivity();
        return activity == null ? null : activity.findViewById(R.id.retryButton);
    }
}

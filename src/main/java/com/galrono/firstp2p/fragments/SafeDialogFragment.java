package com.galrono.firstp2p.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.galrono.firstp2p.RootActivity;

/**
 * Base for the app's dialogs; plain show still shows unconditionally, only showIfActive checks the
 * host activity.
 */
public class SafeDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    // Shows the dialog only while the activity has not saved its state yet
    public void showIfActive(FragmentManager manager, String tag, RootActivity activity) {
        // A null activity is treated like one that has already saved its state, so the dialog is
        // quietly not shown.
        if ((activity == null) || (activity.isSaveInstanceState())) {
            return;
        }
        show(manager, tag);
    }
}

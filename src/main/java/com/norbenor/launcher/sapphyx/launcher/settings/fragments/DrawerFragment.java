/*
 * Shows the app drawer settings page. It inflates the drawer layout, shows a tips dialog keyed by
 * "drawerTips", and reveals the preference card with AnimationHelper.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.utils.AnimationHelper;
import com.norbenor.launcher.sapphyx.launcher.utils.DialogHelper;

/**
 * Fragment used to display Drawer settings overall
 */
public class DrawerFragment extends Fragment {

    /**
     * Views
     */
    CardView prefCard;

    /**
     * @param instance instance number
     * @return New Instance of this Fragment
     */
    public static DrawerFragment newInstance(final int instance) {
        // Storing the instance number in arguments rather than a field lets the framework restore
        // it when it recreates the fragment.
        final Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        final DrawerFragment fragment = new DrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        /*
         * Inflate specific settings view fragment
         */
        final View rootView = inflater.inflate(R.layout.settings_drawer_layout, container, false);

        /*
         * Display Tips
         */
        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).contains("drawerTips")) {
            // Skipped once the default SharedPreferences contain "drawerTips". The key goes to
            // DialogHelper together with the drawer tip text and title.
            new DialogHelper().showSimpleMessageDialog(
                    getActivity(),
                    getResources().getString(R.string.drawer_tips),
                    getResources().getString(R.string.minibar_small_title_five),
                    "drawerTips"
            );
        }

        /*
         * Get Views
         */
        prefCard = rootView.findViewById(R.id.pref_card);

        /*
         * Animate views
         */
        // Updates settings cards
        AnimationHelper.quickViewReveal(prefCard, 300L);

        // The view was inflated without attaching to container, so the framework adds it; the
        // reveal was set up on prefCard before then.
        return rootView;
    }
}

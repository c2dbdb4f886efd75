/*
 * Labs settings fragment that inflates R.layout.settings_labs_layout, finds its pref_card view and
 * starts AnimationHelper.quickViewReveal on it with 300 before returning the root view.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.utils.AnimationHelper;

/**
 * Settings Menu Item for Labs
 */
public class LabsFragment extends Fragment {

    /**
     * Set only in onCreateView; null before that.
     */
    CardView prefCard;

    /**
     * Factory that stores instance under the "com.norbenor.launcher.sapphyx.argsInstance" key. This
     * class never reads it back.
     */
    public static LabsFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        LabsFragment fragment = new LabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor needed for the framework to recreate the fragment from saved
     * state.
     */
    public LabsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate your fragment
        View rootView = inflater.inflate(R.layout.settings_labs_layout, container, false);
        // pref_card must exist in the layout, since the reveal call below receives whatever this
        // lookup returns.
        prefCard = rootView.findViewById(R.id.pref_card);

        AnimationHelper.quickViewReveal(prefCard, 300);
        return rootView;
    }
}

/*
 * Homescreen settings fragment that inflates its layout, shows a one-off tips dialog, and starts
 * the reveal animation on the pref_card view through AnimationHelper with 300.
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
 * Settings Menu Item for Homescreen
 */
public class HomescreenFragment extends Fragment {

    CardView prefCard;

    /**
     * Stores instance under "com.norbenor.launcher.sapphyx.argsInstance"; nothing in this class
     * reads it back.
     */
    public static HomescreenFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        HomescreenFragment fragment = new HomescreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HomescreenFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate your fragment
        View rootView = inflater.inflate(R.layout.settings_homescreen_layout, container, false);
        prefCard = rootView.findViewById(R.id.pref_card);

        // The tips dialog is shown on every view creation until the key "homescreenTips" exists in
        // the default SharedPreferences. That key is handed to DialogHelper along with the
        // R.string.desktop_tips and R.string.minibar_small_title_two text.
        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).contains("homescreenTips")) {
            new DialogHelper().showSimpleMessageDialog(getActivity(), getResources().getString(R.string.desktop_tips), getResources().getString(R.string.minibar_small_title_two), "homescreenTips");
        }

        AnimationHelper.quickViewReveal(prefCard, 300);
        return rootView;
    }
}

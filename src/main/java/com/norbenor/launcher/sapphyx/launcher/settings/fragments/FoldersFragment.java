/*
 * Inflates the folder settings page and animates its preference card into view each time the view
 * is created. While the default shared preferences hold no "folderTips" entry, it asks
 * DialogHelper to show the folder tips message and passes that same key along.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.content.SharedPreferences;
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

public class FoldersFragment extends Fragment {

    /**
     * Found in onCreateView and handed to AnimationHelper.quickViewReveal.
     */
    CardView prefCard;

    /**
     * The instance id is stored in the arguments under "com.norbenor.launcher.sapphyx.argsInstance".
     */
    public static FoldersFragment newInstance(int instanceID) {
        // newInstance stores the id only in the arguments bundle, and onCreateView does not read
        // it back.
        Bundle arguments = new Bundle();
        arguments.putInt
                ("com.norbenor.launcher.sapphyx.argsInstance"
                    , instanceID);

        FoldersFragment fragment = new FoldersFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView =
                inflater.inflate
                        (R.layout.settings_folders_layout
                        , container, false);

        // These are the default shared preferences, read through PreferenceManager. The check is
        // made on every view creation, so the dialog keeps appearing until a "folderTips" entry
        // exists.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        //Shows the folder tips dialog while no "folderTips" entry is stored.
        if (!prefs.contains("folderTips")) {
            new DialogHelper()
                    .showSimpleMessageDialog(getActivity()
                            , getResources().getString(R.string.folders_tips)
                            , getResources().getString(R.string.minibar_small_title_six)
                            , "folderTips");
        }

        prefCard = rootView.findViewById(R.id.pref_card);

        AnimationHelper.quickViewReveal(prefCard, 300);

        return rootView;
    }
}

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
 * Fragment use to display context pages settings overall
 */
public class ContextPagesFragment extends Fragment {

    /**
     * Views
     */
    CardView prefCard;

    /**
     * @param instance instance number
     * @return New Instance of this Fragment
     */
    public static ContextPagesFragment newInstance(final int instance) {
        // The instance number goes into the arguments bundle, which the framework keeps when it
        // recreates the fragment.
        final Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        final ContextPagesFragment fragment = new ContextPagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout and passes its pref_card to AnimationHelper.quickViewReveal with 300L
     * each time the view is created.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        /*
         * Inflate specific settings view fragment
         */
        final View rootView = inflater.inflate(R.layout.settings_context_layout, container, false);

        /*
         * Get Views
         */
        prefCard = rootView.findViewById(R.id.pref_card);

        /*
         * Animate views
         */
        // Updates settings cards
        AnimationHelper.quickViewReveal(prefCard, 300L);

        return rootView;
    }
}

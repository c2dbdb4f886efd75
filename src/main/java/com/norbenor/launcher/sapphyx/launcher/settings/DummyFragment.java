/*
 * Creates fragments that show one fixed placeholder layout; newInstance saves the given position
 * in the arguments bundle, but onCreateView does not read it.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.launcher.sapphyx.R;

public class DummyFragment extends Fragment {

    public static DummyFragment newInstance(int position) {

        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", position);

        DummyFragment fragment = new DummyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.dummy_layout, container, false);
    }
}

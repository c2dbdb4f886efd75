/*
 * Fragment that shows the visible apps as a RecyclerView grid. onCreateView takes one or two
 * columns from the "swift_apps_layout" preference and binds SwiftAppsAdapter to the package names
 * CategoryThreeManager returns, which leave out the apps named in its hidden-apps preference.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_three;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftAppsAdapter;

public class CategoryThreeApps extends Fragment {

    SwiftAppsAdapter mAdapter;
    RecyclerView mRecyclerView;
    Context context;
    int columns;

    /**
     * Factory that stores instance in the argument Bundle under
     * "com.norbenor.launcher.sapphyx.argsInstance" before returning the new fragment.
     */
    public static CategoryThreeApps newInstance(int instance) {
        final Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", instance);
        final CategoryThreeApps fragment = new CategoryThreeApps();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.swift_apps, container, false);
        mRecyclerView = view.findViewById(R.id.quick_app_list);

        // The preference defaults to true, which gives one column; false gives two.
        if (SettingsProvider.get(getContext()).getBoolean("swift_apps_layout", true)){
            columns = 1;
        } else {
            columns = 2;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // The package list is read once per view creation, so a change to the hidden apps shows
        // only after the view is created again.
        mAdapter = new SwiftAppsAdapter(context, new CategoryThreeManager(context).getInstalledPackages());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        return view;
    }
}

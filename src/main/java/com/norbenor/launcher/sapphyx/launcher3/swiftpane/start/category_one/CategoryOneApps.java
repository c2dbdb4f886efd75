/*
 * Fragment that shows the installed packages from CategoryOneManager as a grid of SwiftAppsAdapter
 * rows. The "swift_apps_layout" setting picks the column count, which pairs with how the adapter
 * picks which label to show.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_one;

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

public class CategoryOneApps extends Fragment {
    Context context;
    RecyclerView mRecyclerView;
    SwiftAppsAdapter mAdapter;
    int columns;

    /**
     * Stores the position in the arguments bundle under the
     * "com.norbenor.launcher.sapphyx.argsInstance" key before returning the new fragment.
     */
    public static CategoryOneApps newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", position);
        CategoryOneApps categoryOneApps = new CategoryOneApps();
        categoryOneApps.setArguments(args);
        return categoryOneApps;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.swift_apps_master, container, false);
        mRecyclerView = view.findViewById(R.id.quick_app_list);
        // True, the default, gives one column; false gives two, matching the adapter showing its
        // second label view.
        if (SettingsProvider.get(getContext()).getBoolean("swift_apps_layout", true)) {
            columns = 1;
        } else {
            columns = 2;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // The package list is fetched here, once for each creation of the view.
        mAdapter = new SwiftAppsAdapter(context,
                new CategoryOneManager(context).getInstalledPackages());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return view;
    }
}

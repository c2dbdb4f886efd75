/*
 * Fragment that shows the category-two app list. Each time its view is created, it reads the
 * layout setting to pick one or two grid columns. It then asks CategoryTwoManager for the package
 * names of launchable apps that are not hidden and hands that list to a SwiftAppsAdapter on the
 * RecyclerView. Because the list is rebuilt in onCreateView, changes to the hidden-apps setting
 * show up the next time the view is created.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_two;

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

public class CategoryTwoApps extends Fragment {

    int columns;


    SwiftAppsAdapter mAdapter;
    Context context;
    RecyclerView mRecyclerView;

    /**
     * Builds the fragment with the position stored under the argsInstance key of its arguments
     * bundle.
     */
    public static CategoryTwoApps newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", position);

        CategoryTwoApps fragment = new CategoryTwoApps();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        context = getContext();
        View topView = inflater.inflate(R.layout.swift_apps, container, false);
        mRecyclerView = topView.findViewById(R.id.quick_app_list);
        // The setting defaults to true, so with nothing stored the list is one column wide; false
        // gives a two-column grid.
        if (SettingsProvider.get(getContext()).getBoolean("swift_apps_layout", true)) {
            columns = 1;
        } else {
            columns = 2;
        }

        GridLayoutManager manager = new GridLayoutManager(context, columns);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        // The package list is gathered on the calling thread, and a new manager is built each time
        // the view is created.
        mAdapter = new SwiftAppsAdapter(context, new CategoryTwoManager(context).getInstalledPackages());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        return topView;
    }
}

/*
 * Lets the user tick launchable apps for category three and stores the ticked component names,
 * joined by "|", under "qa_cat_three_hidden_apps". onCreate installs an empty adapter. It then
 * loads the label-sorted launcher activities on a background task and restores the ticks from the
 * stored string on the UI thread. mSaved guards writing: a tick or the clear button sets it false,
 * and save() on pause writes the ticks back and sets the shared prefChanged flag. The adapter
 * fetches icons per package on a second background task whenever unseen entries appear, and
 * redraws as each icon arrives.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.TabThree;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.SettingsInterfaceActivity;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CategoryThreeHiddenAppsActivity extends ListActivity {
    /**
     * This copies the static value once, at construction. The assignments below change only this
     * field; save() raises the shared one.
     */
    boolean prefChanged = SettingsInterfaceActivity.prefChanged;

    private AppsAdapter mAppsAdapter;

    /**
     * Static so the static adapter's icon task and each AppEntry can use it; onCreate sets it
     * before either runs.
     */
    private static PackageManager mPackageManager;

    // True until a tick changes, so leaving before the list loads keeps the stored value.
    private boolean mSaved = true;

    private Button btnClear;
    private TextView toolbarTitle;
    private TextView tickCount;

    @Override
    public void onPause() {
        save();
        super.onPause();
    }

    private void save () {
        // Nothing changed since the last load or save, so the stored value is left as it is.
        if(mSaved)return;
        String csv = "";
        // The array holds every position whose state was set, with true or false, so only true
        // values are written. For example, ticks at positions 2 and 5 give
        // "pkgA/pkgA.Main|pkgB/pkgB.Home".
        SparseBooleanArray sparseBooleanArray = getListView().getCheckedItemPositions();
        AppsAdapter appsList = (AppsAdapter) getListAdapter();

        for (int i=0; i< sparseBooleanArray.size(); i++) {
            if (sparseBooleanArray.valueAt(i)) {
                AppEntry entry = appsList.getItem(sparseBooleanArray.keyAt(i));
                // The separator goes before every name except the first.
                csv += csv.isEmpty()?"":"|";
                csv += entry != null ? entry.componentName.flattenToString() : null;
            }
        }
        //  save to prefs
        SettingsProvider.get(this).edit().putString("qa_cat_three_hidden_apps", csv).apply();
        SettingsInterfaceActivity.prefChanged = true;
        mSaved=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setTitle(R.string.show_apps);
        setContentView(R.layout.hidden_apps_list);

        toolbarTitle = findViewById(R.id.toolbarTitle);
        tickCount = findViewById(R.id.tickCount);

        // The list is still empty at this point, so this shows 0 until the apps load.
        tickCount.setText(String.valueOf(getListView().getCheckedItemCount()));
        toolbarTitle.setText(getTitle().toString());
        prefChanged = false;

        // Initialize Default Progress Indicator
        setProgressBarIndeterminateVisibility(true);
        setProgressBarIndeterminate(true);

        mPackageManager = getPackageManager();
        mAppsAdapter = new AppsAdapter(this, R.layout.hidden_apps_list_item);
        mAppsAdapter.setNotifyOnChange(true);
        setListAdapter(mAppsAdapter);

        // The query and the label loading run off the UI thread; onPostExecute runs back on it.
        new AsyncTask<Void, Void, List<AppEntry>>() {

            @Override
            protected List<AppEntry> doInBackground(Void... params) {
                return refreshApps();
            }

            @Override
            protected void onPostExecute(List<AppEntry> apps) {
                mAppsAdapter.clear();
                mAppsAdapter.addAll(apps);

                // Ticks are restored only after addAll, so that the positions exist. The restore
                // also sets mSaved true, so it does not count as a change.
                restoreCheckedItems();

                // Hide Progress
                setProgressBarIndeterminateVisibility(false);
                setProgressBarIndeterminate(false);
            }
        }.execute((Void) null, (Void) null, (Void) null);

        btnClear = findViewById(R.id.btnClear);
        // Unticks every row and marks the state unsaved, so on pause an empty string is stored.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getBaseContext(), "Clearing Selection", Toast.LENGTH_SHORT).show();
                tickCount.setText("0");
                reset();
            }
        });
        prefChanged = true;
    }

    private void restoreCheckedItems() {
        // get previously checked Items from prefs
        List<ComponentName> checkedApps = new ArrayList<>();
        String csv = SettingsProvider.get(this).getString("qa_cat_three_hidden_apps", "");
        // The bar is escaped because split takes a regular expression.
        for(String app : csv.split("\\|")) {
            checkedApps.add(ComponentName.unflattenFromString(app));
        }
        // query adapter to find index of element to check
        AppsAdapter appsList = (AppsAdapter) getListAdapter();
        for(int i=0; i<appsList.getCount(); i++) {
            AppEntry entry = appsList.getItem(i);
            // ComponentName equality compares both the package and the class name.
            if(checkedApps.contains(entry.componentName)) {
                getListView().setItemChecked(i, true);
            }
        }
        tickCount.setText(String.valueOf(getListView().getCheckedItemCount()));
        mSaved=true;
    }

    private void reset() {
        for(int i=0; i<getListView().getCount(); i++)
            getListView().setItemChecked(i, false);
        mSaved=false;
    }

    private List<AppEntry> refreshApps() {
        // check for apps
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Activities are sorted by their display label. Entries from the launcher's own package
        // are then dropped.
        List<ResolveInfo> lri = mPackageManager.queryIntentActivities(mainIntent, 0);
        // sort the results,
        Collections.sort(lri, new ResolveInfo.DisplayNameComparator(mPackageManager));
        List<AppEntry> apps = new ArrayList<>(lri.size());
        for (ResolveInfo ri : lri) {
            // skip the launcher's own activities
            if (ri.activityInfo.packageName.equals("com.norbenor.launcher.sapphyx")) continue;

            // insert into the list of apps
            apps.add(new AppEntry(ri));
        }
        return apps;
    }

    public static class AppsAdapter extends ArrayAdapter<AppEntry> {
        private final LayoutInflater mInflater;
        private Drawable mDefaultImg;
        /**
         * Both statics are replaced by each new adapter. mApps holds the entries whose icons have
         * already been requested.
         */
        private static List<AppEntry> mApps;
        private static ConcurrentHashMap<String, Drawable> mIcons;

        public AppsAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mApps = new ArrayList<>();
            mInflater = LayoutInflater.from(context);
            mDefaultImg = context.getResources().getDrawable(android.R.mipmap.sym_def_app_icon);
            mIcons = new ConcurrentHashMap<>();
        }

        /**
         * Each entry not yet in mApps (matched by object identity) is sent to an icon task, and
         * mApps then becomes the current entry list. Because of setNotifyOnChange, clear() and
         * addAll() also land here. For example, addAll of 40 apps finds all 40 new and starts one
         * task. Later redraws find none new and only rebuild mApps.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            List<AppEntry> newAdditions = new ArrayList<>(getCount());
            List<AppEntry> currentApps = new ArrayList<>(getCount());
            for (int i=0; i < getCount(); i++) {
                AppEntry app = getItem(i);
                if (mApps.contains(app))
                    currentApps.add(app);
                else
                    newAdditions.add(app);
            }
            if (newAdditions.size() > 0) {
                new LoadIconsTask().execute(newAdditions.toArray(new AppEntry[]{}));
                newAdditions.addAll(currentApps);
                mApps = newAdditions;
            } else {
                mApps = currentApps;
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        private class LoadIconsTask extends AsyncTask<AppEntry, Void, Void> {
            @Override
            protected Void doInBackground(AppEntry... params) {
                for (AppEntry app : params) {
                    try {
                        // Icons are keyed by package, so activities that share a package fetch one
                        // icon. Each fetch triggers a redraw.
                        if (!mIcons.containsKey(app.componentName.getPackageName())) {
                            Drawable icon = mPackageManager.getApplicationIcon(app.componentName.getPackageName());
                            mIcons.put(app.componentName.getPackageName(), icon);
                            publishProgress();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // An unknown package keeps the default icon in its row.
                        Log.e("HiddenAppList", "Cant find package name");
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                AppsAdapter.this.notifyDataSetChanged();
            }
        }

        @Override
        public @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View layoutView = convertView;
            AppViewHolder viewHolder;
            // Rows are recycled; the holder kept in the tag avoids looking up the child views
            // again.
            if (layoutView == null) {
                layoutView = mInflater.inflate(R.layout.hidden_apps_list_item, parent, false);
                viewHolder = new AppViewHolder(layoutView);
                layoutView.setTag(viewHolder);
            } else {
                viewHolder = (AppViewHolder) layoutView.getTag();
            }
            AppEntry app = getItem(position);
            viewHolder.title.setText(app.title);
            Drawable icon = mIcons.get(app.componentName.getPackageName());
            // Rows show the default icon until their package's icon has loaded.
            viewHolder.icon.setImageDrawable(icon == null ? mDefaultImg : icon);
            return layoutView;
        }
    }

    private static class AppViewHolder {
        public final ImageView icon;
        public final TextView title;

        public AppViewHolder(View view) {
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
        }
    }
    /**
     * This inner class is not static. Its label is loaded through the shared package manager, on
     * the background thread during refreshApps.
     */
    private final class AppEntry {
        public final ComponentName componentName;
        public final String title;

        public AppEntry(ResolveInfo resolveInfo) {
            this.componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            this.title = resolveInfo.loadLabel(mPackageManager).toString();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Any row click counts as a change, so leaving the screen writes the current ticks.
        mSaved=false;
    }
}

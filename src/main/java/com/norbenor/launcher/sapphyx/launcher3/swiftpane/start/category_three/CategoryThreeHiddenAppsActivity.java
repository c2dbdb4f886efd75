/*
 * Lets the user tick launchable apps to hide and stores that choice. onCreate sets up the list and
 * loads every launcher activity except this app's own on an AsyncTask. When the task finishes, the
 * entries fill AppsAdapter and the components named in "qa_cat_three_hidden_apps" are checked
 * again. Clicks and the clear button mark the selection unsaved, and onPause writes the checked
 * components back as a "|"-joined string of flattened names, which CategoryThreeManager reads.
 * AppsAdapter loads icons on a second AsyncTask into a static map and redraws as each one arrives.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_three;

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
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CategoryThreeHiddenAppsActivity extends ListActivity {
    /**
     * Copies SettingsInterfaceActivity.prefChanged once, when the object is built. Later
     * assignments to this field do not touch the static flag, which save sets directly.
     */
    boolean prefChanged = SettingsInterfaceActivity.prefChanged;
    /**
     * Static so that AppEntry and the icon task inside the static AppsAdapter can reach it. It
     * must be set before either of them runs.
     */
    private static PackageManager mPackageManager;
    private AppsAdapter mAppsAdapter;
    private NotificationBadge tickCount;
    private Button btnClear;
    /**
     * True while the stored preference matches the checked items, and until the list has loaded.
     * save() writes only when this is false.
     */
    private boolean mSaved = true;

    @Override
    public void onPause() {
        // Saving here means that leaving the screen stores the selection without a confirm step.
        save();
        super.onPause();
    }

    private void save() {
        // Nothing is written when the checks still match what was loaded or last saved.
        if (mSaved) return;
        String components = "";
        ListView list = getListView();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        AppsAdapter adapter = (AppsAdapter) getListAdapter();
        // The SparseBooleanArray can keep a position that was checked and then unchecked, holding
        // false, so each value is tested. For example, checked positions 2 and 5 give
        // "pkgA/clsA|pkgB/clsB".
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                AppEntry entry = adapter.getItem(checked.keyAt(i));
                // The separator goes only between entries, so the string has no leading or
                // trailing "|".
                if (!components.isEmpty()) components += "|";
                components += entry != null ? entry.componentName.flattenToString() : null;
            }
        }
        SettingsProvider.get(this).edit().putString("qa_cat_three_hidden_apps", components).apply();
        // Sets the shared static flag so that settings code can see a preference changed.
        SettingsInterfaceActivity.prefChanged = true;
        mSaved = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setTitle(R.string.hidden_apps);
        setContentView(R.layout.hidden_apps_list);
        tickCount = findViewById(R.id.tickCount);
        tickCount.setTextColor(R.color.textColorPrimaryInverse);
        // The list is still empty here, so the badge shows 0 until restoreCheckedItems updates it.
        tickCount.setText(String.valueOf(getListView().getCheckedItemCount()),true);
        prefChanged = false;
        setProgressBarIndeterminateVisibility(true);
        setProgressBarIndeterminate(true);
        // Set before the AsyncTask below starts, because refreshApps and AppEntry use it on the
        // worker thread.
        mPackageManager = getPackageManager();
        mAppsAdapter = new AppsAdapter(this, R.layout.hidden_apps_list_item);
        mAppsAdapter.setNotifyOnChange(true);
        setListAdapter(mAppsAdapter);
        // Runs refreshApps off the main thread. onPostExecute runs on the main thread, where it
        // can change the adapter and the list.
        new AsyncTask<Void, Void, List<AppEntry>>() {

            @Override
            protected void onPostExecute(List<AppEntry> appEntries) {
                mAppsAdapter.clear();
                mAppsAdapter.addAll(appEntries);
                // Must come after addAll, because checks are set by position and positions exist
                // only once the entries are in the adapter.
                restoreCheckedItems();
                setProgressBarIndeterminateVisibility(false);
                setProgressBarIndeterminate(false);
            }

            @Override
            protected List<AppEntry> doInBackground(Void... params) {
                return refreshApps();
            }
        }.execute(null, null, null);
        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getBaseContext(),"Clearing Selection",Toast.LENGTH_SHORT).show();
                // Clears the badge, then unchecks every row and marks the selection unsaved, so
                // onPause stores an empty hidden list.
                tickCount.clear(true);
                reset();
            }
        });
        prefChanged = true;
    }

    private void restoreCheckedItems() {
        List<ComponentName> components = new ArrayList<>();
        String[] list = SettingsProvider.get(this)
                .getString("qa_cat_three_hidden_apps", "")
                .split("\\|");
        for (String componentString : list) {
            // A piece that doesn't parse adds null, which never equals an entry's component, so it
            // checks nothing.
            components.add(ComponentName.unflattenFromString(componentString));
        }

        AppsAdapter adapter = (AppsAdapter) getListAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            // ComponentName equality compares both package and class, so only the exact stored
            // activity is checked again.
            if (components.contains(adapter.getItem(i).componentName)) {
                getListView().setItemChecked(i, true);
            }
        }
        tickCount.setText(String.valueOf(getListView().getCheckedItemCount()),true);

        // The checks now mirror the stored preference, so nothing needs saving until the user
        // changes something.
        mSaved = true;
    }

    private void reset() {
        for (int i = 0; i < getListView().getCount(); i++)
            getListView().setItemChecked(i, false);
        // The caller clears the badge. This only unchecks rows and marks the selection unsaved.
        mSaved = false;
    }

    private List<AppEntry> refreshApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = mPackageManager.queryIntentActivities(intent, 0);
        // Always sorted by label, on the worker thread, whatever "swift_apps_sorting" holds.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(mPackageManager));
        List<AppEntry> entries = new ArrayList<>(apps.size());

        for (ResolveInfo app : apps) {
            // This app's own launcher entries are never offered, in line with the exclusion in
            // CategoryThreeManager.
            if (!app.activityInfo.packageName.equals("com.norbenor.launcher.sapphyx"))
                entries.add(new AppEntry(app));
        }

        return entries;
    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Any click marks the selection dirty. save reads the list's checked positions at pause
        // time.
        mSaved = false;
    }

    /**
     * Neither equals nor hashCode is overridden, so AppsAdapter.mApps.contains matches entries by
     * reference. That works because the same objects stay in the adapter.
     */
    private final class AppEntry {
        public final String title;
        public final ComponentName componentName;

        public AppEntry(ResolveInfo info) {
            componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // The label loads in the constructor, which refreshApps calls on the worker thread.
            title = info.loadLabel(mPackageManager).toString();
        }

    }

    public static class AppsAdapter extends ArrayAdapter<AppEntry> {
        /**
         * Both static fields are replaced in the constructor, so a new adapter starts with no
         * known entries and no cached icons.
         */
        private static List<AppEntry> mApps;
        /**
         * Keyed by package name, so every activity of one package shares one icon. It is
         * concurrent because LoadIconsTask writes it off the main thread while getView reads it.
         */
        private static ConcurrentHashMap<String, Drawable> mIcons;
        private final LayoutInflater mInflater;
        private Drawable mDefaultImg;

        public AppsAdapter(Context context, int layoutId) {
            super(context, layoutId);
            mApps = new ArrayList<>();
            mInflater = LayoutInflater.from(context);
            mDefaultImg = context.getResources().getDrawable(android.R.mipmap.sym_def_app_icon);
            mIcons = new ConcurrentHashMap<>();
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view;
            AppViewHolder holder;

            // A recycled row reuses the AppViewHolder kept in its tag instead of looking up its
            // child views again.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.hidden_apps_list_item, parent, false);
                holder = new AppViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (AppViewHolder) view.getTag();
            }

            AppEntry entry = getItem(position);
            holder.title.setText(entry.title);
            Drawable icon = mIcons.get(entry.componentName.getPackageName());
            // Shows the platform default icon until LoadIconsTask has cached this package's icon.
            if (icon == null)
                icon = mDefaultImg;
            holder.icon.setImageDrawable(icon);

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            List<AppEntry> newApps = new ArrayList<>(getCount());
            List<AppEntry> oldApps = new ArrayList<>(getCount());

            for (int i = 0; i < getCount(); i++) {
                AppEntry entry = getItem(i);

                // Example: addAll of three entries into an empty mApps puts all three in newApps
                // and starts one task. Each icon that task loads calls back here, finds all three
                // in mApps and starts nothing.
                if (mApps.contains(entry))
                    oldApps.add(entry);
                else
                    newApps.add(entry);
            }

            if (newApps.size() > 0) {
                new LoadIconsTask().execute(newApps.toArray(new AppEntry[0]));

                // Icons of new entries load in the background; known entries are kept after them
                newApps.addAll(oldApps);
                mApps = newApps;
            } else {
                // Either way mApps is rebuilt only from current items, so removed entries drop out
                // of it.
                mApps = oldApps;
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Loads icons for a batch of entries on a worker thread and skips packages already cached.
         * Progress is published after each new icon so the list redraws as icons arrive.
         */
        private class LoadIconsTask extends AsyncTask<AppEntry, Void, Void> {

            @Override
            protected Void doInBackground(AppEntry... params) {
                for (AppEntry entry : params) {
                    Drawable drawable;
                    try {
                        if (!mIcons.containsKey(entry.componentName.getPackageName())) {
                            drawable = mPackageManager.getApplicationIcon(entry.componentName.getPackageName());
                            mIcons.put(entry.componentName.getPackageName(), drawable);
                            publishProgress();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package missing at load time leaves no cache entry, so its row keeps
                        // the default icon.
                        Log.e("HiddenAppList","Cant find package name");
                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                // Runs on the main thread, so the list can redraw here.
                AppsAdapter.this.notifyDataSetChanged();
            }
        }
        
    }

    /**
     * Holds one row's child views, so getView looks them up only once per inflated row.
     */
    private static class AppViewHolder {
        public final ImageView icon;
        public final TextView title;

        public AppViewHolder(View view){
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
        }
    }
}

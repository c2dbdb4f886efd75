/*
 * Activity that lets the user tick launchable apps to hide from category two and stores the choice
 * as a single setting. onCreate sets up the list with an empty AppsAdapter. An AsyncTask then
 * queries and sorts the apps off the main thread, fills the adapter and re-ticks the apps named in
 * the stored setting. Ticks, the clear button and onPause share the mSaved flag: any change clears
 * it, and save() writes only when it is false. The adapter loads icons lazily in a second task
 * whenever its data changes, keyed by package name.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_two;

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

public class CategoryTwoHiddenAppsActivity extends ListActivity {

    /**
     * Copies the static flag's value once, when the instance is created; later writes to this
     * field leave SettingsInterfaceActivity.prefChanged untouched.
     */
    boolean prefChanged = SettingsInterfaceActivity.prefChanged;
    private AppsAdapter mAppsAdapter;
    private Button btnClear;
    /**
     * Static so the nested AppEntry and the icon task can reach it; it is assigned in onCreate
     * before either of them runs.
     */
    private static PackageManager mPackageManager;
    private NotificationBadge tickCount;
    // True until a tick changes, so leaving before the list loads keeps the stored value.
    private boolean mSaved = true;

    @Override
    public void onPause() {
        // Saving before super.onPause stores the choice whenever the activity leaves the
        // foreground, not only when it finishes.
        save();
        super.onPause();
    }

    private void save() {
        if (mSaved) {
            return;
        }
        // Builds a pipe-separated list of flattened component names from the ticked rows; for
        // example, ticked rows for a/.A and b/.B give "a/.A|b/.B".
        String selectedApps = "";
        SparseBooleanArray checkedItems = getListView().getCheckedItemPositions();
        AppsAdapter listAdapter = (AppsAdapter) getListAdapter();
        for (int i = 0, size = checkedItems.size(); i < size; i++) {
            // The sparse array can keep positions whose value is false (ticked, then unticked), so
            // only true values count.
            if (checkedItems.valueAt(i)) {
                AppEntry appEntry = listAdapter.getItem(checkedItems.keyAt(i));
                // A separator is added only once the string already holds an entry, so a single
                // ticked app gives no pipe.
                selectedApps = selectedApps.isEmpty() ? selectedApps : selectedApps + '|';
                selectedApps += appEntry != null ? appEntry.componentName.flattenToString() : null;
            }
        }
        // With nothing ticked, the stored value is an empty string, which hides no apps.
        SettingsProvider.get(this).edit().putString("qa_cat_two_hidden_apps", selectedApps)
                .apply();
        SettingsInterfaceActivity.prefChanged = true;
        mSaved = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setTitle(R.string.hidden_apps);
        setContentView(R.layout.hidden_apps_list);

        tickCount = findViewById(R.id.tickCount);
        tickCount.setTextColor(getResources().getColor(R.color.textColorPrimaryInverse));
        // No items are in the list yet, so this shows zero until restoreCheckedItems updates it.
        tickCount.setText(String.valueOf(getListView().getCheckedItemCount()), true);

        prefChanged = false;

        setProgressBarIndeterminateVisibility(true);
        setProgressBarIndeterminate(true);
        mPackageManager = getPackageManager();
        mAppsAdapter = new AppsAdapter(this, R.layout.hidden_apps_list_item);
        mAppsAdapter.setNotifyOnChange(true);
        setListAdapter(mAppsAdapter);

        // onPostExecute runs on the main thread after the whole list is built, so the adapter is
        // filled and the ticks are restored in one step.
        new AsyncTask<Void, Void, List<AppEntry>>() {

            @Override
            protected void onPostExecute(List<AppEntry> updatedApps) {
                mAppsAdapter.clear();
                // With notify-on-change enabled, addAll triggers notifyDataSetChanged, which
                // starts icon loading for the new entries.
                mAppsAdapter.addAll(updatedApps);
                // Ticks are set by position, so they can only be restored after the items are in
                // the adapter.
                restoreCheckedItems();
                setProgressBarIndeterminateVisibility(false);
                setProgressBarIndeterminate(false);
            }

            @Override
            protected List<AppEntry> doInBackground(Void... params) {
                return refreshApps();
            }
        }.execute(new Void[]{null, null, null});

        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getBaseContext(), "Clearing Selection", Toast.LENGTH_SHORT).show();
                // reset leaves mSaved false, so the cleared selection is written on the next
                // pause.
                tickCount.clear(true);
                reset();
            }
        });

        prefChanged = true;
    }

    /**
     * Ticks every loaded app whose component appears in the stored setting, matched by
     * ComponentName equality; stored components that are not in the list are ignored.
     */
    private void restoreCheckedItems() {
        List<ComponentName> components = new ArrayList<>();
        String unparsedHiddenApps = SettingsProvider.get(this).getString("qa_cat_two_hidden_apps", "");
        // split takes a regular expression, so the pipe must be escaped; a bare pipe would match
        // the empty string between every character.
        for (String component : unparsedHiddenApps.split("\\|")) {
            components.add(ComponentName.unflattenFromString(component));
        }

        ArrayAdapter<AppEntry> appsArrayAdapter = (AppsAdapter) getListAdapter();
        for (int i = 0, count = appsArrayAdapter.getCount(); i < count; i++) {
            if (components.contains(appsArrayAdapter.getItem(i).componentName)) {
                getListView().setItemChecked(i, true);
            }
        }

        tickCount.setText(String.valueOf(getListView().getCheckedItemCount()), true);
        // Ticks set here are not user edits, so marking the state saved keeps onPause from writing
        // the same value back.
        mSaved = true;
    }

    private void reset() {
        for (int i = 0; i < getListView().getCount(); i++) {
            getListView().setItemChecked(i, false);
        }
        mSaved = false;
    }

    /**
     * Runs on the background thread and returns launchable activities sorted by label, leaving out
     * the launcher's own package.
     */
    private List<AppEntry> refreshApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> listApps = mPackageManager.queryIntentActivities(intent, 0);

        Collections.sort(listApps, new ResolveInfo.DisplayNameComparator(mPackageManager));
        List<AppEntry> result = new ArrayList<>(listApps.size());

        for (ResolveInfo ri : listApps) {
            if (!ri.activityInfo.packageName.equals("com.norbenor.launcher.sapphyx")) {
                result.add(new AppEntry(ri));
            }

        }
        return result;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The ListView toggles the tick itself; this only marks the selection unsaved, whether or
        // not the tick really changed.
        mSaved = false;
    }

    /**
     * Keeps a row's views in its tag so recycled rows skip findViewById.
     */
    private static class AppViewHolder {
        public final TextView title;
        public final ImageView icon;

        public AppViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.icon);
            title = convertView.findViewById(R.id.title);
        }
    }

    /**
     * Label and component of one launchable activity; the label is loaded in the constructor, so
     * in refreshApps it is loaded on the background thread.
     */
    private final class AppEntry {
        public final String title;
        public final ComponentName componentName;

        public AppEntry(ResolveInfo info) {
            this.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            this.title = info.loadLabel(mPackageManager).toString();
        }
    }

    public static class AppsAdapter extends ArrayAdapter<AppEntry> {

        private final LayoutInflater mInflater;
        private Drawable mDefaultImg;
        /**
         * Both are static and are replaced by each new adapter; mApps records the entries already
         * seen, so only new ones get an icon load.
         */
        private static List<AppEntry> mApps;
        private static ConcurrentHashMap<String, Drawable> mIcons;

        public AppsAdapter(Context context, int resourceId) {
            super(context, resourceId);
            mApps = new ArrayList<>();
            mInflater = LayoutInflater.from(context);
            // Shown until an app's icon has loaded, or for good if it never loads.
            mDefaultImg = context.getResources().getDrawable(android.R.mipmap.sym_def_app_icon);
            mIcons = new ConcurrentHashMap<>();
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            AppViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.hidden_apps_list_item, parent, false);
                holder = new AppViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }
            AppEntry entry = getItem(position);
            holder.title.setText(entry.title);
            // Icons are keyed by package, so activities of the same package share one icon.
            Drawable icon = mIcons.get(entry.componentName.getPackageName());
            holder.icon.setImageDrawable(icon != null ? icon : mDefaultImg);
            return convertView;
        }

        /**
         * Loads icons off the main thread; each newly stored icon calls publishProgress, which
         * redraws the list on the main thread.
         */
        private class LoadIconsTask extends AsyncTask<AppEntry, Void, Void> {
            @Override
            protected Void doInBackground(AppEntry... params) {
                for (AppEntry entry : params) {
                    try {
                        // Packages already cached by an earlier run, or earlier in this batch, are
                        // skipped.
                        if (!mIcons.containsKey(entry.componentName.getPackageName())) {
                            Drawable ico = mPackageManager.getApplicationIcon(entry.componentName.getPackageName());
                            mIcons.put(entry.componentName.getPackageName(), ico);
                            publishProgress();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("HiddenAppList", "Cant find package name");
                    }

                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                notifyDataSetChanged();
            }
        }

        /**
         * Hooks icon loading onto every data change by splitting entries into those already in
         * mApps and new ones, compared with equals. For example, after addAll of 50 entries, all
         * 50 are new, so one task loads their icons and mApps holds those 50. The redraws from
         * onProgressUpdate then find every entry in mApps and start no further task.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            List<AppEntry> newEntries = new ArrayList<>(getCount());
            List<AppEntry> existedEntries = new ArrayList<>(getCount());
            for (int i = 0; i < getCount(); i++) {
                AppEntry entry = getItem(i);
                if (mApps.contains(entry)) {
                    existedEntries.add(entry);
                } else {
                    newEntries.add(entry);
                }
            }
            if (newEntries.size() > 0) {
                new LoadIconsTask().execute(newEntries.toArray(new AppEntry[0]));
                newEntries.addAll(existedEntries);
                mApps = newEntries;
            } else {
                // Entries that have left the adapter are dropped from mApps here as well.
                mApps = existedEntries;
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

}

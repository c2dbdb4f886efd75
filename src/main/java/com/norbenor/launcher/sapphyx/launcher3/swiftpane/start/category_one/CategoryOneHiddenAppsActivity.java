/*
 * Lets the user tick launcher apps to hide and stores the ticked set in settings. onCreate sets up
 * an empty adapter and loads the sorted app list on a background task; when it arrives, the saved
 * ticks are restored from "qa_cat_one_hidden_apps". AppsAdapter loads icons on a further
 * background task, filling a shared map and refreshing the list as each icon arrives. The mSaved
 * flag ties this together: ticking or clearing marks the state unsaved, and onPause writes the
 * ticked components back only then.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_one;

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

public class CategoryOneHiddenAppsActivity extends ListActivity {
    boolean prefChanged = SettingsInterfaceActivity.prefChanged;
    // True until a tick changes, so leaving before the list loads keeps the stored value.
    private boolean mSaved = true;
    /**
     * Badge showing how many rows are ticked.
     */
    private NotificationBadge tickCount;
    private Button btnClear;
    /**
     * Shared with AppEntry and the icon task; set in onCreate before the background load uses it.
     */
    private static PackageManager mPackageManager;
    private AppsAdapter mAppsAdapter;

    @Override
    public void onPause() {
        // Saving on pause writes the ticks whenever the screen is left; save returns at once when
        // nothing changed.
        save();
        super.onPause();
    }


    private void save() {
        if (mSaved) {
            return;
        }
        String apps = "";
        // ListView keeps an entry with value false for positions that were ticked and then
        // unticked, so only true values are written.
        final SparseBooleanArray checkedItems = getListView().getCheckedItemPositions();
        final AppsAdapter adapter = (AppsAdapter) getListAdapter();
        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.valueAt(i)) {
                final AppEntry entry = adapter.getItem(checkedItems.keyAt(i));
                // Joins flattened component names with "|": two ticked apps give
                // "a/a.Main|b/b.Main", and no ticks give an empty string.
                if (!apps.isEmpty()) {
                    apps += "|";
                }
                apps += entry != null ? entry.componentName.flattenToString() : null;
            }
        }
        SettingsProvider.get(this).edit().putString(
                "qa_cat_one_hidden_apps", apps).apply();
        // Raises the shared SettingsInterfaceActivity.prefChanged flag after the write.
        SettingsInterfaceActivity.prefChanged = true;
        mSaved = true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView for the progress spinner
        // shown while apps load.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setTitle(R.string.hidden_apps);
        setContentView(R.layout.hidden_apps_list);
        tickCount = findViewById(R.id.tickCount);
        tickCount.setTextColor(getResources().getColor(R.color.textColorPrimaryInverse));
        // The list has no rows yet; restoreCheckedItems updates the count once the apps are
        // loaded.
        tickCount.setText(String.valueOf(getListView().getCheckedItemCount()), true);
        prefChanged = false;
        setProgressBarIndeterminateVisibility(true);
        setProgressBarIndeterminate(true);
        mPackageManager = getPackageManager();
        // With notifyOnChange on, clear and addAll in onPostExecute each call
        // notifyDataSetChanged, which starts the icon load for new entries.
        mAppsAdapter = new AppsAdapter(this, R.layout.hidden_apps_list_item);
        mAppsAdapter.setNotifyOnChange(true);
        setListAdapter(mAppsAdapter);

        // The app query runs off the main thread; onPostExecute swaps the results into the
        // adapter, re-ticks the saved apps and hides the spinner.
        new AsyncTask<Void, Void, List<AppEntry>>() {
            @Override
            protected List<AppEntry> doInBackground(Void... params) {
                return refreshApps();
            }

            @Override
            protected void onPostExecute(List<AppEntry> apps) {
                mAppsAdapter.clear();
                mAppsAdapter.addAll(apps);
                // Runs after addAll so the positions exist to tick; it also sets mSaved, so
                // opening and then leaving the screen without changes writes nothing.
                restoreCheckedItems();
                setProgressBarIndeterminateVisibility(false);
                setProgressBarIndeterminate(false);
            }
        }.execute((Void) null);

        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getBaseContext(), "Clearing Selection",
                        Toast.LENGTH_SHORT).show();
                // Clears the badge and unticks every row; reset marks the state unsaved so the
                // empty selection is written on pause.
                tickCount.clear(true);
                reset();
            }
        });
        prefChanged = true;
    }

    private void restoreCheckedItems() {
        final List<ComponentName> componentNames = new ArrayList<>();
        final String cmds = SettingsProvider.get(this)
                .getString("qa_cat_one_hidden_apps", "");
        // Stored names are split on "|" and unflattened; an entry that does not parse yields null
        // and matches no app.
        for (String cmd : cmds.split("\\|")) {
            componentNames.add(ComponentName.unflattenFromString(cmd));
        }
        final AppsAdapter adapter = (AppsAdapter) getListAdapter();
        // ComponentName compares by package and class, so a row is ticked when its component
        // equals a saved one.
        for (int i = 0; i < adapter.getCount(); i++) {
            final AppEntry entry = adapter.getItem(i);
            if (componentNames
                    .contains(entry.componentName)) {
                getListView().setItemChecked(i, true);
            }
        }
        tickCount.setText(String.valueOf(getListView().getCheckedItemCount()), true);
        mSaved = true;
    }

    private void reset() {
        // Unticks every row by position.
        for (int i = 0; i < getListView().getCount(); i++) {
            getListView().setItemChecked(i, false);
        }
        mSaved = false;
    }

    private List<AppEntry> refreshApps() {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Asks PackageManager for every activity in the launcher category, sorts them by display
        // label and drops this launcher's own package. Each AppEntry loads its label here, off the
        // main thread.
        final List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(mainIntent, 0);
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(mPackageManager));
        final List<AppEntry> apps = new ArrayList<>(resolveInfos.size());
        for (ResolveInfo info : resolveInfos) {
            if (!info.activityInfo.packageName.equals("com.norbenor.launcher.sapphyx")) {
                apps.add(new AppEntry(info));
            }
        }
        return apps;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A tap on any row marks the selection as changed, so save writes it on pause.
        mSaved = false;
    }

    /**
     * Array adapter of AppEntry rows whose icons come from a map keyed by package and filled in
     * the background; rows without an icon yet show the default app icon.
     */
    public static class AppsAdapter extends ArrayAdapter<AppEntry> {
        /**
         * Static, so it is shared by all adapter instances and replaced by each new one. It is
         * keyed by package name, so apps with several launcher activities share one icon.
         */
        private static ConcurrentHashMap<String, Drawable> mIcons;
        private final LayoutInflater mInflater;
        private Drawable mDefaultImg;
        /**
         * Entries already sent for icon loading; AppEntry defines no equals, so membership is
         * checked by identity.
         */
        private static List<AppEntry> mApps;

        public AppsAdapter(Context context, int resource) {
            super(context, resource);
            mApps = new ArrayList<>();
            mInflater = LayoutInflater.from(context);
            mDefaultImg = context.getResources().getDrawable(android.R.mipmap.sym_def_app_icon);
            mIcons = new ConcurrentHashMap<>();

        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            final View result;
            final AppViewHolder holder;
            if (convertView == null) {
                result = mInflater.inflate(R.layout.hidden_apps_list_item, parent, false);
                holder = new AppViewHolder(result);
                result.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
                result = convertView;
            }
            final AppEntry entry = getItem(position);
            holder.title.setText(entry.title);
            // No map entry means the icon is not loaded yet or its lookup failed, so the default
            // icon is shown until a later refresh.
            final Drawable icon = mIcons.get(entry.componentName.getPackageName());
            holder.icon.setImageDrawable(icon == null ? mDefaultImg : icon);
            return result;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // obtain and start a load icons task for all newly added apps
            final List<AppEntry> appsWithoutIcons = new ArrayList<>(getCount());
            final List<AppEntry> appsWithIcons = new ArrayList<>(getCount());
            // Entries are split by whether mApps already holds them; only the unknown ones go to a
            // new LoadIconsTask.
            for (int i = 0; i < getCount(); i++) {
                final AppEntry entry = getItem(i);
                if (mApps.contains(entry)) {
                    appsWithIcons.add(entry);
                } else {
                    appsWithoutIcons.add(entry);
                }
            }
            // Example: after addAll of 40 apps into an empty mApps, all 40 go to one task and
            // mApps becomes those 40; the refreshes that task triggers find nothing new and start
            // no further task.
            if (appsWithoutIcons.size() > 0) {
                new LoadIconsTask().execute(appsWithoutIcons.toArray(new AppEntry[0]));
                appsWithoutIcons.addAll(appsWithIcons);
                // remember every app whose icon is loaded or loading so it
                // isn't loaded again when new apps are added afterwards
                mApps = appsWithoutIcons;
            } else {
                // With nothing new, mApps is cut down to the current entries, so after clear it
                // becomes empty.
                mApps = appsWithIcons;
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        private class LoadIconsTask extends AsyncTask<AppEntry, Void, Void> {
            @Override
            protected Void doInBackground(AppEntry... entries) {
                for (AppEntry entry : entries) {
                    try {
                        // The containsKey check skips packages already loaded, and each fetched
                        // icon triggers publishProgress so its row refreshes. A package that
                        // PackageManager cannot find is logged and skipped, leaving the default
                        // icon.
                        if (!mIcons.containsKey(entry.componentName.getPackageName())) {
                            Drawable icon = mPackageManager
                                    .getApplicationIcon(entry.componentName.getPackageName());
                            mIcons.put(entry.componentName.getPackageName(), icon);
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
                // Runs on the main thread and redraws the rows with the icons loaded so far.
                AppsAdapter.this.notifyDataSetChanged();
            }
        }


    }

    /**
     * One launcher activity: its component, used for saving and matching, and its label, loaded
     * through the shared PackageManager.
     */
    private final class AppEntry {
        public final ComponentName componentName;
        public final String title;

        public AppEntry(ResolveInfo info) {
            componentName = new ComponentName(info.activityInfo.packageName,
                    info.activityInfo.name);
            title = info.loadLabel(mPackageManager).toString();
        }
    }

    /**
     * Cached row views kept as the row's tag, so recycled rows skip findViewById.
     */
    private static class AppViewHolder {
        public final ImageView icon;
        public final TextView title;

        public AppViewHolder(View view) {
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
        }

    }
}

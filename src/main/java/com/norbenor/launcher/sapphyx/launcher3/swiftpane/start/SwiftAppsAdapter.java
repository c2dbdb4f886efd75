/*
 * Shows a list of app package names as rows, each with the app's label, icon, a color strip and an
 * optional notification badge. For each row, onBindViewHolder looks up the icon and label through
 * CategoryOneManager, derives a vibrant color from the icon and styles the row from
 * SettingsProvider values. A tap launches the app and clears its badge. A long press builds a
 * popup menu whose item ids 1 to 5 pick app details, uninstall, share, the store page or an
 * optional extra app. The package list passed to the constructor is read directly for the row
 * count and for each row's content.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.category_one.CategoryOneManager;
import com.norbenor.mpm.materialpopupmenu.ActionItem;
import com.norbenor.mpm.materialpopupmenu.PopUpMenu;
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.List;

public class SwiftAppsAdapter extends RecyclerView.Adapter<SwiftAppsAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mDataSet;
    /**
     * Popup for a long press; it is recreated on each bind and again on each long press, so it
     * refers to the most recently created menu.
     */
    private PopUpMenu mQuickAction;
    private CategoryOneManager appsManager;
    /**
     * Fallback for the stored Play Store badge count when no value is saved.
     */
    private int defaultPlayStoreCount;

    /**
     * Row views for one package; both label views get the same text, and the "swift_apps_layout"
     * setting decides which one is visible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewLabel;
        TextView mTextViewLabelTwo;
        ImageView mImageViewIcon;
        NotificationBadge mNotificationBadge;
        View colorIndex;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewLabel = itemView.findViewById(R.id.drawer_app_name);
            mTextViewLabelTwo = itemView.findViewById(R.id.drawer_app_name_two);
            mImageViewIcon = itemView.findViewById(R.id.drawer_app_icon);
            mNotificationBadge = itemView
                    .findViewById(R.id.app_icon_badge);
            colorIndex = itemView.findViewById(R.id.color_index);
        }
    }

    /**
     * The package name list is used as given: its order is the row order and its size is the item
     * count.
     */
    public SwiftAppsAdapter(Context context, List<String> dataSet) {
        this.mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.swift_apps_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Icon and label come from a CategoryOneManager created for this bind, keyed by the
        // package name at this position.
        appsManager = new CategoryOneManager(mContext);
        final String packageName = mDataSet.get(position);
        final Drawable drawable = appsManager.getAppIconByPackageName(packageName);
        final String label = appsManager
                .getApplicationLabelByPackageName(packageName);
        mQuickAction = new PopUpMenu(mContext);
        try {
            // Integer.parseInt(null) always throws NumberFormatException, so the field is never
            // assigned here. It keeps its field default of 0, which is the fallback when no Play
            // Store count is stored.
            defaultPlayStoreCount = Integer.parseInt(null);
        } catch (NumberFormatException ignored) {
        }
        // Read on each bind and turned into badge text: a stored 3 becomes "3", and when nothing
        // is stored it becomes "0".
        final String playStoreCount = String.valueOf(SettingsProvider.get(mContext)
                .getInt("playstore_notification_count", defaultPlayStoreCount));

        holder.mTextViewLabel.setText(label);
        holder.mTextViewLabelTwo.setText(label);
        // The icon is turned into a bitmap to pick a vibrant color, which tints the color strip
        // and the badge text here and colors the long-press menu later.
        final int iconTextColor = ColorProvider
                .getVibrantColor(SettingsUtils.convertDrawableToBitmap(drawable));
        holder.colorIndex.setBackgroundColor(iconTextColor);
        holder.mNotificationBadge.setTextColor(iconTextColor);
        // Both labels use the "swift_panel_text_color" setting, falling back to the
        // textColorPrimaryInverse resource color.
        holder.mTextViewLabel.setTextColor(SettingsProvider.get(mContext).getInt("swift_panel_text_color", ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse)));
        holder.mTextViewLabelTwo.setTextColor(SettingsProvider.get(mContext).getInt("swift_panel_text_color", ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse)));
        // The "swift_apps_badge" setting defaults to true, so badges show unless it is turned off.
        if (SettingsProvider.get(mContext).getBoolean("swift_apps_badge", true)) {
            holder.mNotificationBadge.setVisibility(View.VISIBLE);
        } else {
            holder.mNotificationBadge.setVisibility(View.GONE);
        }
        // Only the store row gets badge text, taken from the stored count read above.
        if (mDataSet.get(position).equals("com.android.vending")) {
            holder.mNotificationBadge.setText(playStoreCount, true);
        }
        // True, the default, shows the first label and hides the second; false swaps them.
        // CategoryOneApps reads the same key to choose one column or two.
        if (SettingsProvider.get(mContext).getBoolean("swift_apps_layout", true)) {
            holder.mTextViewLabel.setVisibility(View.VISIBLE);
            holder.mTextViewLabelTwo.setVisibility(View.GONE);
        } else {
            holder.mTextViewLabel.setVisibility(View.GONE);
            holder.mTextViewLabelTwo.setVisibility(View.VISIBLE);
        }
        holder.mImageViewIcon.setImageDrawable(drawable);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage gives null when the package has no launchable
                // activity, so a toast names the package instead of starting anything; the badge
                // is cleared in both cases.
                Intent launch = mContext.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                if (launch != null) {
                    mContext.startActivity(launch);
                } else {
                    Toast.makeText(mContext, packageName +
                            " Launch Error.", Toast.LENGTH_SHORT).show();
                }
                holder.mNotificationBadge.clear(true);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A new menu is built on each long press and themed from the icon color: a color
                // that ColorProvider.isDark reports as dark gives a non-light menu.
                mQuickAction = new PopUpMenu(mContext);
                if (ColorProvider.isDark(iconTextColor)) {
                    mQuickAction.setLightTheme(false);
                } else {
                    mQuickAction.setLightTheme(true);
                }
                mQuickAction.setScrollColor(iconTextColor);
                mQuickAction.setBodyColor(iconTextColor);
                mQuickAction.mAnimateTrack(true);

                // "swift_apps_menu_titles", default true, turns item titles and the menu title on;
                // subtitles are off either way.
                if (SettingsProvider.get(mContext)
                        .getBoolean("swift_apps_menu_titles", true)) {
                    mQuickAction.setHasTitles(true);
                    mQuickAction.hasTitle(true);
                    mQuickAction.hasSubTitle(false);
                } else {
                    mQuickAction.setHasTitles(false);
                    mQuickAction.hasTitle(false);
                    mQuickAction.hasSubTitle(false);
                }

                mQuickAction.setScrollBar(false);
                mQuickAction.setAnimStyle(4);
                mQuickAction.setEnableTracks(false);
                mQuickAction.setMenuTitle(label);

                // These ids are what onItemClick below compares against actionId; the fifth item
                // is added only when SettingsUtils.actionDashInstalled reports true.
                ActionItem mActionInfo = new ActionItem(1,
                        "About", mContext.getResources()
                        .getDrawable(R.drawable.ic_info_no_shadow));
                ActionItem mActionUninstall = new ActionItem(2,
                        "Uninstall", mContext.getResources()
                        .getDrawable(R.drawable.ic_uninstall_no_shadow));
                ActionItem mActionShare = new ActionItem(3,
                        "Share", mContext.getResources()
                        .getDrawable(R.drawable.share_variant));
                ActionItem mActionPlaystore = new ActionItem(4,
                        "Playstore", mContext.getResources()
                        .getDrawable(R.drawable.ic_playstore));
                ActionItem mActionActionDash = new ActionItem(5,
                        "ActionDash", mContext.getResources()
                        .getDrawable(R.drawable.apple_keyboard_command));

                mQuickAction.addActionItem(mActionInfo);
                mQuickAction.addActionItem(mActionUninstall);
                mQuickAction.addActionItem(mActionShare);
                mQuickAction.addActionItem(mActionPlaystore);

                if (SettingsUtils.actionDashInstalled(mContext)) {
                    mQuickAction.addActionItem(mActionActionDash);
                }

                mQuickAction.show(holder.itemView);

                mQuickAction.setOnActionItemClickListener(
                        new PopUpMenu.OnActionItemClickListener() {
                            @Override
                            public void onItemClick(PopUpMenu source, int pos, int actionId) {
                                // Each id is checked on its own, so exactly one branch runs for
                                // ids 1 to 5 and none runs for any other id.
                                if (actionId == 1) {
                                    try {
                                        Intent intent = new Intent();
                                        // Opens the system details screen for this package through
                                        // a package: URI; any exception while starting it is
                                        // logged and reported with a toast.
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", packageName, null));
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {
                                        Log.e("SwiftDetails", "Couldn't get app details");
                                        Toast.makeText(mContext,
                                                "Er, somethings wrong...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (actionId == 2) {
                                    Toast.makeText(mContext,
                                            "Uninstalling " + label, Toast.LENGTH_SHORT).show();
                                    // ACTION_DELETE with a package: URI asks the system to
                                    // uninstall the app.
                                    Uri packageUri = Uri.parse("package:" + packageName);
                                    Intent uninstallIntent =
                                            new Intent(Intent.ACTION_DELETE, packageUri);
                                    mContext.startActivity(uninstallIntent);
                                    notifyDataSetChanged();
                                }
                                if (actionId == 3) {
                                    // Shares the store listing link for this package as plain text
                                    // through a chooser titled with the R.string.share text.
                                    String message = "https://play.google.com/store/apps/details?id="
                                            + packageName;
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_SEND);
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_TEXT, message);
                                    mContext.startActivity(Intent.createChooser(i,
                                            mContext.getResources().getString(R.string.share)));
                                }
                                if (actionId == 4) {
                                    Intent intent;
                                    // The market: scheme is tried first; if no activity handles
                                    // it, the ActivityNotFoundException branch opens the same
                                    // listing over https.
                                    try {
                                        intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + packageName));
                                        mContext.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id="
                                                        + packageName));
                                        mContext.startActivity(intent);
                                    }
                                }
                                if (actionId == 5) {
                                    // setPackage limits the view intent to that one app, so the
                                    // URL opens there rather than in a browser; the item is only
                                    // offered when that app is reported installed.
                                    Intent actionDash = new Intent(Intent.ACTION_VIEW)
                                            .setData(Uri.parse("http://actiondash.com/app/" + packageName))
                                            .setPackage("com.actiondash.playstore");

                                    mContext.startActivity(actionDash);
                                }
                            }
                        });
                // Returning true consumes the long press, so the click listener does not also
                // launch the app.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the package list.
        return mDataSet.size();
    }
}

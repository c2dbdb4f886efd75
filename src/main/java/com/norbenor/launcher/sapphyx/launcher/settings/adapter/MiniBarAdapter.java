/*
 * Shows a list of MiniBarItems as RecyclerView rows, each with a title, a summary and an icon.
 * Taps and long presses go to a CustomClickListener along with the row's adapter position. Each
 * bind re-reads launcher settings through SettingsProvider into instance fields, so summaries show
 * the values stored at that moment. The row's list position, not its item, picks its accent color.
 * For positions 0 to 4 the position also picks a computed summary that replaces the item's own
 * description. Two global preferences, checked last, can then switch the text and icon colors to
 * one neutral color.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions 0 to 13 are styled by index in onBindViewHolder, so the order of settingsList decides
 * which item shows the license, grid, companion, dock or drawer summary. Rows past 13 keep the
 * item's own text and icon.
 */
public class MiniBarAdapter extends RecyclerView.Adapter<MiniBarAdapter.ViewHolder> {

    private Context mContext;
    private List<MiniBarItems> settingsList;
    private CustomClickListener listener;

    /**
     * Scratch fields that the get helpers write at the start of each bind and the position
     * branches read in the same call. They hold nothing meant to outlive one bind.
     */
    private String userLicense;
    private int desktopRow;
    private int desktopColumn;
    private int iconSize;
    private String companionEnabled;
    private int drawerPadding;
    private int dockCount;
    private String dockEnabled;
    private int drawerRow;

    /**
     * The list reference is stored as given, so later changes to it appear only after the owner
     * notifies the adapter.
     */
    public MiniBarAdapter(Context mContext, ArrayList<MiniBarItems> settingsList, CustomClickListener listener) {
        this.mContext = mContext;
        this.settingsList = settingsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MiniBarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself. The
        // parent is still passed so the layout params from the XML are applied.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.minibar_item_list, parent, false);

        // The listeners read the holder's position at click time instead of capturing one at
        // creation, because a recycled holder is rebound to other positions.
        final MiniBarAdapter.ViewHolder mViewHolder = new MiniBarAdapter.ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
                // removed, or when the data changed before the next layout, and the listener
                // receives that value as is.
                listener.onItemClick(view, mViewHolder.getAdapterPosition());
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(view, mViewHolder.getAdapterPosition());
                // Returning false leaves the long press unconsumed, so when the finger lifts the
                // view also performs a normal click and onItemClick follows onItemLongClick.
                return false;
            }
        });

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MiniBarAdapter.ViewHolder holder, final int position) {
        // Item values are set first, and the position branches below may overwrite the summary and
        // tint the icon.
        holder.title.setText(settingsList.get(position).getTitle());
        holder.desc.setText(settingsList.get(position).getDesc());
        holder.icon.setImageDrawable(settingsList.get(position).getIcon());

        // When unset, colored icons and colored text default to on and summaries default to
        // hidden.
        boolean colorsIcons = SettingsProvider.get(mContext).getBoolean("cat_with_colors_icons", true);
        boolean colorsText = SettingsProvider.get(mContext).getBoolean("cat_with_colors_text", true);
        boolean showDesc = SettingsProvider.get(mContext).getBoolean("cat_with_desc", false);

        // The helpers must run before the position branches, which read the fields they fill.
        getLicense();
        getDesktopInfo();
        getDockInfo();
        getDrawerInfo();

        // GONE removes the summary from layout, so the row shrinks to the title alone.
        if (!showDesc) {
            holder.desc.setVisibility(View.GONE);
        }

        // Position 0 gets no icon tint and replaces the summary with the license label from
        // getLicense.
        if (position == 0) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.one));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.one));
            holder.desc.setText(userLicense);
        }
        if (position == 1) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.thirteen));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.thirteen));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.thirteen),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            // Columns come before rows, so with the defaults of 5 columns, 4 rows and size 42 this
            // reads "5X4 Grid, IconSize 42px".
            holder.desc.setText(String.valueOf(desktopColumn) + "X" + String.valueOf(desktopRow) + " Grid, IconSize " + String.valueOf(iconSize) + "px");
        }
        if (position == 2) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.two));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.two));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.two),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            // companionEnabled() returns a leading space, giving "<summary> Enabled" without extra
            // padding here.
            holder.desc.setText(mContext.getResources().getString(R.string.minibar_title_three_summary) + companionEnabled());
        }
        if (position == 3) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.three));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.three));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.three),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            // With show_dock unset and dock_count at its default, this reads "Dock Enabled with 5
            // favorites".
            holder.desc.setText("Dock " + dockEnabled() + " with " + dockCount + " favorites");
        }
        if (position == 4) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.four));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.four));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.four),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            // drawerRow holds the value stored under drawer_coloumn_count. With both defaults the
            // summary reads "4 Rows with padding of 1dp".
            holder.desc.setText(String.valueOf(drawerRow) + " Rows with padding of " + String.valueOf(drawerPadding) + "dp");
        }
        if (position == 5) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.five));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.five));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.five),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            // Positions 5 to 10 keep a fixed string resource as their summary instead of a
            // computed value.
            holder.desc.setText(mContext.getResources().getString(R.string.minibar_title_six_summary));
        }
        if (position == 6) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.six));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.six));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.six),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            holder.desc.setText(mContext.getResources().getString(R.string.minibar_title_seven_summary));
        }
        if (position == 7) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.seven));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.seven));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.seven),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            holder.desc.setText(mContext.getResources().getString(R.string.minibar_title_eight_summary));
        }
        if (position == 8) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.eight));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.eight));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.eight),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            holder.desc.setText(mContext.getResources().getString(R.string.minibar_title_nine_summary));
        }
        if (position == 9) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.nine));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.nine));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.nine),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            holder.desc.setText(mContext.getResources().getString(R.string.minibar_title_ten_summary));
        }
        if (position == 10) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.ten));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.ten));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.ten),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            holder.desc.setText(mContext.getResources().getString(R.string.minibar_title_twelve_summary));
        }
        // Positions 11 to 13 only recolor text, and 12 and 13 set no icon tint.
        if (position == 11) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.eleven));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.eleven));
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.eleven),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }
        if (position == 12) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.twelve));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.twelve));
        }
        if (position == 13) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.thirteen));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.thirteen));
        }
        // These overrides run after every position branch, so turning colors off wins over any
        // per-position color.
        if (!colorsText) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse));
            holder.desc.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse));
        }
        if (!colorsIcons) {
            holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }

    }

    private void getDrawerInfo() {
        // The defaults are 4 for the drawer count and 1 for spacing, and both appear in the
        // position 4 summary.
        drawerRow = SettingsProvider.get(mContext).getInt("drawer_coloumn_count", 4);
        drawerPadding = SettingsProvider.get(mContext).getInt("icon_spacing", 1);
    }

    private void getDockInfo() {
        // The default is 5, shown as the favorites count in the position 3 summary.
        dockCount = SettingsProvider.get(mContext).getInt("dock_count", 5);
    }

    private void getDesktopInfo() {
        // The defaults are 4 rows, 5 columns and icon size 42, used in the position 1 summary.
        desktopRow = SettingsProvider.get(mContext).getInt("desktop_rows", 4);
        desktopColumn = SettingsProvider.get(mContext).getInt("desktop_columns", 5);
        iconSize = SettingsProvider.get(mContext).getInt("homescreen_icon_size", 42);
    }

    private void getLicense() {
        // Premium is checked before Onyx, so with both installed the label is the premium one.
        // With neither installed it is "Not Licensed".
        if (SettingsUtils.premiumInstalled(mContext)) {
            userLicense = "Premium Licensed User";
        } else if (SettingsUtils.onyxInstalled(mContext)) {
            userLicense = "Onyx Licensed User";
        } else {
            userLicense = "Not Licensed";
        }
    }

    private String companionEnabled() {
        // An unset preference counts as enabled, and the result is also stored in the
        // companionEnabled field.
        if (SettingsProvider.get(mContext).getBoolean("pref_enable_context_pages", true)) {
            companionEnabled = " Enabled";
        } else {
            companionEnabled = " Disabled";
        }
        return companionEnabled;
    }

    private String dockEnabled() {
        // An unset preference counts as enabled. There is no leading space because the caller's
        // string supplies the spaces around it.
        if (SettingsProvider.get(mContext).getBoolean("show_dock", true)) {
            dockEnabled = "Enabled";
        } else {
            dockEnabled = "Disabled";
        }
        return dockEnabled;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list, not the fourteen positions styled in onBindViewHolder.
        return settingsList.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binds avoid repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.menu_item_text_view);
            desc = itemView.findViewById(R.id.menu_item_summary_text_view);
            icon = itemView.findViewById(R.id.menu_item_view);
        }
    }


}

/*
 * Shows action tiles in a RecyclerView and turns a tap on a tile into an activity launch. Each
 * bind passes the stored swift_panel_color through ColorProvider.getDarkerShadeColor for the tile
 * background, then picks the icon and title color from that shade's luminance. The click handler
 * switches on the tile's current adapter position, not on the item, so the list handed to the
 * constructor must be ordered to match the WIFI to CUSTOM constants, as QuickPanel builds it. The
 * adapter keeps the caller's list object rather than a copy, so the caller's later edits appear
 * once the adapter is notified.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.end;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher3.Workspace;

import java.util.ArrayList;

public class ActionItemAdapter extends RecyclerView.Adapter<ActionItemAdapter.MyViewHolder> {

    /**
     * These are list positions, not item ids or view types: the click switch compares the tapped
     * tile's adapter position with them, so the item at index 2 opens the alarms screen whatever
     * its title says.
     */
    public static final int WIFI = 0;
    public static final int BLUETOOTH = 1;
    public static final int CLOCK = 2;
    public static final int DISPLAY = 3;
    public static final int VOLUME = 4;
    public static final int BATTERY = 5;
    public static final int CELLULAR = 6;
    public static final int CUSTOM = 7;
    Workspace mWorkspace;

    private Context mContext;
    private ArrayList<ActionItems> actionList;

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    /**
     * Removes from the shared list without notifying, so the caller must send the matching notify
     * call. Later items move down one place, which also changes the action their tap triggers,
     * since clicks map by position.
     */
    public void remove(int position) {
        actionList.remove(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView action;
        public ImageView image;
        public FrameLayout actionFrame;

        public MyViewHolder(View view) {
            super(view);
            action = view.findViewById(R.id.action_title);
            image = view.findViewById(R.id.action_image);
            actionFrame = view.findViewById(R.id.action_frame);
        }
    }

    ActionItemAdapter(ArrayList<ActionItems> actionList, Context mContext) {
        this.mContext = mContext;
        this.actionList = actionList;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.action_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final ActionItems actionItems = actionList.get(position);
        // Read on every bind, so a changed panel color shows up on the next notify; white is the
        // starting value when nothing is stored.
        final int accentColor = ColorProvider.getDarkerShadeColor(SettingsProvider.get(mContext).getInt("swift_panel_color", ContextCompat.getColor(mContext, R.color.white)));

        // Dark tiles get colorPrimary for both the icon tint and the title, light tiles get
        // textColorPrimaryInverse, so icon and title always share one color.
        if (isDark(accentColor)) {
            // SRC_ATOP paints the color only where the icon has pixels, keeping its shape and
            // transparency.
            holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            holder.action.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse), PorterDuff.Mode.SRC_ATOP);
            holder.action.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse));
        }

        holder.actionFrame.setBackgroundColor(accentColor);
        holder.action.setText(actionItems.getAction());
        holder.image.setImageResource(actionItems.getImage());

        holder.actionFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Reads the position at tap time, not the bound one, so a moved tile acts for
                    // its new slot. A tile pending removal reports NO_POSITION (-1), and neither
                    // that nor any position of 8 or more matches a case, so the tap does nothing.
                    switch (holder.getAdapterPosition()) {
                        case WIFI:
                            // Each launch has its own catch, so a device without that settings
                            // screen logs an error instead of crashing the launcher.
                            try {
                                mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            } catch (Exception e) {
                                Log.e("Minibar WIFI","Settings not available");
                            }
                            break;

                        case BLUETOOTH:
                            try {
                                mContext.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                            } catch (Exception e) {
                                Log.e("Minibar BLUETOOTH","Settings not available");
                            }
                            break;

                        case CLOCK:
                            try {
                                Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                                // Only this launch sets FLAG_ACTIVITY_NEW_TASK, so the alarm app
                                // is started as a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("Minibar HOTSPOT","Settings not available");
                            }
                            break;

                        case DISPLAY:
                            try {
                                mContext.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
                            } catch (Exception e) {
                                Log.e("Minibar DISPLAY","Settings not available");
                            }
                            break;

                        case VOLUME:
                            try {
                                mContext.startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                            } catch (Exception e) {
                                Log.e("Minibar VOLUME","Settings not available");
                            }
                            break;

                        case BATTERY:
                            try {
                                mContext.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                            } catch (Exception e) {
                                Log.e("Minibar BATTERY","Settings not available");
                            }
                            break;

                        case CELLULAR:
                            try {
                                mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            } catch (Exception e) {
                                Log.e("Minibar CELLULAR","Settings not available");
                            }
                            break;

                        case CUSTOM:
                            try {
                                // The custom tile opens the activity whose package and class names
                                // are stored in settings; nothing happens when the action
                                // preference is null.
                                if (SettingsUtils.getActionOnePrefEnabled(mContext) != null) {
                                    // A missing package name throws here and is handled below
                                    switch (SettingsUtils.getActionOnePackageNamePrefEnabled(mContext)) {
                                        default:
                                            if (SettingsUtils.getActionOnePrefEnabled(mContext) != null) {
                                                Log.i("SwipeUp", "Getting Command");
                                                Intent i = new Intent();
                                                // ComponentName pairs the stored package and class;
                                                // if that activity is gone or not exported,
                                                // startActivity throws and the catch below logs it.
                                                i.setComponent(new ComponentName(SettingsUtils.getActionOnePackageNamePrefEnabled(mContext), SettingsUtils.getActionOneClassNamePrefEnabled(mContext)));
                                                i.setAction(Intent.ACTION_VIEW);
                                                mContext.startActivity(i);
                                            }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Minibar CUSTOM","Settings not available");
                            }
                            break;
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e("Minibar Exception","Position error");
                }
            }
        });
    }

    /**
     * Relative luminance runs from 0 for black to 1 for white and is not linear in the channel
     * values: mid grey 0x808080 gives about 0.22, so it counts as dark and gets colorPrimary text.
     */
    private boolean isDark(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than a NullPointerException.
        return actionList == null ? 0 : actionList.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return i;
    }
}

/*
 * Binds a list of app entries (name, icon, package) into RecyclerView rows inflated from a layout
 * resource that the caller passes in. Taps and long presses on a row go to the click listener
 * along with the holder's current adapter position. Each bind reads shared preferences for the
 * text color and for which of two title views to show. It also colors a badge with the icon's
 * dominant color when the notification listener returns a count other than -1. The adapter keeps
 * the caller's list reference, so clear and removeAt change that list, while refresh and
 * filterList swap in another one.
 */
package com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Notifications.SwiftNotificationListener;

import java.util.List;

public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

    private Context mContext;
    private List<AllAppsInfo> mDataSet;
    private CustomClickListener clickListener;
    private int res;

    public AllAppsAdapter(Context context, List<AllAppsInfo> dataSet,
                          CustomClickListener listener, int r) {
        mContext = context;
        mDataSet = dataSet;
        clickListener = listener;
        res = r;
    }
    @NonNull
    @Override
    public AllAppsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing null as the root means the row layout's own width and height params are not
        // resolved against the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(res, null);

        final MyViewHolder mvh = new MyViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it reflects any
                // shifts from earlier removals. During a pending layout it can be
                // RecyclerView.NO_POSITION (-1).
                clickListener.onItemClick(itemView, mvh.getAdapterPosition());
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.onItemLongClick(itemView, mvh.getAdapterPosition());
                // The long press is consumed, so releasing the touch does not also launch the app.
                return true;
            }
        });

        return mvh;
    }

    @Override
    public void onBindViewHolder(@NonNull AllAppsAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.name.setText(mDataSet.get(position).getName());
        holder.nameTwo.setText(mDataSet.get(position).getName());
        holder.appIcon.setImageDrawable(mDataSet.get(position).getIcon());

        // The dominant color of the icon just set is used only for the notification badge below.
        Bitmap bitmap = SettingsUtils.convertDrawableToBitmap(holder.appIcon.getDrawable());
        int color = ColorProvider.getDominantColor(bitmap);
        SharedPreferences prefs = SettingsProvider.get(mContext);
        holder.name.setTextColor(prefs.getInt("swift_panel_text_color", ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse)));
        holder.nameTwo.setTextColor(prefs.getInt("swift_panel_text_color", ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse)));

        // The setting defaults to true, which shows name and hides nameTwo. Both views hold the
        // same text, so only their visibility differs.
        if(SettingsProvider.get(mContext).getBoolean("swift_apps_layout", true)) {
            holder.name.setVisibility(View.VISIBLE);
            holder.nameTwo.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.GONE);
            holder.nameTwo.setVisibility(View.VISIBLE);
        }

        // A count of -1 means no badge, which leaves the badge transparent.
        if(SwiftNotificationListener.getNotificationCount(mContext, mDataSet.get(position).getPackage()) != -1)
        {
            SwiftNotificationListener.getNotificationCount(mContext, mDataSet.get(position).getPackage());
            holder.badge.setBackgroundColor(color);
        } else {
            holder.badge.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.name.setMaxLines(1);
    }

    public Drawable getIcon(int position) {
        return mDataSet.get(position).getIcon();
    }

    public String getTitle(int position) {
        return mDataSet.get(position).getName();
    }

    public String getPackageID(int position) {
        return mDataSet.get(position).getPackage();
    }

    public void clear() {
        // The size is captured first because each removal at index 0 shrinks the list. One range
        // notification then covers every row: with 5 items the loop removes index 0 five times and
        // then calls notifyItemRangeRemoved(0, 5).
        int size = mDataSet.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mDataSet.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    public void refresh(List<AllAppsInfo> list)
    {
        mDataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Rows from this position onward shift up by one, so they are rebound. The count passed is the
     * new list size, which is at least the number of shifted rows.
     */
    public void removeAt(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataSet.size());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * filter list
     */
    public void filterList(List<AllAppsInfo> list){
        mDataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView nameTwo;
        ImageView appIcon;
        View badge;

        MyViewHolder(View item) {
            super(item);
            name = item.findViewById(R.id.app_title);
            nameTwo = item.findViewById(R.id.app_title_two);
            appIcon = item.findViewById(R.id.drawer_app_icon);
            badge = item.findViewById(R.id.color_index);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when rows before it are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }
}

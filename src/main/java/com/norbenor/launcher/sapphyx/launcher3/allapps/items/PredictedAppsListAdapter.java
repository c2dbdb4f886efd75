/*
 * Adapts a list of predicted AllAppsInfo entries to RecyclerView rows, with a fixed reset entry
 * shown first. The constructor inserts a null entry at index 0 of the caller's list. Row 0 then
 * shows a reset label and icon, and each later row shows an app's name and icon. Clicks and long
 * clicks pass the row view and its current position to a CustomClickListener, where position 0
 * means the reset row and apps start at 1.
 */
package com.norbenor.launcher.sapphyx.launcher3.allapps.items;

import android.annotation.SuppressLint;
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
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface.AllAppsInfo;

import java.util.List;

public class PredictedAppsListAdapter extends RecyclerView.Adapter<PredictedAppsListAdapter.MyViewHolder> {

    private Context mContext;
    private List<AllAppsInfo> mDataSet;
    private int res;
    private CustomClickListener clickListener;

    public PredictedAppsListAdapter(Context mContext, List<AllAppsInfo> mDataSet, CustomClickListener clickListener, int res)
    {
        this.mContext = mContext;
        this.mDataSet = mDataSet;
        this.clickListener = clickListener;
        this.res = res;
        // This changes the caller's list in place, so the list must support add, and each adapter
        // built on the same list adds another leading null.
        this.mDataSet.add(0,null);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View root = inflater.inflate(res, null);

        final MyViewHolder mvh = new MyViewHolder(root);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(root,mvh.getAdapterPosition());
            }
        });
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickListener.onItemLongClick(root,mvh.getAdapterPosition());
                return true;
            }
        });
        return mvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The text colour is read from the settings store on each bind, falling back to the
        // inverse primary colour when none is stored.
        int textColor = SettingsProvider.get(mContext).getInt("drawer_text_color", ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse));
        holder.name.setTextColor(textColor);
        // Row 0 never reads its null list entry.
        if (position == 0){
            holder.name.setText(mContext.getString(R.string.reset_list));
            holder.appIcon.setImageDrawable(mContext.getDrawable(R.mipmap.icon_predictive_reset));
        }else {
            holder.name.setText(mDataSet.get(position).getName());
            holder.appIcon.setImageDrawable(mDataSet.get(position).getIcon());
            // The line limit is set only on app rows. This is safe because the view type equals
            // the position, so the reset row's holder is never reused for an app row.
            holder.name.setMaxLines(1);
        }
    }

    /**
     * Position 0 holds null, so callers must only ask for positions from 1 upward.
     */
    public String getPackageID(int position){
        return mDataSet.get(position).getPackage();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void clear() {
        // Clearing also removes the leading null, which leaves zero rows, including no reset row.
        final int size = mDataSet.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mDataSet.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView appIcon;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.app_title);
            // The row layout passed as res must contain app_title and app_icon.
            appIcon = view.findViewById(R.id.app_icon);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}

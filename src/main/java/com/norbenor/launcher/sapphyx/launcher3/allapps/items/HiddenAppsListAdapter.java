/*
 * Adapts a list of AllAppsInfo to RecyclerView rows that show each app's name and icon, inflating
 * a row layout given by resource id. The adapter holds the caller's list by reference, so clear
 * and removeAt also change that list, while refresh swaps in another one. Row clicks and long
 * clicks pass the row view and its current adapter position to a CustomClickListener, which can
 * then read the icon, title or package at that position through the accessors.
 */
package com.norbenor.launcher.sapphyx.launcher3.allapps.items;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;
import com.norbenor.launcher.sapphyx.launcher3.swiftpane.start.SwiftApps.Interface.AllAppsInfo;

import java.util.List;

public class HiddenAppsListAdapter extends RecyclerView.Adapter<HiddenAppsListAdapter.MyViewHolder> {

    private Context mContext;
    private List<AllAppsInfo> mDataSet;
    /**
     * This is the layout resource inflated for every row; it must contain app_title and
     * drawer_app_icon.
     */
    private int res;
    private CustomClickListener clickListener;

    public HiddenAppsListAdapter(Context mContext, List<AllAppsInfo> mDataSet, CustomClickListener clickListener, int res)
    {
        this.mContext = mContext;
        this.mDataSet = mDataSet;
        this.clickListener = clickListener;
        this.res = res;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a null parent, the layout_* attributes on the row's root element are not applied.
        @SuppressLint("InflateParams") View root = inflater.inflate(res, null);

        final MyViewHolder mvh = new MyViewHolder(root);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so after removals the listener gets the
                // row's current index; RecyclerView returns NO_POSITION (-1) while the holder's
                // position is pending an update.
                clickListener.onItemClick(root,mvh.getAdapterPosition());
            }
        });
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickListener.onItemLongClick(root,mvh.getAdapterPosition());
                // The long click is consumed, so releasing the press does not also click.
                return true;
            }
        });
        return mvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.name.setText(mDataSet.get(position).getName());
        holder.appIcon.setImageDrawable(mDataSet.get(position).getIcon());

        // The text colour comes from a fixed resource and is set again on every bind.
        holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimaryInverse));
        holder.name.setMaxLines(1);
    }

    public Drawable getIcon(int position){
        return mDataSet.get(position).getIcon();
    }
    public String getTitle(int position){
        return mDataSet.get(position).getName();
    }
    public String getPackageID(int position){
        return mDataSet.get(position).getPackage();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the item, so an item's id changes when rows before it are
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView recycles holders by view type, so making the type equal to the position
        // means a holder is only ever reused for the same position; for example, 20 rows give 20
        // view types.
        return position;
    }

    public void clear() {
        // The head is removed size times and then one range notification is sent; for example, 3
        // items lead to notifyItemRangeRemoved(0, 3).
        final int size = mDataSet.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mDataSet.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    public void refresh(List<AllAppsInfo> mDataSet){
        // The new list replaces the reference outright, and every row is rebound.
        this.mDataSet = mDataSet;
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
        // The rows from the removed position onward are marked changed, so they rebind and their
        // click positions stay current.
        notifyItemRangeChanged(position, mDataSet.size());
    }

    /**
     * Caches the title and icon views found in each inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView appIcon;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.app_title);
            appIcon = view.findViewById(R.id.drawer_app_icon);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}

/*
 * Shows a list of SwiftActionItems in a RecyclerView, inflating the given layout resource for each
 * row and filling its title and two icons from the item at that position. Taps and long presses on
 * a row's background go to the supplied CustomClickListener with the row's adapter position,
 * followed by haptic feedback. The list is kept by reference, so the caller and remove work on the
 * same list.
 */
package com.norbenor.launcher.sapphyx.launcher3.allapps.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;

import java.util.ArrayList;

public class SwiftActionsAdapter extends RecyclerView.Adapter<SwiftActionsAdapter.MyViewHolder> {

    private ArrayList<SwiftActionItems> actionList;
    private Context mContext;
    private int res;
    private CustomClickListener clickListener;

    /**
     * Only drops the item from the backing list; no notify call is made here, so the caller has to
     * notify the adapter for rows to update.
     */
    public void remove(int position) {
        actionList.remove(position);
    }

    public SwiftActionsAdapter(Context context, ArrayList<SwiftActionItems> actionsList, CustomClickListener listener, int resource) {
        this.mContext = context;
        this.actionList = actionsList;
        this.clickListener = listener;
        this.res = resource;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not supply layout params for
        // the row root.
        View itemView = LayoutInflater.from(mContext).inflate(res, null);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        // Listeners are set once per holder, and the position is read at click time, so a recycled
        // holder reports the row it currently shows. During a pending change that may be
        // NO_POSITION (-1), which is passed on as is.
        viewHolder.actionBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole row view, not the tapped background.
                clickListener.onItemClick(itemView, viewHolder.getAdapterPosition());
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });
        viewHolder.actionBackground.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.onItemLongClick(itemView, viewHolder.getAdapterPosition());
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Returning true consumes the long press, so the click listener does not also fire
                // on release.
                return true;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        SwiftActionItems actionitems = actionList.get(i);
        myViewHolder.actionTitle.setText(actionitems.getAction());
        myViewHolder.actionDrawable.setImageDrawable(actionitems.getActionDrawable());
        myViewHolder.appDrawable.setImageDrawable(actionitems.getAppDrawable());
        // Every bind resets the background to the primary color.
        myViewHolder.actionBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return actionList == null ? 0 : actionList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items before it are
        // removed.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout actionBackground;
        TextView actionTitle;
        ImageView actionDrawable;
        ImageView appDrawable;

        /**
         * Views are looked up once per holder, so the row layout needs all four ids for binding to
         * work.
         */
        MyViewHolder(View view) {
            super(view);
            actionTitle = view.findViewById(R.id.swift_action_title);
            actionDrawable = view.findViewById(R.id.swift_action_icon);
            appDrawable = view.findViewById(R.id.swift_action_app);
            actionBackground = view.findViewById(R.id.swift_action_background);
        }
    }
}

/*
 * Binds a list of CardItems into inflated card views and passes taps and long presses on each card
 * to a CustomClickListener, together with the card's current adapter position. Each bind fills the
 * texts and images from the item, tints the frame with a random entry of the cardColors array,
 * shows a "position / total" counter, and saves the total card count in SettingsProvider under
 * "page_count_total".
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.CustomClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContextCardItemAdapter extends RecyclerView.Adapter<ContextCardItemAdapter.ViewHolder> {

    private List<CardItems> cardList;
    private Context mContext;
    CustomClickListener listener;
    String cardTitle;

    /**
     * The list is stored as passed, not copied, so getItemCount and binding always read its
     * current contents.
     */
    public ContextCardItemAdapter(Context mContext, ArrayList<CardItems> cardList, CustomClickListener listener) {
        this.mContext = mContext;
        this.cardList = cardList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item_list, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        // The position is read when the click happens, not when the holder is created, so it
        // follows the card after moves; during removal it can be RecyclerView.NO_POSITION, which
        // the listener receives as is.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, mViewHolder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(view, mViewHolder.getAdapterPosition());
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new random tint is picked on every bind, so a card rebound after scrolling can change
        // colour; with five colours the index is nextInt(5), from 0 to 4, and an empty array would
        // make nextInt throw.
        final int[] androidColors = mContext.getResources().getIntArray(R.array.cardColors);
        final int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        // Rewritten on each bind, so the saved total follows the list size as cards are shown.
        SettingsProvider.get(mContext).edit().putString("page_count_total", String.valueOf(getItemCount())).apply();
        cardTitle = cardList.get(position).getTitle() + " Context Extension applied!";
        holder.title.setText(cardList.get(position).getTitle());
        holder.desc.setText(cardList.get(position).getDesc());
        holder.icon.setImageResource(cardList.get(position).getIcon());
        holder.settings.setImageResource(cardList.get(position).getSettings());
        holder.license.setImageResource(cardList.get(position).getLicense());
        holder.cardFrame.setColorFilter(randomAndroidColor, PorterDuff.Mode.MULTIPLY);
        // Evaluation runs left to right as integer addition first, so the first of three cards
        // shows "1 / 3" rather than "01 / 3".
        holder.itemCount.setText( holder.getAdapterPosition() + 1 + " / " + getItemCount());
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }
    

    /**
     * Looks up each child view once per holder, so binding does not search the card layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, desc, itemCount;
        ImageView icon, settings, license, cardFrame;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.card_title);
            desc = view.findViewById(R.id.card_desc);
            itemCount = view.findViewById(R.id.card_count);
            icon = view.findViewById(R.id.card_icon);
            settings = view.findViewById(R.id.card_settings);
            license = view.findViewById(R.id.card_license);
            cardFrame = view.findViewById(R.id.card_image_circle);
        }

    }
}

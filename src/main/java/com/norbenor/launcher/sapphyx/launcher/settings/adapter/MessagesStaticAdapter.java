/*
 * Shows a fixed set of built-in cards, each with a title, a description given as a string resource
 * id, and an icon, reusing the row holder of MessagesAdapter. Binding works as in MessagesAdapter:
 * it records the item count under "msg_counter_total", loads the icon through Glide, tints the
 * card with a gradient from the icon's muted color, and lets the close button remove the item from
 * the caller's list. A tap opens a fixed web link chosen by the card's description id rather than
 * by a link stored in the item. Only taps are handled; no long-press listener is set here.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.GlideApp;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;

import java.util.ArrayList;

public class MessagesStaticAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    /**
     * The caller's list; close taps remove from it in place, so the caller sees the shortened
     * list.
     */
    private ArrayList<MessageStaticItems> articles;
    private Context mContext;
    /**
     * Shared by all rows; each finished icon load overwrites it with that icon's muted color.
     */
    private int bitmapColor;
    /**
     * These are the cards' texts, which tell the item kinds apart. The tap switch maps each card's
     * text to a fixed link, so a card keeps its link when a row above it is closed.
     */
    private static final int MESSAGE = R.string.message_board_details;
    private static final int RATE = R.string.message_board_rate;
    private static final int SERVICES = R.string.message_board_services;
    private static final int PREMIUM = R.string.message_board_prem;
    private static final int ONYX = R.string.message_board_onyx;
    private static final int TRANSLATE = R.string.message_board_translate;

    /**
     * There is no layout parameter here, since every row uses content_item.
     */
    public MessagesStaticAdapter(ArrayList<MessageStaticItems> articles, Context context) {
        this.articles = articles;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MessagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built as MessagesAdapter's holder, so content_item has to carry the same six view ids
        // that holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item, parent, false);
        return new MessagesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessagesAdapter.ViewHolder viewHolder, int i) {
        // Captured once per bind; the tap handler reads this captured item, not the list as it
        // stands at tap time.
        final MessageStaticItems currentArticle = articles.get(i);

        // Writes the same key as MessagesAdapter, storing the current count on every bind, for
        // example 3 while three cards remain. A NullPointerException in the chain stores 1
        // instead.
        try {
            SettingsProvider.get(mContext).edit()
                    .putInt("msg_counter_total", getItemCount()).apply();
        } catch (NullPointerException ignored) {
            Log.d("Message Counter", "Couldn't retrieve count, set it to 1");
            SettingsProvider.get(mContext).edit()
                    .putInt("msg_counter_total", 1).apply();
        }

        viewHolder.title.setText(currentArticle.getTitle());
        // setText with an int takes a string resource id, so the card shows that resource's text,
        // and the same id drives the tap switch.
        viewHolder.desc.setText(currentArticle.getDesc());
        viewHolder.close.setOnClickListener(v -> {
            // The position is read at click time, because i goes stale after an earlier removal.
            // The full refresh rebinds every row, which shifts later items onto lower positions.
            // Until that rebind the row has no position, and a second tap closes nothing.
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                articles.remove(viewHolder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });


        // Wrapping the icon in an Integer makes Glide load it as a drawable resource id. The same
        // 30% preview, decoded-result disk cache and row image target apply as in MessagesAdapter.
        GlideApp.with(mContext.getApplicationContext())
                .load(Integer.valueOf(articles.get(i).getIcon()))
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new ViewTarget<ImageView, Drawable>(viewHolder.image) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {

                        viewHolder.image.setImageDrawable(resource);
                        // Glide hands back a drawable; it is turned into a bitmap so ColorProvider
                        // can pick a muted color from it.
                        Bitmap bitmap = SettingsUtils.convertDrawableToBitmap(resource);
                        //Setting up gradient background for image
                        bitmapColor = ColorProvider.getMutedColor(bitmap);

                        // The muted color sits at the left edge and fades into the transparent
                        // color resource at the right.
                        int[] colors = {bitmapColor,
                                ContextCompat.getColor(mContext, R.color.transparent)};

                        viewHolder.background.setBackgroundResource(R.drawable.message_board_gradient);
                        GradientDrawable gd = new GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT, colors);
                        gd.setGradientRadius(42);
                        viewHolder.background.setBackground(gd);
                    }
                });

        viewHolder.messageFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The target depends on the item shown in the row. A text of another card
                    // matches no case and does nothing.
                    switch (currentArticle.getDesc()) {
                        // Each case builds an ACTION_VIEW intent for its own fixed link and wraps
                        // it in a chooser; when no app can open it, ActivityNotFoundException
                        // shows a short error toast and the tap ends there.
                        case MESSAGE:
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sapphyx_launcher_news"));
                                mContext.startActivity(Intent.createChooser(intent, "Open Using"));
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(mContext, "Err, Something went wrong", Toast.LENGTH_SHORT).show();
                            }  break;
                        case RATE:
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norbenor.launcher.sapphyx"));
                                mContext.startActivity(Intent.createChooser(intent, "Open Using"));
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(mContext, "Err, Something went wrong", Toast.LENGTH_SHORT).show();
                            } break;
                        case SERVICES:
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norbenor.sapphyx.services"));
                                mContext.startActivity(Intent.createChooser(intent, "Open Using"));
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(mContext, "Err, Something went wrong", Toast.LENGTH_SHORT).show();
                            } break;
                        case PREMIUM:
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.sapphirepremium"));
                                mContext.startActivity(Intent.createChooser(intent, "Open Using"));
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(mContext, "Err, Something went wrong", Toast.LENGTH_SHORT).show();
                            } break;
                        case ONYX:
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.suionyx"));
                                mContext.startActivity(Intent.createChooser(intent, "Open Using"));
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(mContext, "Err, Something went wrong", Toast.LENGTH_SHORT).show();
                            } break;
                        case TRANSLATE:
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/example-user/Sapphyx_Launcher"));
                                mContext.startActivity(Intent.createChooser(intent, "Open Using"));
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(mContext, "Err, Something went wrong", Toast.LENGTH_SHORT).show();
                            } break;
                        }
                    } catch (IndexOutOfBoundsException e) {
                    // An IndexOutOfBoundsException thrown inside the switch is only logged, so the
                    // tap does nothing instead of crashing.
                    Log.e("Minibar Exception", "Position error");
                }


            }
        });
    }




    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind ever reads it.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the same card gets a new id after a row above it is closed.
        return position;
    }

    /**
     * Looks up the same six view ids as MessagesAdapter.ViewHolder; this adapter's own methods
     * bind through MessagesAdapter.ViewHolder instead.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        ImageView image;
        FrameLayout messageFrame;
        ImageButton close;
        View background;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.messages_title);
            desc = itemView.findViewById(R.id.messages_desc);
            image = itemView.findViewById(R.id.messages_image);
            messageFrame = itemView.findViewById(R.id.messages_frame);
            close = itemView.findViewById(R.id.close_button);
            background = itemView.findViewById(R.id.message_board_bkg);
        }
    }
}

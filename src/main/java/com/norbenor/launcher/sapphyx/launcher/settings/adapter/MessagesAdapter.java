/*
 * Shows a list of feed articles as dismissible cards in a RecyclerView. Each bind fills a card's
 * title and description, records the current item count under "msg_counter_total" in the settings
 * store, and starts an image load whose callback tints the card background with a muted color
 * taken from the image. Tapping a card opens its link through a chooser, a long press copies its
 * description, and the close button removes the article from the list and refreshes every row. The
 * list edited is the same object the caller passed in, so the caller sees each removal.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.prof.rssparser.Article;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    /**
     * Backing list, shortened in place by the close button; when it is null the adapter reports
     * zero rows and binds nothing.
     */
    private List<Article> articles;
    /**
     * Layout resource inflated for every row; the ViewHolder looks up six view ids in it.
     */
    private int rowLayout;
    private Context mContext;
    /**
     * Muted color of the image whose load finished last; every row's load callback overwrites it,
     * so it is not tied to any one row.
     */
    private int bitmapColor;

    public MessagesAdapter(List<Article> articles, int rowLayout, Context context) {
        this.articles = articles;
        this.rowLayout = rowLayout;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MessagesAdapter.ViewHolder(view);
    }
    /**
     * Caches the card's views once per inflated row, so each rebind reuses them instead of
     * searching the view tree again; MessagesStaticAdapter binds through this holder as well.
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

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Captured once per bind; the long-press listener below copies this captured article's
        // description even after rows shift.
        final Article currentArticle = articles.get(i);

        // Each bind writes the current count, so the stored total follows removals once rows are
        // bound again: closing one of five cards stores 4 when the remaining rows rebind. If the
        // chain throws a NullPointerException, 1 is stored instead.
        try {
            SettingsProvider.get(mContext).edit()
                    .putInt("msg_counter_total", getItemCount()).apply();
        } catch (NullPointerException ignored) {
            Log.d("Message Counter", "Couldn't retrieve count, set it to 1");
            SettingsProvider.get(mContext).edit()
                    .putInt("msg_counter_total", 1).apply();
        }



        viewHolder.title.setText(currentArticle.getTitle());
        viewHolder.desc.setText(currentArticle.getDescription());
        viewHolder.close.setOnClickListener(v -> {
            // The position is read when the click happens, not taken from i. Removing an earlier
            // row makes i stale. notifyDataSetChanged then rebinds every visible row with its new
            // index; until then the row has no position, and a second tap closes nothing.
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                articles.remove(viewHolder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });

        // The request uses the application context, so it is not bound to the host activity's
        // lifecycle. A preview at 30% size is shown first. Only the decoded result is cached on
        // disk. The target is the row's image, so binding the row again clears a load still
        // running for the article it showed before.
        GlideApp.with(mContext.getApplicationContext())
                .load(articles.get(i).getImage())
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new ViewTarget<ImageView, Drawable>(viewHolder.image) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {

                        viewHolder.image.setImageDrawable(resource);
                        // The drawable becomes a bitmap only so ColorProvider can pick a muted
                        // color from its pixels.
                        Bitmap bitmap = SettingsUtils.convertDrawableToBitmap(resource);
                        //Setting up gradient background for image
                        bitmapColor = ColorProvider.getMutedColor(bitmap);

                        // Two stops: the muted color at the left edge fading into the transparent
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

        // Returning true consumes the press, so the click listener below does not also run when
        // the finger lifts.
        viewHolder.messageFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) { copyToClipboard(currentArticle.getDescription()); return true; }
        });
        viewHolder.messageFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The link is looked up at tap time by the row's layout position rather than
                    // the captured article. The chooser lets the user pick an app on each tap, and
                    // ActivityNotFoundException, thrown when nothing can open it, shows a warning
                    // toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(articles.get(viewHolder.getLayoutPosition()).getLink()));
                    mContext.startActivity(Intent.createChooser(intent, "Open Using"));
                } catch (android.content.ActivityNotFoundException e) {
                    showWarning();
                }
            }
        });
    }

    private void copyToClipboard(String text) {
        // Replaces the primary clip with the text as a plain-text clip, then confirms with a short
        // toast.
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("url", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, "Message Board's message copied!", Toast.LENGTH_SHORT).show();
    }

    private void showWarning() {
        Toast.makeText(mContext, "Errr something went wrong...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an article's id changes when a row above it is
        // removed.
        return position;
    }
}

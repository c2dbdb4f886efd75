/*
 * Feeds a RecyclerView of RSS articles, with a fixed header row at position 0 that the constructor
 * inserts as a null entry into the caller's list. Binding fills the title and description from
 * HTML and loads the article image through Glide into both a large view and a round thumbnail
 * view. It also records a muted color from that image in a shared field. That color later styles
 * the per-row popup menu, whose items share or remove the row and whose subtitle previews the
 * description in a WebView dialog. Tapping a row opens the article link, and tapping a title
 * starts a web search.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pageutils.SquareImageView;
import com.norbenor.launcher.sapphyx.launcher.settings.GlideApp;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.mpm.materialpopupmenu.ActionItem;
import com.norbenor.mpm.materialpopupmenu.PopUpMenu;
import com.prof.rssparser.Article;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    /**
     * Holds the row views looked up once per inflated row, so binding only has to set their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleHolder;
        TextView title, desc;
        SquareImageView image;
        ImageView menu;
        CircleImageView miniImage;


        public ViewHolder(View v) {
            super(v);
            titleHolder = v.findViewById(R.id.title_holder);
            title = v.findViewById(R.id.news_title);
            desc = v.findViewById(R.id.news_desc);
            image = v.findViewById(R.id.news_image);
            menu = v.findViewById(R.id.menu_click);
            miniImage = v.findViewById(R.id.news_image_mini);
        }
    }

    /**
     * Backs every position, including the null header at index 0. It is the caller's own list, so
     * edits made here and through getArticleList show on both sides.
     */
    private List<Article> articles;
    private int rowLayout;
    private Context mContext;
    private PopUpMenu mQuickAction;
    /**
     * Muted color of the image most recently loaded or failed in any row, not per row. The popup
     * menu reads whatever value it holds when the menu is opened.
     */
    private int bitmapColor;
    /**
     * Replaced by a new WebView each time a preview is opened.
     */
    private WebView articleView;

    public NewsAdapter(List<Article> newsList, int rowLayout, Context context) {
        this.articles = newsList;
        this.rowLayout = rowLayout;
        this.mContext = context;

        // Placeholder for the header item at position 0
        articles.add(0, null);
    }

    public List<Article> getArticleList() {
        return articles;
    }

    /**
     * Empties the whole list, header placeholder included, so getItemCount returns 0 until entries
     * are added again.
     */
    public void clearData() {
        if (articles != null)
            articles.clear();
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                rowLayout,
                parent,
                false);
        return new ViewHolder(v);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final Article currentArticle = articles.get(position);
        // The header gets fixed text and pictures. Its listeners are cleared because a recycled
        // holder may still carry an article row's listeners. Returning here also skips the
        // listener setup at the end of the method.
        if (position == 0) {
            viewHolder.title.setText("Swiftfeed");
            viewHolder.desc.setText("Here's what we found for you.");
            viewHolder.image.setBackground(mContext.getDrawable(R.drawable.dev_backdrop));
            viewHolder.miniImage.setImageDrawable(mContext.getDrawable(R.mipmap.ic_launcher));
            viewHolder.miniImage.setBorderColor(mContext.getColor(R.color.colorAccent));
            viewHolder.image.setImageDrawable(null);
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.title.setOnClickListener(null);
            viewHolder.menu.setOnClickListener(null);
            return;
        } else {
            try {
                // fromHtml turns the feed's HTML into styled text, and toString drops the styling.
                // A NullPointerException here, such as from a missing article, shows fixed text
                // instead.
                viewHolder.title.setText(Html.fromHtml(currentArticle.getTitle()).toString());
            } catch (NullPointerException fallback) {
                viewHolder.title.setText("Swiftfeed News");
            }

            try {
                viewHolder.desc.setText(Html.fromHtml(currentArticle.getDescription()).toString());
            } catch (NullPointerException fallback) {
                viewHolder.desc.setText("Your news your way");
            }

            try {

                // Loads the image at most 1024 by 1024 pixels, center-cropped, with a thumbnail
                // request at 0.3 of that size and ic_warning as the error drawable. The result
                // goes to a custom target rather than an ImageView, so the same bitmap can fill
                // both views and yield a border color.
                GlideApp.with(mContext).load(currentArticle.getImage()).
                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.ic_warning).thumbnail(0.3f)
                        .override(1024, 1024).centerCrop().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        // A holder rebound to another row meanwhile keeps that row's picture.
                        if (viewHolder.getAdapterPosition() != position) {
                            return;
                        }
                        Bitmap bmp = SettingsUtils.convertDrawableToBitmap(resource);
                        viewHolder.image.setVisibility(View.VISIBLE);
                        viewHolder.image.setImageBitmap(bmp);

                        viewHolder.miniImage.setVisibility(View.VISIBLE);
                        viewHolder.miniImage.setImageBitmap(bmp);
                        // The border color comes from the muted color of the picture and is also
                        // stored for the menu.
                        bitmapColor = ColorProvider.getMutedColor(bmp);
                        viewHolder.miniImage.setBorderColor(bitmapColor);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (viewHolder.getAdapterPosition() != position) {
                            return;
                        }
                        // On failure both pictures are hidden. The backdrop still sets the
                        // thumbnail bitmap and a muted color, so the menu has a color derived from
                        // it.
                        Bitmap bmp = SettingsUtils.convertDrawableToBitmap(mContext.getDrawable(R.drawable.dev_backdrop));
                        viewHolder.image.setVisibility(View.GONE);
                        viewHolder.miniImage.setImageBitmap(bmp);
                        bitmapColor = ColorProvider.getMutedColor(bmp);
                        viewHolder.miniImage.setVisibility(View.GONE);
                        viewHolder.miniImage.setBorderColor(bitmapColor);
                    }
                });
            } catch (NullPointerException e) {
                // Reached only if building the request throws NullPointerException, for example
                // when currentArticle is null. The backdrop is then set as the background.
                viewHolder.image.setBackground(mContext.getDrawable(R.drawable.dev_backdrop));
            }

            viewHolder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new menu is built on every click and colored from bitmapColor as it is at
                    // that moment. A dark color selects the light theme.
                    mQuickAction = new PopUpMenu(mContext);
                    mQuickAction.setScrollColor(bitmapColor);
                    mQuickAction.setBodyColor(bitmapColor);
                    if (ColorProvider.isDark(bitmapColor))
                        mQuickAction.setLightTheme(true);
                    else
                        mQuickAction.setLightTheme(false);
                    mQuickAction.mAnimateTrack(true);
                    mQuickAction.setHasTitles(false);
                    mQuickAction.setScrollBar(false);
                    mQuickAction.setAnimStyle(4);
                    mQuickAction.setEnableTracks(false);
                    mQuickAction.hasSubTitle(true);
                    mQuickAction.hasTitle(true);
                    mQuickAction.setMenuTitle("Menu");
                    mQuickAction.setSubMenuTitle("Preview");

                    // The subtitle opens a preview in a dialog titled with the article title. A
                    // WebView with JavaScript off renders the description, prefixed with CSS that
                    // keeps images and iframes within the width.
                    mQuickAction.setSubTitleOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            articleView = new WebView(mContext);
                            articleView.getSettings().setLoadWithOverviewMode(true);
                            // Uses the position captured at bind time, unlike the action items
                            // below, which ask the holder for its current position.
                            final String title = articles.get(position).getTitle();
                            final String article = articles.get(position).getDescription();
                            articleView.getSettings().setJavaScriptEnabled(false);
                            articleView.setHorizontalScrollBarEnabled(false);
                            articleView.setWebChromeClient(new WebChromeClient());

                            articleView.loadDataWithBaseURL(null, "<style>img{display: inline; height: auto; max-width: 100%;} " +
                                    "</style>\n" + "<style>iframe{ height: auto; width: auto;}</style>\n" + article, null, "utf-8", null);

                            final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                            alertDialog.setTitle(title);
                            alertDialog.setView(articleView);
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            TextView messageView = alertDialog.findViewById(android.R.id.message);
                            if (messageView != null) {
                                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    });

                    // The ids 1 and 2 given here are what onItemClick matches to choose share or
                    // remove.
                    ActionItem shareAction = new ActionItem(1, "Share",
                            mContext.getResources().getDrawable(R.drawable.share_variant));
                    ActionItem cancelAction = new ActionItem(2, "Dismiss",
                            mContext.getResources().getDrawable(R.drawable.ic_uninstall_no_shadow));

                    mQuickAction.addActionItem(shareAction);
                    mQuickAction.addActionItem(cancelAction);
                    mQuickAction.show(viewHolder.menu);

                    mQuickAction.setOnActionItemClickListener(new PopUpMenu.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(PopUpMenu source, int pos, int actionId) {
                            if (actionId == 1) {
                                // getAdapterPosition is read at click time, so the row acted on is
                                // wherever the holder sits after earlier removals.
                                share(viewHolder.getAdapterPosition());
                            }
                            if (actionId == 2) {
                                removeItem(viewHolder.getAdapterPosition());
                            }
                        }
                    });
                }
            });
        }


        // Tapping an article row offers a chooser for its link. If no app can open it, a toast is
        // shown.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0) {
                    Log.d("Swiftfeed Dummy", "dummy holder clicked");
                } else {
                    try {
                        Intent browse = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(articles.get(position).getLink()));
                        mContext.startActivity(Intent.createChooser(browse, "Open Using"));
                    } catch (ActivityNotFoundException e) {
                        showWarning();
                    }
                }
            }

        });

        // Any exception from starting the search is caught and dropped, so a tap with no app to
        // handle it does nothing.
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                            /* web search for the article title */
                try {
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, currentArticle.getTitle());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

    }

    private void showWarning() {
        Toast.makeText(mContext, "Errr something went wrong...", Toast.LENGTH_SHORT).show();
    }


    @Override
    public int getItemCount() {
        // Counts the header too, so a feed of 5 articles reports 6 rows.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public long getItemId(int pos) {
        // Ids equal positions, so a row's id changes when rows above it are removed.
        return pos;
    }

    /**
     * Removes the entry and tells the view it is gone. It then marks the rows from there on as
     * changed, so they are rebound and their listeners capture the new positions. For example,
     * removing entry 3 of 10 leaves 9 and rebinds from 3 onward.
     */
    public void removeItem(int position) {
        articles.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, articles.size());
    }

    /**
     * Sends only the article's link as plain text through a chooser. The position must index a
     * real article, since the null header would fail on getLink.
     */
    public void share(int position) {
        Article article = articles.get(position);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, article.getLink());
        mContext.startActivity(Intent.createChooser(sendIntent, "Share link using"));
    }
}

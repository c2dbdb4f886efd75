/*
 * Shows a news page: an RSS feed chosen in settings is fetched with the rssparser library and
 * listed in a RecyclerView through NewsAdapter, below a header that slides and hides as the list
 * scrolls. onCreateView tints the bottom scrim, sets up the list, starts loadFeed only when a
 * network is connected, then wires the buttons for jumping to the top, search, weather,
 * personalisation and pull-to-refresh. loadFeed picks the URL and starts the parser, and its
 * callbacks hide the progress bar and stop the refresh spinner. mAdapter stays null until the
 * first successful load, so every other use checks it first.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages.pages;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.florent37.shapeofview.ShapeOfView;
import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.contextpages.adapters.NewsAdapter;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pagesettings.SwiftfeedSettings;
import com.norbenor.launcher.sapphyx.launcher.contextpages.pageutils.HidingScrollListener;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.SearchHelper;
import com.melnykov.fab.FloatingActionButton;
import com.prof.rssparser.Article;
import com.prof.rssparser.Parser;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SwiftFeed extends Fragment {
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private ProgressBar progressBar;
    FloatingActionButton toTop;
    ImageView weatherAction, personalize, gSearch;
    private ShapeOfView header;
    /**
     * URL chosen by the latest loadFeed call and passed to the parser.
     */
    String feedUrl;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stores i in the arguments under the argsInstance key; nothing in this class reads it back.
     */
    public static SwiftFeed newInstance(int i) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", i);
        SwiftFeed fragment = new SwiftFeed();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True only when an active network exists and reports itself connected; getActivity must be
     * non-null, so call this only while the fragment is attached.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.context_pages_swiftfeed, container, false);
        View gradientScrim = rootView.findViewById(R.id.gradient_scrim);
        progressBar = rootView.findViewById(R.id.progressBar);
            mRecyclerView = rootView.findViewById(R.id.list);
        weatherAction = rootView.findViewById(R.id.weather_info);
        toTop = rootView.findViewById(R.id.to_top);
        personalize = rootView.findViewById(R.id.personalize);
        header = rootView.findViewById(R.id.header_container);
        gSearch = rootView.findViewById(R.id.g_search);
        // The scrim fades from transparent at the top to swift_gradient at the bottom, or to the
        // primary colour when that setting is unset.
        int gradientScrimColor = SettingsProvider.get(getContext()).getInt("swift_gradient", ContextCompat.getColor(getContext(), R.color.colorPrimary));
        int[] gradientScrimColors = { ContextCompat.getColor(getContext(), R.color.transparent), gradientScrimColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientScrimColors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // A gradient radius only affects radial gradients, so with LINEAR_GRADIENT this value has
        // no effect.
        gradientDrawable.setGradientRadius(300f);
        gradientDrawable.setCornerRadius(0);
        gradientScrim.setBackground(gradientDrawable);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // relaying itself out when the data changes.
        mRecyclerView.setHasFixedSize(true);
        // With no connection no load is started, and the list stays empty until a pull-to-refresh
        // succeeds.
        if (!isNetworkAvailable()){
            Toast.makeText(getContext(), "Swiftfeed could not load it's feed", Toast.LENGTH_SHORT).show();
        } else {
            loadFeed();
        }
        // The header follows the scroll by moving up the distance the listener reports; the
        // listener also decides when to hide or show it.
        mRecyclerView.addOnScrollListener(new HidingScrollListener(getContext()) {
            @Override
            public void onMoved(int distance) {
                header.setTranslationY(-distance);
            }

            @Override
            public void onHide() {
                header.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                header.setVisibility(View.VISIBLE);
            }
        });
        // Attaching lets the button show and hide as the list scrolls.
        toTop.attachToRecyclerView(mRecyclerView);
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the first article; LinearLayoutManager accepts a null state here.
                mLayoutManager.smoothScrollToPosition(mRecyclerView, null, 0);
            }
        });
        gSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchHelper.class);
                getContext().startActivity(intent);
            }
        });
        mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        // A refresh drops cached item views and redraws the old data, then reloads; the spinner
        // keeps turning until one of the parser callbacks sets refreshing to false.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mRecyclerView.getRecycledViewPool().clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mSwipeRefreshLayout.setRefreshing(true);
                        // The spinner starts at offset 0 and ends 800 pixels down, scaling as it
                        // moves; these values are set again on every refresh.
                        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 800);
                        mSwipeRefreshLayout.setProgressViewEndTarget(true, 800);
                        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                        loadFeed();
                    }
                }
        );
        weatherAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent weatherIntent = new Intent(Intent.ACTION_VIEW);
                // The intent names an explicit component in another package, so only that activity
                // can receive this weather URI.
                weatherIntent.setData(Uri.parse("dynact://velour/weather/ProxyActivity"));
                weatherIntent.setComponent(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.velour.DynamicActivityTrampoline"));
                getContext().startActivity(weatherIntent);
            }
        });
        personalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SwiftfeedSettings, the screen that holds the feed preferences.
                Intent i = new Intent(rootView.getContext(), SwiftfeedSettings.class);
                rootView.getContext().startActivity(i);
            }
        });

        return rootView;
    }

    public void loadFeed(){
        Parser parser = new Parser();
        // news_channel is stored as a string and parsed here, so a saved value that is not a
        // number throws NumberFormatException; for example "3" selects the third fixed feed below.
        int chosenChannel = Integer.parseInt(SettingsProvider.getString(getContext(), "news_channel", "0"));
        String keywords = SettingsProvider.get(getContext()).getString("keywords", "World");
        // Channel 0 is a Google News search on the keywords setting, encoded for the address, so
        // the default gives q=World. Channels 1 to 4 are fixed feeds. Any other number uses
        // custom_newsfeed.
        if (chosenChannel == 0){
            feedUrl = "https://news.google.com/rss/search?q=" + Uri.encode(keywords);
        } else if (chosenChannel == 1){
            feedUrl = "https://www.engadget.com/rss.xml";
        } else if (chosenChannel == 2){
            feedUrl = "http://xda-developers.com/feed/";
        } else if (chosenChannel == 3){
            feedUrl = "https://blog.example/category/news/feed/";
        } else if (chosenChannel == 4){
            feedUrl = "http://feeds2.feedburner.com/androidcentral.rss";
        } else {
            feedUrl = SettingsProvider.get(getContext()).getString("custom_newsfeed", "https://www.yahoo.com/news/rss/news");
        }
        // An error thrown while starting the parser is only logged, and the page then stays as it
        // was.
        try {
            parser.execute(feedUrl);
        } catch (Throwable throwable){
            Log.e("Swiftfeed", "Couldn't load feed");
        }
        parser.onFinish(new Parser.OnTaskCompleted() {

            //what to do when the parsing is done
            @Override
            public void onTaskCompleted(@NotNull ArrayList<Article> list) {
                // Each result builds a new adapter rather than updating the old one, so the list
                // shows only the articles of the latest fetch.
                mAdapter = new NewsAdapter(list, R.layout.swift_news_item, getContext());
                mRecyclerView.setAdapter(mAdapter);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                // After a load the list returns to position 0, the first article of the new list.
                mLayoutManager.smoothScrollToPosition(mRecyclerView, null, 0);
            }

            //what to do in case of error
            @Override
            public void onError() {
                // The previous adapter and its articles stay in place; only cached item views are
                // dropped and the old data redrawn.
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mRecyclerView.getRecycledViewPool().clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                Toast.makeText(getActivity(), "Unable to load data.", Toast.LENGTH_LONG).show();
                Log.i("Unable to load ", "articles");
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Redraws the items already loaded when the page returns; no new fetch is made here.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}

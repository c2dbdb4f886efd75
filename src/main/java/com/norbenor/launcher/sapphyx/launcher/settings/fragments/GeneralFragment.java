/*
 * Builds the general settings page around a message board carousel whose content depends on two
 * stored settings. When "internetToggle" is on and "msg_board_type" is 0, an RSS feed is fetched
 * with the RSS Parser library, and its callback installs a MessagesAdapter. Type 1 shows six fixed
 * cards built from string resources. Any other type, or the toggle being off, hides the board.
 * Both visible types end with loadMessagesCount, which toasts when the stored seen count differs
 * from the stored total and then copies the total over.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.BannerLayoutManager;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.MessageStaticItems;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.MessagesAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.MessagesStaticAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.utils.AnimationHelper;
import com.prof.rssparser.Article;
import com.prof.rssparser.Parser;

import java.util.ArrayList;
import java.util.List;

public class GeneralFragment extends Fragment {

    /**
     * Assigned only inside the feed callback, so it stays null for type 1, for hidden boards and
     * until parsing completes. That is why onResume checks it before use.
     */
    MessagesAdapter mAdapter;
    MessagesStaticAdapter mAdapterStatic;
    RecyclerView mRecyclerView;
    CardView prefCard;
    /**
     * Shown or hidden in onCreateView according to the toggle, the board type and the network
     * check.
     */
    FrameLayout messagesContainer;
    ProgressBar progressBar;
    /**
     * Backs the static adapter. prepareMessageData clears it and fills it again.
     */
    private List<MessageStaticItems> messageList = new ArrayList<>();

    /**
     * The feed address handed to Parser.execute in loadFeed.
     */
    String feedUrl = "https://feeds.example" +
                "/launcher/master/MessageBoard/MessageBoard.rss";

    /**
     * Toast text that loadMessagesCount shows when the two stored counters differ.
     */
    String message = "News items have recently changed in the Message Board!";

    /**
     * Returns a new instance of this fragment for the given instance id.
     */
    public static GeneralFragment newInstance(int instanceID) {
        // Uses the same argument key as FoldersFragment.newInstance. onCreateView does not read
        // the id back.
        Bundle arguments = new Bundle();
        arguments.putInt
                ("com.norbenor.launcher.sapphyx.argsInstance"
                        , instanceID);

        GeneralFragment fragment = new GeneralFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView =
                inflater.inflate
                        (R.layout.settings_general_layout
                                , container, false);

        prefCard = rootView.findViewById(R.id.pref_card);

        progressBar = rootView.findViewById(R.id.progressBar);
        mRecyclerView = rootView.findViewById(R.id.list);
        messagesContainer = rootView.findViewById(R.id.messages_container);

        SharedPreferences settings = SettingsProvider.get(getContext());
        // "internetToggle" false hides the board here, and the type branches below then leave it
        // hidden.
        boolean internetOn = settings.getBoolean("internetToggle", true);

        if (!internetOn) {
            messagesContainer.setVisibility(View.GONE);
            // The toast appears even when the board type would have hidden the board anyway.
            Toast.makeText(getContext(), "Message Board dismissed due to lack of " +
                            "internet connection...",
                    Toast.LENGTH_SHORT).show();
        }

        // The child count is read straight after inflation, before any adapter or layout manager
        // is attached. The RecyclerView is then driven by BannerLayoutManager with
        // setTimeDelayed(5 * 1000).
        BannerLayoutManager galleryLayoutManager = new BannerLayoutManager(getContext()
                , mRecyclerView, mRecyclerView.getChildCount(), 0);
        galleryLayoutManager.setTimeDelayed(5 * 1000);
        mRecyclerView.setLayoutManager(galleryLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // The board type is stored as a String and parsed here. The default "1" selects the fixed
        // cards, a stored "0" selects the feed, and a non-numeric string throws
        // NumberFormatException.
        int type = Integer.parseInt(SettingsProvider.get(getContext())
                .getString("msg_board_type", "1"));

        if (internetOn && type == 0) {

            messagesContainer.setVisibility(View.VISIBLE);

            // When there is no connection, the container is made visible and then hidden again, so
            // loadFeed is never called.
            if (!isNetworkAvailable()) {
                Toast.makeText(getContext(), "Could not download Message Board newsfeed...",
                        Toast.LENGTH_SHORT).show();
                messagesContainer.setVisibility(View.GONE);
            } else {
                // Only exceptions thrown directly out of loadFeed are caught here. Failures passed
                // to the parser's onError callback are handled there instead.
                try {
                    loadFeed();
                } catch (Exception e) {
                    Log.e("Message Board", "Time out?");
                    Toast.makeText(getContext(), "Could not download Message Board newsfeed...",
                            Toast.LENGTH_SHORT).show();
                    messagesContainer.setVisibility(View.GONE);
                }
            }
            // Runs whether or not the feed loaded, so the counter comparison still happens
            // offline.
            loadMessagesCount(getContext());
        } else if (internetOn && type == 1) {

            messagesContainer.setVisibility(View.VISIBLE);
            // The cast holds because messageList is created as an ArrayList. The adapter wraps the
            // list itself, and the cards are added to it afterwards by prepareMessageData.
            mAdapterStatic =
                    new MessagesStaticAdapter
                            ((ArrayList<MessageStaticItems>) messageList, getContext());
            mRecyclerView.setAdapter(mAdapterStatic);
            progressBar.setVisibility(View.GONE);
            // Each call puts the six cards in messageList.
            prepareMessageData();
            loadMessagesCount(getContext());
        } else {
            messagesContainer.setVisibility(View.GONE);
        }

        AnimationHelper.quickViewReveal(prefCard, 300);

        return rootView;
    }

    private void prepareMessageData() {
        // Clearing first means repeated calls leave exactly six cards rather than adding six more
        // each time. The list order sets the carousel order.
        messageList.clear();
        MessageStaticItems items =
                new MessageStaticItems(getView()
                        , R.string.message_board_info
                        , R.string.message_board_details
                        , R.drawable.dev_backdrop);
        messageList.add(items);

        items =
                new MessageStaticItems(getView()
                        , R.string.message_board_read
                        , R.string.message_board_rate
                        , R.drawable.dev_backdrop);
        messageList.add(items);

        items =
                new MessageStaticItems(getView()
                        , R.string.message_board_download
                        , R.string.message_board_services
                        , R.drawable.dev_backdrop);
        messageList.add(items);

        items =
                new MessageStaticItems(getView()
                        , R.string.message_board_download
                        , R.string.message_board_prem
                        , R.drawable.dev_backdrop);
        messageList.add(items);

        items =
                new MessageStaticItems(getView()
                        , R.string.message_board_download
                        , R.string.message_board_onyx
                        , R.drawable.dev_backdrop);
        messageList.add(items);

        items =
                new MessageStaticItems(getView()
                        , R.string.message_board_read
                        , R.string.message_board_translate
                        , R.drawable.dev_backdrop);
        messageList.add(items);
    }

    /**
     * Example: with "msg_counter" at 3 and "msg_counter_total" at 5, the toast shows and
     * "msg_counter" becomes 5, so later calls stay quiet until the total changes. Reads go through
     * getContext(), but the write uses the context argument. Any exception, such as a stored value
     * of another type, is logged and swallowed.
     */
    public void loadMessagesCount(Context context) {
        try {
            SharedPreferences prefs = SettingsProvider.get(getContext());
            int count = prefs.getInt("msg_counter", 0);
            int totalCount = prefs.getInt("msg_counter_total", 0);

            if (count != totalCount) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            SettingsProvider.get(context).edit().putInt("msg_counter", totalCount).apply();
        } catch (Exception e) {
            Log.e("Message Board", "Count wasn't correct...");
        }
    }

    /**
     * Parses the RSS feed at feedUrl. On success MessagesAdapter replaces the list. On error the
     * progress bar is hidden and, while the page is still shown, a toast is shown.
     */
    public void loadFeed() {
        // Parsing results come back through the onFinish callback, which is registered before
        // execute starts the work.
        Parser parser = new Parser();
        parser.onFinish(new Parser.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(@NonNull ArrayList<Article> list) {
                //what to do when the parsing is done
                mAdapter =
                        new MessagesAdapter
                                (list
                                        , R.layout.content_item
                                        , getContext());
                // setAdapter swaps out whatever adapter the RecyclerView held before, and the
                // progress bar is hidden once the articles are in place.
                mRecyclerView.setAdapter(mAdapter);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                //what to do in case of error
                progressBar.setVisibility(View.GONE);
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Unable to load data.", Toast.LENGTH_LONG).show();
                }
                Log.i("Unable to load ", "articles");
            }
        });
        parser.execute(feedUrl);
    }

    /**
     * A null active network counts as offline. getActivity() must be non-null, so this works only
     * while the fragment is attached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds the feed items on return to the page, but only when a feed adapter was created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

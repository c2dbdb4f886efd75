/*
 * Search context page that only inflates its static layout; it has no state or listeners of its
 * own, and newInstance stores the page index in the arguments without this class reading it back.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages.pages;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.launcher.sapphyx.R;

public class SearchPage extends Fragment {

    public static Fragment newInstance(int i) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", i);
        SearchPage fragment = new SearchPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.context_pages_search, container, false);
    }
}

/*
 * A scratch note page: the user types a thought into an edit field, and the clear and share
 * buttons appear only while the field has focus. A text watcher copies the text into thoughtString
 * on each change, and share sends that string as plain text through the system share chooser.
 * Tapping the area outside the field, or pressing clear, removes focus and sends a back key to the
 * field. Nothing in this class saves the text anywhere.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages.pages;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher3.ExtendedEditText;

public class Thoughts extends Fragment {

    private ExtendedEditText thoughtsInput;
    /**
     * Null until the first text change.
     */
    private String thoughtString;
    private FrameLayout clickBounds;
    private ImageButton clear, share;

    /**
     * Stores i in the arguments under the argsInstance key; nothing in this class reads it back.
     */
    public static Fragment newInstance(int i) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", i);
        Thoughts fragment = new Thoughts();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.context_pages_thoughts, container, false);
        thoughtsInput = rootView.findViewById(R.id.thoughts_input);
        clear = rootView.findViewById(R.id.thoughts_clear);
        share = rootView.findViewById(R.id.thoughts_share);
        clickBounds = rootView.findViewById(R.id.click_area);
        // Both buttons start hidden; after that, the focus listener below shows or hides them.
        clear.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        thoughtsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    clear.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                }
            }
        });
        clickBounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first fires the focus listener, which hides both buttons, before
                // the back key goes to the field.
                thoughtsInput.clearFocus();
                thoughtsInput.dispatchBackKey();
            }
        });
        // One colour from context_text_color tints the hint, the text and both buttons; its
        // fallback is the primary inverse colour, not the secondary one the other pages use.
        int thoughtsColor = SettingsProvider.get(getContext()).getInt("context_text_color", ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
        thoughtsInput.setHintTextColor(thoughtsColor);
        thoughtsInput.setTextColor(thoughtsColor);
        clear.setColorFilter(thoughtsColor, PorterDuff.Mode.SRC_ATOP);
        share.setColorFilter(thoughtsColor, PorterDuff.Mode.SRC_ATOP);
        thoughtsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged and afterTextChanged both copy the whole text, so thoughtString
                // matches the field after every edit.
                thoughtString = thoughtsInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                thoughtString = thoughtsInput.getText().toString();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thoughtsInput.clearFocus();
                // Clearing the text fires the watcher, so thoughtString becomes the empty string.
                thoughtsInput.getText().clear();
                thoughtsInput.dispatchBackKey();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, thoughtString);
                // The chooser asks the user to pick the receiving app each time.
                startActivity(Intent.createChooser(sendIntent, "Share Thought via"));
            }
        });

        return rootView;
    }
}

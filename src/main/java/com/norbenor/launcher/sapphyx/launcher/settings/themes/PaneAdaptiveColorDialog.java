/*
 * Builds a dialog for picking the pane tint color, which it stores as an int under the key in
 * modifier and, from some controls, as a text label under modifierValue. The outer fragment makes
 * a titleless, transparent dialog whose view holds a tab bar over a ViewPager of nested fragments.
 * The Adaptive tab is shown only when "scheme_toggler" is on, Chroma is always shown, and a third
 * hex-entry tab is added under one of two labels depending on settings. Each tab reads the stored
 * color when its view is built and writes it back on every change, so the settings store is the
 * shared state and the last write wins. The Chroma and Custom tabs read the static defaultColor,
 * which the outer onCreateView sets before the pages are added.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.themes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.adapter.AdaptiveColorFragmentAdapter;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.ColorProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsUtils;
import com.norbenor.launcher.sapphyx.launcher.utils.HexEdit;
import com.norbenor.launcher.sapphyx.launcher.utils.ObservableColor;
import com.norbenor.launcher.sapphyx.launcher3.views.SmoothCheckBox;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressWarnings("WeakerAccess")
public class PaneAdaptiveColorDialog extends DialogFragment {

    /**
     * Set from colorPrimary each time the outer view is built. It is the fallback when no tint is
     * stored and the value the reset and clear buttons write. It is static so the static nested
     * fragments can read it.
     */
    private static int defaultColor;

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Every tab writes its chosen color as an int under this key, so the tabs overwrite one
     * another.
     */
    public static String modifier = "pane_tints";
    /**
     * Holds a readable label for the chosen tint. The RGB bars and the hex field do not write it,
     * so after those it can describe an earlier choice.
     */
    public static String modifierValue = "pane_tints_value";



    /**
     * DialogFragment needs a public no-argument constructor so the framework can recreate it.
     */
    public PaneAdaptiveColorDialog() {

    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Creates blank dialog
        android.app.Dialog dialog = new android.app.Dialog(getContext());
        // Requested here, before the fragment attaches its content view to the dialog, because
        // window features must be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    // Setup base rules and properties of dialog
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup the root here (do not attach to root).
        View v = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);

        // Decides whether the Adaptive tab is added below.
        boolean isSchemeTogg = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);

        // Assigned before any tab fragment is created, because their views read it as their
        // fallback and reset color.
        defaultColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // Setup tab bar layout manager
        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.masterViewPager);
        // Fades pages as they slide. alpha = |(|position| - 1)|, so position 0 (centered) gives 1,
        // position 0.5 gives 0.5, and position 1 (fully off to one side) gives 0.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });
        // Uses the child fragment manager because the tab fragments live inside this dialog
        // fragment.
        AdaptiveColorFragmentAdapter pagerAdapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());

        // Tabs are added in order, so their positions shift. With the scheme toggle off, no Pals
        // and no forced custom colors, Chroma is the only tab.
        if (isSchemeTogg) {
            pagerAdapter.addFragment("Adaptive", new Adaptive());
        }

        pagerAdapter.addFragment("Chroma", new Chroma());

        if (SettingsUtils.palsInstalled(getContext())) {
            // Both branches add the same Custom fragment, and only the tab label differs.
            // Whichever label the tab shows, its alpha bar writes a "Pals ..." label.
            pagerAdapter.addFragment("Pals", new Custom());
        } else if (SettingsProvider.get(getContext()).getBoolean("force_custom_colors", false)) {
            pagerAdapter.addFragment("Custom", new Custom());
        }

        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so that the tab bar is filled from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        return v;
    }

    /**
     * Shows three stored adaptive colors as swatches, and tapping one makes it the pane tint. It
     * only reads the adaptive_color_* keys, falling back to colorPrimary for any that are missing.
     */
    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        private int primaryColor;
        private int secondaryColor;
        private int accentColor;

        private View primaryColorView;
        private View secondaryColorView;
        private View accentColorView;

        private TextView priTitle;
        private TextView secTitle;
        private TextView accTitle;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Setup the root here (do not attach to root).
            View view = inflater.inflate(R.layout.fragment_adaptive_preference, container, false);


            primaryColorView = view.findViewById(R.id.colorViewPrimary);
            secondaryColorView = view.findViewById(R.id.colorViewSecondary);
            accentColorView = view.findViewById(R.id.colorViewAccent);

            priTitle = view.findViewById(R.id.primaryTitle);
            secTitle = view.findViewById(R.id.secondaryTitle);
            accTitle = view.findViewById(R.id.accentTitle);

            // The three colors are read once here. The click listeners use these cached values, so
            // a later change to the adaptive keys is seen only when this view is built again.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));

            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));

            accentColor = SettingsProvider.get(getContext()).getInt("adaptive_color_accent",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));

            // Each title's text color is chosen by ColorProvider.isDark on the swatch behind it:
            // colorPrimary for a dark swatch, textColorPrimaryInverse otherwise.
            if (ColorProvider.isDark(primaryColor)) {
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            if (ColorProvider.isDark(secondaryColor)) {
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            if (ColorProvider.isDark(accentColor)) {
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The int and the label are written in two separate edits, each applied on its
                    // own.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, primaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Primary Adaptive").apply();
                    Toast.makeText(getContext(), "Primary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, secondaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Secondary Adaptive").apply();
                    Toast.makeText(getContext(), "Secondary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, accentColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Accent Adaptive").apply();
                    Toast.makeText(getContext(), "Accent Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            return view;
        }
    }

    /**
     * Builds a color from four seek bars. The red, green and blue fields cache the bars' channel
     * values. Each RGB listener rebuilds the color from those cached channels plus the alpha bar's
     * current progress, repaints the preview, updates the copy button's hex, and stores the color
     * on every progress event, including while the user drags.
     */
    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        private DiscreteSeekBar redBar;
        // Custom view for live color preview.
        private View colorView;
        /**
         * userColor is the last color built from the bars, and alphaColor is the last one built by
         * the alpha bar. red, green and blue mirror the RGB bars so that each listener needs only
         * its own channel's new value.
         */
        private int red, green, blue, userColor, alphaColor;
        private TextView redTextValue, greenTextValue, blueTextValue, alphaTextValue;
        private DiscreteSeekBar greenBar;
        private DiscreteSeekBar blueBar;
        private DiscreteSeekBar alphaBar;
        private Button copyValue;
        private String currentColorHex;

        private Button resetDefault;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chroma_preference, container, false);

            // red, green and blue are still 0 here, so this begins as opaque black; they and the
            // bars are set from the stored color below.
            userColor = Color.rgb(red, green, blue);

            redBar = view.findViewById(R.id.manual_red_code);
            greenBar = view.findViewById(R.id.manual_green_code);
            blueBar = view.findViewById(R.id.manual_blue_code);
            alphaBar = view.findViewById(R.id.manual_alpha_code);

            resetDefault = view.findViewById(R.id.reset);

            copyValue = view.findViewById(R.id.copy_value);
            redTextValue = view.findViewById(R.id.red_text);
            blueTextValue = view.findViewById(R.id.blue_text);
            greenTextValue = view.findViewById(R.id.green_text);
            alphaTextValue = view.findViewById(R.id.alpha_text);
            colorView = view.findViewById(R.id.colorView);

            // The preview, the bars and red/green/blue all start from the stored color.
            int storedColor = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);

            colorView.setBackgroundColor(storedColor);
            // The 0xFFFFFF mask drops the alpha, so the hex always has six digits: a stored
            // 0x80FF8000 gives "#FF8000".
            currentColorHex = String.format("#%06X", (0xFFFFFF & storedColor));
            red = Color.red(storedColor);
            green = Color.green(storedColor);
            blue = Color.blue(storedColor);
            // The progress is set before any listener is attached, so filling the bars from the
            // stored color neither fires their listeners nor writes anything back.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(storedColor));


            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // For example, with alpha 255, red moved to 200, green 100 and blue 0, this
                    // gives 0xFFC86400 and the hex "#C86400".
                    red = value;
                    // The alpha comes from the alpha bar, so moving an RGB bar keeps it.
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value).concat(currentColorHex));
                    redTextValue.setText(String.valueOf(value));
                    // Only the color int is stored here. The label is written only by the alpha
                    // bar.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            greenBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value).concat(currentColorHex));
                    greenTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            blueBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value).concat(currentColorHex));
                    blueTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            // Keeps the cached channels and replaces only the alpha. Color.rgb gives an opaque
            // color, and setAlphaComponent then swaps in the bar value, so userColor is left
            // opaque.
            alphaBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

                    userColor = Color.rgb(red, green, blue);

                    // For example, red 255, green 128, blue 0 and value 128 give 0x80FF8000. The
                    // hex below is "#FF8000" and the label is "Custom #FF8000", since the mask
                    // drops the alpha.
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);

                    colorView.setBackgroundColor(alphaColor);

                    currentColorHex = String.format("#%06X", 0xFFFFFF & alphaColor);

                    copyValue.setText(getContext().getString(R.string.copy_rgb_value).concat(currentColorHex));

                    alphaTextValue.setText(String.valueOf(value));

                    // Apply
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();

                    // The label and the int are stored in separate edits after the preview has
                    // been updated.
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom "
                            + currentColorHex).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });

            // Copies the six-digit hex last built by a bar or at startup to the clipboard. It
            // never includes alpha.
            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip has no label, and its text is the last formatted hex.
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            // Only the stored int and the preview change. The bars, the cached channels and the
            // hex keep their values, so the next bar move builds from them again.
            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return view;
        }
    }

    // Custom color tab
    @SuppressLint("ValidFragment")
    public static class Custom extends Fragment {


        // Custom view for live color preview.
        private View colorView;
        /**
         * Starts at the stored color and is then updated through HexEdit's listeners on
         * inputColor.
         */
        private final ObservableColor observableColor = new ObservableColor(0);
        /**
         * generatedColor is the last color read from observableColor and is the base the alpha bar
         * changes. alphaColor is the last result of the alpha bar.
         */
        private int generatedColor, alphaColor;
        private MaterialEditText inputColor;
        private DiscreteSeekBar alphaValue;
        private TextView alphaPreview, hexPreview;
        private Button clearValues;
        private Button pasteClipboard;
        private SmoothCheckBox alphaCheck;
        // Matches the initial checked state of the alpha check box
        private Boolean addAlphaValue = true;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Set content view here.
            View view = inflater.inflate(R.layout.fragment_custom_preference, container, false);

            colorView = view.findViewById(R.id.colorView);

            inputColor = view.findViewById(R.id.custom_hex_input);
            alphaValue = view.findViewById(R.id.custom_alpha_input);

            alphaPreview = view.findViewById(R.id.alpha_preview);
            hexPreview = view.findViewById(R.id.hex_preview);

            clearValues = view.findViewById(R.id.cancle);
            alphaCheck = view.findViewById(R.id.check_transparent);
            pasteClipboard = view.findViewById(R.id.paste_data);

            // Both are seeded with the stored color so that the preview and the alpha bar work
            // before anything is typed.
            int storedColor = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            generatedColor = storedColor;
            observableColor.updateColor(storedColor);

            // The mask drops the alpha, so the preview shows six hex digits.
            String hex = String.format("#%06X", 0xFFFFFF & storedColor);

            hexPreview.setText(hex);

            colorView.setBackgroundColor(storedColor);

            // Called before the text watcher below is added. TextView notifies watchers in the
            // order they were added, so any watcher this call registers on inputColor runs first
            // and has updated observableColor before getColor is read.
            HexEdit.setUpListeners(inputColor, observableColor);

            // Checked before the listener is attached, so this initial state does not put "FF"
            // into the field.
            alphaCheck.setChecked(true, true);

            alphaCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    // setText replaces the whole field, so toggling drops any typed digits. The
                    // change goes through the text watcher, which stores the color observableColor
                    // then holds.
                    if(isChecked) {
                        addAlphaValue = true;
                        inputColor.setText("FF");
                    } else {
                        inputColor.setText("");
                        addAlphaValue = false;
                    }
                }
            });

            inputColor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both onTextChanged and afterTextChanged run for each edit, so a short enough
                    // text is stored twice per keystroke with the same value.
                    hexPreview.setText(inputColor.getText().toString());

                    // Over eight characters (longer than AARRGGBB) the field stops taking focus
                    // until the text is shortened, and no color is stored. At eight or fewer, the
                    // color is stored on every keystroke.
                    if (inputColor.length() > 8) {
                        // setFocusable(false) also clears focusable-in-touch-mode. For example,
                        // with the alpha box checked, pasting "#80FF8000" gives "FF80FF8000" (10
                        // characters), so nothing is stored and the field can't be focused by
                        // touch.
                        inputColor.setFocusable(false);
                    } else {
                        generatedColor = observableColor.getColor();

                        colorView.setBackgroundColor(generatedColor);

                        inputColor.setMetHintTextColor(generatedColor);
                        inputColor.setPrimaryColor(generatedColor);

                        SettingsProvider.get(getContext()).edit().putInt(modifier, generatedColor).apply();

                        alphaValue.setScrubberColor(generatedColor);
                        alphaValue.setTrackColor(generatedColor);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    hexPreview.setText(inputColor.getText().toString());

                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // Setting focusable-in-touch-mode to true also makes the view focusable
                        // again, which undoes the lock above once the text is at most eight
                        // characters.
                        inputColor.setFocusableInTouchMode(true);
                        generatedColor = observableColor.getColor();

                        colorView.setBackgroundColor(generatedColor);

                        inputColor.setMetHintTextColor(generatedColor);
                        inputColor.setPrimaryColor(generatedColor);

                        SettingsProvider.get(getContext()).edit().putInt(modifier, generatedColor).apply();

                        alphaValue.setScrubberColor(generatedColor);
                        alphaValue.setTrackColor(generatedColor);
                    }

                }
            });

            alphaValue.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

                    alphaPreview.setText(String.valueOf(value));

                    // generatedColor changes only through the text watcher. Before any input it is
                    // the stored color.
                    alphaColor = ColorUtils.setAlphaComponent(generatedColor, value);

                    colorView.setBackgroundColor(alphaColor);

                    // Apply
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();

                    String color = String.format("#%06X", 0xFFFFFF & alphaColor);

                    // The label starts with "Pals" even when the tab shows "Custom".
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Pals " + color).apply();

                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });


            // Pastes only when the primary clip is plain text. It takes the first item, removes
            // every '#', and adds "FF" when the alpha box is checked, so "#1E88E5" becomes
            // "FF1E88E5" (eight characters, stored). Any exception, for example from a clip item
            // whose text is null, shows a toast instead.
            pasteClipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription()
                                .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            ClipData.Item clip = clipboard.getPrimaryClip().getItemAt(0);

                            String pasteData = clip.getText().toString().replace("#", "");

                            // addAlphaValue follows the check box, so it starts true, as the box
                            // does.
                            if (addAlphaValue) {
                                inputColor.setText("FF" + pasteData);
                            } else {
                                inputColor.setText(pasteData);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Paste Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // clear() fires the text watcher, which stores observableColor's current color. The
            // defaultColor write comes after it, so defaultColor is the value left in the store.
            clearValues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clear view text
                    inputColor.getText().clear();
                    // Remove focus
                    inputColor.clearFocus();
                    // Reset color value
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    // Set default color
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            // All listeners are attached before the view is returned, so the first user change
            // always triggers a store.
            return view;
        }

    }
}

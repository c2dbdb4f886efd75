/*
 * Lets the user pick a color, stored under the "pill_color" key, from a borderless dialog whose
 * ViewPager holds up to three color-picking tabs. The dialog's onCreateView first reads the
 * theme's primary color into the static defaultColor, which the nested fragments use as their
 * fallback and reset value. It then builds the tab list from two settings flags and an
 * installed-app check. Each tab writes its color straight into the settings store as the user
 * taps, slides or types, with no confirm step. Adaptive offers three stored colors, Custom takes
 * hex text, a paste and an alpha slider, and Chroma builds a color from four channel sliders; some
 * actions also store a text label under "pill_color_value".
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

public class PillAdaptiveColorDialog extends DialogFragment {

    /**
     * Shared by all three nested fragments as the fallback when no color is stored and as the
     * value the clear and reset buttons write. It is static so the static nested classes can read
     * it, and it is assigned in the dialog's onCreateView before any page exists.
     */
    private static int defaultColor;

    /**
     * Settings key for the chosen color as an ARGB int; every color write in this file goes
     * through this key.
     */
    public static String modifier = "pill_color";
    /**
     * Settings key for a human-readable label of the choice, such as "Primary Adaptive" or "Custom
     * #FF8800". It is written only by the Adaptive clicks and the two alpha sliders.
     */
    public static String modifierValue = "pill_color_value";

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with no title bar and a transparent window background, so only the views
        // inflated in onCreateView are drawn.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);
        // When true, the Adaptive tab is added ahead of Chroma.
        boolean schemeToggle = SettingsProvider.get(getContext()).getBoolean("scheme_toggler",false);
        // Set before setAdapter below, so the Custom and Chroma pages, which are created by the
        // pager after that call, already see the theme color here.
        defaultColor = ContextCompat.getColor(getContext() ,R.color.colorPrimary);
        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.masterViewPager);
        // Fades pages as they slide: alpha is |(|position| - 1)|, so the centred page (position 0)
        // is opaque, a page a quarter of the way out (0.25) has alpha 0.75, and a page fully to
        // one side (±1) is invisible.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });
        // Tab order is Adaptive (optional), then Chroma (always), then one Custom page (optional),
        // so the pager shows from one to three tabs.
        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());
        if (schemeToggle){
        adapter.addFragment("Adaptive", new Adaptive());
        }
        adapter.addFragment("Chroma", new Chroma());
        // The same Custom fragment is titled "Pals" when that check passes; otherwise it appears
        // as "Custom" only if the force_custom_colors flag is set, and is left out entirely when
        // neither holds.
        if (SettingsUtils.palsInstalled(getContext())) {
            adapter.addFragment("Pals", new Custom());
        } else {
            if (SettingsProvider.get(getContext()).getBoolean("force_custom_colors", false))
                adapter.addFragment("Custom", new Custom());
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return v;
    }

    @SuppressLint("ValidFragment")
    @SuppressWarnings("unused")
    public static class Adaptive extends Fragment {

        private View primaryColorView;
        private View secondaryColorView;
        private View accentColorView;

        private TextView priTitle;
        private TextView secTitle;
        private TextView accTitle;

        private int primaryColor;
        private int secondaryColor;
        private int accentColor;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_adaptive_preference, container, false);

            primaryColorView = v.findViewById(R.id.colorViewPrimary);
            secondaryColorView = v.findViewById(R.id.colorViewSecondary);
            accentColorView = v.findViewById(R.id.colorViewAccent);

            priTitle = v.findViewById(R.id.primaryTitle);
            secTitle = v.findViewById(R.id.secondaryTitle);
            accTitle = v.findViewById(R.id.accentTitle);

            // Each of the three stored colors falls back to the theme's primary color when its key
            // is absent.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary",ContextCompat.getColor(getContext(), R.color.colorPrimary));
            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary",ContextCompat.getColor(getContext(),R.color.colorPrimary));
            accentColor = SettingsProvider.get(getContext()).getInt("adaptive_color_accent",ContextCompat.getColor(getContext(),R.color.colorPrimary));

            // Picks a title text color that contrasts with its swatch: colorPrimary over a swatch
            // that ColorProvider.isDark reports as dark, the inverse text color otherwise. The
            // same rule is applied to all three titles.
            if (ColorProvider.isDark(primaryColor)) { priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else { priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));}
            if (ColorProvider.isDark(secondaryColor)) { secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else { secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));}
            if (ColorProvider.isDark(accentColor)) { accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else { accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));}
            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            // The listeners read the fields captured when the view was built, so a swatch applies
            // the color it is showing, not a fresh read from settings.
            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, primaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Primary Adaptive").apply();
                    Toast.makeText(getContext(),"Primary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, secondaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Secondary Adaptive").apply();
                    Toast.makeText(getContext(),"Secondary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, accentColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Accent Adaptive").apply();
                    Toast.makeText(getContext(),"Accent Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            return v;
        }
    }

    @SuppressLint("ValidFragment")
    @SuppressWarnings("unused")
    public static class Custom extends Fragment {

        /**
         * Last color written by the alpha slider, i.e. generatedColor with the slider value as its
         * alpha.
         */
        private int alphaColor;
        /**
         * Base color for the alpha slider: starts as the stored color and is replaced by
         * observableColor's color on each text change of at most 8 characters.
         */
        private int generatedColor;
        // Matches the initially checked state of the alpha checkbox
        private Boolean addAlphaValue = true;
        private Button clearValues;
        private Button pasteClipboard;

        private TextView alphaPreview;
        private TextView hexPreview;

        private View colorView;

        private SmoothCheckBox alphaCheck;

        private DiscreteSeekBar alphaValue;

        /**
         * Starts at 0 but is set to the stored color in onCreateView before the text field can
         * change.
         */
        private final ObservableColor observableColor = new ObservableColor(0);
        private MaterialEditText inputColor;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_custom_preference, container, false);

            colorView = v.findViewById(R.id.colorView);

            inputColor = v.findViewById(R.id.custom_hex_input);
            alphaValue = v.findViewById(R.id.custom_alpha_input);

            alphaPreview = v.findViewById(R.id.alpha_preview);
            hexPreview = v.findViewById(R.id.hex_preview);

            clearValues = v.findViewById(R.id.cancle);
            alphaCheck = v.findViewById(R.id.check_transparent);

            pasteClipboard = v.findViewById(R.id.paste_data);

            // Reads the current choice so the page opens showing it, falling back to defaultColor.
            int userColor = SettingsProvider.get(getContext()).getInt(modifier,defaultColor);
            generatedColor = userColor;
            observableColor.updateColor(userColor);
            // Masking with 0xFFFFFF drops the alpha byte, so a stored 0x80FF8800 is shown as
            // "#FF8800".
            String userColorHex = String.format("#%06X", (0xFFFFFF & userColor));

            hexPreview.setText(userColorHex);
            colorView.setBackgroundColor(userColor);
            // observableColor and the text field are both handed to HexEdit.setUpListeners; the
            // text watcher below reads the resulting color back from observableColor.
            HexEdit.setUpListeners(inputColor,observableColor);
            // Checked before the change listener is attached, so this initial check does not run
            // that listener and does not replace the field's text.
            alphaCheck.setChecked(true,true);

            // Toggling replaces the whole field: checking puts "FF" in it as an opaque alpha
            // prefix, unchecking empties it, and addAlphaValue tells the paste button whether to
            // prefix "FF".
            alphaCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    if (isChecked) {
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
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The preview shows the raw typed text, which may lack the '#' and include
                    // alpha digits.
                    hexPreview.setText(inputColor.getText().toString());
                    // More than 8 characters is longer than AARRGGBB, so the field stops taking
                    // focus and the color is not updated, until the text is shortened.
                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // Only here and in afterTextChanged is the base color refreshed, so each
                        // edit of 8 characters or fewer repaints the swatch, tints the field and
                        // slider, and stores the color.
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
                public void afterTextChanged(Editable s) {
                    // Repeats the onTextChanged work after the edit is applied; this is also where
                    // the field regains touch focus once the text is back to 8 characters or
                    // fewer.
                    hexPreview.setText(inputColor.getText().toString());
                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // Undoes the setFocusable(false) from an over-long entry so the user can
                        // tap the field again.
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
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean b) {
                    // The number label tracks the slider directly, not the color.
                    alphaPreview.setText(String.valueOf(value));
                    // This replaces the alpha of the last color produced by typing. Before
                    // anything is typed, generatedColor is the stored color. The seek bar
                    // value must stay within 0..255.
                    alphaColor = ColorUtils.setAlphaComponent(generatedColor,value);
                    colorView.setBackgroundColor(alphaColor);
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    String hexColor = String.format("#%06X", (0xFFFFFF & alphaColor));
                    // The label is built from alphaColor with its alpha masked off; for
                    // generatedColor 0xFFFF8800 and value 128 the stored color is 0x80FF8800 and
                    // the label "Pals #FF8800".
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Pals " + hexColor).apply();
                }
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            });

            pasteClipboard.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    try {
                        // The nested checks skip the paste when there is no clip or it is not
                        // plain text; any exception inside this block is caught below.
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (!(clipboard.hasPrimaryClip())) {
                        } else if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                        } else {
                            ClipData paste = clipboard.getPrimaryClip();
                            ClipData.Item item = paste.getItemAt(0);
                            // Only the first clip item is used, and every '#' is removed so
                            // "#FF8800" becomes "FF8800". A clip item without text makes getText()
                            // return null, so toString() throws and the catch shows the toast.
                            String pasteData = item.getText().toString().replace("#", "");
                            // With alpha checked, a pasted "FF8800" becomes "FFFF8800". A '#' is
                            // dropped; a paste that already has 8 digits passes 8 characters and
                            // trips the length check.
                            if (addAlphaValue){
                                inputColor.setText("FF" + pasteData);
                            } else {
                                inputColor.setText(pasteData);
                            }
                        }
                    } catch (Exception e) {
                        // Covers every failure in the paste path, including a missing clipboard
                        // service and a null clip text, with one generic message.
                        Toast.makeText(getContext(), "Paste Not Available",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            clearValues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text runs the watcher above, which stores whatever color
                    // observableColor holds; the putInt of defaultColor after it is what makes the
                    // default the value left in settings.
                    inputColor.getText().clear();
                    inputColor.clearFocus();
                    // Only the stored color and the swatch are reset; the alpha checkbox, slider
                    // and modifierValue label keep their values.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return v;
        }
    }

    @SuppressLint("ValidFragment")
    @SuppressWarnings("unused")
    public static class Chroma extends Fragment {

        private View colorView;

        private TextView redTextValue;
        private TextView greenTextValue;
        private TextView blueTextValue;
        private TextView alphaTextValue;

        private DiscreteSeekBar redBar;
        private DiscreteSeekBar greenBar;
        private DiscreteSeekBar blueBar;
        private DiscreteSeekBar alphaBar;

        /**
         * Always "#RRGGBB" without alpha; it is what the copy button puts on the clipboard and
         * shows on its own label.
         */
        private String currentColorHex;

        private int alphaColor;
        /**
         * Holds the most recent color built by a slider; the red, green and blue fields mirror the
         * three bars because each bar's listener writes its own field.
         */
        private int userColor;
        private int red;
        private int green;
        private int blue;

        private Button resetDefault;
        private Button copyValue;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_chroma_preference, container, false);

            // The channel fields are still 0 here, so this is opaque black; they and the bars
            // are set from sharedColor, the stored color, below.
            userColor = Color.rgb(red,green,blue);

            redBar = v.findViewById(R.id.manual_red_code);
            greenBar = v.findViewById(R.id.manual_green_code);
            blueBar = v.findViewById(R.id.manual_blue_code);
            alphaBar = v.findViewById(R.id.manual_alpha_code);

            resetDefault = v.findViewById(R.id.reset);
            copyValue = v.findViewById(R.id.copy_value);

            redTextValue = v.findViewById(R.id.red_text);
            blueTextValue = v.findViewById(R.id.blue_text);
            greenTextValue = v.findViewById(R.id.green_text);
            alphaTextValue = v.findViewById(R.id.alpha_text);

            colorView = v.findViewById(R.id.colorView);

            // Seeds the swatch, the hex string and all four bars from the stored choice, falling
            // back to defaultColor.
            int sharedColor = SettingsProvider.get(getContext()).getInt(modifier,defaultColor);

            colorView.setBackgroundColor(sharedColor);
            currentColorHex = String.format("#%06X", (0xFFFFFF & sharedColor));
            red = Color.red(sharedColor);
            green = Color.green(sharedColor);
            blue = Color.blue(sharedColor);
            // The bars are set before any change listener is attached, so this sync writes nothing
            // to settings and leaves the number labels and copy button text to be set by the first
            // slider change.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(sharedColor));

            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    // Each RGB bar rebuilds the color from the three channel fields and the alpha
                    // bar, and writes no label.
                    red = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    // For alpha 200, red 255, green 0, blue 0 the color is 0xC8FF0000 and this
                    // string is "#FF0000".
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    // The button label is the copy_rgb_value string followed by the hex, so it
                    // always shows what a tap will copy.
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            });

            greenBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    greenTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            });

            blueBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    blueTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            });


            alphaBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    // Starts from an opaque color of the three channel fields and swaps in the
                    // bar's value as alpha; this result, not userColor, is what is painted and
                    // stored.
                    userColor = Color.rgb(red, green, blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor,value);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & alphaColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    // Only this bar stores a label, "Custom " plus the alpha-free hex, for example
                    // "Custom #FF0000" for any alpha over pure red.
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom " + currentColorHex).apply();
                }
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) { }
            });

            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text keeps its '#', which the Custom page's paste button strips
                    // before it optionally adds an "FF" alpha prefix.
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipManager.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex,Toast.LENGTH_SHORT).show();
                }
            });

            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes defaultColor and repaints the swatch only; the four bars, the channel
                    // fields and currentColorHex keep their values, so the next slider move
                    // rebuilds the color from those bar positions.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return v;
        }
    }
}

/*
 * Shows a borderless dialog with swipeable tabs for choosing the folder preview color, and stores
 * the choice in SettingsProvider under the modifier key, with a text label under modifierValue.
 * The outer fragment builds the dialog, sets the shared static defaultColor and fills an
 * AdaptiveColorFragmentAdapter with up to three nested fragments. Adaptive offers three stored
 * adaptive colors to pick by tap. Chroma builds a color from red, green, blue and alpha bars.
 * Custom takes hex text, a pasted clipboard value and an alpha bar. Each change is written with
 * apply() as it happens, with no confirm step.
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

public class FolderPreviewAdaptiveColorDialog extends DialogFragment {

    /**
     * Shared by all nested fragments as the fallback when no color is stored and as the value
     * their reset and clear buttons write. It is colorPrimary with its alpha set to 180 out of
     * 255, assigned in onCreateView before the adapter that creates the fragments is attached.
     */
    private static int defaultColor;

    /**
     * Preference key under which every fragment here stores the chosen color as an int.
     */
    public static String modifier = "folder_preview_color";

    /**
     * Preference key for a text label of the last choice, such as "Accent Adaptive" or "Custom
     * #FF8000". Only Adaptive taps and the two alpha bars write it, so hex edits, resets and
     * clears leave an older label in place.
     */
    public static String modifierValue = "folder_preview_color_value";

    ViewPager viewPager;

    TabLayout tabLayout;

    /**
     * Builds a plain Dialog with no title bar and a transparent window background, so only the
     * inflated layout's own drawing shows around the tabs.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Inflates the tab layout, picks which color fragments appear and binds the ViewPager to the
     * TabLayout. Tabs are added in the order Adaptive, Chroma, then Custom, and the tab titles are
     * the names passed to addFragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);
        // scheme_toggler decides whether the Adaptive tab is offered; it defaults to false, so
        // with the key unset there is no Adaptive tab.
        boolean schemeToggler = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);
        // Example: a colorPrimary of 0xFF2196F3 becomes 0xB42196F3, since 180 is 0xB4.
        defaultColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.colorPrimary), 180);
        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.masterViewPager);
        // Fades pages as they slide: position 0 (centered) gives alpha 1, plus or minus 0.5 gives
        // 0.5, and plus or minus 1 (fully beside the current page) gives 0.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                view.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });

        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());
        if (schemeToggler)
            adapter.addFragment("Adaptive", new Adaptive());
        adapter.addFragment("Chroma", new Chroma());
        // The Custom fragment is used under the title "Pals" when SettingsUtils.palsInstalled is
        // true. Otherwise it appears under "Custom" only if force_custom_colors is set. With
        // neither, there is no hex tab, and Chroma can be the only tab.
        if (SettingsUtils.palsInstalled(getContext())) adapter.addFragment("Pals", new Custom());
        else if (SettingsProvider.get(getContext()).getBoolean("force_custom_colors", false)) {
            adapter.addFragment("Custom", new Custom());
        }
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are built from the titles the adapter already
        // holds.
        tabLayout.setupWithViewPager(viewPager);
        return v;
    }

    /**
     * Shows the three stored adaptive colors as swatches. Tapping one stores it as the folder
     * preview color, together with a label naming which one it was.
     */
    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        private int primaryColor;
        private int secondaryColor;
        private int accentColor;
        private View primaryColorView;
        private View secondaryColorView;
        private View accentColorView;
        private TextView priTitle, secTitle , accTitle;

        public Adaptive() {
            // Required empty public constructor
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v =  inflater.inflate(R.layout.fragment_adaptive_preference, container, false);
            primaryColorView = v.findViewById(R.id.colorViewPrimary);
            secondaryColorView = v.findViewById(R.id.colorViewSecondary);
            accentColorView = v.findViewById(R.id.colorViewAccent);
            priTitle = v.findViewById(R.id.primaryTitle);
            secTitle = v.findViewById(R.id.secondaryTitle);
            accTitle = v.findViewById(R.id.accentTitle);

            // Each of the three colors falls back to colorPrimary when its key has never been
            // stored, so all three swatches look alike until the keys exist.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            accentColor = SettingsProvider.get(getContext()).getInt("adaptive_color_accent", ContextCompat.getColor(getContext(), R.color.colorPrimary));

            // Each title gets colorPrimary text on a swatch that ColorProvider.isDark reports as
            // dark, and textColorPrimaryInverse otherwise; the choice is made per swatch.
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

            // The listeners store the values read when this view was built. A change to the
            // adaptive keys while the view exists does not reach them until the view is created
            // again.
            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            return v;
        }
    }


    /**
     * Edits the color as hex text, with a check box tied to an "FF" prefix, a paste button, an
     * alpha bar and a clear button. Each accepted edit is stored right away.
     */
    @SuppressLint("ValidFragment")
    public static class Custom extends Fragment {

        private Button pasteClipboard, clearValues;
        private DiscreteSeekBar alphaValue;
        private TextView alphaPreview, hexPreview;
        private View colorView;
        /**
         * Starts at 0 and is set to the stored color in onCreateView; the text watcher reads its
         * color back after each edit.
         */
        private final ObservableColor observableColor = new ObservableColor(0);
        private MaterialEditText inputColor;
        // Matches the initial checked state of alphaCheck
        private Boolean addAlphaValue = true;
        private SmoothCheckBox alphaCheck;
        /**
         * generatedColor starts at the stored color and changes only on text changes, so moving
         * the alpha bar before any edit puts that alpha on the stored color.
         */
        private int generatedColor, alphaColor;

        public Custom() {
            // Required empty public constructor
        }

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
            // Loads the stored color, or defaultColor when none is stored, and shows it before any
            // listener is attached.
            int color = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            generatedColor = color;
            observableColor.updateColor(color);
            // Masking with 0xFFFFFF drops the alpha byte, so 0xB42196F3 shows as "#2196F3"; this
            // preview never shows alpha.
            @SuppressLint("DefaultLocale") String hex = String.format("#%06X", (0xFFFFFF & color));
            hexPreview.setText(hex);
            colorView.setBackgroundColor(color);
            // HexEdit is given the same observableColor that the watcher below reads from.
            HexEdit.setUpListeners(inputColor, observableColor);
            // Checked before the listener below is attached, so opening the view does not pass
            // through that listener or replace the field text.
            alphaCheck.setChecked(true, true);
            alphaCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    // Checking sets the field to "FF" and unchecking empties it. Either way any
                    // typed text is replaced, and the watcher then runs on the new text and stores
                    // whatever color observableColor holds at that point.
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
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // onTextChanged and afterTextChanged both run for each change and repeat the
                    // same steps, so one edit writes the color twice.
                    hexPreview.setText(inputColor.getText().toString());
                    // More than 8 characters is longer than an AARRGGBB code. The field becomes
                    // unfocusable and nothing is stored, until the text is eight characters or
                    // fewer again.
                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // The preview swatch, the field's hint and primary colors, and the alpha
                        // bar's scrubber and track all take the new color; the alpha bar's
                        // position is not changed.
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
                        // Only this callback restores touch focus. That is what lets the field
                        // take focus again once the text is back to eight characters or fewer.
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

            // setAlphaComponent replaces whatever alpha generatedColor had, so the bar sets alpha
            // outright rather than scaling it. Example: generatedColor 0xFF3366CC at value 128
            // stores 0x803366CC and the label "Pals #3366CC", whose hex leaves out the alpha.
            alphaValue.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    alphaPreview.setText(String.valueOf(value));

                    alphaColor = ColorUtils.setAlphaComponent(generatedColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    @SuppressLint("DefaultLocale")
                    String hexCode = String.format("#%06X", (0xFFFFFF & alphaColor));
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Pals " + hexCode).apply();

                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });

            // Only the first clip item is read, and only when the clip is described as plain text.
            // Any '#' is removed, and with addAlphaValue true "FF" goes in front, so "#3366CC"
            // becomes "FF3366CC". Setting the text runs the watcher, which stores the color. A
            // pasted "#FF3366CC" with the box checked gives ten characters, so nothing is stored.
            pasteClipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                            String hexCode = item.getText().toString().replace("#", "");
                            if (addAlphaValue) {
                                inputColor.setText("FF" + hexCode);
                            } else {
                                inputColor.setText(hexCode);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Paste Not Available", Toast.LENGTH_SHORT).show();
                    }
                }

            });

            // Clearing the text runs the watcher, which stores observableColor's current color.
            // defaultColor is written after that, so it is the value that remains. The check box
            // and alpha bar keep their state.
            clearValues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputColor.getText().clear();
                    inputColor.clearFocus();
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return v;
        }
    }

    /**
     * Builds a color from three channel bars, with alpha applied only through alphaBar.
     */
    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        private DiscreteSeekBar redBar, greenBar, blueBar, alphaBar;
        /**
         * The channels and bars are loaded from the stored color, so moving only the red bar
         * keeps the other two channels.
         */
        private int red, green, blue, alphaColor, userColor;
        private TextView redTextValue, blueTextValue, greenTextValue, alphaTextValue;
        private Button copyValue, resetDefault;
        /**
         * The stored colour's hex until a bar moves, then the latest bar colour's.
         */
        private String currentColorHex;
        private View colorView;

        public Chroma() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_chroma_preference, container, false);
            userColor = Color.rgb(red, green,blue);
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

            // Loads the stored color or defaultColor, shows it, and spreads it onto the four bars.
            // The listeners are attached afterwards, so these setProgress calls do not go through
            // them and opening the tab writes nothing.
            int color = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            colorView.setBackgroundColor(color);
            currentColorHex = String.format("#%06X", (0xFFFFFF & color));
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(color));


            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // Example: with the alpha bar at 200, green 128 and blue 0, moving red to 255
                    // stores 0xC8FF8000, and the copy button text ends in "#FF8000".
                    red = value;
                    // The alpha comes from alphaBar, so moving an RGB bar keeps it. RGB bars
                    // leave the label untouched.
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));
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
                    // Same steps as the red listener, with green as the changed channel.
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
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
                    // Same steps as the red listener, with blue as the changed channel.
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(),red,green,blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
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

            alphaBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // Rebuilds an opaque color from the three channel fields and applies the bar
                    // value as alpha. Red 255, green 128 and blue 0 at value 128 store 0x80FF8000
                    // with the label "Custom #FF8000". This is the only Chroma listener that
                    // writes the label.
                    userColor = Color.rgb(red,green,blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & alphaColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom " + currentColorHex).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            // Copies currentColorHex as plain text with a null label. The value is '#' plus six
            // hex digits and carries no alpha.
            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            // Stores defaultColor and repaints the preview only. The bars, their number labels,
            // currentColorHex and the copy button text keep their old values, so copying right
            // after a reset still gives the previous hex.
            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return v;
        }
    }

}

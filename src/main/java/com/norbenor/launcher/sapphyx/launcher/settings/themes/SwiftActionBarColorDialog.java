/*
 * Builds a dialog whose tabs each let the user pick a color, which is saved at once as an int
 * under the settings key held in modifier; some tabs also save a text label under modifierValue.
 * The dialog's view sets the shared defaultColor, then fills a ViewPager with up to three
 * fragments chosen by settings flags: Adaptive, Chroma, and Custom (titled Pals or Custom). Each
 * fragment reads the stored color when its view is built and writes through SettingsProvider on
 * every slider move, text edit or tap, so each change reaches settings as soon as it is made. The
 * reset and clear actions write defaultColor back, which is why that field must be set before any
 * tab view is built.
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
import android.support.annotation.NonNull;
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

public class SwiftActionBarColorDialog extends DialogFragment {

    /**
     * Settings key for the chosen color. Every tab reads this field each time it stores or loads,
     * so assigning another key redirects the reads and writes of all three tab classes.
     */
    public static String modifier = "hotseat_search_background_color";
    /**
     * Settings key for a text label describing the last pick, such as "Primary Adaptive" or
     * "Custom #FF8800". Only the two alpha sliders and the Adaptive taps write it; the RGB
     * sliders, hex edits, clear and reset leave it as it was.
     */
    public static String modifierValue = "hotseat_search_adaptive_value";
    /**
     * Builds a plain dialog with no title bar and a transparent window background, so what shows
     * is the view returned by onCreateView without the window's default frame or title.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


    /**
     * The theme's colorPrimary, set each time the dialog's view is built. It is static so the
     * nested fragments can read it; until the first build it is 0, fully transparent black, so it
     * must be set before any tab falls back on it.
     */
    private static int defaultColor;
    TabLayout tabLayout;
    ViewPager viewPager;


    /**
     * Runs after onCreateDialog; the view it returns becomes the dialog's content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adaptive_color_tab_preference, container ,false);
        // Decides whether the Adaptive tab is added; it is read once per view build, so a change
        // shows only the next time the view is built.
        boolean show = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);
        // Set before the adapter is attached, since the tab fragments use it as the fallback when
        // the key holds no value and as the reset color.
        defaultColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.masterViewPager);
        // Fades pages by their distance from the center: alpha = | |position| - 1 |, so the
        // centered page (0) is opaque, a half-swiped page (±0.5) is at 0.5, and a page one full
        // width away (±1) is invisible.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float alpha = Math.abs(Math.abs(position) - 1.0f);
                page.setAlpha(alpha);
            }
        });
        // The child fragment manager makes the tab fragments belong to this dialog fragment rather
        // than to the hosting activity.
        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());
        // Tab order is Adaptive (if enabled), Chroma, then Custom, so there are one to three tabs
        // and Chroma is always present.
        if (show) {
            adapter.addFragment("Adaptive", new Adaptive());
        }
        adapter.addFragment("Chroma", new Chroma());
        // The Custom fragment is added under one title at most: "Pals" when this check passes,
        // otherwise "Custom" only if force_custom_colors is set, so with neither the hex editor
        // tab is absent.
        if (SettingsUtils.palsInstalled(getContext())) {
            adapter.addFragment("Pals", new Custom());
        } else {
            if (SettingsProvider.get(getContext()).getBoolean("force_custom_colors", false)) {
                adapter.addFragment("Custom", new Custom());
            }
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Tab for typing or pasting a hex color and setting its alpha with a slider. generatedColor
     * holds the color last taken from the hex field and is the base the slider applies alpha to;
     * every change is written straight to the modifier key.
     */
    @SuppressLint("ValidFragment")
    public static class Custom extends Fragment {

        private DiscreteSeekBar alphaValue;
        private MaterialEditText inputColor;
        private TextView hexPreview;
        private TextView alphaPreview;
        private View colorView;
        private Button clearValues;
        private SmoothCheckBox alphaCheck;
        private Button pasteClipboard;

        /**
         * Last color taken from observableColor by the hex watcher, starting at the stored color;
         * the alpha slider builds on it but never changes it.
         */
        private int generatedColor;
        /**
         * Result of the alpha slider's last move: generatedColor with its alpha byte replaced.
         */
        private int alphaColor;
        // Matches the checkbox, which starts checked
        private Boolean addAlphaValue = true;

        /**
         * Starts at the stored color and is updated only through HexEdit's listeners on
         * inputColor.
         */
        private final ObservableColor observableColor = new ObservableColor(0);

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_custom_preference, container, false);
            colorView = view.findViewById(R.id.colorView);
            inputColor = view.findViewById(R.id.custom_hex_input);
            alphaValue = view.findViewById(R.id.custom_alpha_input);
            alphaPreview = view.findViewById(R.id.alpha_preview);
            hexPreview = view.findViewById(R.id.hex_preview);
            clearValues = view.findViewById(R.id.cancle);
            alphaCheck = view.findViewById(R.id.check_transparent);
            pasteClipboard = view.findViewById(R.id.paste_data);

            // Set current Value
            int currentColor = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            // Seeds both the slider base and observableColor with the stored color, or
            // defaultColor when none is stored, so the slider and the hex watcher start from the
            // same value.
            generatedColor = currentColor;
            observableColor.updateColor(currentColor);
            // Masking with 0xFFFFFF drops the alpha byte before formatting, so a stored 0x80FF8800
            // first shows as "#FF8800"; this initial preview is always six digits.
            String colorHex = String.format("#%06X", (0xFFFFFF & currentColor));
            hexPreview.setText(colorHex);
            colorView.setBackgroundColor(currentColor);
            // HEX EDITTEXT Value
            HexEdit.setUpListeners(inputColor, observableColor);

            // Checked before the listener below is attached, so this call cannot reach it and does
            // not rewrite the hex field when the tab opens.
            alphaCheck.setChecked(true, true);
            // Check Box AddAlpha Value for Color
            alphaCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    if (isChecked) {
                        addAlphaValue = true;
                        // Replacing the text fires the hex watcher; "FF" and "" are no color, so
                        // it stores the last color the field held, at first the stored one.
                        inputColor.setText("FF");
                    } else {
                        // The emptied text fires the hex watchers too, and they store the color
                        // observableColor still holds. The flag is cleared after setText, but the
                        // watchers do not read it; it only affects later pastes.
                        inputColor.setText("");
                        addAlphaValue = false;
                    }
                }
            });

            // Update the preview, stored color and alpha bar colors as the hex text changes
            inputColor.addTextChangedListener(new TextWatcher() {
                // Left empty: the color is read only once the new text is in place.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The preview shows the raw field text, without a '#' and with any alpha
                    // digits, unlike the masked six-digit form set on open.
                    hexPreview.setText(inputColor.getText().toString());
                    // More than 8 characters is longer than AARRGGBB. The field then stops taking
                    // focus until the text is shortened, and the color is neither previewed nor
                    // stored. onTextChanged and afterTextChanged do the same work, so each edit
                    // stores the color twice.
                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // The color comes from observableColor rather than from s, so the tinting
                        // and the stored value follow whatever HexEdit last made of the text.
                        generatedColor = observableColor.getColor();
                        colorView.setBackgroundColor(generatedColor);
                        inputColor.setMetHintTextColor(generatedColor);
                        inputColor.setPrimaryColor(generatedColor);
                        // Writes on every edit while the text is at most eight characters, not
                        // only once a full color has been typed.
                        SettingsProvider.get(getContext()).edit().putInt(modifier, generatedColor).apply();
                        alphaValue.setScrubberColor(generatedColor);
                        alphaValue.setTrackColor(generatedColor);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    hexPreview.setText(inputColor.getText().toString());
                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // Enabling focus in touch mode also makes the view focusable again,
                        // undoing the setFocusable(false) from an over-long text once it is cut
                        // back to eight characters or fewer.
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

            // Setup Alpha Seekbar
            alphaValue.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    alphaPreview.setText(String.valueOf(value));
                    // generatedColor is the last color read from the hex field, and the stored
                    // color until the field changes.
                    // setAlphaComponent throws unless value is within 0..255.
                    alphaColor = ColorUtils.setAlphaComponent(generatedColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    // Stores the alpha-adjusted color; for example generatedColor 0xFF336699 with
                    // value 128 gives 0x80336699. Since generatedColor is not changed here, the
                    // next hex edit stores observableColor's color in its place.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    // The label drops the alpha byte, so 0x80336699 is saved as "Pals #336699"
                    // whichever title this tab was given.
                    String currentHex = String.format("#%06X", (0xFFFFFF & alphaColor));
                    SettingsProvider.get(getContext()).edit().putString(modifierValue,"Pals " + currentHex).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            // Reads the first item of a plain-text clip; an empty clipboard or a clip of another
            // type is ignored without a message.
            pasteClipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception in this block, such as a clip item that yields no text, ends
                    // in the toast rather than a crash.
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            // Every '#' in the text is removed, not only a leading one; other
                            // characters go to the hex field and its watchers as they are.
                            String copiedColorHex =  clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace("#", "");
                            if (addAlphaValue) {
                                // With the alpha box checked, an opaque "FF" is prefixed, for
                                // example "FF8800" becomes "FFFF8800". Without it, the clipboard
                                // text is used as is. A '#' is dropped either way.
                                inputColor.setText("FF" + copiedColorHex);
                            } else {
                                inputColor.setText(copiedColorHex);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Paste Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Clear all Info and restore to Default
            clearValues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing fires the hex watchers, which store observableColor's color; the
                    // default is written after them so it is the value left stored.
                    inputColor.getText().clear();
                    inputColor.clearFocus();
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    // Set after the watchers, which had tinted the preview with observableColor's
                    // color. The field's tint and generatedColor keep that color, so a later alpha
                    // move builds on it rather than on the default.
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return view;
        }
    }

    /**
     * Tab with red, green, blue and alpha sliders. The red, green and blue fields mirror their
     * sliders and are combined with the alpha slider's current progress on each move; every move
     * stores the new color under modifier and updates the hex the copy button puts on the
     * clipboard.
     */
    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        private TextView redTextValue, alphaTextValue;
        private TextView greenTextValue;
        private TextView blueTextValue;
        private DiscreteSeekBar redBar, greenBar, blueBar, alphaBar;
        /**
         * Channel values, first taken from the stored color and then from each slider's progress;
         * userColor and alphaColor are the colors the RGB and alpha listeners last built.
         */
        private int red, userColor, alphaColor, green, blue;
        private View colorView;
        private Button resetDefault, copyValue;
        /**
         * Hex of the last shown color without its alpha byte, formatted as "#RRGGBB".
         */
        private String currentColorHex;
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chroma_preference, container,false);
            // red, green and blue are still 0 here, so this is opaque black; they and the bars
            // are set from the stored color below.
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
            // Falls back to the dialog's defaultColor when no color is stored.
            int currentColor = SettingsProvider.get(getContext()).getInt(modifier, SwiftActionBarColorDialog.defaultColor);
            colorView.setBackgroundColor(currentColor);
            currentColorHex = String.format("#%06X", (0xFFFFFF & currentColor));
            red = Color.red(currentColor);
            green = Color.green(currentColor);
            blue = Color.blue(currentColor);
            // The bars are positioned before their listeners are attached below, so opening the
            // tab shows the stored color without writing it back or updating the number labels.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            // Alpha has no field of its own; the RGB listeners read it back from this bar on each
            // move.
            alphaBar.setProgress(Color.alpha(currentColor));

            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    red = value;
                    // The alpha comes from the alpha bar, so moving an RGB bar keeps it. Each
                    // value is expected in 0..255.
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & userColor));
                    // The button label carries the new hex; before any bar moves it keeps the text
                    // from the layout.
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
                    // Same steps as the red listener, for the green channel; for example alpha 255
                    // with red 255, green 136, blue 0 stores 0xFFFF8800 and shows "#FF8800".
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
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
                    // Same steps as the red listener, for the blue channel.
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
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
                    // Rebuilds an opaque color from the channel fields and then sets the slider's
                    // alpha, which gives the same int as Color.argb(value, red, green, blue); for
                    // example value 128 with 255, 136, 0 gives 0x80FF8800.
                    userColor = Color.rgb(red, green, blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", (0xFFFFFF & alphaColor));
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    // Labels the pick with the prefix "Custom" and the six-digit hex, so
                    // 0x80FF8800 is saved as "Custom #FF8800"; the alpha is not in the label.
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom " + currentColorHex).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });

            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // This copies the hex of the stored colour or of the most recent bar change.
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    cb.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            // Stores and previews defaultColor only; the bars, their numbers, the button label and
            // currentColorHex keep the previous color, so copying right after a reset gives that
            // older hex.
            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, SwiftActionBarColorDialog.defaultColor).apply();
                    colorView.setBackgroundColor(SwiftActionBarColorDialog.defaultColor);
                }
            });
            return view;
        }
    }

    /**
     * Tab showing three stored adaptive colors; tapping one copies it into modifier and saves
     * which one was chosen under modifierValue. The colors are read once when the view is built,
     * so later changes to the adaptive keys show only after the view is rebuilt.
     */
    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        private TextView priTitle, secTitle, accTitle;
        private View primaryColorView, secondaryColorView,  accentColorView;
        private int primaryColor, secondaryColor, accentColor;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_adaptive_preference, container, false);
            // Set up the view;
            primaryColorView = view.findViewById(R.id.colorViewPrimary);
            secondaryColorView = view.findViewById(R.id.colorViewSecondary);
            accentColorView = view.findViewById(R.id.colorViewAccent);
            priTitle = view.findViewById(R.id.primaryTitle);
            secTitle = view.findViewById(R.id.secondaryTitle);
            accTitle = view.findViewById(R.id.accentTitle);

            // Initialize Values;
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // Each of the three keys falls back to colorPrimary on its own when it holds no value.
            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));
            accentColor = SettingsProvider.get(getContext()).getInt("adaptive_color_accent",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));

            // Check if dark or light
            if (ColorProvider.isDark(primaryColor)) {
                // Each title is drawn in colorPrimary when ColorProvider.isDark reports its swatch
                // as dark and in textColorPrimaryInverse otherwise; the same choice is made for
                // all three swatches.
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
            // Initialize Background of Colors
            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the value read when the view was built, not a fresh read of the
                    // adaptive key; the int and the label go through two separate edits.
                    SettingsProvider.get(getContext()).edit()
                            .putInt(modifier, primaryColor)
                            .apply();
                    SettingsProvider.get(getContext()).edit()
                            .putString(modifierValue, "Primary Adaptive")
                            .apply();
                    Toast.makeText(getContext(), "Primary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit()
                            .putInt(modifier, secondaryColor)
                            .apply();
                    SettingsProvider.get(getContext()).edit()
                            .putString(modifierValue, "Secondary Adaptive")
                            .apply();
                    Toast.makeText(getContext(), "Secondary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit()
                            .putInt(modifier, accentColor)
                            .apply();
                    SettingsProvider.get(getContext()).edit()
                            .putString(modifierValue, "Accent Adaptive")
                            .apply();
                    Toast.makeText(getContext(), "Accent Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            return view;
        }
    }
}

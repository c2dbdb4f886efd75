/*
 * Lets the user pick the launcher menu color and stores it as an int under the "menu_color"
 * preference, with some choices also writing a label under "menu_color_value". The dialog reads
 * settings to decide which tabs to add. It always adds Chroma, adds Adaptive when "scheme_toggler"
 * is on, and adds Custom either as "Pals" or, when forced, as "Custom". Each tab fragment writes
 * to the same two keys through SettingsProvider, so the last change in any tab wins. The static
 * defaultColor is set by the dialog's onCreateView before the pager is given its adapter, and the
 * Chroma and Custom tabs use it as their fallback and their reset value.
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

/**
 * Borderless dialog hosting the tab pager; it only builds pages, and the nested fragments do all
 * the color editing and saving.
 */
public class LauncherMenuColorDialog extends DialogFragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Static, so one value is shared by every dialog instance and the nested fragments. It is
     * reassigned from R.color.colorPrimary on each onCreateView.
     */
    private static int defaultColor;
    /**
     * Preference keys shared by all three tabs. They are public, static and non-final, so
     * reassigning one redirects every write made by the tabs.
     */
    public static String modifier = "menu_color";
    public static String modifierValue = "menu_color_value";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE is requested before any content is set on the new dialog, as Window
        // requires. The transparent background leaves only the inflated layout visible.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);
        // Defaults to false, so the Adaptive tab is hidden unless the setting was turned on.
        boolean schemeToggled = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);
        defaultColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.masterViewPager);

        // Fade pages as they slide away from the center
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Opacity is one minus the page's distance from center. Position 0 gives alpha 1,
                // position 0.5 or -0.5 gives 0.5, and position 1 or -1 gives 0.
                page.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });

        // Pages appear in the order of the addFragment calls below, and each string argument is
        // the label given to that page.
        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());

        // When the Adaptive page is present it is the first tab, and Chroma comes second.
        if (schemeToggled)
            adapter.addFragment("Adaptive", new LauncherMenuColorDialog.Adaptive());

        adapter.addFragment("Chroma", new LauncherMenuColorDialog.Chroma());

        // Pals and Custom use the same Custom fragment class and differ only in the label. If
        // neither condition holds, no third tab is added.
        if (SettingsUtils.palsInstalled(getContext())) {
            adapter.addFragment("Pals", new LauncherMenuColorDialog.Custom());
        } else
        if (SettingsProvider.get(getContext()).getBoolean("force_custom_colors", false)) {
            adapter.addFragment("Custom", new LauncherMenuColorDialog.Custom());
        }
        // The adapter is set first so that setupWithViewPager can build one tab per page already
        // in it.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        private DiscreteSeekBar redBar, greenBar, blueBar, alphaBar;

        private Button resetDefault, copyValue;

        private TextView redTextValue, greenTextValue, blueTextValue, alphaTextValue;

        private View colorView;

        /**
         * red, green and blue are shared by the four slider listeners, so each listener rebuilds
         * the color from the latest value of every channel. alphaColor is written only by the
         * alpha listener.
         */
        private int red, green, blue, userColor, alphaColor;
        /**
         * Holds only the RGB part as "#RRGGBB". It is what the copy button puts on the clipboard.
         */
        private String currentColorHex;

        public Chroma() {}

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chroma_preference, container, false);

            // Red, green and blue are still 0 here, so userColor is opaque black (0xFF000000);
            // they and the bars are set from the stored color below.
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

            // Falls back to the static defaultColor when nothing has been saved yet.
            int color = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);

            colorView = view.findViewById(R.id.colorView);
            colorView.setBackgroundColor(color);
            // The mask drops the alpha byte, so 0x80FF8000 becomes "#FF8000".
            currentColorHex = String.format("#%06X", (0xFFFFFF & color));
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            // The bars are positioned before any listener is attached, so these calls fire no
            // callback and write nothing back to settings. The text views keep their layout values
            // until a bar moves.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(color));

            // Updates red and rebuilds the color with the alpha bar's current value. Like the
            // green and blue listeners, it saves only the int color and leaves the
            // "menu_color_value" label as it was.
            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    red = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    // The alpha comes from alphaBar, and the 0xFFFFFF mask keeps only RGB. Red
                    // 255, green 128, blue 0 gives "#FF8000".
                    currentColorHex = String.format("#%06X",
                            0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));
                    // Runs on every progress step. apply() writes asynchronously, so dragging
                    // produces many queued writes and the last one wins.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            // Same pattern as the red listener but for the green channel.
            greenBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X",
                            0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    greenTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            // Same pattern as the red listener but for the blue channel.
            blueBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);
                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X",
                            0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    blueTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            // Only this listener writes the label as well as the color. Example: with value 128
            // and red 255, green 128, blue 0, alphaColor is 0x80FF8000 and the label becomes
            // "Custom #FF8000".
            alphaBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    // userColor is left opaque here. The other listeners do not read it, because
                    // they rebuild from alphaBar.getProgress().
                    userColor = Color.rgb(red, green, blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X",
                            0xFFFFFF & alphaColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    // The label carries only the RGB hex, so two colors that differ only in alpha
                    // get the same label.
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom " + currentColorHex).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            // Copies the RGB hex without alpha, as plain text with a null clip label.
            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            // Restores the saved color and the preview only. The sliders, channel fields, text
            // values and label keep their old state, so the next slider move saves a color built
            // from the old channels.
            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return view;
        }


    }

    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        private View primaryColorView, secondaryColorView, accentColorView;
        private TextView priTitle, secTitle, accTitle;
        private int primaryColor, secondaryColor, accentColor;

        public Adaptive() {}

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_adaptive_preference, container, false);

            primaryColorView = view.findViewById(R.id.colorViewPrimary);
            secondaryColorView = view.findViewById(R.id.colorViewSecondary);
            accentColorView = view.findViewById(R.id.colorViewAccent);

            priTitle = view.findViewById(R.id.primaryTitle);
            secTitle = view.findViewById(R.id.secondaryTitle);
            accTitle = view.findViewById(R.id.accentTitle);

            // Each missing adaptive key falls back to colorPrimary, so all three swatches can show
            // the same color.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));
            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));
            accentColor = SettingsProvider.get(getContext()).getInt("adaptive_color_accent",
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));

            // Over a swatch that ColorProvider rates dark the title uses colorPrimary, and
            // otherwise it uses textColorPrimaryInverse. The same rule is applied to each of the
            // three titles.
            if (ColorProvider.isDark(primaryColor))
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));

            if (ColorProvider.isDark(secondaryColor))
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));

            if (ColorProvider.isDark(accentColor))
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            else
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));


            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);


            // Saves the color read when the view was created, so later changes to the adaptive
            // keys are not seen until the page is rebuilt. The label is a fixed name, not a hex
            // value.
            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, primaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Primary Adaptive").apply();
                    Toast.makeText(getContext(), "Primary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            secondaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, secondaryColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Secondary Adaptive").apply();
                    Toast.makeText(getContext(), "Secondary Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });

            accentColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, accentColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Accent Adaptive").apply();
                    Toast.makeText(getContext(), "Accent Adaptive Applied", Toast.LENGTH_SHORT).show();
                }
            });
            return view;
        }
    }

    @SuppressLint("ValidFragment")
    public static class Custom extends Fragment {

        private MaterialEditText inputColor;
        private TextView alphaPreview, hexPreview;
        private DiscreteSeekBar alphaValue;
        private Button clearValues, pasteClipboard;
        private SmoothCheckBox alphaCheck;
        /**
         * Mirrors the checkbox, and decides whether pasted text gets an "FF" alpha prefix.
         */
        private Boolean addAlphaValue = true;
        /**
         * generatedColor is the latest color read from observableColor, and the alpha slider adds
         * its alpha to it. alphaColor is the result of that slider.
         */
        private int generatedColor, alphaColor;
        private View colorView;
        /**
         * Starts transparent and is set to the saved color below, before HexEdit is attached.
         */
        private final ObservableColor observableColor = new ObservableColor(Color.TRANSPARENT);

        public Custom() {}

        @Nullable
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

            // generatedColor starts as the saved color, so the alpha slider works before anything
            // is typed.
            int color = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            generatedColor = color;
            observableColor.updateColor(color);
            String hex = String.format("#%06X", 0xFFFFFF & color);
            hexPreview.setText(hex);
            colorView.setBackgroundColor(color);

            // HexEdit is set up before the text watcher below is added. Android calls TextWatchers
            // in the order they were added, so any watcher HexEdit adds runs before the one here
            // that reads observableColor.
            HexEdit.setUpListeners(inputColor, observableColor);

            // The checkbox starts checked. Checking it puts the "FF" alpha prefix into the input,
            // and unchecking clears the input. addAlphaValue follows it.
            alphaCheck.setChecked(true, true);
            // The listener is attached after the initial setChecked, so opening the page does not
            // insert "FF" or clear the field.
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

            // onTextChanged and afterTextChanged do the same work, so each edit reads and saves
            // the color twice. Only afterTextChanged restores touch focus.
            inputColor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The preview shows the raw input, which has no "#", and it replaces the
                    // "#RRGGBB" text set when the view was created.
                    hexPreview.setText(inputColor.getText().toString());

                    // More than 8 characters is longer than AARRGGBB. The field then stops taking
                    // focus until the text is shortened, and nothing is stored. At 8 or fewer, the
                    // observable color is previewed and saved on every change.
                    if (inputColor.length() > 8) {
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
                public void afterTextChanged(Editable s) {
                    hexPreview.setText(inputColor.getText().toString());

                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // setFocusableInTouchMode(true) also makes the view focusable again,
                        // undoing the setFocusable(false) applied while the text was over 8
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

            // Applies the slider's alpha to generatedColor and saves it, and the label is always
            // prefixed "Pals" whichever tab label is shown. Example: 0xFF2196F3 with value 64
            // gives 0x402196F3 and the label "Pals #2196F3". A later text edit saves
            // observableColor again, which replaces this alpha.
            alphaValue.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                    alphaPreview.setText(String.valueOf(value));
                    // generatedColor is the stored color until the text watcher first runs.
                    alphaColor = ColorUtils.setAlphaComponent(generatedColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    String hexValue = String.format("#%06X", 0xFFFFFF & alphaColor);
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Pals " + hexValue).apply();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                }
            });

            pasteClipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard.hasPrimaryClip()) {
                            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                // Every "#" is removed. With the checkbox on, "#2196F3" becomes
                                // "FF2196F3", 8 characters, which is accepted. A pasted 8-digit
                                // value becomes 10 characters, which locks the field and is not
                                // saved.
                                String theHexValue = clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace("#", "");
                                if (addAlphaValue)
                                    inputColor.setText("FF" + theHexValue);
                                else
                                    inputColor.setText(theHexValue);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is reported this way, for example a primary clip whose
                        // first item has no text, which makes getText() return null.
                        Toast.makeText(getContext(), "Paste Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            clearValues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watcher at length 0, which saves
                    // observableColor. The putInt below runs after it, so defaultColor is what
                    // stays saved.
                    inputColor.getText().clear();
                    inputColor.clearFocus();
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    // Only the preview is reset here. The alpha slider, checkbox and label keep
                    // their state.
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return view;
        }
    }
}

/*
 * Shows a folder background color picker as a title-less dialog whose tabs each write a color into
 * the same preference key. The outer dialog decides which tab fragments to add from stored flags,
 * then hands them to a ViewPager linked to a TabLayout. Each tab reads the current value of that
 * key, previews it, and writes back on every user change, so the last tab touched decides the
 * stored color. The outer view creation sets a static fallback color that the Chroma and Custom
 * tabs read for their initial value and their reset or clear buttons.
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

public class FolderBackgroundAdaptiveColorDialog extends DialogFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Preference key for the color int itself. Every tab writes here, so the tabs overwrite each
     * other rather than keeping separate values.
     */
    public static String modifier = "folder_content_color";
    /**
     * Preference key for a text label describing where the color came from. Only some handlers
     * write it, so it can describe an older choice than the stored color int.
     */
    public static String modifierValue = "folder_content_color_value";
    /**
     * Static, so every tab fragment reads the value set by the dialog's most recent view creation.
     */
    private static int defaultColor;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog, not an AlertDialog, so the inflated layout is the whole window content.
        Dialog d = new Dialog(getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background and shape show, not
        // the default dialog frame.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adaptive_color_tab_preference, container, false);
        // Read before the tabs are built, because it decides whether the Adaptive tab is added at
        // all.
        boolean schemeToggler = SettingsProvider.get(getContext()).getBoolean("scheme_toggler", false);
        // Primary color with alpha 180 of 255, about 70 percent opaque. It must be set before the
        // adapter is attached, because the Chroma and Custom tabs read it as their fallback when
        // they create their views.
        defaultColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.colorPrimary), 180);

        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.masterViewPager);

        // Fades pages by distance from the centre: position 0 gives alpha 1, position 0.5 gives
        // 0.5, and position 1 or -1 gives 0. Past one page away the formula rises again (position
        // 2 gives 1), but those pages are off screen.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                view.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });

        // Child fragment manager, because the tab fragments live inside this DialogFragment and
        // not in the activity.
        AdaptiveColorFragmentAdapter adapter = new AdaptiveColorFragmentAdapter(getChildFragmentManager());
        // Tab order is fixed: Adaptive (optional), then Chroma (always), then at most one tab
        // backed by Custom. That gives one to three tabs.
        if(schemeToggler) adapter.addFragment("Adaptive", new Adaptive());
        adapter.addFragment("Chroma", new Chroma());
        // Both the "Pals" and the "Custom" tabs use the same Custom fragment, and only the title
        // differs. The installed check wins over the force flag, so both titles never appear
        // together.
        if(SettingsUtils.palsInstalled(getContext())) {
            adapter.addFragment("Pals", new Custom());
        } else if(SettingsProvider.get(getContext()).getBoolean("force_custom_colors", false)) {
            adapter.addFragment("Custom", new Custom());
        }

        viewPager.setAdapter(adapter);
        // Must come after setAdapter, since the TabLayout takes its tab titles from the adapter's
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        return root;
    }

    /**
     * Offers three stored adaptive colors as tappable swatches. A tap copies that swatch's color
     * into the shared key and writes a matching label.
     */
    @SuppressLint("ValidFragment")
    public static class Adaptive extends Fragment {

        private View primaryColorView;
        private View secondaryColorView;
        private View accentColorView;

        /**
         * Snapshots taken once when the view is created. The click handlers write these snapshots,
         * not a fresh read of the adaptive keys.
         */
        private int primaryColor;
        private int secondaryColor;
        private int accentColor;

        private TextView priTitle;
        private TextView secTitle;
        private TextView accTitle;

        public Adaptive() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_adaptive_preference, container, false);

            primaryColorView = root.findViewById(R.id.colorViewPrimary);
            secondaryColorView = root.findViewById(R.id.colorViewSecondary);
            accentColorView = root.findViewById(R.id.colorViewAccent);

            priTitle = root.findViewById(R.id.primaryTitle);
            secTitle = root.findViewById(R.id.secondaryTitle);
            accTitle = root.findViewById(R.id.accentTitle);

            // Each adaptive key falls back to the primary color resource, so with none stored all
            // three swatches show the same color.
            primaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_primary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            secondaryColor = SettingsProvider.get(getContext()).getInt("adaptive_color_secondary", ContextCompat.getColor(getContext(), R.color.colorPrimary));
            accentColor = SettingsProvider.get(getContext()).getInt("adaptive_color_accent", ContextCompat.getColor(getContext(), R.color.colorPrimary));

            // The title color is picked from the swatch's darkness so it stays readable: dark
            // swatches get the primary color resource and light ones get the inverse text color.
            if(ColorProvider.isDark(primaryColor)) {
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                priTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            if(ColorProvider.isDark(secondaryColor)) {
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                secTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            if(ColorProvider.isDark(accentColor)) {
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                accTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse));
            }

            primaryColorView.setBackgroundColor(primaryColor);
            secondaryColorView.setBackgroundColor(secondaryColor);
            accentColorView.setBackgroundColor(accentColor);

            primaryColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the color first and the label second, as two separate apply() calls.
                    // Together with the toast, this sequence is the only effect of a tap.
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

            return root;
        }
    }

    /**
     * Edits the shared color with red, green, blue and alpha seek bars, previews it live, and
     * saves on every bar movement. It also offers copying the RGB hex and resetting to the
     * fallback color.
     */
    @SuppressLint("ValidFragment")
    public static class Chroma extends Fragment {

        private DiscreteSeekBar redBar;
        private DiscreteSeekBar greenBar;
        private DiscreteSeekBar blueBar;
        private DiscreteSeekBar alphaBar;

        private View colorView;

        private TextView redTextValue;
        private TextView blueTextValue;
        private TextView greenTextValue;
        private TextView alphaTextValue;

        private Button copyValue;
        private Button resetDefault;

        /**
         * Channel values kept between listener calls, so each bar's handler can rebuild a whole
         * color from its own new value plus the others' last values.
         */
        private int red;
        private int green;
        private int blue;
        private int alphaColor;
        /**
         * Holds the last color built by a bar handler. The alpha handler resets it to an opaque
         * color and keeps its result in alphaColor.
         */
        private int userColor;
        /**
         * Always six hex digits with a leading '#', never alpha. This is what the copy button puts
         * on the clipboard.
         */
        private String currentColorHex;

        public Chroma() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_chroma_preference, container, false);
            // red, green and blue are still 0 here, so this is opaque black. The preview shows the
            // stored color instead, and the channels and bars are set from it below.
            userColor = Color.rgb(red, green, blue);

            redBar = root.findViewById(R.id.manual_red_code);
            greenBar = root.findViewById(R.id.manual_green_code);
            blueBar = root.findViewById(R.id.manual_blue_code);
            alphaBar = root.findViewById(R.id.manual_alpha_code);

            resetDefault = root.findViewById(R.id.reset);
            copyValue = root.findViewById(R.id.copy_value);

            redTextValue = root.findViewById(R.id.red_text);
            blueTextValue = root.findViewById(R.id.blue_text);
            greenTextValue = root.findViewById(R.id.green_text);
            alphaTextValue = root.findViewById(R.id.alpha_text);

            colorView = root.findViewById(R.id.colorView);

            // Starting point is the stored color, or the dialog's static fallback when none is
            // stored yet.
            int color = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            colorView.setBackgroundColor(color);
            // Masking with 0xFFFFFF drops alpha: a stored 0xB4123456 becomes "#123456".
            currentColorHex = String.format("#%06X", (0xFFFFFF & color));
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            // Bars are set before any listener is attached, so setting them here does not trigger
            // a preference write or a text update.
            redBar.setProgress(red);
            greenBar.setProgress(green);
            blueBar.setProgress(blue);
            alphaBar.setProgress(Color.alpha(color));

            redBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(@NonNull DiscreteSeekBar seekBar, int value, boolean b) {
                    red = value;
                    // The color is rebuilt from all three channel fields, so the other bars keep
                    // their last values. The alpha comes from the alpha bar, so it is kept.
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);

                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    redTextValue.setText(String.valueOf(value));

                    // Every small drag step writes the preference. The label key is not written
                    // here, only the alpha handler writes it.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(@NonNull DiscreteSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(@NonNull DiscreteSeekBar seekBar) {
                }
            });

            greenBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(@NonNull DiscreteSeekBar seekBar, int value, boolean b) {
                    green = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);

                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    greenTextValue.setText(String.valueOf(value));

                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(@NonNull DiscreteSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(@NonNull DiscreteSeekBar seekBar) {
                }
            });

            blueBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(@NonNull DiscreteSeekBar seekBar, int value, boolean b) {
                    blue = value;
                    userColor = Color.argb(alphaBar.getProgress(), red, green, blue);

                    colorView.setBackgroundColor(userColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & userColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    blueTextValue.setText(String.valueOf(value));

                    SettingsProvider.get(getContext()).edit().putInt(modifier, userColor).apply();
                }

                @Override
                public void onStartTrackingTouch(@NonNull DiscreteSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(@NonNull DiscreteSeekBar seekBar) {
                }
            });

            alphaBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(@NonNull DiscreteSeekBar seekBar, int value, boolean b) {
                    // Rebuilt opaque from the channel fields, and the bar value is then applied as
                    // alpha. For example red 18, green 52, blue 86 with value 180 gives
                    // 0xB4123456.
                    userColor = Color.rgb(red, green, blue);
                    alphaColor = ColorUtils.setAlphaComponent(userColor, value);

                    colorView.setBackgroundColor(alphaColor);
                    currentColorHex = String.format("#%06X", 0xFFFFFF & alphaColor);
                    copyValue.setText(getContext().getString(R.string.copy_rgb_value) + currentColorHex);
                    alphaTextValue.setText(String.valueOf(value));

                    // This is the only Chroma handler that also writes the label, as "Custom" plus
                    // the six-digit hex without alpha.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Custom " + currentColorHex).apply();
                }

                @Override
                public void onStartTrackingTouch(@NonNull DiscreteSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(@NonNull DiscreteSeekBar seekBar) {
                }
            });

            copyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the RGB hex only. Alpha is never included, even when the preview is
                    // translucent.
                    ClipData clip = ClipData.newPlainText(null, currentColorHex);
                    manager.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied " + currentColorHex, Toast.LENGTH_SHORT).show();
                }
            });

            // Writes the fallback color and updates the preview only. The bars, channel fields and
            // hex text stay as they were, so the next bar movement builds its color from those
            // values.
            resetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });
            return root;
        }
    }

    /**
     * Edits the shared color from typed or pasted hex text plus an alpha seek bar. It saves on
     * each accepted text change and on each alpha movement.
     */
    @SuppressLint("ValidFragment")
    public static class Custom extends Fragment {
        private SmoothCheckBox alphaCheck;
        private MaterialEditText inputColor;
        private TextView alphaPreview;
        private TextView hexPreview;
        private View colorView;
        private DiscreteSeekBar alphaValue;
        // Matches the initially checked state of alphaCheck
        private Boolean addAlphaValue = true;
        private Button clearValues;
        private Button pasteClipboard;
        /**
         * The color last accepted from text, or the stored color at start. The alpha bar always
         * works on top of this value.
         */
        private int generatedColor;
        /**
         * Result of the alpha bar, kept apart so the next alpha change still starts from
         * generatedColor and not from an already faded color.
         */
        private int alphaColor;

        public Custom() {
        }

        /**
         * Holds the color that the text watchers below read back after each edit. It starts
         * transparent and is set to the stored color before any listener is attached.
         */
        private final ObservableColor observableColor = new ObservableColor(Color.TRANSPARENT);

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_custom_preference, container, false);
            colorView = root.findViewById(R.id.colorView);
            inputColor = root.findViewById(R.id.custom_hex_input);
            alphaValue = root.findViewById(R.id.custom_alpha_input);
            alphaPreview = root.findViewById(R.id.alpha_preview);
            hexPreview = root.findViewById(R.id.hex_preview);
            clearValues = root.findViewById(R.id.cancle);
            alphaCheck = root.findViewById(R.id.check_transparent);
            pasteClipboard = root.findViewById(R.id.paste_data);

            // Same starting rule as Chroma: the stored color, or the static fallback.
            int color = SettingsProvider.get(getContext()).getInt(modifier, defaultColor);
            generatedColor = color;
            observableColor.updateColor(color);
            String hexColor = String.format("#%06X", 0xFFFFFF & color);
            hexPreview.setText(hexColor);
            colorView.setBackgroundColor(color);

            // Links the hex field to observableColor before this fragment's own TextWatcher is
            // added. The watcher below reads the color from observableColor and does not parse the
            // text itself.
            HexEdit.setUpListeners(inputColor, observableColor);
            // The change listener is attached only after this call, so checking the box at start
            // does not put "FF" into the field.
            alphaCheck.setChecked(true, true);

            // Checking writes "FF" as an alpha prefix, and unchecking empties the field. Both set
            // the text, so both run the text watcher and save whatever color observableColor then
            // holds.
            alphaCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    if(isChecked) {
                        addAlphaValue = true;
                        inputColor.setText("FF");
                    } else {
                        inputColor.setText("");
                        addAlphaValue = false;
                    }
                }
            });

            // Both callbacks do the same checks and writes, so each accepted edit saves the
            // preference twice. Only afterTextChanged makes the field focusable again.
            inputColor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    hexPreview.setText(inputColor.getText().toString());
                    // More than 8 characters is longer than AARRGGBB. The field is then made
                    // unfocusable until the text is shortened, and the color is neither previewed
                    // nor saved.
                    if (inputColor.length() > 8) {
                        inputColor.setFocusable(false);
                    } else {
                        // Reached only when the text fits in 8 characters, whether or not it is a
                        // complete color. The color comes from observableColor rather than from
                        // the text.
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
                        // Turns focus back on after an over-long entry has been cut down to 8
                        // characters or fewer.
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

            // Each movement writes both the color and a label. The label always starts with
            // "Pals", even when the tab is titled "Custom".
            alphaValue.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(@NonNull DiscreteSeekBar seekBar, int value, boolean b) {
                    alphaPreview.setText(String.valueOf(value));
                    // generatedColor changes only on text edits within the length limit. Alpha is
                    // applied to the last such color, which is the stored color until one happens.
                    alphaColor = ColorUtils.setAlphaComponent(generatedColor, value);
                    colorView.setBackgroundColor(alphaColor);
                    SettingsProvider.get(getContext()).edit().putInt(modifier, alphaColor).apply();
                    String hexColor = String.format("#%06X", 0xFFFFFF & alphaColor);
                    SettingsProvider.get(getContext()).edit().putString(modifierValue, "Pals " + hexColor).apply();
                }

                @Override
                public void onStartTrackingTouch(@NonNull DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(@NonNull DiscreteSeekBar seekBar) {

                }
            });

            // Takes plain text from the clipboard, strips '#', and adds "FF" when the alpha box is
            // checked. For example "#1A2B3C" becomes "FF1A2B3C". But "#FF1A2B3C" becomes
            // "FFFF1A2B3C", which is 10 characters and trips the over-length rule in the watcher.
            pasteClipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Non-text clips are ignored silently. Any exception along the way, such
                        // as a clip item with no text, falls to the toast below.
                        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                            String hex = item.getText().toString().replace("#", "");
                            if(addAlphaValue) {
                                inputColor.setText("FF" + hex);
                            } else {
                                inputColor.setText(hex);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Paste Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Clearing the text runs the text watcher, which saves observableColor's current
            // value. The fallback is written after that, so it is the value that stays stored.
            clearValues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears in place through the Editable, which fires the same watcher callbacks
                    // as setText("").
                    inputColor.getText().clear();
                    inputColor.clearFocus();
                    // The alpha bar, hex preview and generatedColor are not reset here, so a later
                    // alpha move applies to the last accepted color and not to the fallback.
                    SettingsProvider.get(getContext()).edit().putInt(modifier, defaultColor).apply();
                    colorView.setBackgroundColor(defaultColor);
                }
            });

            return root;
        }
    }
}
